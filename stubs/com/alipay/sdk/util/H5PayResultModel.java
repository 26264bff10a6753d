// Plain stand-in for the payment app's SDK (not rebuilt): a payment's result code.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
