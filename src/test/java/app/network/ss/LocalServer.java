package app.network.ss;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.GameStarter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.device.info.ProviderRegistry;

/**
 * A JDK HttpServer on 127.0.0.1 (a free port) for the HTTP clients' tests: it keeps each request as
 * "METHOD path cookie body" and answers 200 "ok" with an x-tt-logid header.
 */
public final class LocalServer {
    public static final String MONITOR_CONFIG = "{\"sdk_aid\":\"sdk-1\",\"host_aid\":\"host-1\",\"oversea\":true,"
            + "\"configURLs\":[\"http://127.0.0.1:9/config\"],\"reportURLs\":[\"http://127.0.0.1:9/report\"]}";

    /**
     * Synchronized because the handler runs on the server's threads while the tests read the list.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port; url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read before answering, so a POST body is logged whole.
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Cookie") + " " + body);
            byte[] answer = "ok".getBytes(UTF_8);
            exchange.getResponseHeaders().add("x-tt-logid", "log-1");
            // The fixed length 2 matches the "ok" body.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }

    /** A server that answers every GET 200 with a chunked body that breaks off within its first chunk; gives its URL. */
    public static String cutShortUrl() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket client = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), UTF_8));
                    // Reads up to the blank line that ends the headers; a request body is ignored.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                    }
                    // The chunk promises 5 bytes but only 2 follow before the socket closes.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nok".getBytes(UTF_8));
                } catch (IOException e) {
                    // A failing socket ends the thread.
                    return;
                }
            }
        });
        // Daemon, so the endless loop does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/cut";
    }

    /** Starts the game, then has the monitor initialised as the security core does; gives the monitoring stand-in. */
    public static SDKMonitor startGameWithMonitor() throws Exception {
        GameStarter.start();
        // The core's init call answers "OK" on success.
        assertEquals("OK", ProviderRegistry.dispatch(0x20001, 0, 0, MONITOR_CONFIG, null));
        return SDKMonitorUtils.getInstance("sdk-1");
    }
}
