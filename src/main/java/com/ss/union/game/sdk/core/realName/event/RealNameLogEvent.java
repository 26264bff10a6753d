/*
 * Reports each real-name window shown, tagged with its name, as a V1 page event.
 */
package com.ss.union.game.sdk.core.realName.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * Events of the real-name windows.
 */
public class RealNameLogEvent {
    public static void reportShow(String window) {
        PageStater.V1.onEvent("real_name_window_show", window);
    }
}
