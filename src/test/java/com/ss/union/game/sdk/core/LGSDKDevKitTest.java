/*
 * Checks the developer helpers in LGSDKDevKit. triggerCrash throws only when LocalConfigManager
 * allows it. Exceptions and tags reach the ApmAgent. The service getters return the same instances
 * that their providers and managers hold. Each protocol opener puts a browser page over the game
 * activity, loading the current domain plus the protocol path and showing the matching title.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.apm.ApmAgent;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.deviceInfo.provider.DeviceInfoServiceProvider;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.valueAdded.ValueAddedServiceProvider;

import org.cocos2dx.javascript.GameStarter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LGSDKDevKitTest {
    @Test
    public void crashOnlyWhenTheLocalConfigAllowsIt() {
        // With the flag off, draining the main looper must not throw, so no crash was posted.
        LocalConfigManager.canTriggerCrash = false;
        LGSDKDevKit.triggerCrash();
        shadowOf(Looper.getMainLooper()).idle();

        LocalConfigManager.canTriggerCrash = true;
        // The crash is posted to the main looper, so it surfaces only when idle() runs it. It is
        // expected as a NullPointerException with the message "test crash".
        LGSDKDevKit.triggerCrash();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            fail("no crash");
        } catch (NullPointerException e) {
            assertEquals("test crash", e.getMessage());
        } finally {
            // The flag is static, so it is reset even when the assert fails, to keep other tests
            // from inheriting a crash.
            LocalConfigManager.canTriggerCrash = false;
        }
    }

    @Test
    public void apmAndServices() {
        LGSDKDevKit.reportException("js_error", "undefined is not a function");
        LGSDKDevKit.addApmTags("level", "3");
        List<String[]> exceptions = ApmAgent.getExceptions();
        // Only the last recorded exception is checked, since earlier entries may come from other
        // reports.
        assertArrayEquals(new String[]{"js_error", "undefined is not a function"}, exceptions.get(exceptions.size() - 1));
        assertEquals("3", ApmAgent.getTags().get("level"));

        // assertSame requires the very same instances, not equal copies.
        assertSame(LGRealNameManagerImpl.getInstance(), LGSDKDevKit.getRealNameManager());
        assertSame(ValueAddedServiceProvider.getService(), LGSDKDevKit.getAddedService());
        assertSame(DeviceInfoServiceProvider.getService(), LGSDKDevKit.getDeviceInfoService());
        assertNotNull(LGSDKCore.getDebugService());
    }

    @Test
    public void protocolsOpenTheirPagesOverTheGame() throws Exception {
        // Starts the game and returns its activity, which the protocol pages are opened over.
        Activity activity = GameStarter.start();
        LGSDKDevKit.openUserProtocol();
        assertPage(activity, "/protocol/user", "用户协议");
        LGSDKDevKit.openPrivacyProtocol();
        assertPage(activity, "/protocol/privacy", "隐私政策");
        LGSDKDevKit.openIdentifyProtocol();
        assertPage(activity, "/protocol/identify", "身份认证协议");
    }

    /**
     * Drains the main looper so that the pending fragment transaction is committed. It then takes
     * the fragment that sits in the content container. Its web view and title view are looked up
     * by resource name, because getIdentifier resolves the ids inside the activity's own package.
     */
    private static void assertPage(Activity activity, String path, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getFragmentManager().findFragmentById(android.R.id.content);
        WebView webView = page.getView().findViewById(activity.getResources().getIdentifier("lg_browser_web_view", "id", activity.getPackageName()));
        TextView titleView = page.getView().findViewById(activity.getResources().getIdentifier("lg_browser_title", "id", activity.getPackageName()));
        // The URL is built from LGUris.getCurrentDomain(), so the check holds whichever domain is
        // currently selected.
        assertEquals(LGUris.getCurrentDomain() + path, shadowOf(webView).getLastLoadedUrl());
        assertEquals(title, titleView.getText().toString());
    }
}
