package app.device.info;

import android.content.Context;

import com.bytedance.mobsec.http.UrlConnectionHttpClient;

import java.util.Map;

import app.network.ss.AppMonitor;
import app.network.ss.ContextHolder;
import app.network.ss.Monitor;

/**
 * The Java side of the security core, started once from the SDK's device step.
 */
public final class SdkClient {
    /** The ids the core asks the device facts under: 0x10001 for the first of these, and so on. */
    static final int FIRST_FACT_ID = 0x10001;
    /** The core's monitor calls (Monitor.onEvent's what) and its HTTP requests (BaseHttpClient). */
    static final int[] MONITOR_IDS = {0x20001, 0x20002};
    static final int[] HTTP_IDS = {0x30001, 0x30002, 0x30003};
    /** The core's start: it gives the handle of its instance. */
    static final int CORE_START = 0x1000002;

    /**
     * Null until start has run; getCallback returns it as it is.
     */
    private static SdkCallback callback;

    public interface SdkCallback {
        void track(String event);

        void setAccountId(String accountId);

        void setChannel(String channel);

        void setRegion(String region);

        void setAppKey(String appKey);

        String getToken();

        void notifyState(int state);

        Map<String, String> queryWithParams(String uri, int paramsNum, Map<String, String> params);

        Map<String, String> fetchMap(String domain, byte[] body);
    }

    public static void start(Context context) {
        Context app = context.getApplicationContext();
        // Set first, so that anything reading ContextHolder while the core starts already sees the
        // app context.
        ContextHolder.getInstance().context = app;
        // Order matters: each provider's id is FIRST_FACT_ID plus its index. Inserting or moving
        // one shifts every id after it. StatusCodeProvider, at index 11, is 0x1000C, and the 19
        // providers take 0x10001 to 0x10013.
        ProviderRegistry.Provider[] facts = {new PackageNameProvider(), new VersionNameProvider(),
                new VersionNameSafeProvider(), new AppVersionCode(), new LocaleProvider(), new TimeZoneProvider(),
                new FilesDirProvider(), new AppFilesDirectory(), new WifiInfoReader(), new AccessibilityServicesReader(),
                new DeviceIdentity(), new StatusCodeProvider(), new AssetCopyProvider(), new SdkInfoProvider(),
                new SecureStoreProvider(), new StoreWarmupProvider(), new ReflectiveNumberReader(), new NullProbe(),
                new SecurityParamsHook()};
        for (int i = 0; i < facts.length; i++) {
            ProviderRegistry.register(FIRST_FACT_ID + i, facts[i]);
        }
        AppMonitor monitor = new AppMonitor();
        Monitor.setInstance(monitor);
        for (int id : MONITOR_IDS) {
            // One monitor sits under both monitor ids; the id comes to onEvent as what.
            ProviderRegistry.register(id, monitor);
        }
        UrlConnectionHttpClient http = new UrlConnectionHttpClient();
        for (int id : HTTP_IDS) {
            ProviderRegistry.register(id, http);
        }
        // Runs last, after every fact, monitor and HTTP id has been registered.
        Object handle = ProviderRegistry.invoke(CORE_START, 0, 0, null, app);
        // A result that is not a Long, null included, leaves the handle at -1.
        callback = new SdkCallbackImpl(new SdkConfig(), app, handle instanceof Long ? (Long) handle : -1);
    }

    public static SdkCallback getCallback() {
        return callback;
    }
}
