package com.ss.union.game.sdk.core.base.event;

import org.json.JSONObject;

/**
 * Placeholder until the event headers land: no headers.
 */
public class EventJSONHeaders {
    private static final EventJSONHeaders INSTANCE = new EventJSONHeaders();

    public static EventJSONHeaders getInstance() {
        return INSTANCE;
    }

    public JSONObject toJSONObject() {
        return new JSONObject();
    }
}
