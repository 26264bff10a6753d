package com.ss.union.game.sdk.push.callback;

import android.content.Context;
import android.net.Uri;

/**
 * Told when the player taps a push notification.
 */
public interface OnNotificationClickListener {
    /**
     * Same fields as an arrival, except the link arrives here as a Uri.
     */
    void onNotificationClick(Context context, int from, String title, String text, String imageUrl, Uri openUri, long id);
}
