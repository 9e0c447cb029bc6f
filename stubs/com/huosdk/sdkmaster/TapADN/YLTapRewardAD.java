// Stand-in for the reward-ad service, no part of that SDK: a load hands back an ad for the slot and
// user at once, and showing it plays it through to its reward and close. Answers come on the main
// looper after the call returns.
package com.huosdk.sdkmaster.TapADN;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huosdk.gamesdk.listener.OnTapADRewardListener;
import com.tapsdk.tapad.TapRewardVideoAd;

public class YLTapRewardAD {
    private static final String TAG = "YLTapRewardAD";

    private static YLTapRewardAD instance;

    private TapRewardVideoAd loaded;
    private OnTapADRewardListener listener;

    public static YLTapRewardAD getInstance() {
        if (instance == null) {
            instance = new YLTapRewardAD();
        }
        return instance;
    }

    public void loadVerticalRewardAD(Activity activity, int slotId, String rewardName, int rewardAmount,
                                     String extra, String userId, OnTapADRewardListener listener) {
        TapRewardVideoAd ad = new TapRewardVideoAd(slotId, rewardName, rewardAmount, userId);
        Log.d(TAG, "loadVerticalRewardAD: " + ad);
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ad;
            this.listener = listener;
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void showRewardAD(Activity activity) {
        TapRewardVideoAd ad = loaded;
        OnTapADRewardListener l = listener;
        if (ad == null) {
            Log.d(TAG, "showRewardAD: no ad loaded");
            return;
        }
        Log.d(TAG, "showRewardAD: " + ad);
        loaded = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardVerify(true, ad.rewardAmount, ad.rewardName, 0, "");
            l.onAdClose();
        });
    }
}
