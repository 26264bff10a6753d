package com.ss.union.game.sdk.core.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LGPrivacyPolicyManagerTest {
    @Test
    public void eachProtocolOpensItsPageOverTheTopActivity() {
        GlobalApplicationUtils.setContext(RuntimeEnvironment.getApplication());
        ActivityUtils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LGPrivacyPolicyManager.openUserProtocol(null);
        assertPage(activity, "/protocol/user", "用户协议");
        LGPrivacyPolicyManager.openPrivacyProtocol(null);
        assertPage(activity, "/protocol/privacy", "隐私政策");
        LGPrivacyPolicyManager.openIdentifyProtocol(null);
        assertPage(activity, "/protocol/identify", "身份认证协议");
    }

    private static void assertPage(Activity activity, String path, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getFragmentManager().findFragmentById(android.R.id.content);
        WebView webView = page.getView().findViewById(activity.getResources().getIdentifier("lg_browser_web_view", "id", activity.getPackageName()));
        TextView titleView = page.getView().findViewById(activity.getResources().getIdentifier("lg_browser_title", "id", activity.getPackageName()));
        assertEquals(LGUris.getCurrentDomain() + path, shadowOf(webView).getLastLoadedUrl());
        assertEquals(title, titleView.getText().toString());
    }
}
