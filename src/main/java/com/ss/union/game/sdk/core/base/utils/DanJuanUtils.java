package com.ss.union.game.sdk.core.base.utils;

/**
 * Whether the game runs inside the host app's virtual environment, which marks its processes with
 * the system property "lg.danjuan.virtual".
 */
public class DanJuanUtils {
    public static boolean isRunningDanJuanVirtual() {
        // Only "true", in any case, counts; an unset property gives false.
        return Boolean.parseBoolean(System.getProperty("lg.danjuan.virtual"));
    }
}
