// Small working replacement for the push library's message service (in the ":push" process): it
// logs the work it is handed; the push connection it would serve is not rebuilt.
package com.ss.android.message;

import android.app.IntentService;
import android.content.Intent;

import com.bytedance.common.push.utility.PushLogger;

public class NotifyIntentService extends IntentService {
    public NotifyIntentService() {
        super("NotifyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PushLogger.debug("NotifyIntentService", "handle " + (intent == null ? null : intent.getAction()));
    }
}
