/*
 * Tests CoreNetClient against a JDK HttpServer on a free local port. The single handler records
 * each exchange and request body in queues and picks the status and body from the path: /500,
 * /fail, /arr, /file, /slow, or the OK body for anything else. Rec collects one asynchronous
 * result, and its await keeps running the Robolectric main looper until onNetEnd, since callbacks
 * are delivered there. The tests cover the api success rules, blocking calls, every result kind
 * for HEAD and TRACE, downloads, and cancelling by tag or all at once.
 */
package com.ss.union.game.sdk.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CoreNetClientTest {
    private static final String OK = "{\"message\":\"success\",\"data\":{\"v\":1},\"server_timestamp\":1700000001}";
    /**
     * Filled with the byte 7 in setUp and sent as the /file body, so the download can be compared
     * byte for byte.
     */
    private static final byte[] FILE = new byte[20000];

    private HttpServer server;
    private final BlockingQueue<HttpExchange> seen = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    /**
     * Holds /slow replies until tearDown releases them, or until 10 seconds have passed.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        Arrays.fill(FILE, (byte) 7);
        // Port 0 lets the system choose a free port, which url() reads back. A backlog of 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a waiting /slow handler run alongside other requests; the cancel test
        // keeps two of them waiting at once.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            seen.add(ex);
            String path = ex.getRequestURI().getPath();
            // Only /500 sets an HTTP error status. /fail answers 200 with an error code in its
            // body, which lets the tests tell body rules apart from status rules.
            int code = path.equals("/500") ? 500 : 200;
            byte[] out = (path.equals("/fail") ? "{\"message\":\"error\",\"data\":{\"error_code\":4001,\"error_msg\":\"bad\"}}"
                    : path.equals("/500") ? "{\"data\":{\"error_code\":5001,\"error_msg\":\"down\"}}"
                    : path.equals("/arr") ? "[1,2]" : OK).getBytes(StandardCharsets.UTF_8);
            if (path.equals("/file")) {
                out = FILE;
            }
            if (path.equals("/slow")) {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            ex.getResponseHeaders().add("X-Reply", "r");
            // A length of -1 tells HttpExchange there is no body, which HEAD replies need; an
            // empty array is written to match.
            ex.sendResponseHeaders(code, ex.getRequestMethod().equals("HEAD") ? -1 : out.length);
            ex.getResponseBody().write(ex.getRequestMethod().equals("HEAD") ? new byte[0] : out);
            ex.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        GlobalApplicationUtils.setContext(app);
        // The global context is set first because init is given the same application.
        CoreNetClient.init(app, "net-test");
    }

    @After
    public void tearDown() {
        // Releases any waiting /slow handler before stopping, so stop(0) does not leave handler
        // threads blocked on the latch.
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * success is set only by onNetSuccess, while response is set by either path, so failed calls
     * can still be checked for code and message.
     */
    static class Rec extends ICoreNetCallback {
        final CountDownLatch done = new CountDownLatch(1);
        boolean success;
        CoreNetResponse response;

        @Override
        public void onNetSuccess(ICoreNetRequest request, CoreNetResponse r) {
            success = true;
            response = r;
        }

        @Override
        public void onNetError(ICoreNetRequest request, CoreNetResponse r) {
            response = r;
        }

        @Override
        public void onNetEnd(ICoreNetRequest request) {
            done.countDown();
        }

        /**
         * Alternates between running the main looper and a 10 ms wait on the latch, and fails
         * after 10 seconds. A last idle after onNetEnd runs anything posted together with the end
         * callback.
         */
        Rec await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("no callback", System.currentTimeMillis() < end);
            } while (!done.await(10, TimeUnit.MILLISECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }

    @Test
    public void postApiSendsParamsAndAppliesServerResultRules() throws Exception {
        CoreNetClient.commonHeader("X-Common", "h1");
        CoreNetClient.commonParam("cp", "c1");
        Rec ok = new Rec();
        // Request params are sent as a form body ("a=1&n=5"), the common param goes into the query
        // string and the common header goes on every request.
        CoreNetClient.post(url("/ok")).param("a", "1").param("n", 5L).api(ok);
        ok.await();
        HttpExchange ex = seen.poll(5, TimeUnit.SECONDS);
        assertEquals("POST", ex.getRequestMethod());
        assertEquals("a=1&n=5", bodies.poll());
        assertTrue(ex.getRequestURI().getQuery().contains("cp=c1"));
        assertEquals("h1", ex.getRequestHeaders().getFirst("X-Common"));
        assertTrue(ok.success);
        // data holds the whole JSON body, so the value is found under its "data" object;
        // server_timestamp is copied into serverTimestampS.
        assertEquals(1, ((org.json.JSONObject) ok.response.data).optJSONObject("data").optInt("v"));
        assertEquals(1700000001L, ok.response.serverTimestampS);

        Rec fail = new Rec();
        CoreNetClient.post(url("/fail")).api(fail);
        assertFalse(fail.await().success);
        // A 200 reply whose body carries error_code 4001 still fails, and its code and message
        // come from that body.
        assertEquals(4001, fail.response.code());
        assertEquals("bad", fail.response.message());

        Rec http500 = new Rec();
        CoreNetClient.post(url("/500")).api(http500);
        assertFalse(http500.await().success);
        // An HTTP 500 status also fails, and its code and message are taken from the body as well.
        assertEquals(5001, http500.response.code());
        assertEquals("down", http500.response.message());

        int closedPort;
        // The socket is bound to a free port and closed at once, so nothing listens there and the
        // connection is refused, which gives code -1.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Rec refused = new Rec();
        CoreNetClient.post("http://127.0.0.1:" + closedPort + "/").api(refused);
        assertFalse(refused.await().success);
        assertEquals(-1, refused.response.code());
    }

    @Test
    public void getAndPostStringBlock() {
        // string() blocks and returns the raw body, both for GET and for POST.
        assertEquals(OK, CoreNetClient.get(url("/ok")).string().httpBody);
        assertEquals(OK, CoreNetClient.post(url("/ok")).string().httpBody);
        // The two calls block one after the other, so the server sees GET before POST.
        assertEquals("GET", seen.poll().getRequestMethod());
        assertEquals("POST", seen.poll().getRequestMethod());
    }

    @Test
    public void headAndTraceGiveEachKindOfResult() throws Exception {
        CoreNetResponse head = CoreNetClient.head(url("/ok")).response();
        assertEquals("r", ((CoreHttpResponse) head.data).response.header("X-Reply"));
        assertEquals("HEAD", seen.poll().getRequestMethod());
        // Blocking HEAD calls give an empty string body, and null data for both JSON kinds.
        assertEquals("", CoreNetClient.head(url("/ok")).string().httpBody);
        assertEquals(null, CoreNetClient.head(url("/ok")).json().data);
        assertEquals(null, CoreNetClient.head(url("/ok")).jsonArray().data);
        Rec[] headRecs = {new Rec(), new Rec(), new Rec(), new Rec(), new Rec()};
        CoreNetClient.head(url("/ok")).response(headRecs[0]);
        CoreNetClient.head(url("/ok")).string(headRecs[1]);
        CoreNetClient.head(url("/ok")).json(headRecs[2]);
        CoreNetClient.head(url("/ok")).jsonArray(headRecs[3]);
        CoreNetClient.head(url("/ok")).api(headRecs[4]);
        boolean[] headSuccess = new boolean[5];
        for (int i = 0; i < 5; i++) {
            headSuccess[i] = headRecs[i].await().success;
        }
        // A HEAD reply has no body, so only the raw response and the string succeed.
        assertArrayEquals(new boolean[]{true, true, false, false, false}, headSuccess);
        // Removes the HEAD exchanges left in the queue, so the next poll sees the first TRACE
        // request.
        seen.clear();

        assertEquals(200, ((CoreHttpResponse) CoreNetClient.trace(url("/ok")).response().data).response.code());
        assertEquals("TRACE", seen.poll().getRequestMethod());
        assertEquals(OK, CoreNetClient.trace(url("/ok")).string().data);
        assertEquals("success", ((org.json.JSONObject) CoreNetClient.trace(url("/ok")).json().data).optString("message"));
        assertEquals(2, ((org.json.JSONArray) CoreNetClient.trace(url("/arr")).jsonArray().data).length());
        Rec[] traceRecs = {new Rec(), new Rec(), new Rec(), new Rec(), new Rec(), new Rec()};
        CoreNetClient.trace(url("/ok")).response(traceRecs[0]);
        CoreNetClient.trace(url("/ok")).string(traceRecs[1]);
        CoreNetClient.trace(url("/ok")).json(traceRecs[2]);
        CoreNetClient.trace(url("/arr")).jsonArray(traceRecs[3]);
        CoreNetClient.trace(url("/ok")).api(traceRecs[4]);
        // TRACE returns a body, so every kind succeeds; only the api call to /fail fails, with
        // code 4001.
        CoreNetClient.trace(url("/fail")).api(traceRecs[5]);
        boolean[] traceSuccess = new boolean[6];
        for (int i = 0; i < 6; i++) {
            traceSuccess[i] = traceRecs[i].await().success;
        }
        assertArrayEquals(new boolean[]{true, true, true, true, true, false}, traceSuccess);
        assertEquals(4001, traceRecs[5].response.code());
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        File file = File.createTempFile("download", ".bin");
        Rec rec = new Rec();
        CoreNetClient.download(url("/file")).saveTo(file).file(rec);
        assertTrue(rec.await().success);
        // The result data is the File given to saveTo.
        assertEquals(file, rec.response.data);
        assertArrayEquals(FILE, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void cancelAndCancelAllStopPendingRequests() throws Exception {
        Rec tagged = new Rec();
        Rec other = new Rec();
        CoreNetClient.get(url("/slow")).tag("t1").string(tagged);
        CoreNetClient.get(url("/slow")).tag("t2").string(other);
        // Waits until both slow requests have reached the server, so that cancelling hits requests
        // that are still in flight.
        seen.poll(5, TimeUnit.SECONDS);
        seen.poll(5, TimeUnit.SECONDS);
        CoreNetClient.cancel("t1");
        assertFalse(tagged.await().success);
        // Cancelling t1 leaves the t2 request running: its latch is still at 1 until cancelAll.
        assertEquals(1, other.done.getCount());
        CoreNetClient.cancelAll();
        assertFalse(other.await().success);
    }
}
