// Small working replacement for the push library's screen-off window (in the ":push" process): a
// one-pixel activity shown while the screen is off, so the process counts as in the foreground.
package com.ss.android.message.sswo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class SswoActivity extends Activity {
    private static volatile WeakReference<SswoActivity> showing = new WeakReference<>(null);

    /** Whether the window is up, keeping the process alive. */
    public static boolean isShowing() {
        return showing.get() != null;
    }

    static void close() {
        SswoActivity activity = showing.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        showing = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        if (showing.get() == this) {
            showing = new WeakReference<>(null);
        }
        super.onDestroy();
    }
}
