/*
 * Periodically downloads push settings from the settings endpoint and hands the nested "settings"
 * object to a SettingsApplier. Each run queues one fetch on TaskExecutor and then reschedules
 * itself through TaskScheduler, so the loop continues whether or not the fetch succeeds. The
 * server can change the loop period through interval_query_settings, which is saved in
 * PushSetting's provider and read back when the next run is scheduled.
 */
package com.bytedance.push.settings;

import android.app.Application;

import com.bytedance.common.push.utility.thread.TaskExecutor;
import com.bytedance.common.push.utility.NetworkClient;
import com.bytedance.push.interfaces.SettingsApplier;
import com.ss.android.message.AppContextHolder;
import com.ss.android.message.TaskScheduler;
import com.ss.android.message.util.UrlParamsAppender;
import com.ss.android.pushmanager.PushUrlBuilder;
import com.ss.android.pushmanager.service.PushServiceLocator;
import com.ss.android.pushmanager.setting.PushSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * @ClassName:SettingsFetcher
 * @PackageName:com.bytedance.push.settings
 */
public class SettingsFetcher implements Runnable {

    private final SettingsApplier settingsApplier;

    public SettingsFetcher(SettingsApplier settingsApplier) {
        this.settingsApplier = settingsApplier;
    }

    @Override
    public void run() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject response = new JSONObject(requestSettings());
                    String message = response.optString("message");
                    // Only a top-level message of exactly "success" is applied. Any other reply,
                    // or a missing data or settings object, leaves the applied settings and the
                    // stored interval untouched.
                    if ("success".equals(message)) {
                        JSONObject data = response.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        JSONObject settings = data.optJSONObject("settings");
                        if (settings == null) {
                            return;
                        }
                        Application application = AppContextHolder.getApplication();
                        settingsApplier.applySettings(application, settings);

                        // update interval
                        Map<String, Object> dataMap = new HashMap<>();
                        // A reply without interval_query_settings stores the two-hour default of
                        // 7,200,000 ms, replacing any interval the server sent earlier.
                        dataMap.put("interval_query_settings", settings.optLong("interval_query_settings", TimeUnit.HOURS.toMillis(2)));
                        PushSetting.getInstance().saveMapToProvider(dataMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //do check loop.
        TaskScheduler.getInstance().schedule(this, PushSetting.getInstance().getProviderLong("interval_query_settings", TimeUnit.HOURS.toMillis(2)));
    }

    private String requestSettings() {
        String url = PushUrlBuilder.buildUrl("/service/settings/v3/?caller_name=push");
        PushServiceLocator.PushAppService pushService = PushServiceLocator.getPushService();
        // A null push service throws here. Like a failed GET, that ends in the caller's catch and
        // skips this cycle.
        url = UrlParamsAppender.appendParams(url, pushService.getHeaders());
        try {
            return NetworkClient.getInstance().get(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning "" makes the caller's JSONObject constructor throw, and its catch turns that
        // into a skipped cycle.
        return "";
    }

}
