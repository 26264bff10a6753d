// Plain stand-in for the push service's click callback (not rebuilt).
package com.bytedance.push;

import android.content.Context;

public interface OnPushClickListener {
    void onPushClick(Context context, int from, PushBody body);
}
