// Plain stand-in for the push service's channel checker type (not rebuilt).
package com.bytedance.push.third.adapter;

import com.bytedance.push.third.IPushAdapter;

public abstract class BasePushChecker {
    public abstract boolean isAvailable(IPushAdapter adapter, int pushType);
}
