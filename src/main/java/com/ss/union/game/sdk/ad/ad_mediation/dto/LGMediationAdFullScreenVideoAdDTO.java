/*
 * Full-screen video request config, preset to a 1080x1920 image size and style code 8.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdFullScreenVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    public LGMediationAdFullScreenVideoAdDTO() {
        this.expectedImageSize = new ExpectedImageSize(1080, 1920);
        this.type = Type.TYPE_FULL_SCREEN_VIDEO;
    }
}
