/*
 * Builds a JSON array of name/value items that carries the personalized-ads flag and pushes it
 * into the mediation SDK's Pangle config. updatePersonalizedAds starts from the array string
 * returned by PersonalizedAdsStore.getCustomData() and merges in a personal_ads_type item through
 * buildPersonalizedAdsData and fillPersonalizedAdsItem. applyPangleConfig then hands the merged
 * string to TTAdsSdk.updatePangleConfig. The helper keeps no state of its own between calls.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTAdsSdk;
import com.ss.union.game.sdk.ad.ad_mediation.settings.PersonalizedAdsStore;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameTTAdHelper {
  private static final String TAG = "GameTTAdHelper";

  private static final String KEY_PERSONAL_ADS_TYPE = "personal_ads_type";
  private static final String KEY_NAME = "name";
  private static final String KEY_VALUE = "value";

  public void updatePersonalizedAds(boolean isPersonal) {
    String data = buildPersonalizedAdsData(isPersonal);
    if (TextUtils.isEmpty(data)) {
      LogUtils.log(TAG, "data is null...");
      return;
    }

    applyPangleConfig(data);
  }

  /**
   * Merges one {"name":"personal_ads_type","value":...} item into the stored array. An existing
   * item with that name is updated in place; otherwise the item is appended, keeping other
   * entries. For example, [{"name":"x","value":"a"}] with isPersonal=false becomes
   * [{"name":"x","value":"a"},{"name":"personal_ads_type","value":"0"}].
   */
  private String buildPersonalizedAdsData(boolean isPersonal) {
    JSONArray jsonArray = null;
    JSONObject jsonItem = null;
    if (!TextUtils.isEmpty(PersonalizedAdsStore.getCustomData())) {
      try {
        // If the stored string is not a valid JSON array, the exception is only printed and
        // jsonArray stays null, so the fresh array created below replaces the stored entries.
        jsonArray = new JSONArray(PersonalizedAdsStore.getCustomData());
      } catch (JSONException e) {
        e.printStackTrace();
      }

      if (jsonArray != null) {
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject temp = jsonArray.optJSONObject(i);
          if (KEY_PERSONAL_ADS_TYPE.equals(temp.optString(KEY_NAME))) {
            jsonItem = temp;
            // Stopping at the first match means only the first personal_ads_type item is updated;
            // a later duplicate keeps its old value.
            break;
          }
        }
      }

      // This covers the parse-failure case, so the result is never null here.
      if (jsonArray == null) {
        jsonArray = new JSONArray();
      }

      if (jsonItem == null) {
        jsonItem = new JSONObject();
        fillPersonalizedAdsItem(jsonItem, isPersonal);
        jsonArray.put(jsonItem);
      } else {
        fillPersonalizedAdsItem(jsonItem, isPersonal);
      }

      return jsonArray.toString();
    } else {
      // With no stored data the result holds only the flag, e.g. isPersonal=true gives
      // [{"name":"personal_ads_type","value":"1"}].
      jsonArray = new JSONArray();
      jsonItem = new JSONObject();

      fillPersonalizedAdsItem(jsonItem, isPersonal);
      jsonArray.put(jsonItem);

      return jsonArray.toString();
    }
  }

  private void fillPersonalizedAdsItem(JSONObject json, boolean isPersonal) {
    try {
      json.put(KEY_NAME, KEY_PERSONAL_ADS_TYPE);
      // "1" for personal and "0" for not personal, the status string that the manager stores.
      json.put(KEY_VALUE, isPersonal ? "1" : "0");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Any exception from building or applying the config is caught and logged, so a failed update
   * never reaches the caller.
   */
  private void applyPangleConfig(String data) {
    try {
      TTAdConfig.Builder customConfig = new TTAdConfig.Builder();
      customConfig.data(data);

      TTAdsSdk.updatePangleConfig(customConfig.build());
    } catch (Exception e) {
      LogUtils.log(TAG, "setCustomDataToTTAd() exception:" + Log.getStackTraceString(e));
    }
  }
}
