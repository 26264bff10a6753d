/*
 * show() packs url, title and webBack into the fragment's argument bundle and shows the fragment.
 * The BaseFragment lifecycle then reads the bundle in initArgument, builds the views and web
 * settings in initView, wires the close button in initListener and loads the url in loadData.
 * onBackPressed decides whether the back key goes to the page's history or to the default
 * handling.
 */
package com.ss.union.game.sdk.core.browser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.webview.SSWebSettings;

/**
 * A full-screen web page over the top activity, with a title and a close button. With webBack the
 * back key first goes back through the page's history.
 */
public class BrowserFragment extends BaseFragment {
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_WEB_BACK = "web_back";

    private String url;
    private String title;
    private boolean webBack;
    private WebView webView;
    private View closeButton;

    public static void show(String url, String title, boolean webBack) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_WEB_BACK, webBack);
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(args);
        new OperationBuilder(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_browser";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        url = bundle.getString(KEY_URL);
        title = bundle.getString(KEY_TITLE);
        webBack = bundle.getBoolean(KEY_WEB_BACK);
        // Returns false for a null bundle or a missing or empty url, so there is never an attempt
        // to load a page without an address.
        return !TextUtils.isEmpty(url);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_browser_title")).setText(title);
        closeButton = findViewById("lg_browser_close");
        webView = (WebView) findViewById("lg_browser_web_view");
        // Applies the SDK's shared web settings before the WebView loads anything.
        SSWebSettings.with(getActivity()).apply(webView);
        // Setting a plain WebViewClient makes links open inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void loadData() {
        webView.loadUrl(url);
    }

    @Override
    protected boolean onBackPressed() {
        // Returns true, consuming the key, only while webBack is set and the page has history. For
        // example, after one link the first press goes back and the second returns false, which
        // leaves the key to the default handling.
        if (webBack && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
