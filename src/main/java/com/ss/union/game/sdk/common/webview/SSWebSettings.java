/*
 * Builder that collects WebView setting flags, all true by default, and writes them onto a WebView
 * in apply. forPreload switches to a minimal profile, and enableHardwareAcceleration overrides one
 * flag. The Context is held through a WeakReference and is only checked for being alive before
 * applying.
 */
package com.ss.union.game.sdk.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class SSWebSettings {
    public static SSWebSettings with(Context context) {
        return new SSWebSettings(context);
    }

    private WeakReference<Context> contextRef;
    private boolean javaScriptEnabled = true;
    private boolean supportZoom = true;
    private boolean wideViewPort = true;
    private boolean longClickEnabled = true;
    private boolean domStorageEnabled = true;
    private boolean allowFileAccess = true;
    private boolean loadImages = true;
    private boolean hardwareAcceleration = true;


    private SSWebSettings(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Disables JavaScript, zoom, DOM storage, file access, image loading and long click. Wide
     * viewport and hardware acceleration stay on.
     */
    public SSWebSettings forPreload() {
        this.longClickEnabled = false;
        this.javaScriptEnabled = false;
        this.supportZoom = false;
        this.wideViewPort = true;
        this.domStorageEnabled = false;
        this.allowFileAccess = false;
        this.loadImages = false;
        this.hardwareAcceleration = true;
        return this;
    }

    public SSWebSettings enableHardwareAcceleration(boolean enable) {
        this.hardwareAcceleration = enable;
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void apply(WebView webView) {
        // Does nothing if the WebView is null or the Context has been garbage-collected.
        if (webView == null || contextRef.get() == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        // Setting JavaScript is wrapped so that an exception here does not stop the remaining
        // settings from being applied.
        try {
            settings.setJavaScriptEnabled(this.javaScriptEnabled);
        } catch (Exception e) {
        }
        if (this.supportZoom) {
            // Built-in zoom is enabled but the on-screen controls are hidden. WebViewCompat only
            // does the hiding on API 11 and above.
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            WebViewCompat.setDisplayZoomControls(settings, false);
        } else {
            settings.setSupportZoom(false);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(this.wideViewPort);
        settings.setDomStorageEnabled(this.domStorageEnabled);
        settings.setAllowFileAccess(this.allowFileAccess);
        // Inverted because the platform setting blocks images rather than allowing them.
        settings.setBlockNetworkImage(!this.loadImages);
        // Only the false case changes the layer type, to software. True leaves whatever layer type
        // the view already has.
        if (!this.hardwareAcceleration) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Media playback always requires a user gesture here. Below API 17 the compat call does
        // nothing.
        WebCompat.applyMediaGesturePolicy(webView.getSettings(), true);
        applyLongClickPolicy(webView, this.longClickEnabled);
    }

    private void applyLongClickPolicy(WebView webView, boolean enable) {
        // When enabled, the existing listener and long-clickable state are left untouched.
        if (!enable) {
            webView.setOnLongClickListener(null);
            webView.setLongClickable(false);
        }
    }
}
