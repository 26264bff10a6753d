package com.ss.union.game.sdk.pay.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.webview.SSWebSettings;
import com.ss.union.game.sdk.pay.analytics.PayEvents;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.presenter.PayContract.PayResultListener;
import com.ss.union.game.sdk.pay.presenter.PayPresenter;

import java.util.HashMap;

public class PayFragment extends BaseFragment implements PayResultListener {

  private static final String TAG = "LGPayFragment";
  private static final int ALIPAY_MODE = 1;
  private static final int WECHAT_MODE = 2;
  /**
   * Stays -1 until a navigation picks a channel, so a back-button cancel before any payment link
   * reports a message starting with "-1---".
   */
  private int payChannel = -1; // 支付的渠道(alipay or wechat)
  private static final String KEY_CASH_DESK_URL = "cash_desk_h5_url";
  private static final String KEY_PAY_TITLE = "pay_title";
  private static final String KEY_ORDER_NO = "order_no";
  private static final String KEY_REFER = "refer";

  private View mRootView;
  private View mBackBtn;
  private TextView mTitleView;
  private WebView mWebView;
  private View mLoadFailContainer;
  private Button mReloadBtn;
  private ProgressBar mProgressBar;

  private String payTitle;
  private String cashDeskUrl;// 收银台h5地址
  private String orderNo;
  private String referer;

  @Override
  protected IPresenter initPresenter() {
    return createPresenter();
  }

  public static void show(String cashDeskUrl, String orderNo, String domain,
      LGPayCallback callback) {
    PayFragment payFragment = create(cashDeskUrl, orderNo, domain, callback);
    new OperationBuilder(payFragment).show();
  }

  public static PayFragment create(String cashDeskUrl, String orderNo, String domain,
      LGPayCallback callback) {
    Bundle bundle = new Bundle();
    bundle.putString(KEY_CASH_DESK_URL, cashDeskUrl);
    bundle.putString(KEY_ORDER_NO, orderNo);
    bundle.putString(KEY_REFER, "http://www." + domain);// 设置referer
    bundle.putString(KEY_PAY_TITLE, "收银台");
    PayFragment payFragment = new PayFragment();
    payFragment.setArguments(bundle);
    payFragment.setCallback(callback);
    return payFragment;
  }

  @Override
  protected boolean initArgument(Bundle bundle) {
    // Missing keys fall back to "", and only a non-empty cash desk URL lets the fragment proceed.
    if (bundle != null) {
      cashDeskUrl = bundle.getString(KEY_CASH_DESK_URL, "");
      payTitle = bundle.getString(KEY_PAY_TITLE, "");
      orderNo = bundle.getString(KEY_ORDER_NO, "");
      referer = bundle.getString(KEY_REFER, "");
      return !TextUtils.isEmpty(cashDeskUrl);
    }
    return false;
  }

