// Small working replacement of the host-scheduling library's app config: context, app id, config
// server hosts getConfigHosts(), main process isMainProcess(), d(). It is the TncConfig the
// managers get.
package com.bytedance.sdk.adtnc.sdk.b;

import com.bytedance.sdk.adtnc.sdk.config.TncConfig;

public interface TncAppConfig extends TncConfig {
    String[] getConfigHosts();

    boolean isMainProcess();

    int d();
}
