/*
 * Reward video request config that adds reward name, amount, user ID and media extra, preset to a
 * 1080x1920 image size and style code 7.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {

    public String rewardName;
    public int rewardAmount;
    public String userID;
    public String mediaExtra;

    public LGMediationAdRewardVideoAdDTO() {
        this.expectedImageSize = new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(1080, 1920);
        this.type = LGMediationAdBaseConfigAdDTO.Type.TYPE_REWARD_VIDEO;
    }
}
