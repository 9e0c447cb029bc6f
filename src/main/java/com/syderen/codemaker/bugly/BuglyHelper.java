/*
 * Configures and starts Bugly crash and ANR reporting. The device is identified by its Android ID,
 * and the user ID is -1 until updateUserId replaces it with the role ID from the preload bridge
 * event. init must run first, because it sets the context that the other two methods read.
 */
package com.syderen.codemaker.bugly;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;
import com.tencent.bugly.library.BuglyLogLevel;

import common.LogUtil;

public class BuglyHelper {
    public static BuglyHelper instance = new BuglyHelper();

    Context context;
    final String appId = "YOUR_BUGLY_APP_ID"; // Bugly平台的App ID
    final String appKey = "YOUR_BUGLY_APP_KEY"; // Bugly的App Key

    public void init(Context context2) {
        LogUtil.log("","初始化Bugly");

        // Assigned before getAndroidId is called, because that method reads the content resolver
        // from this field.
        context = context2;

        BuglyBuilder builder = new BuglyBuilder(appId, appKey);

        String androidId=getAndroidId();

        LogUtil.log("","initBugly："+androidId);

        // 设置bugly
        builder.userId = "-1";  // 设置用户ID -1未登录
        builder.uniqueId = androidId;
        builder.deviceModel = Build.MODEL;
        builder.debugMode = false; // 关闭调试模式
        builder.appChannel = "bugly"; // 渠道名
        builder.logLevel = BuglyLogLevel.LEVEL_DEBUG; // 打印debug级别的日志
        // Stacks of all threads are captured for both crashes and ANRs.
        builder.enableAllThreadStackCrash = true;
        builder.enableAllThreadStackAnr = true;
        builder.enableCrashProtect = true;

        LogUtil.log("UniqueId：", androidId);

        Bugly.init(context, builder);
    }

    public void updateUserId(String userID) {
        LogUtil.log("","updateUserId："+userID);

        Bugly.updateUserId(context,userID);
    }

    public String getAndroidId(){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
