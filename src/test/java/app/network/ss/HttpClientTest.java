package app.network.ss;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private LocalServer server;
    private SDKMonitor monitor;

    @Before
    public void startServer() throws Exception {
        // The monitor must be up so each request's sla report is recorded.
        monitor = LocalServer.startGameWithMonitor();
        server = new LocalServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void getPostAndDownload(HttpClient client) throws Exception {
        assertArrayEquals(new Object[]{"200", "ok"}, textOf(client.get(server.url("/get"), "sid-1")));
        assertArrayEquals(new Object[]{"200", "ok"}, textOf(client.post(server.url("/post"), "hello".getBytes(UTF_8), "sid-1")));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        // A download answers only the status; its bytes go to the file.
        assertArrayEquals(new Object[]{"200", null}, client.download(server.url("/file"), file.getPath()));
        assertEquals("ok", new String(Files.readAllBytes(file.toPath()), UTF_8));
        // Each sla line carries the URL, the server's x-tt-logid and the status.
        assertEquals(Arrays.asList("sla " + server.url("/get") + " log-1 200", "sla " + server.url("/post") + " log-1 200",
                "sla " + server.url("/file") + " log-1 200"), monitor.told);
    }

    private static Object[] textOf(Object[] answer) {
        return new Object[]{answer[0], new String((byte[]) answer[1], UTF_8)};
    }

    @Test
    public void networkClientSendsSessionAndBody() throws Exception {
        getPostAndDownload(new NetworkClient());
        // NetworkClient sends no Cookie on a download, so the server logs null.
        assertEquals(Arrays.asList("GET /get sessionid=sid-1 ", "POST /post sessionid=sid-1 hello", "GET /file null "), server.requests);
    }

    @Test
    public void ssHttpClientSendsSessionAndBody() throws Exception {
        getPostAndDownload(new SsHttpClient());
        // SsHttpClient sends a sessionid cookie even on a download, with null as its text.
        assertEquals(Arrays.asList("GET /get sessionid=sid-1 ", "POST /post sessionid=sid-1 hello", "GET /file sessionid=null "), server.requests);
    }

    @Test
    public void aBodyCutShortIsNoSuccess() throws Exception {
        String url = LocalServer.cutShortUrl();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut");
        for (HttpClient client : new HttpClient[]{new NetworkClient(), new SsHttpClient()}) {
            // A body broken off answers -1 and no data, on get and download alike.
            assertArrayEquals(new Object[]{"-1", null}, client.get(url, "sid-1"));
            assertArrayEquals(new Object[]{"-1", null}, client.download(url, file.getPath()));
        }
    }
}
