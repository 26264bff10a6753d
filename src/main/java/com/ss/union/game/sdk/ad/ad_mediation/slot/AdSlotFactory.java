/*
 * Turns the DTO configs into mediation AdSlot objects, with one static builder per ad kind. Each
 * builder first rejects a null config, a null context and a null or empty codeID with
 * IllegalArgumentException, in that order. It then copies deep-link support, orientation, image
 * size and style type onto an AdSlot.Builder. Full-screen and reward slots also attach video
 * options when they are set, and the reward slot adds the reward fields. The native banner slot
 * converts its sizes and fixes its own style type.
 */
package com.ss.union.game.sdk.ad.ad_mediation.slot;

import android.text.TextUtils;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTVideoOption;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class AdSlotFactory {

    /**
     * expectedImageSize is read without a null check, so it must stay set; the DTO constructor
     * sets it to 1080x1920.
     */
    public static AdSlot buildFullScreenVideoSlot(LGMediationAdFullScreenVideoAdDTO config) {
        if (config == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        }

        if (config.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        }

        if (TextUtils.isEmpty(config.codeID)) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }

        // Only the value 2 keeps horizontal; any other value, such as 0 or 3, is sent as vertical
        // 1.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setSupportDeepLink(config.supDeepLink)
                .setOrientation(
                        config.videoPlayOrientation == LGMediationAdBaseConfigAdDTO.ORIENTATION_HORIZONTAL ?
                                LGMediationAdBaseConfigAdDTO.ORIENTATION_HORIZONTAL :
                                LGMediationAdBaseConfigAdDTO.ORIENTATION_VERTICAL
                )
                .setImageAdSize(
                        config.expectedImageSize.width,
                        config.expectedImageSize.height
                );

        // Sends the enum's numeric code, which is 8 for a default full-screen DTO; after
        // setCurrentIsExpressAd it would be 1 instead.
        builder.setAdStyleType(config.type.getType());
        /**配置视频参数*/
        if (config.videoOption != null) {
            // Built only when the caller set videoOption; otherwise no TTVideoOption is put on the
            // slot.
            TTVideoOption ttVideoOption = new TTVideoOption.Builder()
                    .setGDTExtraOption(config.videoOption.getGDTExtraOption())
                    .setAdmobAppVolume(config.videoOption.getAdMobAppVolume())
                    .setMuted(config.videoOption.isMuted())
                    .build();
            builder.setTTVideoOption(ttVideoOption);
        }
        // Logs the code ID and the pixel size that were requested before the slot is built.
        LogUtils.log("fun_ad_Mediation 网盟广告", "codeID:" + config.codeID + ",height:" + config.expectedImageSize.height + ",width:" + config.expectedImageSize.width);
        return builder.build();
    }

    /**
     * Uses the same checks and base fields as the full-screen slot, plus the reward details; the
     * style code is 7 for a default reward DTO.
     */
    public static AdSlot buildRewardVideoSlot(LGMediationAdRewardVideoAdDTO config) {
        if (config == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        }

        if (config.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        }

        if (TextUtils.isEmpty(config.codeID)) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setSupportDeepLink(config.supDeepLink)
                .setOrientation(
                        config.videoPlayOrientation == LGMediationAdBaseConfigAdDTO.ORIENTATION_HORIZONTAL ?
                                LGMediationAdBaseConfigAdDTO.ORIENTATION_HORIZONTAL :
                                LGMediationAdBaseConfigAdDTO.ORIENTATION_VERTICAL
                )
                .setImageAdSize(
                        config.expectedImageSize.width,
                        config.expectedImageSize.height
                );

        builder.setAdStyleType(config.type.getType());
        // The reward fields are passed as they are: a null userID, rewardName or mediaExtra, or a
        // zero rewardAmount, is not checked here.
        builder.setUserID(config.userID);
        builder.setRewardName(config.rewardName);
        builder.setRewardAmount(config.rewardAmount);
        builder.setMediaExtra(config.mediaExtra);
        /**配置视频参数*/
        if (config.videoOption != null) {
            TTVideoOption ttVideoOption = new TTVideoOption.Builder()
                    .setGDTExtraOption(config.videoOption.getGDTExtraOption())
                    .setAdmobAppVolume(config.videoOption.getAdMobAppVolume())
                    .setMuted(config.videoOption.isMuted())
                    .build();
            builder.setTTVideoOption(ttVideoOption);
        }
        LogUtils.log("fun_ad_Mediation 网盟广告", "codeID:" + config.codeID + ",height:" + config.expectedImageSize.height + ",width:" + config.expectedImageSize.width);
        return builder.build();
    }

    /**
     * expectedImageSize: 单位 px , 需要px->dp
     */
    public static AdSlot buildNativeBannerSlot(LGMediationAdNativeBannerAdDTO config) {
        // Validation matches the other builders; after it, only supDeepLink, videoPlayOrientation
        // and expectedImageSize are read from the config.
        if (config == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        }

        if (config.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        }

        if (TextUtils.isEmpty(config.codeID)) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }

        // The style type is always TYPE_EXPRESS_AD's code 1, whatever config.type holds. Each
        // pixel dimension goes through UIUtils.px2dip, since the method note says the size arrives
        // in px; for the default 1080x360 config both numbers are converted before they reach the
        // builder. No video option or log is applied here.
        return new AdSlot.Builder()
                .setSupportDeepLink(config.supDeepLink)
                .setOrientation(
                        config.videoPlayOrientation == LGMediationAdBaseConfigAdDTO.ORIENTATION_HORIZONTAL ?
                                LGMediationAdBaseConfigAdDTO.ORIENTATION_HORIZONTAL :
                                LGMediationAdBaseConfigAdDTO.ORIENTATION_VERTICAL
                )
                .setAdStyleType(LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD.getType())
                .setImageAdSize(
                        UIUtils.px2dip(config.expectedImageSize.width),
                        UIUtils.px2dip(config.expectedImageSize.height)
                )
                .setBannerSize(6)
                .build();
    }

    /** 开屏 通常情况下传递1080*1920 */
    public static AdSlot buildSplashSlot(LGMediationAdSplashAdDTO config) {
        // The splash slot uses the same three checks and base fields, with no video option and no
        // log.
        if (config == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        }

        if (config.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        }

        if (TextUtils.isEmpty(config.codeID)) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setSupportDeepLink(config.supDeepLink)
                .setOrientation(
                        config.videoPlayOrientation == LGMediationAdBaseConfigAdDTO.ORIENTATION_HORIZONTAL ?
                                LGMediationAdBaseConfigAdDTO.ORIENTATION_HORIZONTAL :
                                LGMediationAdBaseConfigAdDTO.ORIENTATION_VERTICAL
                )
                .setImageAdSize(
                        config.expectedImageSize.width,
                        config.expectedImageSize.height
                );

        // For a default splash DTO this sends style code 3, with a 1080x1920 image size set above.
        builder.setAdStyleType(config.type.getType());

        return builder.build();
    }
}
