/*
 * Copies plain text to the system clipboard, using an implementation chosen once per class load to
 * match the device's API level. The static initializer picks it, and copyText filters out null
 * arguments before handing the call to that shared instance.
 */
package com.bytedance.common.utility.device;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardUtils {
    interface ClipboardImpl {
        void copyText(Context context, CharSequence label, CharSequence text);
    }

    static class LegacyClipboardImpl implements ClipboardImpl {
        LegacyClipboardImpl() {
        }

        /**
         * The older clipboard service stores text only, so the label is dropped here.
         */
        @Override
        public void copyText(Context context, CharSequence label, CharSequence text) {
            ((android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static class ClipboardApi11Impl implements ClipboardImpl {
        ClipboardApi11Impl() {
        }

        @Override
        public void copyText(Context context, CharSequence label, CharSequence text) {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            clipboardImpl = new ClipboardApi11Impl();
        } else {
            clipboardImpl = new LegacyClipboardImpl();
        }
    }

    /**
     * With no initializer, this declaration keeps the instance that the static block above
     * assigned.
     */
    static ClipboardImpl clipboardImpl;

    public static void copyText(Context context, CharSequence label, CharSequence text) {
        if (context != null && label != null && text != null) {
            // Any failure from the clipboard service is swallowed, so callers get no signal that
            // the copy did not happen.
            try {
                clipboardImpl.copyText(context, label, text);
            } catch (Throwable th) {
            }
        }
    }
}
