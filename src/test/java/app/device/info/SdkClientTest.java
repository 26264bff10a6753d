package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Parcel;
import android.provider.Settings;

import org.cocos2dx.javascript.GameStarter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.network.ss.LocalServer;
import app.network.ss.SsHttpClient;

@RunWith(RobolectricTestRunner.class)
public class SdkClientTest {
    private Application app;

    @Before
    public void startGame() throws Exception {
        GameStarter.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Facts are numbered from FIRST_FACT_ID; handle goes in as the third argument.
     */
    private static Object ask(int fact, long handle) {
        return ProviderRegistry.dispatch(SdkClient.FIRST_FACT_ID + fact, 0, handle, null, null);
    }

    private static List<String> callsSince(int from) {
        List<String> calls = new ArrayList<>();
        for (Object[] call : NativeBridge.calls.subList(from, NativeBridge.calls.size())) {
            // String arrays are listed so the assertions compare their contents, not their
            // identities.
            Object data = call[4] instanceof String[] ? Arrays.asList((String[]) call[4]) : call[4];
            // Each call reads as hex id, two values, text and data, e.g. "2000001 0 <handle>
            // launch <app>".
            calls.add(Integer.toHexString((Integer) call[0]) + " " + call[1] + " " + call[2] + " " + call[3] + " " + data);
        }
        return calls;
    }

    @Test
    public void everyProviderAnswersTheCore() {
        // Set before asking, so fact 10 answers with this device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        String files = app.getFilesDir().getAbsolutePath();
        TimeZone zone = TimeZone.getDefault();
        List<Object> answers = new ArrayList<>();
        for (int fact = 0; fact < 13; fact++) {
            answers.add(ask(fact, 0));
        }
        // Hidden strings stay empty: the Wi-Fi and accessibility service names ("", "[]"), and the asset's name,
        // so its copy would be the files dir itself, already there (2).
        assertEquals(Arrays.asList("com.u14.hudun", "1.0", "1.0", 1, "enUS", zone.getID() + zone.getRawOffset() / 3600000,
                files, files, "", "[]", "device-1", "0", 2), answers);
        assertTrue(((String) ask(13, 0)).contains("\"target_sdk\":34"));
        // Asked twice to show the answer stays the same between calls.
        assertEquals(ask(14, 0), ask(14, 0));
        assertNull(ask(15, 0));
        assertEquals("0", ask(16, 0));
        assertNull(ask(17, 0));

        // A fact id is registered once; a second registration throws with an empty message and
        // keeps the first provider, as the next line checks.
        RuntimeException twice = assertThrows(RuntimeException.class, () -> ProviderRegistry.register(SdkClient.FIRST_FACT_ID, new NullProbe()));
        assertEquals("", twice.getMessage());
        assertEquals("com.u14.hudun", ask(0, 0));
    }

    @Test
    public void callbackReachesTheCoreWithItsHandle() {
        SdkClient.SdkCallback callback = SdkClient.getCallback();
        int from = NativeBridge.calls.size();
        callback.track("launch");
        callback.setAccountId("account-1");
        callback.setChannel("channel-1");
        callback.setRegion("cn");
        callback.setAppKey("key-1");
        callback.notifyState(3);
        assertEquals(null, callback.getToken());
        assertEquals(Collections.emptyMap(), callback.queryWithParams("/q", 1, Map.of("k", "v")));
        assertEquals(Collections.emptyMap(), callback.fetchMap("example.test", new byte[]{1}));
        List<String> calls = callsSince(from);
        // The handle is the third field of the first call and must be positive.
        String handle = calls.get(0).split(" ")[2];
        assertTrue(handle, Long.parseLong(handle) > 0);
        assertEquals(Arrays.asList("2000001 0 " + handle + " launch " + app, "2000002 0 " + handle + " account-1 " + app,
                "2000003 0 " + handle + " channel-1 " + app, "2000004 0 " + handle + " cn " + app,
                "2000005 0 " + handle + " key-1 " + app, "2000009 3 " + handle + " null null",
                "2000007 0 " + handle + " null null", "2000008 1 " + handle + " /q [\"k\",\"v\"]"), calls.subList(0, 8));
        // Only the text up to the last space is compared; the last field differs from run to run.
        assertEquals("2000006 0 " + handle + " example.test ", calls.get(8).substring(0, calls.get(8).lastIndexOf(' ') + 1));

        // With handle -1 the calls answer without the core; only fetchMap still reaches it.
        SdkCallbackImpl withoutHandle = new SdkCallbackImpl(new SdkConfig(), app, -1);
        from = NativeBridge.calls.size();
        withoutHandle.track("launch");
        assertEquals("", withoutHandle.getToken());
        assertEquals(Collections.emptyMap(), withoutHandle.queryWithParams("/q", 1, Map.of("k", "v")));
        assertEquals(Collections.emptyMap(), withoutHandle.fetchMap("example.test", null));
        // fetchMap goes out even with null data, which shows as "null".
        assertEquals(Collections.singletonList("2000006 0 -1 example.test null"), callsSince(from));
    }

    @Test
    public void securityParamsHookSignsEveryRequest() throws Exception {
        // Fact 18 installs the hook with handle 7, which then appears in every signed request's
        // call.
        assertEquals(Boolean.TRUE, ask(18, 7));
        LocalServer server = new LocalServer();
        int from = NativeBridge.calls.size();
        Object[] answer = new SsHttpClient().get(server.url("/signed"), "sid");
        server.stop();
        assertEquals("200", answer[0]);
        // Headers arrive as alternating names and values.
        assertEquals(Collections.singletonList("3000001 0 7 " + server.url("/signed")
                + " [Cookie, sessionid=sid, Accept, */*, User-Agent, Example-MobileSDK, Content-Type, application/octet-stream]"), callsSince(from));
    }

    @Test
    public void identifierProxyReadsTheBindersAnswer() {
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("identifier-" + code);
                return true;
            }
        };
        // The proxy sends transaction code 1 and reads the string reply.
        assertEquals("identifier-1", new IdentifierProxy(binder).getIdentifier());
    }
}
