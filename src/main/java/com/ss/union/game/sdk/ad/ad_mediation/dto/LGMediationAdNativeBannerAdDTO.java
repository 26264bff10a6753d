/*
 * Native banner request config that adds refreshTime and allowShowCloseBtn, preset to a 1080x360
 * pixel size and the banner type, whose code is 1.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Native banner 广告配置
 */
public class LGMediationAdNativeBannerAdDTO extends LGMediationAdBaseConfigAdDTO {

    public int refreshTime;
    public boolean allowShowCloseBtn;

    public LGMediationAdNativeBannerAdDTO() {
        this.expectedImageSize = new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(1080, 360);
        this.type = LGMediationAdBaseConfigAdDTO.Type.TYPE_BANNER;
    }
}
