package com.ss.union.game.sdk.core.vapp.callback;

/**
 * Told once an ad volume has been used in place of a rewarded ad: the game gives the reward here.
 */
public interface LGAdVolumeRewardCallBack {
    /**
     * Give the reward here; the callback carries no amount or type.
     */
    void onReward();
}
