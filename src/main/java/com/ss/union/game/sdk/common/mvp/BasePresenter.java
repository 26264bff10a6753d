/*
 * Keeps the view between attachView and detachView, plus at most one loading dialog. The dialog
 * field is touched only inside runnables posted to the main thread.
 */
package com.ss.union.game.sdk.common.mvp;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

/**
 * A presenter bound to its view; showLoading/hideLoading put a progress dialog over the top activity.
 */
public class BasePresenter<V> implements IPresenter {
    protected V mView;
    private ProgressDialog loading;

    public void attachView(V view) {
        mView = view;
    }

    /**
     * After detach mView is null, so results that arrive late must check it before use.
     */
    public void detachView() {
        mView = null;
    }

    protected void showLoading() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityUtils.getTopActivity();
                // A second showLoading does not stack a dialog, and with no top activity nothing
                // is shown.
                if (loading == null && activity != null) {
                    // Indeterminate and not cancelable, so the player cannot dismiss it and only
                    // hideLoading removes it.
                    loading = ProgressDialog.show(activity, null, null, true, false);
                }
            }
        });
    }

    protected void hideLoading() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.dismiss();
                    loading = null;
                }
            }
        });
    }
}
