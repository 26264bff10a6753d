/*
 * Exercises the mediation ad service under Robolectric: reward video, full-screen video, banner
 * and splash ads, plus the personalized-ads flag, code id replacement and the device id passed to
 * the network. Heard turns every callback into a short string, so each test can compare the whole
 * event order with one list. An ad test loads through service(), waits with GameStarter.idleUntil
 * until the listener holds the ad, then sets the interaction callback on that ad and shows it. The
 * helpers dto, loadFull, loadBanner and find keep these steps short, and find returning null is
 * how tests check that a view has gone.
 */
package com.ss.union.game.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.ad.cpsreplace.AdCodeIdReplacer;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.cocos2dx.javascript.GameStarter;
import org.joor.Reflect;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Each test calls GameStarter.start for its own activity before it touches the service.
 */
@RunWith(RobolectricTestRunner.class)
public class LGAdManagerTest {
    /** Hears every listener and interaction callback of the ad service, by name. */
    static class Heard extends ArrayList<String> implements LGMediationAdService.MediationRewardVideoAdListener,
            LGMediationAdService.MediationFullScreenVideoAdListener, LGMediationAdService.MediationBannerAdListener,
            LGMediationAdService.MediationSplashAdListener, LGMediationAdRewardVideoAd.InteractionCallback,
            LGMediationAdFullScreenVideoAd.InteractionCallback, LGMediationAdBannerAd.InteractionCallback,
            LGMediationAdSplashAd.InteractionCallback {
        /**
         * Holds the first ad that any load callback reports; tests cast it to the ad type they
         * loaded.
         */
        Object ad;

        /**
         * Checks that every load or cached callback reports the same object. While ad is null the
         * check compares loadedAd with itself, so the first call always passes. For example,
         * load(A) followed by cached(A) records ["load", "cached"], but cached(B) after load(A)
         * fails.
         */
        private void loaded(Object loadedAd, String event) {
            assertSame(ad == null ? loadedAd : ad, loadedAd);
            ad = loadedAd;
            add(event);
        }

        public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) { loaded(ad, "load"); }
        public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) { loaded(ad, "cached"); }
        public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) { loaded(ad, "load"); }
        public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) { loaded(ad, "cached"); }
        public void onBannerAdLoad(LGMediationAdBannerAd ad) { loaded(ad, "load"); }
        public void onSplashAdLoad(LGMediationAdSplashAd ad) { loaded(ad, "load"); }
        /**
         * Timeout and error add an entry without touching ad, so a load that only times out leaves
         * ad null.
         */
        public void onTimeout() { add("timeout"); }
        public void onError(int code, String message) { add("error " + code); }
        public void onVideoComplete() { add("complete"); }
        public void onVideoError() { add("video error"); }
        /**
         * The float is printed by string concatenation, so an amount of 5 shows as "5.0".
         */
        public void onRewardVerify(boolean verify, float amount, String name) { add("verify " + verify + " " + amount + " " + name); }
        public void onSkippedVideo() { add("skip"); }
        public void onRewardedAdShow() { add("show"); }
        public void onRewardClick() { add("click"); }
        public void onRewardedAdClosed() { add("closed"); }
        public void onFullVideoAdShow() { add("show"); }
        public void onFullVideoAdClick() { add("click"); }
        public void onFullVideoAdClosed() { add("closed"); }
        public void onAdShow() { add("show"); }
        public void onAdClicked() { add("click"); }
        public void onAdOpened() { add("opened"); }
        public void onAdLeftApplication() { add("left"); }
        public void onAdClosed() { add("closed"); }
        public void onAdDismiss() { add("dismiss"); }
        public void onAdSkip() { add("skip"); }
    }

    private static LGMediationAdService service() {
        return LGAdManager.getMediationAdService();
    }

    /**
     * Sets codeID and returns the same instance typed as its subclass, so callers can go on to set
     * subclass fields such as rewardName.
     */
    private static <T extends LGMediationAdBaseConfigAdDTO> T dto(T dto, String codeId) {
        dto.codeID = codeId;
        return dto;
    }

    /**
     * Loads and shows a full-screen video, then returns while playback is still under way, so the
     * caller chooses whether to wait for "closed" or to click skip first.
     */
    private static Heard loadFull(Activity activity) {
        Heard heard = new Heard();
        service().loadFullScreenVideoAd(activity, dto(new LGMediationAdFullScreenVideoAdDTO(), "full_1"), heard);
        // The test waits for "cached" rather than "load", so both load events are already in the
        // list before show adds its own.
        GameStarter.idleUntil(() -> heard.contains("cached"));
        ((LGMediationAdFullScreenVideoAd) heard.ad).setInteractionCallback(heard);
        ((LGMediationAdFullScreenVideoAd) heard.ad).showFullScreenVideoAd(activity);
        return heard;
    }

    /**
     * Allowing the close button is what adds a view tagged "close". The expected size of 600x150,
     * together with x 20 and y 100 passed to show, are the numbers the banner test reads back from
     * the container's layout params.
     */
    private static LGMediationAdBannerAd loadBanner(Activity activity, Heard heard) {
        LGMediationAdNativeBannerAdDTO dto = dto(new LGMediationAdNativeBannerAdDTO(), "banner_1");
        dto.allowShowCloseBtn = true;
        dto.expectedImageSize = new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(600, 150);
        service().loadBannerAd(activity, dto, heard);
        // Banners have no cached callback, so the wait is on the ad itself being set.
        GameStarter.idleUntil(() -> heard.ad != null);
        LGMediationAdBannerAd banner = (LGMediationAdBannerAd) heard.ad;
        banner.setInteractionCallback(heard);
        banner.show(activity, 20, 100);
        return banner;
    }

    /**
     * Searches only the activity's content view by tag. It returns null when no view carries the
     * tag, including views shown in another window.
     */
    private static View find(Activity activity, String tag) {
        return activity.findViewById(android.R.id.content).findViewWithTag(tag);
    }

    @Test
    public void rewardVideoPlaysToTheEndAndVerifiesTheReward() throws Exception {
        Activity activity = GameStarter.start();
        LGMediationAdRewardVideoAdDTO dto = dto(new LGMediationAdRewardVideoAdDTO(), "reward_1");
        dto.rewardName = "coin";
        dto.rewardAmount = 5;
        Heard heard = new Heard();
        service().loadRewardVideoAd(activity, dto, heard);
        GameStarter.idleUntil(() -> heard.contains("cached"));
        LGMediationAdRewardVideoAd ad = (LGMediationAdRewardVideoAd) heard.ad;
        // Showing before an interaction callback is set must throw NullPointerException, so the
        // callback is attached only after this check.
        assertThrows(NullPointerException.class, () -> ad.showRewardVideoAd(activity));

        ad.setInteractionCallback(heard);
        ad.showRewardVideoAd(activity);
        GameStarter.idleUntil(() -> heard.contains("closed"));
        // The reward amount and name in the verify event come from the DTO: 5 as a float and
        // "coin".
        assertEquals(List.of("load", "cached", "show", "complete", "verify true 5.0 coin", "closed"), heard);
        // After closing, no view tagged "skip" may remain in the content view.
        assertNull(find(activity, "skip"));
    }

    @Test
    public void fullScreenVideoPlaysOrIsSkipped() throws Exception {
        Activity activity = GameStarter.start();
        // The first video is left to play to the end, so "complete" comes before "closed".
        Heard played = loadFull(activity);
        GameStarter.idleUntil(() -> played.contains("closed"));
        assertEquals(List.of("load", "cached", "show", "complete", "closed"), played);

        Heard skipped = loadFull(activity);
        // Clicking the skip view replaces "complete" with "skip" in the event list.
        find(activity, "skip").performClick();
        GameStarter.idleUntil(() -> skipped.contains("closed"));
        assertEquals(List.of("load", "cached", "show", "skip", "closed"), skipped);
        assertNull(find(activity, "skip"));
    }

    @Test
    public void bannerShowsAtItsMarginsAndGoesOnRemoveOrClose() throws Exception {
        Activity activity = GameStarter.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Heard heard = new Heard();
        LGMediationAdBannerAd banner = loadBanner(activity, heard);
        // The close button's parent is the banner view, and the banner view's parent is the
        // container placed in content.
        View bannerView = (View) find(activity, "close").getParent();
        ViewGroup container = (ViewGroup) bannerView.getParent();
        assertSame(content, container.getParent());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        // The margins are the x and y given to show (20, 100); the width and height come from
        // expectedImageSize (600, 150).
        assertEquals(List.of(20, 100, 600, 150), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        bannerView.performClick();
        // remove() takes the banner away without a "closed" event; only the click is added after
        // "show".
        banner.remove();
        assertNull(find(activity, "close"));
        assertEquals(List.of("load", "show", "click"), heard);

        Heard closed = new Heard();
        loadBanner(activity, closed);
        // The close button, unlike remove(), reports "closed" and also takes the view away.
        find(activity, "close").performClick();
        GameStarter.idleUntil(() -> closed.contains("closed"));
        assertNull(find(activity, "close"));
        assertEquals(List.of("load", "show", "closed"), closed);
    }

    @Test
    public void splashShowsOverTheActivityAndIsDismissedOnceOrTimesOut() throws Exception {
        Activity activity = GameStarter.start();
        Heard heard = new Heard();
        service().loadSplashAd(activity, dto(new LGMediationAdSplashAdDTO(), "splash_1"), heard);
        GameStarter.idleUntil(() -> heard.ad != null);
        LGMediationAdSplashAd splash = (LGMediationAdSplashAd) heard.ad;
        splash.setInteractionCallback(heard);
        splash.showAd(activity);
        // The splash is added as a separate window, not into content, so it is looked up through
        // the shadow window manager as the last view added.
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        View overlay = windowManager.getViews().get(windowManager.getViews().size() - 1);
        // The skip view sits two levels down: overlay, then its first child, then that child's
        // first child.
        assertEquals("skip", ((ViewGroup) ((ViewGroup) overlay).getChildAt(0)).getChildAt(0).getTag());
        GameStarter.idleUntil(() -> heard.contains("dismiss"));
        // destroy() after dismiss is what removes the overlay window; indexOf returning -1
        // confirms it.
        splash.destroy();
        assertEquals(List.of("load", "show", "dismiss"), heard);
        assertEquals(-1, windowManager.getViews().indexOf(overlay));

        LGMediationAdSplashAdDTO quick = dto(new LGMediationAdSplashAdDTO(), "splash_1");
        // With timeOut set to 1, the listener gets only "timeout" and no load event.
        quick.timeOut = 1;
        Heard late = new Heard();
        service().loadSplashAd(activity, quick, late);
        GameStarter.idleUntil(() -> !late.isEmpty());
        assertEquals(List.of("timeout"), late);
    }

    /**
     * Reads the first entry of the network's custom data, a JSON array, checks that it is the
     * personal ads entry and returns its value.
     */
    private static String personalAdsType() throws Exception {
        JSONObject item = new JSONArray(TTAdsSdk.getCustomData()).getJSONObject(0);
        assertEquals("personal_ads_type", item.getString("name"));
        return item.getString("value");
    }

    @Test
    public void personalizedAdsStatusReachesTheNetwork() throws Exception {
        GameStarter.start();
        // Not blocked gives "1" both in the service and in the data sent to the network; blocking
        // turns both to "0", and unblocking restores "1".
        assertEquals(List.of("1", "1"), List.of(service().personalizedAdsStatus(), personalAdsType()));
        service().blockPersonalizedAds(true);
        assertEquals(List.of("0", "0"), List.of(service().personalizedAdsStatus(), personalAdsType()));
        service().blockPersonalizedAds(false);
        assertEquals(List.of("1", "1"), List.of(service().personalizedAdsStatus(), personalAdsType()));
    }

    @Test
    public void cpsReplacesTheCodeIdFromItsMap() throws Exception {
        Activity activity = GameStarter.start();
        // jOOR calls ConfigManager's static section("cps"). The test relies on edits to this
        // object being seen by the replacer.
        JSONObject cps = Reflect.onClass(ConfigManager.class).call("section", "cps").get();
        TTAdsSdk.noFill.add("channel_id");
        // The finally block undoes the enable flag, the map entry and the noFill entry, so later
        // tests see the config and network as before.
        try {
            cps.put("enable", true);
            cps.getJSONObject("ad_code_ids").put("channel_id", "cps_id");
            LGMediationAdRewardVideoAdDTO dto = dto(new LGMediationAdRewardVideoAdDTO(), "channel_id");
            Heard heard = new Heard();
            service().loadRewardVideoAd(activity, dto, heard);
            GameStarter.idleUntil(() -> heard.contains("cached"));
            // The replacement overwrites codeID in the caller's own DTO, not in a copy.
            assertEquals("cps_id", dto.codeID);

            AdSlot slot = new AdSlot("channel_id");
            // The same map also applies to an AdSlot built directly with the original id.
            AdCodeIdReplacer.getInstance().replaceSlotCodeId(slot);
            assertEquals("cps_id", slot.getCodeId());
        } finally {
            cps.put("enable", false);
            cps.getJSONObject("ad_code_ids").remove("channel_id");
            TTAdsSdk.noFill.remove("channel_id");
        }
    }

    @Test
    public void aNewDidReachesTheNetwork() throws Exception {
        GameStarter.start();
        String did = AppLog.getDid();
        assertEquals(did, TTAdsSdk.getDid());
        // Clearing the stored app-log preferences and initialising AppLog again yields a new did.
        // The test waits until that new did is forwarded to TTAdsSdk.
        RuntimeEnvironment.getApplication().getSharedPreferences("applog_stand_in", 0).edit().clear().commit();
        AppLog.init(RuntimeEnvironment.getApplication(), new InitConfig("1001", "default"));
        GameStarter.idleUntil(() -> !did.equals(TTAdsSdk.getDid()));
        assertEquals(AppLog.getDid(), TTAdsSdk.getDid());
        assertNotEquals(did, AppLog.getDid());
    }
}