  protected PayPresenter createPresenter() {
    return new PayPresenter();
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initView() {
    mRootView = findViewById("id_lg_pay_root");
    mBackBtn = findViewById("lg_pay_head_back");
    mTitleView = (TextView) findViewById("lg_pay_head_title");
    mWebView = (WebView) findViewById("lg_pay_web_view");
    mLoadFailContainer = findViewById("lg_pay_loading_fail_container");
    mReloadBtn = (Button) findViewById("lg_pay_loading_fail_reload");
    mProgressBar = (ProgressBar) findViewById("lg_pay_progress_bar");

    fitStatusBar(mRootView);

    if (!TextUtils.isEmpty(payTitle)) {
      mTitleView.setText(payTitle);
    }
    // mWebView must already be looked up above, because initWebView dereferences it directly.
    initWebView();
    PayEvents.showCashierDeskWindow();
  }

  @Override
  protected void initListener() {
    mBackBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cancelPay();
      }
    });
    mReloadBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadData();
      }
    });
  }

  /**
   * Shared by the header back button and the system back key; it closes the fragment first and
   * then reports code 104 with the back-button message.
   */
  private void cancelPay() {
    PayEvents.reportCancelPayClick();
    back();
    notifyCallback(104, "用户点击返回按钮取消支付");
  }

  @Override
  protected void loadData() {
    // Also wired to the reload button, so a retry after a load failure simply reloads the original
    // cash desk URL.
    if (mWebView != null) {
      mWebView.loadUrl(cashDeskUrl);
    }
  }

  @Override
  protected String getLayoutId() {
    return "lg_fragment_pay";
  }

  @Override
  public void onResume() {
    super.onResume();
    if (WECHAT_MODE == payChannel) {
      // 微信支付返回后，查询订单支付结果
      ((PayPresenter) mPresenter).queryPayResult(orderNo);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Teardown errors are swallowed by the catch-all, so a failure in any step skips the remaining
    // steps silently.
    try {
      mWebView.stopLoading();
      mWebView.clearView();
      mWebView.removeAllViews();
      mWebView.destroy();
      ViewGroup p = (ViewGroup) mWebView.getParent();
      if (p != null) {
        p.removeView(mWebView);
      }
    } catch (Throwable tx) {
    }
  }

  @Override
  public void onQueryResult(final int status, final String statusMessage) {
    // Query results are dropped unless the active channel is WeChat, so a query answer cannot
    // override an Alipay result.
    if (WECHAT_MODE == payChannel) {
      handleResult(status, statusMessage);
    }
  }

  @Override
  protected boolean isShowStatusBar() {
    return true;
  }

  @Override
  protected boolean onBackPressed() {
    // Returning true consumes the back key, so the host never handles it after the cancel is
    // reported.
    cancelPay();
    return true;
  }

  @Override
  protected boolean isStatusBarDarkMode() {
    return true;
  }

  private void initWebView() {
    SSWebSettings.with(getActivity()).enableHardwareAcceleration(true).apply(mWebView);
    final WebSettings webSettings = mWebView.getSettings();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // On API 21+ an HTTPS cash desk page may not load any HTTP subresources.
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    mWebView.setWebViewClient(new PayWebViewClient());
    mWebView.setWebChromeClient(new PayWebChromeClient());
  }

  /**
   * Maps SDK result codes to callback codes: "6001" becomes 104, "9000" becomes 0, and anything
   * else becomes 102 with the raw code as its message. A non-numeric code only skips the analytics
   * report, because the parse exception is caught. A null model does nothing and leaves the
   * fragment open.
   */
  private void handlePayResult(H5PayResultModel resultModel) {
    if (resultModel != null) {
      String resultCode = resultModel.getResultCode();
      if ("6001".equals(resultCode)) {
        PayEvents.reportCancelPayClickDetail(null, 6001);
        notifyCallback(104, "6001:用户中途取消");
      } else if ("9000".equals(resultCode)) {
        PayEvents.reportPayResult("success", 9000);
        notifyCallback(0, "9000:支付成功");
      } else {
        try {
          PayEvents.reportPayResult("fail", Integer.parseInt(resultCode));
        } catch (Exception e) {
          e.printStackTrace();
        }
        notifyCallback(102, "" + resultCode);
      }
      back();
    }
  }

  /**
   * Maps a presenter query status to callback codes: 0 is success, 104 is a cancel, and every
   * other status becomes 102. For example, status 5 with message "x" gives "5:x". Every branch
   * closes the fragment afterwards.
   */
  public void handleResult(int status, String statusMessage) {
    if (status == 0) {
      PayEvents.reportPayResult("success", 0);
      notifyCallback(0, "PAID:支付成功");
    } else if (status == 104) {
      PayEvents.reportCancelPayClickDetail(statusMessage, status);
      notifyCallback(104, status + ":" + statusMessage);
    } else {
      PayEvents.reportPayResult("fail", status);
      notifyCallback(102, status + ":" + statusMessage);
    }
    back();
  }

  /**
   * The message is prefixed with the channel, so an Alipay success is delivered as
   * "1---9000:支付成功". Nothing is sent when no callback was set.
   */
  private void notifyCallback(int code, String message) {
    if (getCallback() != null) {
      ((LGPayCallback) getCallback()).onPayResult(code, payChannel + "---" + message);
    }
  }

  class PayWebViewClient extends WebViewClient {

    /**
     * loadFailed is set only by main-frame errors and cleared on each page start.
     * tenpayRedirectPending makes the script redirect happen at most once per client.
     */
    boolean loadFailed = false;
    boolean tenpayRedirectPending = true;

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
      Log.e(TAG, "shouldOverrideUrlLoading: url --" + url);
      if (url.startsWith("weixin://")) {
        payChannel = WECHAT_MODE;
        if (AppUtils.isInstalledApp("com.tencent.mm")) {// 微信支付
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            ToastUtils.getInstance().toast("尚未安装微信,请使用其他方式支付");
          } catch (Exception ignore) {
          }
        } else {
          ToastUtils.getInstance().toast("尚未安装微信,请使用其他方式支付");
        }
        return true;
      }

      // Every non-weixin URL is offered to the SDK. Its callback may run off the main thread, so
      // the result is posted to the main thread before it touches views or the callback.
      PayTask task = new PayTask(getActivity());
      boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
        @Override
        public void onPayResult(final H5PayResultModel result) {
          MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
              handlePayResult(result);
            }
          });
        }
      });
      if (isIntercepted) {
        payChannel = ALIPAY_MODE;
      }
      // After the interception attempt, any URL without an http prefix is swallowed rather than
      // loaded.
      if (!(url.startsWith("http") || url.startsWith("https"))) {
        return true;
      }
      // On most releases a wx.tenpay.com URL is reloaded with a Referer header and consumed. On
      // 4.4.3 and 4.4.4 the first such URL instead loads a script page whose base URL is the
      // referer, and later ones just return false.
      if (url.contains("wx.tenpay.com")) {
        final String version = Build.VERSION.RELEASE;
        if (!"4.4.3".equals(version) && !"4.4.4".equals(version)) {
          // 带上 Referer 请求头加载
          HashMap<String, String> extraHeaders = new HashMap<>(1);
          extraHeaders.put("Referer", referer);
          view.loadUrl(url, extraHeaders);
          return true;
        }

        // 4.4.3 / 4.4.4 上以 referer 为 baseUrl 用脚本跳转，只执行一次
        if (tenpayRedirectPending) {
          view.loadDataWithBaseURL(referer,
              "<script>window.location.href=\"" + url + "\";</script>",
              "text/html", "utf-8", null);
          tenpayRedirectPending = false;
        }
        return false;
      }

      // Other http(s) URLs are loaded explicitly unless the SDK took them. Both cases return true.
      if (!isIntercepted) {
        view.loadUrl(url);
      }
      return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
        String failingUrl) {
      // API M 及以上由另一个重载处理
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return;
      }
      showLoadFailure();
    }

    /**
     * Only main-frame failures switch to the failure view, so a broken image or script on the page
     * does not hide the cash desk.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      if (request.isForMainFrame()) {
        showLoadFailure();
      }
    }

    private void showLoadFailure() {
      loadFailed = true;
      if (mWebView != null) {
        mWebView.setVisibility(View.GONE);
      }
      if (mLoadFailContainer != null) {
        mLoadFailContainer.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any SSL error cancels the load, so the page fails instead of continuing over an invalid
      // certificate.
      handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // Unless the activity is portrait, the width is clamped to the shorter screen side; for
      // example, 2340x1080 gives 1080. The failure view stays visible when loadFailed was set
      // during this load.
      super.onPageFinished(view, url);
      // h5横屏
      if (getActivity() != null
          && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
        layoutParams.width = Math.min(UIUtils.getScreenWidth(), UIUtils.getScreenHeight());
        mWebView.setLayoutParams(layoutParams);
      }
      if (!loadFailed) {
        mLoadFailContainer.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // Each new page clears the failure flag and shows the progress bar and WebView again, so a
      // reload after an error starts from a clean state.
      super.onPageStarted(view, url, favicon);
      loadFailed = false;
      if (mProgressBar != null) {
        mProgressBar.setVisibility(View.VISIBLE);
      }
      if (mLoadFailContainer != null) {
        mLoadFailContainer.setVisibility(View.GONE);
      }
      if (mWebView != null) {
        mWebView.setVisibility(View.VISIBLE);
      }
    }
  }

  class PayWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      if (mProgressBar != null) {
        mProgressBar.setProgress(newProgress);
        // The bar hides at 100 and is shown again by onPageStarted on the next navigation.
        if (newProgress >= 100) {
          mProgressBar.setVisibility(View.GONE);
        }
      }
    }
  }
}
