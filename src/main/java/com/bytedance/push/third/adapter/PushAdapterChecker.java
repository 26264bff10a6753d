/*
 * Decides whether a third-party push channel can be used. Three conditions must hold: the adapter
 * is non-null, it reports itself available for the stored context and push type, and
 * PushServiceManager's registry holds an adapter for that type. Because of short-circuiting, the
 * registry is only consulted after the first two conditions pass.
 */
package com.bytedance.push.third.adapter;

import android.content.Context;

import com.bytedance.push.PushServiceManager;
import com.bytedance.push.third.IPushAdapter;

/**
 * @ClassName:PushAdapterChecker
 * @PackageName:com.bytedance.push.third.adapter
 */
public class PushAdapterChecker extends BasePushChecker {

    private Context context;

    public PushAdapterChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailable(final IPushAdapter adapter, int pushType) {
        return adapter != null && adapter.isPushAvailable(this.context, pushType) && PushServiceManager.getAdapterRegistry().getAdapter(pushType) != null;
    }
}
