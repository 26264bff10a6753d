// Plain stand-in for the ad network (not rebuilt): an ad played in a view added to a parent. It is
// shown at once; a click on it is an ad click, its "Skip" button (tag "skip") skips it, and it
// plays to the end by itself after a short while. It ends once and then removes its view.
package com.bytedance.msdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class AdPlayback {
    public interface Events {
        void onShow();

        void onClick();

        void onEnd(boolean completed);
    }

    private final FrameLayout view;
    private final Events events;
    private boolean ended;

    public AdPlayback(ViewGroup parent, Events events) {
        this.events = events;
        view = new FrameLayout(parent.getContext());
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> events.onClick());
        Button skip = new Button(parent.getContext());
        skip.setText("Skip");
        skip.setTag("skip");
        skip.setOnClickListener(v -> end(false));
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        events.onShow();
        TTAdsSdk.later(TTAdsSdk.PLAY_MILLIS, () -> end(true));
    }

    /** Plays over the activity's content. */
    public static AdPlayback overActivity(Activity activity, Events events) {
        return new AdPlayback(activity.findViewById(android.R.id.content), events);
    }

    private void end(boolean completed) {
        if (ended) {
            return;
        }
        ended = true;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        events.onEnd(completed);
    }
}
