/*
 * Splash request config preset to a 1080x1920 image size, style code 3, an empty default ad slot
 * ID and a 3000 ms request timeout.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdSplashAdDTO extends LGMediationAdBaseConfigAdDTO {
    /** 默认的广告位id */
    public String defaultAdRitId;

    /** 传递请求开屏广告的时候 接口的时效性 默认情况下 是3000ms*/
    public int timeOut;

    public LGMediationAdSplashAdDTO() {
        this.expectedImageSize = new ExpectedImageSize(1080, 1920);
        this.type = Type.TYPE_SPLASH;
        defaultAdRitId = "";
        timeOut = 3000;
    }
}
