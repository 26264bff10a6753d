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
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.analytics.PayEvents;
import com.ss.union.game.sdk.pay.presenter.NoAccountPayContract;
import com.ss.union.game.sdk.pay.presenter.PayPresenter;

import java.util.HashMap;
import java.util.Map;

public class NoAccountPayFragment extends BaseFragment implements NoAccountPayContract.PayResultListener {

    /**
     * Bundle keys written by newInstance and read back by initArgument; both sides must use the
     * same constants.
     */
    private static final String KEY_CASH_DESK_URL = "cash_desk_h5_url";
    private static final String KEY_PAY_TITLE = "pay_title";
    private static final String KEY_ORDER_NO = "order_no";
    private static final String KEY_REFER = "refer";
    private static final String KEY_CP_USER_ID = "cp_user_id";

    /**
     * Values for payMode. Only MODE_WECHAT changes behaviour, enabling the status query in
     * onResume and the handling in onPayStatus.
     */
    private static final int MODE_INTERCEPTED = 1;
    private static final int MODE_WECHAT = 2;

    private static final String LOG_TAG = "LGPayFragment";

    private int payMode = -1;

    //views
    private View rootView;
    private View backButton;
    private TextView titleView;
    private WebView webView;
    private View loadFailContainer;
    private Button reloadButton;
    private ProgressBar progressBar;

    private String payTitle;
    private String cashDeskUrl;
    private String orderNo;
    private String refer;
    private String cpUserId;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Builds the fragment through newInstance and displays it with OperationBuilder in one step.
     */
    public static void showPayPage(String cashDeskUrl, String orderNo, String refer,String cpUserId, LGPayCallback callback) {
        new OperationBuilder(newInstance(cashDeskUrl, orderNo, refer, cpUserId,callback)).show();
    }

    public static NoAccountPayFragment newInstance(String cashDeskUrl, String orderNo, String refer, String cpUserId, LGPayCallback callback) {
        Bundle args = new Bundle();
        args.putString(KEY_CASH_DESK_URL, cashDeskUrl);
        args.putString(KEY_ORDER_NO, orderNo);
        args.putString(KEY_REFER, "http://www." + refer);
        args.putString(KEY_PAY_TITLE, "收银台");
        args.putString(KEY_CP_USER_ID, cpUserId);
        NoAccountPayFragment payFragment = new NoAccountPayFragment();
        payFragment.setArguments(args);
        payFragment.setCallback(callback);
        return payFragment;
    }


    @Override
    protected boolean initArgument(Bundle arguments) {
        // Copies each argument into a field with an empty-string default. Only an empty cash desk
        // URL makes the arguments count as unusable; the other values may be empty.
        if (arguments != null) {
            cashDeskUrl = arguments.getString(KEY_CASH_DESK_URL, "");
            payTitle = arguments.getString(KEY_PAY_TITLE, "");
            orderNo = arguments.getString(KEY_ORDER_NO, "");
            refer = arguments.getString(KEY_REFER, "");
            cpUserId = arguments.getString(KEY_CP_USER_ID, "");
            return !TextUtils.isEmpty(cashDeskUrl);
        }
        return false;
    }

    protected PayPresenter createPresenter() {
        return new PayPresenter();
    }

