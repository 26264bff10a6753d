/*
 * Routes API 11 WebView and dialog calls through the nested WebViewCompatApi11 when the SDK is
 * HONEYCOMB or newer. On older SDKs, the dialog context falls back to the given context and
 * zoom-control hiding is skipped. onPause and onResume fall back to reflective lookup.
 */
package com.ss.union.game.sdk.common.webview;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

class WebViewCompat {
    /**
     * Reflective handles are cached after the first lookup; they stay null if the lookup failed.
     */
    static Method onPauseMethod;
    static Method onResumeMethod;
    static boolean reflectionReady;

    public static Context getDialogContext(Context context, AlertDialog.Builder builder) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? WebViewCompatApi11.getContext(builder) : context;
    }

    public static void setDisplayZoomControls(WebSettings settings, boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            WebViewCompatApi11.setDisplayZoomControls(settings, show);
        }
    }

    private static void initReflection() {
        if (reflectionReady) {
            return;
        }
        // The flag is set before the lookup, so a failed lookup is not retried and later
        // pause/resume calls become no-ops.
        reflectionReady = true;
        try {
            onPauseMethod = WebView.class.getMethod("onPause");
            onResumeMethod = WebView.class.getMethod("onResume");
        } catch (Exception e) {
        }
    }

    /**
     * Null views are ignored, and exceptions from the reflective invoke are swallowed.
     */
    public static void onPause(WebView webView) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            WebViewCompatApi11.onPause(webView);
        } else {
            initReflection();
            if (onPauseMethod != null) {
                try {
                    onPauseMethod.invoke(webView);
                } catch (Exception e) {
                }
            }
        }
    }

    public static void onResume(WebView webView) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            WebViewCompatApi11.onResume(webView);
        } else {
            initReflection();
            if (onResumeMethod != null) {
                try {
                    onResumeMethod.invoke(webView);
                } catch (Exception e) {
                }
            }
        }
    }


    @TargetApi(11)
    static class WebViewCompatApi11 {
        public static Context getContext(AlertDialog.Builder builder) {
            return builder.getContext();
        }

        public static void setDisplayZoomControls(WebSettings settings, boolean show) {
            settings.setDisplayZoomControls(show);
        }

        public static void onPause(WebView webView) {
            webView.onPause();
        }

        public static void onResume(WebView webView) {
            webView.onResume();
        }
    }
}
