// Plain stand-in for the push service's channel list (not rebuilt): a channel's id is the id its
// adapter class is registered under in PushServiceManager's registry, -1 for none.
package com.bytedance.push.third;

import android.content.Context;

import com.bytedance.push.PushServiceManager;

public class PushChannelHelper {
    private static final PushChannelHelper INSTANCE = new PushChannelHelper();

    public static PushChannelHelper getInstance(Context context) {
        return INSTANCE;
    }

    public int getChannelId(String adapterClassName) {
        return PushServiceManager.getAdapterRegistry().idOf(adapterClassName);
    }
}
