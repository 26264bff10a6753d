package com.bytedance.common.utility.device;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardUtilsTest {
    @Test
    public void copyTextPutsTheTextOnTheClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        // The label is not checked; only the text of the first clip item is.
        ClipboardUtils.copyText(context, "code", "A1B2");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A1B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
