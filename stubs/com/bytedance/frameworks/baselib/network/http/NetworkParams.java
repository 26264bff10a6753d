// Small working replacement for the network library's NetworkParams (called members only): it keeps the
// callback that adds security headers, which RetrofitUtils' calls ask for every request.
package com.bytedance.frameworks.baselib.network.http;

import java.util.List;
import java.util.Map;

public class NetworkParams {
    public interface AddSecurityFactorProcessCallback {
        Map<String, String> getSecurityFactors(String url, Map<String, List<String>> headers);
    }

    private static volatile AddSecurityFactorProcessCallback securityFactorCallback;

    public static void setAddSecurityFactorProcessCallback(AddSecurityFactorProcessCallback callback) {
        securityFactorCallback = callback;
    }

    public static AddSecurityFactorProcessCallback getAddSecurityFactorProcessCallback() {
        return securityFactorCallback;
    }
}
