// Plain stand-in for the ad network (not rebuilt): the fallback source of a splash request, an app
// id and a code id that the splash loads when its own code id has no ad.
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    private final String appId;
    private final String ritId;

    public PangleNetworkRequestInfo(String appId, String ritId) {
        this.appId = appId;
        this.ritId = ritId;
    }

    public String getRitId() {
        return ritId;
    }
}
