package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

import com.ss.union.game.sdk.ad.ad_mediation.video.LGMediationAdVideoOption;

/**
 * 将必要元素抽离出来 免得每个 type 对象重复定义
 */
public class LGMediationAdBaseConfigAdDTO {
    /**
     * 当前广告位Id
     */
    public String codeID;

    /** 是否支持深链：默认情况下，所有的dto都是值为true */
    public boolean supDeepLink = true;
    /** 上下文 */
    public Context context;
    /**
     * 当期那广告类型
     * 具体可以参考 {@link LGMediationAdBaseConfigAdDTO.Type}
     */
    public Type type;
    /**
     * 期望的图片大小
     * 激励视频 与 全屏视频 建议 1080*1920
     * 开屏 通常情况下传递1080*1920
     * 原生横幅 默认 1080*360
     */
    public ExpectedImageSize expectedImageSize;

    /** 动态渲染时 请求的数量 默认情况下为1 */
    public int requestAdCount = 1;

    /** 视频的播放方向 默认横屏播放 */
    public int videoPlayOrientation = ORIENTATION_HORIZONTAL;

    /**视频参数配置*/
    public LGMediationAdVideoOption videoOption;

    /** 视频播放方向 横屏 */
    public static final int ORIENTATION_HORIZONTAL = 2;
    /** 视频播放方向 竖屏 */
    public static final int ORIENTATION_VERTICAL = 1;

    /**
     * TYPE_EXPRESS_AD has the same int (1) as TYPE_BANNER, so the AdSlot style sent is the same
     * for both.
     */
    public void setCurrentIsExpressAd() {
        this.type = Type.TYPE_EXPRESS_AD;
    }

    /**
     * The ints are not unique: BANNER and EXPRESS_AD are both 1, and INTERACTION_AD and NATIVE_AD
     * are both 2. Only getType() reaches AdSlot.setAdStyleType, so compare the enum constants, not
     * the ints.
     */
    public enum Type {
        /** 横幅 */
        TYPE_BANNER(1),
        /** 开屏 */
        TYPE_SPLASH(3),
        /** 插屏 */
        TYPE_INTERACTION_AD(2),
        /** 全屏视频 */
        TYPE_FULL_SCREEN_VIDEO(8),
        /** 激励视频 */
        TYPE_REWARD_VIDEO(7),
        /** 动态横幅 */
        TYPE_EXPRESS_AD(1),
        /** 原生广告 */
        TYPE_NATIVE_AD(2)
        ;

        int type;

        Type(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Both values are in px. The factory converts them to dp only for the native banner slot.
     */
    public static class ExpectedImageSize {
        public int width;
        public int height;

        public ExpectedImageSize(int adWidth, int adHeight) {
            this.width = adWidth;
            this.height = adHeight;
        }
    }
}
