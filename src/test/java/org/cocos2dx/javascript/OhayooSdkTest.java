/*
 * Checks the OhayooSdk bridge the Cocos game calls: messages sent to JavaScript, the key-value
 * cache, clipboard and toast, the webview and privacy dialogs, and package info. Each test begins
 * with an empty evaluated queue and a fresh SDK start. received takes script strings off that
 * queue, matches the CallHelper.call("name", "data") form and decodes the data with
 * JsURIComponent.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.u14.hudun.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OhayooSdkTest {
    /**
     * Group 1 is the call name and group 2 the encoded data, which may be empty; a raw double
     * quote inside the data would stop the match.
     */
    private static final Pattern CALL = Pattern.compile("CallHelper\\.call\\(\"([^\"]+)\", \"([^\"]*)\"\\)");
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        // The queue is cleared before start, not after, so the sdkInit call sent during start
        // stays queued for sdkInitReachesJavaScript.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        activity = GameStarter.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next call of the given name that reaches JavaScript and gives its decoded data. */
    static String received(String name) throws InterruptedException {
        // Calls that don't match or carry another name are taken off the queue and dropped, so a
        // later received cannot see them.
        while (true) {
            String js = Cocos2dxJavascriptJavaBridge.evaluated.poll(10, TimeUnit.SECONDS);
            assertNotNull("JavaScript never received " + name, js);
            Matcher m = CALL.matcher(js);
            // matches requires the whole string to be one call, so a script with extra text around
            // the call is skipped.
            if (m.matches() && m.group(1).equals(name)) {
                return JsURIComponent.decode(m.group(2));
            }
        }
    }

    @Test
    public void startGivesTheActivityAndItsLayout() {
        assertSame(activity, OhayooSdk.getCocosActivity());
        assertSame(activity.findViewById(android.R.id.content), OhayooSdk.getCocosLayout().getParent());
    }

    @Test
    public void sdkInitReachesJavaScript() throws Exception {
        assertEquals("{\"state\":0}", received("sdkInit"));
    }

    @Test
    public void adEventsReachJavaScriptDecodable() throws Exception {
        // The place holds ~ ' ( ) ! and a space, which must survive encoding and decoding
        // unchanged; the null error means no error key.
        OhayooSdk.cjs_ad_evt("ad_evt", "reward ~home's (1)!", "show", null);
        JsonObject shown = JsonParser.parseString(received("ad_evt")).getAsJsonObject();
        assertEquals("reward ~home's (1)!", shown.get("place").getAsString());
        assertEquals("show", shown.get("event").getAsString());
        assertFalse(shown.has("error"));

        OhayooSdk.cjs_ad_evt("ad_evt", "banner", "error", "no fill: 20001");
        assertEquals("no fill: 20001",
                JsonParser.parseString(received("ad_evt")).getAsJsonObject().get("error").getAsString());
    }

    @Test
    public void cacheKeepsLongIntAndStringUntilDeleted() {
        // 5,000,000,000 exceeds the int range, so this checks a long is kept whole; the type of
        // the default passed to cacheGet picks what is read back.
        OhayooSdk.cacheSet("coins", 5_000_000_000L);
        OhayooSdk.cacheSet("level", 7);
        OhayooSdk.cacheSet("name", "hero");
        assertEquals(5_000_000_000L, OhayooSdk.cacheGet("coins", 0L));
        assertEquals(7, OhayooSdk.cacheGet("level", 0));
        assertEquals("hero", OhayooSdk.cacheGet("name", "none"));

        OhayooSdk.cacheDel("level");
        // After cacheDel the key is gone and the default -1 is returned, like a key never set.
        assertEquals(-1, OhayooSdk.cacheGet("level", -1));
        assertEquals("none", OhayooSdk.cacheGet("absent", "none"));
    }

    @Test
    public void copyTextAndToast() {
        OhayooSdk.copyText("invite code 42");
        OhayooSdk.toast("saved", false);
        // Copy and toast may run as main-looper work, so the test idles before reading the
        // clipboard and the latest toast.
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        OhayooSdk.toast("long one", true);
        idle();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    /**
     * Idles, then checks that the latest dialog shows the given title and that its WebView last
     * loaded the given URL.
     */
    private Dialog shownWindow(String title, String url) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.my_ad_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) dialog.findViewById(R.id.my_ad_webview)).getLastLoadedUrl());
        return dialog;
    }

    @Test
    public void webviewAndPrivacyWindowsShowAndClose() {
        String notice = GameStarter.server.url() + "/protocol/notice";
        OhayooSdk.showWebview("Notice", notice);
        Dialog web = shownWindow("Notice", notice);

        OhayooSdk.openPrivacy("Privacy", "privacy.html");
        // A bare file name passed to openPrivacy is loaded from the app's android_asset folder.
        Dialog privacy = shownWindow("Privacy", "file:///android_asset/privacy.html");
        // The close button must dismiss the privacy dialog; the webview dialog is dismissed by
        // hand so it does not stay open.
        privacy.findViewById(R.id.my_ad_close).performClick();
        idle();
        assertFalse(privacy.isShowing());
        web.dismiss();
    }

    @Test
    public void gameNameAndPackageInfo() {
        assertEquals(activity.getString(R.string.app_name), OhayooSdk.getGameName());
        JsonObject info = OhayooSdk.pkgInfo();
        // The expected package, version name and version code are those of the test build's
        // manifest.
        assertEquals("com.u14.hudun", info.get("packageName").getAsString());
        assertEquals("1.0", info.get("versionName").getAsString());
        assertEquals(1, info.get("versionCode").getAsInt());
        assertEquals(OhayooSdk.getGameName(), info.get("appName").getAsString());
    }
}
