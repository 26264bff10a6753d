// Plain stand-in for the push service's arrival callback (not rebuilt).
package com.bytedance.push;

import android.content.Context;

public interface OnPushArriveListener {
    void onPushArrive(Context context, int from, PushBody body);
}
