// Stand-in for the game platform SDK, no part of it.
package com.huosdk.gamesdk.listener;

import com.tapsdk.tapad.TapRewardVideoAd;

public interface OnTapADRewardListener {
    void onAdClose();

    void onAdShow();

    void onRewardVideoAdLoad(TapRewardVideoAd ad);

    void onRewardVideoCached(TapRewardVideoAd ad);

    void onSkippedVideo();

    void onVideoComplete();

    void onVideoError();

    void onLoadAdError(int code, String msg);

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);
}
