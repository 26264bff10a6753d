/*
 * A single shared instance shows toasts described by a Builder holding a text and an optional
 * view. Each show is handed to MainThreadExecutor.post, and the Toast is made and shown inside
 * that posted task, so the Builder is read only when the task runs.
 */
package com.ss.union.game.sdk.common.util;

import android.view.View;
import android.widget.Toast;

/**
 * Shows toasts on the main thread with the application context: a text, or a view.
 */
public class ToastUtils {
    /**
     * Created eagerly at class load. ToastUtils holds no state, so every caller shares this one
     * object.
     */
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void toast(String text) {
        toast(new Builder().toast(text));
    }

    public void toast(final Builder builder) {
        // The Builder is read inside the task, so changes made to it after toast() returns but
        // before the task runs still appear in the toast.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Every toast here is LENGTH_SHORT. A Builder with no text passes null to
                // makeText.
                Toast toast = Toast.makeText(GlobalApplicationUtils.getContext(), builder.text, Toast.LENGTH_SHORT);
                // When a view is set, it replaces the layout that makeText built from the text.
                if (builder.view != null) {
                    toast.setView(builder.view);
                }
                toast.show();
            }
        });
    }

    public static class Builder {
        private String text;
        private View view;

        public Builder toast(String text) {
            this.text = text;
            return this;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }
    }
}
