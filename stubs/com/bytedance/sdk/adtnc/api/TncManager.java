// Small working replacement of the host-scheduling library's manager interface (its two managers
// are in src/main/java).
package com.bytedance.sdk.adtnc.api;

import com.bytedance.sdk.adtnc.sdk.config.TncConfig;
import com.bytedance.sdk.adtnc.sdk.net.TncRequest;
import com.bytedance.sdk.adtnc.sdk.net.TncResponse;

public interface TncManager {
    TncManager init(TncConfig tncConfig);

    String resolveHost(String host);

    void onResponse(TncRequest request, TncResponse response);

    void onError(TncRequest request, Throwable throwable);
}
