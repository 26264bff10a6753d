/*
 * Checks that Ok3TNCInterceptor rewrites a request's host from stored TNC settings and lets the
 * request run. It also checks that a failed response is reported back so the rewrite stops. The
 * test seeds the settings, initialises TncClient with them, and serves a 503 from a local
 * HttpServer. It then sends one request through an OkHttpClient that carries the interceptor, and
 * asks TncClient to resolve the same URL again.
 */
package com.ss.union.game.sdk.common.net.tnc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bytedance.sdk.adtnc.TncClient;
import com.bytedance.sdk.adtnc.sdk.b.TncAppConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class Ok3TNCInterceptorTest {
    @Test
    public void passesTheRequestOnAndReportsItsFailure() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("tnc_settings_tnc-test", Context.MODE_PRIVATE).edit()
                .putString("tnc_settings", "{\"localEnabled\":1,\"hostReplaceMap\":{\"api.test\":\"127.0.0.1\"}}").commit();
        // The config points at the test application and the "tnc-test" id. It returns an empty
        // host array and claims to be the main process.
        TncClient.getInstance().init(new TncAppConfig() {
            public Context getContext() {
                return app;
            }

            public String getAppId() {
                return "tnc-test";
            }

            public String[] getConfigHosts() {
                return new String[0];
            }

            public boolean isMainProcess() {
                return true;
            }

            public int d() {
                return 0;
            }
        });
        // Port 0 lets the system choose a free port, which is read back below to build the request
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A length of -1 sends the 503 status with no body.
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Ok3TNCInterceptor("tnc-test")).build();
            int port = server.getAddress().getPort();
            // The host is replaced before any lookup, so the request reaches this machine.
            try (Response response = client.newCall(new Request.Builder().url("http://api.test:" + port + "/x").build()).execute()) {
                assertEquals(503, response.code());
            }
            // The failure reported for 127.0.0.1 stops the replacement.
            assertEquals("http://api.test/x", TncClient.getInstance().resolveUrl("tnc-test", "http://api.test/x"));
        } finally {
            // A delay of 0 closes the server at once, even if the assertions failed.
            server.stop(0);
        }
    }
}
