/*
 * Sends the app's alias to the push server and reports the outcome to an optional ICallback as a
 * status code and message. run only queues the work on TaskExecutor. updateAlias compares the
 * alias with the one saved in PushSetting, then posts a JSON body of app id, device id and alias.
 * It saves the alias only when the server answers with status_code 0.
 */
package com.bytedance.push.settings;

import android.text.TextUtils;

import com.bytedance.common.push.utility.thread.TaskExecutor;
import com.bytedance.common.push.utility.NetworkClient;
import com.bytedance.push.ICallback;
import com.bytedance.push.PushAppConfig;
import com.bytedance.push.PushServiceManager;
import com.ss.android.message.util.UrlParamsAppender;
import com.ss.android.pushmanager.PushUrlBuilder;
import com.ss.android.pushmanager.service.PushServiceLocator;
import com.ss.android.pushmanager.setting.PushSetting;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:AliasUpdateTask
 * @PackageName:com.bytedance.push.settings
 */
public class AliasUpdateTask implements Runnable {

    private final String alias;
    private final ICallback callback;

    public AliasUpdateTask(String alias, ICallback callback) {
        this.alias = alias;
        this.callback = callback;
    }

    @Override
    public void run() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The class-wide lock serialises updates from every instance, so reading the
                // stored alias and saving the new one cannot interleave with another update.
                synchronized (AliasUpdateTask.class) {
                    updateAlias();
                }
            }
        });
    }

    private void updateAlias() {
        String lastAlias = PushSetting.getInstance().getAlias();
        // An unchanged alias counts as success, status 0, and sends no request.
        if (TextUtils.equals(alias, lastAlias)) {
            notifyCallback(0, "");
            return;
        }

        PushServiceLocator.PushAppService service = PushServiceLocator.getPushService();
        PushAppConfig config = null;
        try {
            config = PushServiceManager.getConfiguration().getAppConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status 10 means the push service or the app config could not be obtained. An exception
        // from getConfiguration is printed and also ends here.
        if (service == null || config == null) {
            notifyCallback(10, "");
            return;
        }
        Map<String, String> ssids = new HashMap<>();
        PushSetting.getInstance().getSSIDs(ssids);
        // This is null when PushSetting holds no device_id. JSONObject.put with a null value
        // leaves the did key out of the body.
        String did = ssids.get("device_id");
        Map<String, String> headerMap = service.getHeaders();

        // create url
        String url = PushUrlBuilder.buildUrl("");
        url = UrlParamsAppender.appendParams(url, headerMap);

        // request parameters
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", config.appId);
            jsonObject.put("did", did);
            jsonObject.put("alias", alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String response = NetworkClient.getInstance().post(url, jsonObject.toString().getBytes(Charset.forName("UTF-8")), false, "application/json; charset=utf-8", false);
            // A null or empty body reports status 12.
            if (TextUtils.isEmpty(response)) {
                notifyCallback(12, "");
                return;
            }
            JSONObject responseJson = new JSONObject(response);
            // optInt returns 0 when status_code is absent, so a body without that key is treated
            // as success and the alias is saved.
            int statusCode = responseJson.optInt("status_code");
            if (statusCode != 0) {
                notifyCallback(statusCode, responseJson.optString("message"));
                return;
            }
            PushSetting.getInstance().setAlias(alias);
            notifyCallback(0, "");
        } catch (Exception e) {
            e.printStackTrace();
            notifyCallback(11, "");
        }
    }

    private void notifyCallback(int status, String message) {
        if (this.callback != null) {
            this.callback.onMessage(status, message);
        }
    }
}
