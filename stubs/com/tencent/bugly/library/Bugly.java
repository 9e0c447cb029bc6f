// Stand-in for the crash-reporting service, no part of it: nothing is sent anywhere; it keeps and
// logs what it gets, and a test crash is logged as a report instead of thrown.
package com.tencent.bugly.library;

import android.content.Context;
import android.util.Log;

public class Bugly {
    private static final String TAG = "Bugly";

    private static BuglyBuilder builder;

    public static void init(Context context, BuglyBuilder builder) {
        Bugly.builder = builder;
        Log.d(TAG, "init: appId=" + builder.appId + ", userId=" + builder.userId + ", uniqueId=" + builder.uniqueId
                + ", channel=" + builder.appChannel);
    }

    public static void updateUserId(Context context, String userId) {
        if (builder != null) {
            builder.userId = userId;
        }
        Log.d(TAG, "updateUserId: " + userId);
    }

    public static void testCrash(int type) {
        String userId = builder == null ? null : builder.userId;
        Log.d(TAG, "testCrash: simulated crash report, type=" + type + ", userId=" + userId);
    }
}
