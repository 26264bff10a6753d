/*
 * Looks up the push app service and the push initializer through ComponentFinder, keyed by their
 * interface class. PushAppService gives the push code the host app's channel, IDs, headers and
 * enable switches, and receives its events and messages. PushInitializer is handed a Context to
 * set up push.
 */
package com.ss.android.pushmanager.service;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.component.core.BaseComponent;
import com.ss.android.component.core.ComponentFinder;
import com.ss.android.pushmanager.IMessageContext;

import java.util.Map;

import org.json.JSONObject;

public class PushServiceLocator {

    public interface PushAppService extends BaseComponent {

        String getChannel();

        boolean isUploadEnabled();

        boolean isPushEnabled();

        String getAppId();

        Map<String, String> getHeaders();

        String getDeviceId();

        void onEvent(Context context, String category, String tag, String label, long value, long ext_value, JSONObject extra_json);

        void onMessage(String s, Bundle bundle);

        IMessageContext getMessageContext();
    }

    public interface PushInitializer extends BaseComponent {

        void init(Context context);
    }

    /**
     * The lookup runs on every call and is not cached here.
     */
    public static PushInitializer getPushInitializer() {
        return ComponentFinder.get(PushInitializer.class);
    }

    public static PushAppService getPushService() {
        return ComponentFinder.get(PushAppService.class);
    }
}
