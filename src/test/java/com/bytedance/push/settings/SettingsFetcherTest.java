/*
 * Checks that SettingsFetcher gets push settings from the GameStarter server, hands the JSON to
 * its callback, stores the query interval in PushSetting, and schedules its next run on the main
 * looper after that interval. The second fetcher overrides run to count calls, and moving the
 * looper clock first 59 seconds and then 1 more places the rerun at exactly 60 000 ms. The finally
 * block resets the shared server settings.
 */
package com.bytedance.push.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.pushmanager.setting.PushSetting;

import org.cocos2dx.javascript.GameStarter;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SettingsFetcherTest {
    @Test
    public void appliesTheSettingsAndRunsAgainAfterTheirInterval() throws Exception {
        GameStarter.start();
        // The interval is in milliseconds: 60 000 here, so the next run falls due 60 seconds after
        // a run.
        GameStarter.server.pushSettings = new JSONObject().put("interval_query_settings", 60_000).put("badge", true);
        BlockingQueue<JSONObject> applied = new LinkedBlockingQueue<>();
        AtomicInteger runs = new AtomicInteger();
        try {
            new SettingsFetcher((application, settings) -> applied.add(settings)).run();
            assertEquals(true, applied.poll(10, TimeUnit.SECONDS).getBoolean("badge"));
            // The stored interval is checked apart from the callback, and the main looper may need
            // to run before it appears.
            GameStarter.idleUntil(() -> PushSetting.getInstance().getProviderLong("interval_query_settings", 0) == 60_000);

            // each run schedules the next after the interval the settings gave
            new SettingsFetcher((application, settings) -> applied.add(settings)) {
                @Override
                public void run() {
                    runs.incrementAndGet();
                    super.run();
                }
            }.run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            // At 59 seconds only the direct call has run; the scheduled one is not yet due.
            assertEquals(1, runs.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // One more second reaches 60 000 ms, and the scheduled run fires.
            assertEquals(2, runs.get());
            assertNotNull(applied.poll(10, TimeUnit.SECONDS));
            // Both runs of the counting fetcher delivered settings to the queue.
            assertNotNull(applied.poll(10, TimeUnit.SECONDS));
        } finally {
            GameStarter.server.pushSettings = new JSONObject();
        }
    }
}
