/*
 * Each log call formats one message and passes it to every registered LogPrinter. A logcat printer
 * is registered when the class loads. setDebugLog adds or removes a single file printer that runs
 * on its own HandlerThread. The list is copy-on-write, so a print loop can run while setDebugLog
 * changes the list.
 */
package com.ss.union.game.sdk.common.util.logger;

import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's log: every line goes to logcat, and, once debug logging is on, to rolling files in the
 * log folder through HandlerLogger.
 */
public class LogUtils {
    private static final String TAG = "LG_LOGGER";
    /**
     * The size limit handed to FileLogHandler: 512 × 1024 = 524288 bytes.
     */
    static final int MAX_LOG_FILE_SIZE = 512 * 1024;

    private static final List<LogPrinter> printers = new CopyOnWriteArrayList<>();
    private static LogPrinter filePrinter;
    static HandlerThread fileThread;

    static {
        // This logcat printer is never removed, so every message reaches logcat whether debug
        // logging is on or off.
        printers.add((level, namespace, message) -> Log.println(level, namespace, message));
    }

    /**
     * Turns debug logging on or off; when on, lines are also written to files under logDir.
     */
    public static synchronized void setDebugLog(boolean debug, File logDir) {
        // A call that repeats the current state does nothing, so at most one file printer and one
        // thread exist. logDir is read only when turning logging on.
        if (debug && filePrinter == null) {
            fileThread = new HandlerThread("lg_file_logger");
            fileThread.start();
            filePrinter = new HandlerLogger(new HandlerLogger.FileLogHandler(
                    fileThread.getLooper(), logDir.getAbsolutePath(), MAX_LOG_FILE_SIZE));
            printers.add(filePrinter);
        } else if (!debug && filePrinter != null) {
            printers.remove(filePrinter);
            filePrinter = null;
            // The printer leaves the list before the thread stops, so no new lines are queued to
            // it. quitSafely still handles messages that are already due.
            fileThread.quitSafely();
        }
    }

    public static void log(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    /**
     * The tag becomes part of the message. The logcat tag stays LG_LOGGER.
     */
    public static void log(String tag, String msg) {
        print(Log.DEBUG, TAG, tag + ": " + msg);
    }

    /**
     * For exactly one String argument after the format, Java picks log(String, String) instead. So
     * log("x=%s", "1") prints "x=%s: 1".
     */
    public static void log(String format, Object... args) {
        print(Log.DEBUG, TAG, String.format(format, args));
    }

    public static void log(Throwable throwable, String msg) {
        print(Log.ERROR, TAG, msg + "\n" + Log.getStackTraceString(throwable));
    }

    private static void print(int level, String namespace, String message) {
        // The timestamped line is built on every call, even when only logcat is registered.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + namespace + " " + message + "\n";
        for (LogPrinter printer : printers) {
            // Only the file printer gets the timestamped line. Logcat gets the bare message, since
            // it adds its own time.
            printer.print(level, namespace, printer == filePrinter ? line : message);
        }
    }
}
