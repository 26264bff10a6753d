/*
 * Keeps an ordered list of live activities, fed by lifecycle callbacks that init registers.
 * Created, started and resumed each move an activity to the end of the list, and destroyed removes
 * it. The end of the list is the top. Every read and write synchronizes on the list. unwrap walks
 * a context's wrapper chain to find an Activity.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Tracks the app's activities through the lifecycle callbacks: the top one is the last created,
 * started or resumed that is not destroyed.
 */
public class ActivityUtils {
    /**
     * Holds each activity at most once, because moveToTop removes it before adding it again.
     */
    private static final LinkedList<Activity> activities = new LinkedList<>();

    /**
     * Only activities whose lifecycle events come after this call are tracked. Calling it twice
     * registers two callbacks, but the list still keeps one entry per activity.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
    }

    private static void moveToTop(Activity activity) {
        synchronized (activities) {
            // Remove then add: with A then B listed, resuming A gives B, A, so A is the top.
            activities.remove(activity);
            activities.addLast(activity);
        }
    }

    public static Activity getTopActivity() {
        synchronized (activities) {
            // Null before any tracked activity or after all of them are destroyed. A paused or
            // stopped activity stays listed and can still be the top.
            return activities.isEmpty() ? null : activities.getLast();
        }
    }

    /**
     * The activity behind a context, through any wrappers; null when there is none.
     */
    public static Activity unwrap(Context context) {
        // Each step goes one wrapper inward; the loop returns null as soon as the context is no
        // ContextWrapper, including a null base.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
