/*
 * Static facade that picks a WebView/Location helper implementation once, when the class loads,
 * based on the SDK level. API 17 and above get ModernImpl, while older devices get CompatImpl.
 * Every public method simply delegates to that shared instance.
 */
package com.ss.union.game.sdk.common.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

class WebCompat {
    static final boolean debugEnabled = false;

    /**
     * Assigned only in the static initializer and shared by all callers.
     */
    static CompatImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            impl = new ModernImpl();
        } else {
            impl = new CompatImpl();
        }
    }

    public static long getLocationTime(Location location) {
        return impl.getLocationTime(location);
    }

    public static void applyMediaGesturePolicy(WebSettings webSettings, boolean requires) {
        impl.applyMediaGesturePolicy(webSettings, requires);
    }

    public static float getWebViewScale(WebView webView) {
        return impl.getWebViewScale(webView);
    }

    public static String getUserAgent(Context context) {
        return impl.getUserAgent(context);
    }

    private static class CompatImpl {
        public long getLocationTime(Location location) {
            return location.getTime();
        }

        /**
         * No-op because setMediaPlaybackRequiresUserGesture only exists from API 17.
         */
        public void applyMediaGesturePolicy(WebSettings webSettings, boolean requires) {
        }

        public float getWebViewScale(WebView webView) {
            // Returns 1.0 for a null view or when getScale throws.
            if (webView == null) {
                return 1.0F;
            }
            try {
                return webView.getScale();
            } catch (Exception e) {
                return 1.0F;
            }
        }

        /**
         * Below API 17 there is no default user-agent API, so callers must handle null.
         */
        public String getUserAgent(Context context) {
            return null;
        }

    }

    @TargetApi(17)
    private static class ModernImpl extends CompatImpl {
        private ModernImpl() {
        }

        @Override
        public long getLocationTime(Location location) {
            return location.getTime();
        }

        @Override
        public void applyMediaGesturePolicy(WebSettings webSettings, boolean requires) {
            // Catches Throwable, so errors from the platform call are swallowed as well as
            // exceptions.
            try {
                webSettings.setMediaPlaybackRequiresUserGesture(requires);
            } catch (Throwable e) {
            }
        }


        @Override
        public float getWebViewScale(WebView webView) {
            if (webView == null) {
                return 1.0F;
            }
            try {
                return webView.getScale();
            } catch (Exception e) {
                return 1.0F;
            }
        }


        @Override
        public String getUserAgent(Context context) {
            try {
                // Returns null instead of propagating any failure from the platform lookup.
                return WebSettings.getDefaultUserAgent(context);
            } catch (Throwable e) {
            }
            return null;
        }
    }
}