    @Override
    protected void initView() {
        rootView = findViewById("id_lg_pay_root");
        backButton = findViewById("lg_pay_head_back");
        titleView = (TextView) findViewById("lg_pay_head_title");
        webView = (WebView) findViewById("lg_pay_web_view");
        loadFailContainer = findViewById("lg_pay_loading_fail_container");
        reloadButton = (Button) findViewById("lg_pay_loading_fail_reload");
        progressBar = (ProgressBar) findViewById("lg_pay_progress_bar");

        fitStatusBar(rootView);

        if (!TextUtils.isEmpty(payTitle)) {
            titleView.setText(payTitle);
        }

        // Attaches the pay clients, so navigation from the cash desk page passes through
        // PayWebViewClient and PayWebChromeClient.
        setupWebView();
        PayEvents.showCashierDeskWindow();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from the cash desk URL; onPageStarted then hides the failure view
                // again.
                loadData();
            }
        });
    }

    private void onBackClicked() {
        PayEvents.reportCancelPayClick();
        // The page is closed first, then cancellation is reported with code 104.
        back();
        notifyResult(104, "用户点击返回按钮取消支付");
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_pay";
    }

    @Override
    protected void loadData() {
        if (webView != null) {
            // Always loads the original cash desk URL, so a reload restarts the cashier rather
            // than the last failed page.
            webView.loadUrl(cashDeskUrl);
        }

    }

    @Override
    public void onResume() {
        // The cast assumes mPresenter is the PayPresenter returned by createPresenter; the query
        // uses the order number and user id from the arguments.
        super.onResume();
        //使用微信支付时，返回页面后主动查询支付状态。
        if (MODE_WECHAT == payMode) {
            ((PayPresenter) mPresenter).queryOrderStatus(orderNo,cpUserId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The WebView is stopped and destroyed before it is detached from its parent. Any
        // exception here is swallowed, so view destruction always completes.
        try {
            webView.stopLoading();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            final ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
        } catch (Throwable e) {
            // ignore
        }

    }

    @Override
    public void onPayStatus(int status, String msg) {
        // Status updates are ignored unless the WeChat path was taken; the Alipay path reports
        // through handleH5Result instead.
        if (MODE_WECHAT == payMode) {
            handlePayResult(status, msg);
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Returning true consumes the system back press, so it behaves like the header back
        // button.
        onBackClicked();
        return true;
    }

    private void setupWebView() {
        SSWebSettings.with(getActivity())
                .enableHardwareAcceleration(true)
                .apply(webView);
        WebSettings webSettings = webView.getSettings();
        // Mixed-content control exists only from Lollipop; from then on, HTTP resources are never
        // loaded into an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayWebChromeClient());
    }

    class PayWebViewClient extends WebViewClient {

        /**
         * pageLoadFailed is set by showLoadFailure and cleared on each page start, so
         * onPageFinished does not reveal the WebView over an error. tenpayRedirectPending limits
         * the 4.4.3/4.4.4 script redirect to the first tenpay URL this client sees.
         */
        boolean pageLoadFailed = false;
        boolean tenpayRedirectPending = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(LOG_TAG, "shouldOverrideUrlLoading: url --" + url);
            if (url.startsWith("weixin://")) {
                payMode = MODE_WECHAT;
                if (AppUtils.isInstalledApp("com.tencent.mm")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        startActivity(intent);
                    }catch (ActivityNotFoundException anfe){
                        ToastUtils.getInstance().toast("尚未安装微信,请使用其他方式支付");
                    }catch (Exception e){
                        // ignore
                    }


                } else {
                    ToastUtils.getInstance().toast("尚未安装微信,请使用其他方式支付");
                }
                return true;
            }
            // Every other URL is first offered to the Alipay PayTask. Its result is posted to the
            // main thread, since handleH5Result notifies the callback and closes the page.
            PayTask task = new PayTask(getActivity());
            boolean intercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(H5PayResultModel result) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            handleH5Result(result);
                        }
                    });
                }
            });
            if (intercepted) payMode = MODE_INTERCEPTED;
            if (url.startsWith("http") || url.startsWith("https")) {
                // On 4.4.3/4.4.4 the tenpay URL is wrapped in a script redirect loaded with refer
                // as base URL, and returning false lets the WebView load the URL itself. On other
                // versions the URL is reloaded here with an explicit Referer header.
                if (url.contains("wx.tenpay.com")) {
                    // 解决 Android 4.4.3/4.4.4 重定向请求没有referer问题
                    if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                        // Only the first tenpay URL gets the redirect page; later ones just return
                        // false and load normally.
                        if (tenpayRedirectPending) {
                            tenpayRedirectPending = false;
                            String redirectScript = "<script>window.location.href=\"" + url + "\";</script>";
                            view.loadDataWithBaseURL(refer, redirectScript, "text/html", "utf-8", null);
                        }
                        return false;
                    } else {
                        Map<String, String> extraHeaders = new HashMap<String, String>(1);
                        extraHeaders.put("Referer", refer);
                        view.loadUrl(url, extraHeaders);
                        return true;
                    }
                } else {
                    // Non-tenpay http(s) URLs open in this WebView unless Alipay already took them
                    // over.
                    if (!intercepted)
                        view.loadUrl(url);
                }
                return true;
            }
            // URLs with any other scheme are consumed without being loaded.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // From Marshmallow on, the request-based overload below handles errors, so this
            // overload acts only on earlier versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return;
            showLoadFailure();
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Subresource errors are ignored; only a failed main page shows the failure view.
            if (request.isForMainFrame()) {
                showLoadFailure();
            }
        }

        private void showLoadFailure() {
            pageLoadFailed = true;
            if (webView != null) webView.setVisibility(View.GONE);
            if (loadFailContainer != null) loadFailContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load instead of proceeding.
            sslErrorHandler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Unless portrait is requested, the width is capped at the shorter screen side, e.g.
            // 1080 on a 1920x1080 screen.
            if (getActivity() != null && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                layoutParams.width = Math.min(UIUtils.getScreenWidth(), UIUtils.getScreenHeight());
                webView.setLayoutParams(layoutParams);
            }
            // Skipped after an error in this load, so the failure view set by showLoadFailure
            // stays visible.
            if (!pageLoadFailed) {
                loadFailContainer.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page clears the error flag and resets visibility, which is how the reload
            // button recovers from a failure.
            pageLoadFailed = false;
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            if (loadFailContainer != null) loadFailContainer.setVisibility(View.GONE);
            if (webView != null) webView.setVisibility(View.VISIBLE);
        }
    }

    class PayWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // The bar is shown again in onPageStarted, so hiding it at 100 lasts only until
                // the next page.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    private void handleH5Result(H5PayResultModel result) {
        // A null result does nothing: the page stays open and the callback is not notified.
        if (result != null) {
            String resultCode = result.getResultCode();
            // "6001" is delivered as 104 and "9000" as 0; any other code is delivered as 102 with
            // the raw code as the message.
            if ("6001".equals(resultCode)) {
                PayEvents.reportCancelPayClickDetail(null, 6001);
                // 未支付
                notifyResult(104, "6001:用户中途取消");
            } else if ("9000".equals(resultCode)) {
                // 支付成功
                PayEvents.reportPayResult("success", 9000);
                notifyResult(0, "9000:支付成功");
            } else {
                // 支付失败
                try {
                    // A non-numeric code only skips the analytics report; the failure result is
                    // still delivered.
                    PayEvents.reportPayResult("fail", Integer.parseInt(resultCode));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyResult(102, resultCode + "");
            }
            // Every non-null result closes the page, after the callback has been notified.
            back();
        }
    }

    /**
     * Status 0 is success and 104 a cancel; any other status becomes 102 with the original code
     * kept in the message, e.g. status 5 with "x" gives 102 and "5:x".
     */
    public void handlePayResult(int resCode, String msg) {
        if (resCode == 0) {
            PayEvents.reportPayResult("success", 0);
            notifyResult(0, "PAID:支付成功");
        } else if (resCode == 104) {
            PayEvents.reportCancelPayClickDetail(msg, resCode);
            notifyResult(104, resCode + ":" + msg);
        } else {
            PayEvents.reportPayResult("fail", resCode);
            notifyResult(102, resCode + ":" + msg);
        }
        back();
    }

    private void notifyResult(int resCode, String msg) {
        // With no callback set, nothing is reported. Otherwise the message is prefixed with
        // payMode, e.g. a cancel before any payment link gives a message starting "-1---".
        if (getCallback() != null) {
            ((LGPayCallback) getCallback()).onPayResult(resCode, payMode + "---" + msg);
        }
    }

}
