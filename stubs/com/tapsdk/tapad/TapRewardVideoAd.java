// Stand-in for the reward-ad SDK's loaded ad, no part of that SDK: it holds what the load asked for.
package com.tapsdk.tapad;

public class TapRewardVideoAd {
    public final int slotId;
    public final String rewardName;
    public final int rewardAmount;
    public final String userId;

    public TapRewardVideoAd(int slotId, String rewardName, int rewardAmount, String userId) {
        this.slotId = slotId;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "TapRewardVideoAd{slotId=" + slotId + ", rewardName=" + rewardName + ", rewardAmount=" + rewardAmount
                + ", userId=" + userId + "}";
    }
}
