// Small working replacement for the push library's screen receiver (in the ":push" process): the
// screen going off opens the one-pixel SswoActivity, the screen coming on or the user returning
// closes it.
package com.ss.android.message.sswo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SswoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            context.startActivity(new Intent(context, SswoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            SswoActivity.close();
        }
    }
}
