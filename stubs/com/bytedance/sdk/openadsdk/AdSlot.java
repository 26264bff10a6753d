// Plain stand-in for the ad network's base SDK (not rebuilt): a request for one code id, held in a
// String field declared on AdSlot itself.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String mCodeId;

    public AdSlot(String codeId) {
        mCodeId = codeId;
    }

    public String getCodeId() {
        return mCodeId;
    }
}
