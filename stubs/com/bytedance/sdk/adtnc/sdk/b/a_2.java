// Small working replacement of the host-scheduling library's app config: context a(), app id c(),
// config server hosts g(), main process b(), d(). It is the TncConfig the managers get.
package com.bytedance.sdk.adtnc.sdk.b;

import android.content.Context;

import com.bytedance.sdk.adtnc.sdk.config.TncConfig;

public interface a_2 extends TncConfig {
    Context a();

    String c();

    String[] g();

    boolean b();

    int d();

    @Override
    default Context getContext() {
        return a();
    }

    @Override
    default String getAppId() {
        return c();
    }
}
