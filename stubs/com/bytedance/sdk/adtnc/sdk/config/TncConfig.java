// Small working replacement of the host-scheduling library's config: the app it serves.
package com.bytedance.sdk.adtnc.sdk.config;

import android.content.Context;

public interface TncConfig {
    Context getContext();

    String getAppId();
}
