/*
 * Checks what SSWebSettings.apply sets on a WebView. The defaults enable JavaScript, zoom, DOM
 * storage and file access, and leave the layer type unset. The forPreload variant with hardware
 * acceleration off disables those features. It blocks network images, uses a wide viewport, turns
 * off long clicks and switches the view to a software layer.
 */
package com.ss.union.game.sdk.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SSWebSettingsTest {
    @Test
    public void defaultsTurnEverythingOn() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // Default builder settings, with nothing changed before apply.
        SSWebSettings.with(RuntimeEnvironment.getApplication()).apply(webView);
        WebSettings s = webView.getSettings();
        assertTrue(s.getJavaScriptEnabled());
        assertTrue(s.supportZoom());
        assertTrue(s.getBuiltInZoomControls());
        // Zoom is supported through the built-in controls, but the on-screen zoom buttons stay
        // hidden.
        assertFalse(s.getDisplayZoomControls());
        assertTrue(s.getDomStorageEnabled());
        assertTrue(s.getAllowFileAccess());
        assertFalse(s.getBlockNetworkImage());
        assertTrue(s.getMediaPlaybackRequiresUserGesture());
        // With the default settings no layer type is forced, so the view stays at LAYER_TYPE_NONE.
        assertEquals(View.LAYER_TYPE_NONE, webView.getLayerType());
    }

    @Test
    public void preloadWithoutAccelerationTurnsThemOff() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // Turned on first, so the false below shows that apply itself cleared it.
        webView.setLongClickable(true);
        SSWebSettings.with(RuntimeEnvironment.getApplication()).forPreload().enableHardwareAcceleration(false).apply(webView);
        WebSettings s = webView.getSettings();
        assertFalse(s.getJavaScriptEnabled());
        assertFalse(s.supportZoom());
        assertFalse(s.getDomStorageEnabled());
        assertFalse(s.getAllowFileAccess());
        assertTrue(s.getBlockNetworkImage());
        assertTrue(s.getUseWideViewPort());
        assertFalse(webView.isLongClickable());
        // Turning hardware acceleration off is expected to force a software layer.
        assertEquals(View.LAYER_TYPE_SOFTWARE, webView.getLayerType());
    }
}
