/*
 * Checks the floating ball that FloatBallManager shows over the game. It must appear at the right
 * edge and follow a drag vertically. When released it snaps to the nearer edge and later
 * half-hides. A tap opens the configured URL in a BrowserFragment. In ad mode, a granted volume
 * rewards once and a refused one only shows a toast. After rotation the ball stays at the edge,
 * and destroying the activity removes it. Each test starts a fresh game process with the click URL
 * on the test server. It reads the ball's root view and window layout params by reflection and
 * drives the main looper clock to let animations and delays finish.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.u14.hudun.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameStarter;
import org.joor.Reflect;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    /**
     * The ball that FloatBallManager created for the current test, read back once it exists.
     */
    private FloatBall ball;
    private View root;
    /**
     * The window layout params of the ball's root, whose x and y hold its on-screen position in
     * pixels.
     */
    private WindowManager.LayoutParams wlp;

    /**
     * Sets the "vapp" game option before building the activity, so that the ball gets the test
     * server's click URL. It waits until the manager has a ball, runs any posted layout work with
     * idle(0), and only then reads the private fields.
     */
    private ActivityController<AppActivity> startWithBall() throws Exception {
        GameStarter.newProcess();
        GameStarter.server.gameOption = new JSONObject().put("vapp",
                new JSONObject().put("float_ball_click_url", GameStarter.server.url() + "/protocol/vapp"));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        GameStarter.idleUntil(() -> FloatBallManager.getInstance().getFloatBall() != null);
        idle(0);
        ball = FloatBallManager.getInstance().getFloatBall();
        root = Reflect.on(ball).get("mRoot");
        wlp = Reflect.on(ball).get("wlp");
        return controller;
    }

    /**
     * Advances the main looper clock by the given time and runs every task that falls due,
     * including animation frames.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Dispatches the event in the root view's own coordinates, with the same down and event time.
     */
    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void ballShowsDragsSnapsToNearerEdgeAndHalfHides() throws Exception {
        AppActivity activity = startWithBall().get();
        assertSame(activity, Reflect.on(ball).get("mAct"));
        assertTrue(root.isAttachedToWindow());
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The ball starts 8px in from the right edge: x is the screen width minus the ball width
        // minus 8.
        assertEquals(screenWidth - root.getWidth() - 8, wlp.x);
        int y = wlp.y;

        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // The pointer moves 120px left and 40px down from the down point, so y grows by 40. The
        // release point lies nearer the left edge.
        touch(MotionEvent.ACTION_MOVE, -100, 60);
        touch(MotionEvent.ACTION_UP, -100, 60);
        assertEquals(y + 40, wlp.y);
        // After 500ms the snap has finished at the left edge, keeping the same 8px margin.
        idle(500);
        assertEquals(8, wlp.x);
        // After 3 more seconds idle, the ball slides half off screen. For a 100px ball, x becomes
        // -50.
        idle(3000);
        assertEquals(-root.getWidth() / 2, wlp.x);
    }

    @Test
    public void tapOpensTheClickUrlInTheBrowser() throws Exception {
        AppActivity activity = startWithBall().get();
        root.findViewById(R.id.lg_iv_ball).performClick();
        idle(0);
        Fragment page = activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(page instanceof BrowserFragment);
        WebView webView = page.getView().findViewById(R.id.lg_browser_web_view);
        assertEquals(GameStarter.server.url() + "/protocol/vapp", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void adModeRewardsOnceOnAConsumedVolumeAndNotOnARefusal() throws Exception {
        AppActivity activity = startWithBall().get();
        AtomicInteger rewards = new AtomicInteger();
        // The test server grants a single ad volume, so only the first consumption can succeed.
        GameStarter.server.adVolumes = 1;
        ball.tryShowAdVolume(activity, rewards::incrementAndGet);
        idle(500);
        View use = root.findViewById(R.id.lg_iv_ad_volume_use);
        ImageView state = root.findViewById(R.id.lg_iv_ad_volume_state);
        assertEquals(View.GONE, root.findViewById(R.id.lg_iv_ball).getVisibility());
        assertEquals(View.VISIBLE, use.getVisibility());
        // In ad mode the ball is hidden and the "use" button is shown, shifted left by a negative
        // translation.
        assertTrue(use.getTranslationX() < 0);
        assertEquals(R.drawable.lg_v_float_ad_mode_volume_close, shadowOf(state.getDrawable()).getCreatedFromResId());

        use.performClick();
        GameStarter.idleUntil(() -> rewards.get() == 1);
        // A second click right after the reward, followed by exitAdMode. After 200ms the sector
        // layout is gone and the ball is back, still attached.
        use.performClick();
        ball.exitAdMode();
        idle(200);
        assertEquals(View.GONE, root.findViewById(R.id.lg_v_sector_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.lg_iv_ball).getVisibility());
        assertTrue(root.isAttachedToWindow());

        ball.tryShowAdVolume(activity, rewards::incrementAndGet);
        idle(500);
        // The server now has no volume left, so the click ends in a single toast and the reward
        // count stays at 1.
        use.performClick();
        GameStarter.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, rewards.get());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void rotationKeepsTheBallOnScreenAndDestroyClearsIt() throws Exception {
        // Starts in landscape and then switches to portrait. The view gets the new configuration
        // directly, and after 300ms it must sit at the right edge of the new width.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<AppActivity> controller = startWithBall();
        RuntimeEnvironment.setQualifiers("+port");
        root.dispatchConfigurationChanged(controller.get().getResources().getConfiguration());
        idle(300);
        int screenWidth = controller.get().getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth - root.getWidth() - 8, wlp.x);

        // Destroying the activity must drop the manager's ball reference.
        controller.destroy();
        assertNull(FloatBallManager.getInstance().getFloatBall());
    }
}
