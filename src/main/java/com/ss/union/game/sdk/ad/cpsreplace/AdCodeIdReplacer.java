/*
 * Swaps ad code ids for replacement ids from CPSHelper when CPS is enabled. A DTO has its fields
 * rewritten directly, while an AdSlot is changed by reflection through StringFieldReplacer. Both
 * methods change the object passed in and return that same object. When CPS is disabled or no
 * mapping exists, the object comes back unmodified.
 */
package com.ss.union.game.sdk.ad.cpsreplace;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.core.base.cps.CPSHelper;
import com.ss.union.game.sdk.core.base.cps.CpsLog;

public class AdCodeIdReplacer {

    private static AdCodeIdReplacer instance;

    private AdCodeIdReplacer() {
    }

    /**
     * Creates the shared instance lazily on first use, checking again under the class lock so that
     * concurrent first callers make only one.
     */
    public static AdCodeIdReplacer getInstance() {
        if (instance == null) {
            synchronized (AdCodeIdReplacer.class) {
                if (instance == null) {
                    instance = new AdCodeIdReplacer();
                }
            }
        }
        return instance;
    }

    /**
     * Mutates and returns the same dto. An empty mapped id logs an error and leaves codeID
     * unchanged.
     */
    public <T extends LGMediationAdBaseConfigAdDTO> T replaceAdCodeId(T dto) {
        if (!CPSHelper.isEnable()) {
            return dto;
        }
        String newCodeId = CPSHelper.getAdCpsCodeId(dto.codeID);
        if (TextUtils.isEmpty(newCodeId)) {
            CpsLog.forceE("找不到对应的广告位id:" + dto.codeID);
            return dto;
        }
        CpsLog.d("替换广告位id成功: 旧的广告位id:" + dto.codeID + ",新的广告位id:" + newCodeId);
        dto.codeID = newCodeId;
        // Splash DTOs also carry a fallback id that is mapped separately. If that lookup fails,
        // only a log line follows, and the main codeID stays replaced.
        if (dto instanceof LGMediationAdSplashAdDTO) {
            CpsLog.d("开屏广告，需要替换兜底id");
            LGMediationAdSplashAdDTO splashAdDto = (LGMediationAdSplashAdDTO) dto;
            String defaultAdRitId = splashAdDto.defaultAdRitId;
            String newDefaultAdRitId = CPSHelper.getAdCpsCodeId(defaultAdRitId);
            if (!TextUtils.isEmpty(newDefaultAdRitId)) {
                CpsLog.d("替换兜底广告位id成功: 旧的广告位id:" + defaultAdRitId + ",新的广告位id:" + newDefaultAdRitId);
                splashAdDto.defaultAdRitId = newDefaultAdRitId;
            } else {
                CpsLog.d("替换兜底广告位id失败: 旧的兜底广告位id:" + defaultAdRitId);
            }
        }

        return dto;
    }

    public AdSlot replaceSlotCodeId(AdSlot slot) {
        if (!CPSHelper.isEnable()) {
            return slot;
        }
        String newCodeId = CPSHelper.getAdCpsCodeId(slot.getCodeId());
        if (TextUtils.isEmpty(newCodeId)) {
            CpsLog.forceE("找不到对应的广告位id:" + slot.getCodeId());
            return slot;
        }
        CpsLog.d("开始替换广告位id: 旧的广告位id:" + slot.getCodeId() + ",新的广告位id:" + newCodeId);
        // The old id is passed as the value to search for, so the slot field whose value equals
        // the current code id is overwritten.
        StringFieldReplacer.replaceStringField(slot, slot.getCodeId(), newCodeId);

        // Reading getCodeId again shows in the log whether the reflective write took effect.
        CpsLog.d("新的广告位是: " + slot.getCodeId());

        return slot;
    }

}
