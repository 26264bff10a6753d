/*
 * Holds one fragment and, when show() runs, posts to the main thread. There it finds the top
 * activity at that moment and adds the fragment over its content with a back-stack entry, so
 * BaseFragment.back() pops it.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Shows an SDK fragment full-screen over the top activity.
 */
public class OperationBuilder {
    private final BaseFragment fragment;

    public OperationBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void show() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // With no activity, the fragment is dropped and only a log line remains.
                Activity activity = ActivityUtils.getTopActivity();
                if (activity == null) {
                    LogUtils.log("OperationBuilder: no activity to show " + fragment);
                    return;
                }
                // commitAllowingStateLoss lets the add go through even after the activity saved
                // its state, at the risk of losing the entry on restore.
                activity.getFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        });
    }
}
