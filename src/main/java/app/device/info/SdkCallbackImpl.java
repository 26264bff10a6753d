/*
 * Implements the SDK callback by storing configuration values on the shared config object and
 * forwarding each call to the native bridge under the handle given at construction. Each call uses
 * its own bridge code, and the value travels as the string argument with the application context
 * as the object argument. Query results come back from the bridge as arrays and are rebuilt into
 * maps.
 */
package app.device.info;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public final class SdkCallbackImpl implements SdkClient.SdkCallback {
    private Context appContext;
    /**
     * Passed to every bridge call. Most methods skip the bridge entirely when it is -1.
     */
    private long handle;
    private SdkConfig info;

    SdkCallbackImpl(SdkConfig info, Context context, long handle) {
        if (context == null) {
            throw new NullPointerException("context could not be null");
        }
        this.info = info;
        // Only the application context is kept, so the callback does not hold on to a short-lived
        // context such as an activity.
        this.appContext = context.getApplicationContext();
        this.handle = handle;
    }

    @Override
    public void track(String event) {
        // Null or empty events are dropped before they reach the bridge.
        if (this.handle != -1 && !TextUtils.isEmpty(event)) {
            ProviderRegistry.invoke(33554433, 0, this.handle, event, this.appContext);
        }
    }

    @Override
    public void setAccountId(String accountId) {
        // The config field is updated even when the handle is -1. The same holds for the channel,
        // region and app key setters.
        this.info.accountId = accountId;
        if (this.handle != -1) {
            ProviderRegistry.invoke(33554434, 0, this.handle, accountId, this.appContext);
        }
    }

    @Override
    public void setChannel(String channel) {
        this.info.channel = channel;
        if (this.handle != -1) {
            ProviderRegistry.invoke(33554435, 0, this.handle, channel, this.appContext);
        }
    }

    @Override
    public void setRegion(String region) {
        this.info.region = region;
        if (this.handle != -1) {
            ProviderRegistry.invoke(33554436, 0, this.handle, region, this.appContext);
        }
    }

    @Override
    public void setAppKey(String appKey) {
        this.info.appKey = appKey;
        if (this.handle != -1) {
            ProviderRegistry.invoke(33554437, 0, this.handle, appKey, this.appContext);
        }
    }

    @Override
    public String getToken() {
        // Returns an empty string rather than null when there is no native session. With a
        // session, whatever the bridge returns is cast to String.
        return this.handle != -1 ? (String) ProviderRegistry.invoke(33554439, 0, this.handle, null, null) : "";
    }

    @Override
    public void notifyState(int state) {
        if (this.handle != -1) {
            ProviderRegistry.invoke(33554441, state, this.handle, null, null);
        }
    }

    @Override
    public Map<String, String> queryWithParams(String uri, int paramsNum, Map<String, String> params) {
        if (this.handle != -1) {
            String paramsJson = "";
            // Parameters are flattened into a JSON array of alternating keys and values, and
            // entries with an empty key or value are skipped. For example, {a=1, b=""} becomes
            // ["a","1"]. A null or empty map sends an empty string, while a map whose entries are
            // all skipped sends [].
            if (params != null && params.size() > 0) {
                JSONArray array = new JSONArray();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        array.put(entry.getKey());
                        array.put(entry.getValue());
                    }
                }
                paramsJson = array.toString();
            }
            Object result = ProviderRegistry.invoke(33554440, paramsNum, this.handle, uri, paramsJson);
            // Only the first two elements of an Object[] result are used, as one key and one
            // value. Any other result yields an empty immutable map.
            if ((result instanceof Object[])) {
                Object[] pair = (Object[]) result;
                if (pair.length >= 2 && pair[0] != null && pair[1] != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put(pair[0].toString(), pair[1].toString());
                    return map;
                }
            }
        }
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> fetchMap(String domain, byte[] body) {
        Map<String, String> map = new HashMap<>();
        // A null or empty domain returns an empty map without calling the bridge.
        if (domain == null || domain.length() == 0) {
            return map;
        }
        String[] kvPair = (String[]) ProviderRegistry.invoke(33554438, 0, this.handle, domain, body);
        // The bridge result must be a string array of even length holding alternating keys and
        // values; otherwise an empty mutable map is returned. Pairs with a null key or value are
        // skipped, so [a,1,b,null] gives {a=1}.
        if (kvPair == null || kvPair.length % 2 != 0) {
            return map;
        }
        for (int index = 0; index < kvPair.length; index += 2) {
            String k = kvPair[index];
            String v = kvPair[index + 1];
            if (!(k == null || v == null)) {
                map.put(k, v);
            }
        }
        return map;
    }
}
