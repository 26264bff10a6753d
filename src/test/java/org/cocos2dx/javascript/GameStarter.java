/*
 * Gives each test a fresh SDK start within one JVM. newProcess starts SdkServerStandIn and resets,
 * by reflection, the static and singleton state an earlier test's start left behind; launch builds
 * AppActivity and idles the main looper until LGSDKCore reports init success. start runs both in
 * that order, and tests that must change config first call the two separately. idleUntil, top,
 * view and text let tests wait for asynchronous SDK work and read the SDK's pages.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.util.SparseArray;

import app.device.info.ProviderRegistry;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.antiAddiction.AntiAddictionManager;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.base.init.provider.SdkInitProvider;
import com.ss.union.game.sdk.core.vapp.buoy.FloatBallManager;
import com.ss.union.game.sdk.pay.NoAccountPayServiceImpl;
import com.ss.union.game.sdk.pay.PayServiceImpl;
import com.ss.union.game.sdk.server.SdkServerStandIn;

import org.joor.Reflect;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Starts the game as a new process would: the SDK's server stand-in, then AppActivity and the SDK's init. */
public class GameStarter {
    /**
     * Replaced by each newProcess call; tests read its receipts, users and url. It is null until
     * the first newProcess.
     */
    public static SdkServerStandIn server;

    /** Starts the server stand-in and forgets an earlier test's SDK start, as a new process would. */
    public static void newProcess() throws Exception {
        server = SdkServerStandIn.start();
        // These flags are reset so the next launch goes through init again instead of finding it
        // already done.
        Reflect.onClass(SdkInitProvider.class).set("started", false).set("sdkInitSuccess", false);
        Reflect.onClass(GameSdkCoreInit.class).set("initialized", false);
        // Puts a newly created AntiAddictionManager into its holder's INSTANCE field, so no
        // anti-addiction state carries over from an earlier test.
        Reflect.onClass(AntiAddictionManager.class.getName() + "$InstanceHolder").set("INSTANCE", Reflect.onClass(AntiAddictionManager.class).create().get());
        Reflect.onClass(ProviderRegistry.class).set("providers", new SparseArray<>());
        Reflect.on(FloatBallManager.getInstance()).set("floatBall", null);
        // Drops any config an earlier test loaded or edited.
        Reflect.onClass(ConfigManager.class).set("config", null);
        Reflect.onClass(AccountServiceImpl.class).set("instance", null).set("globalLoginCallback", null);
        Reflect.onClass(OhayooAccount.class).set("deviceId", null);
        Reflect.on(AppLogManager.getInstance()).set("idsLoaded", false).set("oaid", null).set("abConfig", null);
        // The listener lists are emptied in place rather than replaced, so the same list objects
        // stay in their fields.
        for (String listeners : new String[]{"idListeners", "oaidListeners", "abConfigListeners"}) {
            Reflect.on(AppLogManager.getInstance()).field(listeners).<List<?>>get().clear();
        }
        Reflect.onClass(AppLog.class).field("observers").<List<?>>get().clear();
        AppLog.oaid = null;
        AppLog.abConfig = null;
        Reflect.on(PayServiceImpl.INSTANCE).set("lastPayTime", 0L);
        Reflect.on(NoAccountPayServiceImpl.INSTANCE).set("lastRequestTime", 0L);
    }

    public static AppActivity launch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The SDK init finishes asynchronously after the activity is set up, so launch waits for
        // success, for 10 seconds at most.
        idleUntil(LGSDKCore::isSdkInitSuccess);
        return activity;
    }

    public static AppActivity start() throws Exception {
        newProcess();
        return launch();
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most. */
    public static void idleUntil(BooleanSupplier condition) {
        // System.nanoTime is monotonic, so a clock change cannot stretch or cut the 10-second
        // limit.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so a condition that already holds returns
            // after one pass with no wait.
            if (condition.getAsBoolean()) {
                return;
            }
            // Once the deadline has passed, the test fails with "timed out" rather than looping
            // forever.
            assertTrue("timed out", System.nanoTime() < deadline);
            // Idling the looper only runs main-thread work, so the 5 ms park gives background
            // threads time to progress before the next pass.
            LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(5));
        }
    }

    /** The SDK page on top of the activity, once the main looper is idle. */
    public static Fragment top(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads through the platform FragmentManager; the result is null when no page sits in
        // android.R.id.content.
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** A view of an SDK page, by its id's name. */
    public static View view(Fragment fragment, String id) {
        // The id is looked up by name in the activity's package at run time, so callers need no
        // generated R class.
        return fragment.getView().findViewById(fragment.getResources().getIdentifier(id, "id", fragment.getActivity().getPackageName()));
    }

    public static String text(Fragment fragment, String id) {
        // Idles first so text set by posted work is shown; the cast fails if the id names a view
        // that is not a TextView.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) view(fragment, id)).getText().toString();
    }
}
