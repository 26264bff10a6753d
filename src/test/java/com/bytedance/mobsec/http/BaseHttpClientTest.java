/*
 * Sends three request kinds through ProviderRegistry.dispatch and through a RetrofitHttpClient
 * against a LocalServer. The kinds are code 0x30002 with a URL and session id, 0x30001 with a byte
 * body and session id, and 0x30003 with a file path. Each call returns a pair of a status string
 * and null. The tests check that pair, the requests the server received, and the lines SDKMonitor
 * recorded, each of the form "sla|apiError <url> null <status>". The @Before method starts the
 * monitor and server for each test, and the @After method stops the server.
 */
package com.bytedance.mobsec.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import app.device.info.ProviderRegistry;
import app.network.ss.LocalServer;

/** The permission, header names, method name and Cookie format these clients use are hidden strings: they stay empty. */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpClientTest {
    private LocalServer server;
    private SDKMonitor monitor;
    /**
     * Download target in the app cache; the tests check that a failed 0x30003 call leaves no file
     * here.
     */
    private File file;

    @Before
    public void startServer() throws Exception {
        // Returns the monitor whose told list collects the sla and apiError lines that each test
        // compares.
        monitor = LocalServer.startGameWithMonitor();
        server = new LocalServer();
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refusesWithoutThePermission() {
        // With no permission granted, dispatch returns null and neither the server nor the monitor
        // sees anything.
        assertNull(ProviderRegistry.dispatch(0x30002, 0, 0, server.url("/get"), "sid-1"));
        assertEquals(Collections.emptyList(), server.requests);
        assertEquals(Collections.emptyList(), monitor.told);
    }

    @Test
    public void urlConnectionClientSendsBlankHeaders() {
        // Grants the permission under the empty name that the client checks, so the requests go
        // out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        // The server refuses a header without a name; the POST fails at its blank method name.
        assertArrayEquals(new Object[]{"400", null}, (Object[]) ProviderRegistry.dispatch(0x30002, 0, 0, server.url("/get"), "sid-1"));
        // A call that never gets a status returns -1 and is logged only as apiError, while the two
        // calls answered 400 are logged as sla.
        assertArrayEquals(new Object[]{"-1", null}, (Object[]) ProviderRegistry.dispatch(0x30001, 0, 0, server.url("/post"), new Object[]{new byte[]{1}, "sid-1"}));
        assertArrayEquals(new Object[]{"400", null}, (Object[]) ProviderRegistry.dispatch(0x30003, 0, 0, server.url("/file"), file.getPath()));
        // The 400 reply to the file request wrote nothing to the download path.
        assertFalse(file.exists());
        assertEquals(Arrays.asList("sla " + server.url("/get") + " null 400", "apiError " + server.url("/post") + " null -1",
                "sla " + server.url("/file") + " null 400"), monitor.told);
    }

    @Test
    public void urlConnectionClientFailsABodyCutShort() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        // This URL answers 200 but ends the body early, so reading it fails after the status
        // arrives.
        String url = LocalServer.cutShortUrl();
        assertArrayEquals(new Object[]{"-1", null}, (Object[]) ProviderRegistry.dispatch(0x30002, 0, 0, url, "sid-1"));
        assertArrayEquals(new Object[]{"-1", null}, (Object[]) ProviderRegistry.dispatch(0x30003, 0, 0, url, file.getPath()));
        // Each cut-short call logs two lines: sla with the 200 status it got, then apiError for
        // the failed read, still carrying 200.
        assertEquals(Arrays.asList("sla " + url + " null 200", "apiError " + url + " null 200",
                "sla " + url + " null 200", "apiError " + url + " null 200"), monitor.told);
    }

    @Test
    public void retrofitClientFailsAtTheBlankHeaderNames() throws Throwable {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        // Called directly rather than through dispatch, with the same codes and arguments.
        RetrofitHttpClient client = new RetrofitHttpClient();
        assertArrayEquals(new Object[]{"-1", null}, (Object[]) client.execute(0x30002, 0, 0, server.url("/get"), "sid-1"));
        assertArrayEquals(new Object[]{"-1", null}, (Object[]) client.execute(0x30001, 0, 0, server.url("/post"), new Object[]{new byte[]{1}, "sid-1"}));
        assertArrayEquals(new Object[]{"-1", null}, (Object[]) client.execute(0x30003, 0, 0, server.url("/file"), file.getPath()));
        assertFalse(file.exists());
        // The blank header names stop every Retrofit call before it reaches the server, so
        // requests stay empty and each call logs only apiError with -1.
        assertEquals(Collections.emptyList(), server.requests);
        assertEquals(Arrays.asList("apiError " + server.url("/get") + " null -1", "apiError " + server.url("/post") + " null -1",
                "apiError " + server.url("/file") + " null -1"), monitor.told);
    }
}
