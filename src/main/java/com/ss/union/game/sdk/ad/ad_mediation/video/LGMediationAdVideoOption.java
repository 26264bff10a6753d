/*
 * Immutable video display options for mediated ads, covering mute state, AdMob volume and a GDT
 * extra option, created only through the nested Builder. The builder starts muted, with volume 0
 * and no GDT option, and setters may be chained in any order. build() copies the builder's current
 * values into a new instance.
 */
package com.ss.union.game.sdk.ad.ad_mediation.video;

import com.bytedance.msdk.api.GDTExtraOption;

/**
 * 广告展示时功能相关设置
 */

public class LGMediationAdVideoOption {

    private GDTExtraOption gdtExtraOption;
    private final boolean muted;
    private float adMobAppVolume;

    /**
     * Takes a one-time copy of the builder's values, so changing the builder later does not alter
     * an option that was already built.
     */
    private LGMediationAdVideoOption(Builder builder) {
        this.muted = builder.muted;
        this.adMobAppVolume = builder.adMobAppVolume;
        this.gdtExtraOption = builder.gdtExtraOption;
    }

    /**
     * 获取广点通扩展参数
     */
    public GDTExtraOption getGDTExtraOption() {
        return gdtExtraOption;
    }

    /**
     * 获取是否静音
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * admob视频的音量
     *
     */
    public float getAdMobAppVolume() {
        return adMobAppVolume;
    }

    public static final class Builder {
        private float adMobAppVolume;
        private GDTExtraOption gdtExtraOption;
        /**
         * 视频素材默认是否静音, true : 静音，false：非静音;
         */
        private boolean muted = true;

        /**
         * @param gdtExtraOption 全局扩展参数
         */
        public Builder setGDTExtraOption(GDTExtraOption gdtExtraOption) {
            this.gdtExtraOption = gdtExtraOption;
            return this;
        }

        /**
         * AdMob视频的音量设置。 取值范围为[0,1]
         */

        public Builder setAdMobAppVolume(float adMobAppVolume) {
            // Clamps the volume into [0,1]: 1.5 becomes 1 and -0.2 becomes 0. NaN fails both
            // comparisons, so it is stored unchanged.
            if (adMobAppVolume > 1) {
                adMobAppVolume = 1f;
            } else if (adMobAppVolume < 0) {
                adMobAppVolume = 0f;
            }
            this.adMobAppVolume = adMobAppVolume;

            return this;
        }

        /**
         * 是否静音，默认是 true;
         */
        public final Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }


        /**
         * Each call returns a new instance, so one builder can produce several options.
         */
        public final LGMediationAdVideoOption build() {
            return new LGMediationAdVideoOption(this);
        }
    }
}
