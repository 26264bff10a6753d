/*
 * Turns log calls into Handler messages and appends them to files on the Handler's Looper thread.
 * print posts each non-empty message with the level as the message's what. FileLogHandler writes
 * String payloads to a file named from the process name, a time prefix from DateUtils.format2 and
 * an index. It moves to the next index once the newest file reaches maxFileSize.
 */
package com.ss.union.game.sdk.common.util.logger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.ProcessUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class HandlerLogger implements LogPrinter {
    private final Handler handler;

    public HandlerLogger(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void print(int level, String namespace, String message) {
        if (message != null && !message.isEmpty()) {
            // Only the level and message travel in the Message; the namespace is not passed on,
            // and handleMessage reads only obj.
            handler.sendMessage(handler.obtainMessage(level, message));
        }
    }


    static class FileLogHandler extends Handler {

        private final String logDir;
        private final int maxFileSize;

        FileLogHandler(Looper looper, String logDir, int maxFileSize) {
            super(looper);
            this.logDir = logDir;
            this.maxFileSize = maxFileSize;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages whose obj is not a String, such as ones posted by other code to the same
            // Handler, are dropped.
            if (msg == null || !(msg.obj instanceof String)) {
                return;
            }
            String content = (String) msg.obj;
            if (StringUtils.isEmpty(content)) {
                return;
            }
            File logFile = getLogFile(logDir, DateUtils.format2(System.currentTimeMillis()));
            if (logFile == null) {
                return;
            }
            FileWriter writer = null;
            try {
                // The true flag opens the file in append mode, so earlier entries are kept. On
                // failure, the catch flushes and closes again so the file handle is released.
                writer = new FileWriter(logFile, true);
                // 写入日志内容
                appendToWriter(writer, content);
                writer.flush();
                writer.close();
            } catch (Throwable ex) {
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (Throwable ignore) {
                    }
                }
            }
        }

        private void appendToWriter(FileWriter writer, String message) throws IOException {
            if (writer != null) {
                // 直接追加写入
                if (message != null && !message.isEmpty()) {
                    writer.append(message);
                }
            }
        }

        /**
         * Example: if proc_P_0.l and proc_P_1.l exist, the loop ends with index 2, lastFile
         * pointing at _1 and logFile at _2. _2 is returned only when _1's length is at least
         * maxFileSize, otherwise _1. If no file exists yet, _0 is returned. The size is checked
         * before writing, so a file can exceed maxFileSize by one message.
         */
        private File getLogFile(String logDir, String prefix) {
            final File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File logFile = null;
            File lastFile = null;
            int index = 0;
            String processName = ProcessUtils.getCurrentProcessName();
            logFile = new File(dir, String.format("%s_%s_%s.l", processName, prefix, index));
            while (logFile.exists()) {
                index++;
                lastFile = logFile;
                logFile = new File(dir, String.format("%s_%s_%s.l", processName, prefix, index));
            }
            if (lastFile != null) {
                return lastFile.length() >= maxFileSize ? logFile : lastFile;
            } else {
                return logFile;
            }
        }
    }
}
