// Stand-in for the reward-ad service's set-up, no part of that SDK: it only logs what it is given.
package com.huosdk.sdkmaster.TapADN;

import android.content.Context;
import android.util.Log;

public class YLTapAD {
    public static void initTapAD(Context context, int appId, String gameName, String secret, String clientId,
                                 String channel) {
        Log.d("YLTapAD", "initTapAD: appId=" + appId + ", gameName=" + gameName + ", clientId=" + clientId
                + ", channel=" + channel);
    }
}
