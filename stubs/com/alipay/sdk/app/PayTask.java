// Plain stand-in for the payment app's SDK (not rebuilt): no payment app is on this device, so it
// takes over no page and never reports a result, let alone a paid one.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Whether the payment app took over the page's URL: never here. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
