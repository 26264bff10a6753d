package com.ss.union.game.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * The day of a time, as yyyyMMdd.
     */
    public static String format2(long timeMillis) {
        // Built per call because SimpleDateFormat isn't thread-safe. The day follows the device's
        // time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(timeMillis));
    }
}
