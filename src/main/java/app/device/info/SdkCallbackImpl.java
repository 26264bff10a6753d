package app.device.info;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public final class SdkCallbackImpl implements SdkClient.SdkCallback {
    private Context appContext;
    private long handle;
    private SdkConfig info;

    SdkCallbackImpl(SdkConfig info, Context context, long handle) {
        if (context == null) {
            throw new NullPointerException("context could not be null");
        }
        this.info = info;
        this.appContext = context.getApplicationContext();
        this.handle = handle;
    }

    @Override
    public void track(String str) {
        if (this.handle != -1 && !TextUtils.isEmpty(str)) {
            ProviderRegistry.invoke(33554433, 0, this.handle, str, this.appContext);
        }
    }

    @Override
    public void setAccountId(String str) {
        this.info.accountId = str;
        if (this.handle != -1) {
            ProviderRegistry.invoke(33554434, 0, this.handle, str, this.appContext);
        }
    }

    @Override
    public void setChannel(String str) {
        this.info.channel = str;
        if (this.handle != -1) {
            ProviderRegistry.invoke(33554435, 0, this.handle, str, this.appContext);
        }
    }

    @Override
    public void setRegion(String str) {
        this.info.region = str;
        if (this.handle != -1) {
            ProviderRegistry.invoke(33554436, 0, this.handle, str, this.appContext);
        }
    }

    @Override
    public void setAppKey(String str) {
        this.info.appKey = str;
        if (this.handle != -1) {
            ProviderRegistry.invoke(33554437, 0, this.handle, str, this.appContext);
        }
    }

    @Override
    public String getToken() {
        return this.handle != -1 ? (String) ProviderRegistry.invoke(33554439, 0, this.handle, null, null) : "";
    }

    @Override
    public void notifyState(int i) {
        if (this.handle != -1) {
            ProviderRegistry.invoke(33554441, i, this.handle, null, null);
        }
    }

    @Override
    public Map<String, String> queryWithParams(String uri, int paramsNum, Map<String, String> params) {
        if (this.handle != -1) {
            String p = "";
            if (params != null && params.size() > 0) {
                JSONArray array = new JSONArray();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty((CharSequence) entry.getValue())) {
                        array.put(entry.getKey());
                        array.put(entry.getValue());
                    }
                }
                p = array.toString();
            }
            Object result = ProviderRegistry.invoke(33554440, paramsNum, this.handle, uri, p);
            if ((result instanceof Object[])) {
                Object[] kv_ = (Object[]) result;
                if (kv_.length >= 2 && kv_[0] != null && kv_[1] != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put(kv_[0].toString(), kv_[1].toString());
                    return map;
                }
            }
        }
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> fetchMap(String domain, byte[] body) {
        Map<String, String> map = new HashMap<>();
        if (domain == null || domain.length() == 0) {
            return map;
        }
        String[] kvPair = (String[]) ProviderRegistry.invoke(33554438, 0, this.handle, domain, body);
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
