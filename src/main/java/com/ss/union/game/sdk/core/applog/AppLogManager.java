package com.ss.union.game.sdk.core.applog;

import org.json.JSONObject;

/**
 * Placeholder until the AppLog manager lands: events are dropped.
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public void onEventV3(String event, JSONObject params) {
    }
}
