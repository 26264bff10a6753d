package com.ss.union.game.sdk.common.util.logger;

/**
 * Where LogUtils sends each line: the level is an android.util.Log priority.
 */
public interface LogPrinter {
    /**
     * The file printer gets the timestamped, newline-ended line as message. Other printers get the
     * bare text.
     */
    void print(int level, String namespace, String message);
}
