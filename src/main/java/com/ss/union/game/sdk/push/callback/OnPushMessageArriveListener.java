package com.ss.union.game.sdk.push.callback;

import android.content.Context;

/**
 * Told when a push message arrives.
 */
public interface OnPushMessageArriveListener {
    /**
     * The link comes as a String here, where a tap's listener gets a Uri.
     */
    void onPushArrive(Context context, int from, String title, String text, String imageUrl, String openUrl, long id);
}
