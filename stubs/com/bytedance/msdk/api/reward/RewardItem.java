// Plain stand-in for the ad network (not rebuilt): the reward of a played video, with the name and
// amount its request asked for.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean verified;
    private final float amount;
    private final String rewardName;

    RewardItem(boolean verified, float amount, String rewardName) {
        this.verified = verified;
        this.amount = amount;
        this.rewardName = rewardName;
    }

    public boolean rewardVerify() {
        return verified;
    }

    public float getAmount() {
        return amount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
