// Plain stand-in for the payment app's SDK (not rebuilt): the result of a page it took over.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
