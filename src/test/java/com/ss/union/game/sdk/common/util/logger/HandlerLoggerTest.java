/*
 * Checks that LogUtils writes log lines to files only after debug logging is switched on with a
 * directory. It checks that a file that reaches MAX_LOG_FILE_SIZE rolls over into a new file.
 * Writes happen on LogUtils.fileThread, so the test drains that thread's looper before it reads
 * the directory.
 */
package com.ss.union.game.sdk.common.util.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HandlerLoggerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Switches debug logging off after each test, so later tests do not keep writing into a
     * deleted temporary folder.
     */
    @After
    public void debugOff() {
        LogUtils.setDebugLog(false, null);
    }

    @Test
    public void debugLogLinesRollOverIntoNewFiles() throws Exception {
        GlobalApplicationUtils.setContext(RuntimeEnvironment.getApplication());
        File dir = new File(folder.getRoot(), "logs");
        // Logged before debug logging is on, so this line must not appear in any file.
        LogUtils.log("before debug");
        LogUtils.setDebugLog(true, dir);

        char[] filler = new char[1000];
        Arrays.fill(filler, 'x');
        // Each line carries 1000 filler characters plus a prefix, so MAX_LOG_FILE_SIZE / 1000 + 10
        // lines overflow one file. For a 100000-byte limit that is 110 lines: roughly the first
        // 100 fill "_0.l", and the rest go to a second file.
        int lines = LogUtils.MAX_LOG_FILE_SIZE / 1000 + 10;
        for (int i = 0; i < lines; i++) {
            LogUtils.log("line " + i, new String(filler));
        }
        // An exception logged with a message is written as the message, a newline, then the
        // exception's toString.
        LogUtils.log(new IllegalStateException("boom"), "failed");
        // Runs all the writes that are still queued on the logger's file thread before the files
        // are inspected.
        shadowOf(LogUtils.fileThread.getLooper()).idle();

        File[] files = dir.listFiles();
        // Sorting by name puts the "_0.l" file first, which the next asserts rely on.
        Arrays.sort(files);
        assertEquals(2, files.length);
        assertTrue(files[0].getName().endsWith("_0.l"));
        assertTrue(files[0].length() >= LogUtils.MAX_LOG_FILE_SIZE);
        String all = new String(Files.readAllBytes(files[0].toPath())) + new String(Files.readAllBytes(files[1].toPath()));
        assertTrue(all.contains(" LG_LOGGER line 0: xxx"));
        assertTrue(all.contains("line " + (lines - 1) + ": xxx"));
        assertTrue(all.contains("failed\njava.lang.IllegalStateException: boom"));
        assertTrue(!all.contains("before debug"));
    }
}
