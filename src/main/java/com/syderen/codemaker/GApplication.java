/*
 * Connects script events from the Cocos bridge to native SDK calls, and sends native results back
 * to script. onCreate stores the application in the static instance and registers one listener per
 * script event name. Each listener logs its payload and passes it to SdkManager, or to AppActivity
 * for SDK setup. The reverse path, dispatchToScript, is called by SdkManager's login listener.
 */
package com.syderen.codemaker;

import android.content.pm.ApplicationInfo;

import com.cocos.lib.JsbBridgeWrapper;
import com.huosdk.gamesdk.HuoApplication;
import com.tencent.bugly.library.Bugly;
import com.syderen.codemaker.bugly.BuglyHelper;

import common.GameData;
import common.LogUtil;

public class GApplication extends HuoApplication {

    /**
     * Set in onCreate; the static handlers and SdkManager reach the application through it, so it
     * is null until onCreate runs.
     */
    public static GApplication instance;
    /**
     * Stays null until registerScriptListeners runs, and dispatchToScript drops every event while
     * it is null.
     */
    JsbBridgeWrapper bridge;

    private static void handleAuthor(String data) {
        LogUtil.log("", "author");
        AppActivity.instance.initSdk();
    }

    private static void handleLogin(String data) {
        LogUtil.log("", "@JAVA login: " + data);

        // 调用原生登录，SDK 未初始化时先初始化
        SdkManager sdk = SdkManager.instance;
        // Until the SDK has reported a successful init, login is not opened directly; SDK setup is
        // requested instead.
        if (sdk.initialized) {
            sdk.openLogin2();
        } else {
            AppActivity.instance.initSdk();
        }
    }

    private static void handleLogout(String data) {
        LogUtil.log("", "@JAVA logout: " + data);

        SdkManager.instance.logout2();
    }

    private static void handleAdShow(String data) {
        LogUtil.log("", "@JAVA AdShow: " + data);

        SdkManager.instance.showRewardAd(data);
    }

    private static void handleAdPreload(String str) {
        LogUtil.log("", "@JAVA AdPreload: " + str);

        // The role ID must be stored before preloadRewardAd, which reads GameData.roleId and
        // returns early while it is an empty string.
        GameData.roleId = str;

        // Bugly's user ID, set to -1 in BuglyHelper.init, becomes this role ID.
        BuglyHelper.instance.updateUserId(str);

        SdkManager.instance.preloadRewardAd();

        //测试异常，只在可调试的包里
        if ((instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            LogUtil.log("", "模拟Java异常");
            Bugly.testCrash(100);
        }
    }

    private static void handlePay(String data) {
        LogUtil.log("", "@JAVA pay: " + data);

        SdkManager.instance.pay(data);
    }

    private static void handleUpCreate(String data) {
        LogUtil.log("", "@JAVA up_create: " + data);

        // Event type 2 is sent for role creation and 3 for a level change; pay sends role info
        // with 5.
        SdkManager.instance.uploadRole2(data, 2);
    }

    private static void handleUpLevel(String data) {
        LogUtil.log("", "@JAVA up_level: " + data);

        SdkManager.instance.uploadRole2(data, 3);
    }

    private void registerScriptListeners() {
        LogUtil.log("", "onStartJavaScript");
        // 注册 Script → Java 事件
        bridge = JsbBridgeWrapper.getInstance();
        bridge.addScriptEventListener("author", GApplication::handleAuthor);
        bridge.addScriptEventListener("login", GApplication::handleLogin);
        bridge.addScriptEventListener("logout", GApplication::handleLogout);
        bridge.addScriptEventListener("show", GApplication::handleAdShow);
        bridge.addScriptEventListener("preload", GApplication::handleAdPreload);
        bridge.addScriptEventListener("pay", GApplication::handlePay);
        bridge.addScriptEventListener("up_create", GApplication::handleUpCreate);
        bridge.addScriptEventListener("up_level", GApplication::handleUpLevel);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        //注册 Script → Java 事件 都放到这里
        this.registerScriptListeners();
    }

    //JAVA 发往 Script 的事件
    public void dispatchToScript(String event, String data) {
        // 检查 bridge 是否已初始化
        if (bridge == null) {
            return;
        }

        // 根据事件名称分发
        switch (event) {
            case "login":
                bridge.dispatchEventToScript("login", data);
                break;
            default:
                return;
        }
    }
}
