/*
 * Wraps YLSDK for the game. init starts the SDK; its success callback starts TapSDK and the Tap ad
 * module, then opens login. A successful login becomes a JSON payload sent to script through
 * GApplication, and a successful logout reopens login. Payment and role uploads turn JSON strings
 * from script into SDK parameter objects. Reward ads are loaded with the stored role ID and shown
 * on request. State is shared through the static instance: context, set by init, is cast to
 * AppActivity for SDK calls that need an activity, and GApplication reads initialized to decide
 * whether login can be opened.
 */
package com.syderen.codemaker;

import android.content.Context;
import android.content.res.Configuration;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huosdk.gamesdk.YLSDK;
import com.huosdk.gamesdk.listener.OnDialogListener;
import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.huosdk.gamesdk.listener.OnLoginListener;
import com.huosdk.gamesdk.listener.OnLogoutListener;
import com.huosdk.gamesdk.listener.OnPaymentListener;
import com.huosdk.gamesdk.listener.OnTapADRewardListener;
import com.huosdk.gamesdk.listener.SubmitRoleInfoCallBack;
import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;
import com.huosdk.gamesdk.model.PaymentCallbackInfo;
import com.huosdk.gamesdk.model.PaymentErrorMsg;
import com.huosdk.gamesdk.model.RoleInfo;
import com.huosdk.sdkmaster.TapADN.YLTapAD;
import com.huosdk.sdkmaster.TapADN.YLTapRewardAD;
import com.tapsdk.tapad.TapRewardVideoAd;

import common.GameData;
import common.LogUtil;

public class SdkManager {

    public final static String tapClientId = "YOUR_TAP_CLIENT_ID";
    public final static int appId = 1008524;
    public final static String gameName = "梦幻狂奔";
    public final static String tapClientSecret = "YOUR_TAP_CLIENT_TOKEN";

    public final static int rewardAdSlotId = 1037959;

    /**
     * Shared instance through which GApplication's bridge handlers reach the SDK.
     */
    public static SdkManager instance = new SdkManager();

    /**
     * Set only by init; preloadRewardAd, showRewardAd and showExitDialog2 cast it to AppActivity,
     * so init must run first with an AppActivity.
     */
    public Context context;

    /**
     * Becomes true only in the first initSuccess after an init call; each init call resets it to
     * false first.
     */
    public boolean initialized = false;

    /**
     * Guards the one-time registration of the login and logout listeners across repeated init
     * calls.
     */
    private boolean listenersAdded = false;

    private void initTapAd() {
        LogUtil.log("", "广告初始化！");

        // Passes the numeric app ID, game name and Tap credentials defined above; it runs from
        // initSuccess, after TapSDK init.
        YLTapAD.initTapAD(context,appId, gameName, tapClientSecret, tapClientId, "YLTap");
    }

    /**
     * Must be given the AppActivity: both the init call and the TapSDK call cast context to it,
     * and any other Context throws ClassCastException.
     */
    public void init(Context context2) {
        context = context2;

        // Reset so that handleLogin treats the SDK as not ready until this run's initSuccess
        // fires.
        initialized = false;
        YLSDK.getInstance().setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        YLSDK.getInstance().initSDK((AppActivity)context, new OnInitSdkListener() {
            @Override
            public void initError(String msg, String code) {
                LogUtil.log("", "初始化失败了");
            }

            @Override
            public void initSuccess(String msg, String code) {
                // A second init started before the first succeeded answers again: only the first
                // success goes on to ads and login.
                if (initialized) {
                    return;
                }
                // SDK 初始化成功
                LogUtil.log("", "初始化成功了");

                // 初始化 TapSDK
                YLSDK.getInstance().initTapSDK((AppActivity)context, tapClientId);

                // Set before the ad and login steps, so from now on handleLogin, which reads it,
                // opens login directly.
                initialized = true;

                initTapAd();

                // Login opens automatically once the SDK is ready; handleLogin reaches this same
                // call only when initialized is already true.
                openLogin2();
            }
        });

        // init re-runs until it succeeds; the listeners are added on the first run only.
        if (listenersAdded) {
            return;
        }
        listenersAdded = true;

        // 添加登录监听器
        YLSDK.getInstance().addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack result) {
                // 登录成功，可获取用户ID和token
                String uid =result.mem_id;    // 用户唯一ID
                String token =result.user_token;      // 会话令牌

                // Build data payload as JsonObject
                JsonObject payload = new JsonObject();
                payload.addProperty("uid", uid);
                payload.addProperty("token", token);
                GApplication.instance.dispatchToScript("login", payload.toString());

                LogUtil.log("", "登录成功："+uid);
            }

            @Override
            public void loginError(LoginErrorMsg error) {
                //  登录失败（错误码 + 错误信息）
                LogUtil.log("ZZZ", "登录失败 code="+error.code+" msg="+error.msg);
            }
        });

        // 添加登出监听器
        YLSDK.getInstance().addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutError(int code, String msg, String desc) {
                LogUtil.log("ZZZ", "登出失败");
            }

            @Override
            public void logoutSuccess(int code, String msg, String desc) {
                // A successful logout opens the login window again right away; logout errors are
                // only logged.
                openLogin2();
            }
        });
    }

    /**
     * Input is a JSON object text from the script's pay event, and each absent key falls back to
     * an empty string or 0. For example, {"orderid":"A1","money":6} gives price 6.0 with empty
     * product and role fields.
     */
    public void pay(String jsons) {
        JsonObject obj =  (new Gson()).fromJson(jsons,JsonObject.class);
        String orderid = obj.has("orderid") ? obj.get("orderid").getAsString() : "";
        // getAsFloat also accepts a numeric string such as "6"; a non-numeric value throws
        // NumberFormatException.
        float money = obj.has("money") ? obj.get("money").getAsFloat() : 0;
        String productid = obj.has("productid") ? obj.get("productid").getAsString() : "";
        String productname = obj.has("productname") ? obj.get("productname").getAsString() : "";
        String ext = obj.has("ext") ? obj.get("ext").getAsString() : "";
        String roleid = obj.has("roleid") ? obj.get("roleid").getAsString() : "";
        int rolelevel = obj.has("rolelevel") ? obj.get("rolelevel").getAsInt() : 0;
        String rolename =obj.has("rolename") ? obj.get("rolename").getAsString() : "";
        int vip = obj.has("vip") ? obj.get("vip").getAsInt() : 0;
        String serverid =obj.has("serverid") ? obj.get("serverid").getAsString() : "";
        String servername = obj.has("servername") ? obj.get("servername").getAsString() : "";

        CustomPayParam pay = new CustomPayParam();
        pay.setCp_order_id(orderid);
        pay.setProduct_price(money);
        pay.setProduct_id(productid); //商品ID
        pay.setProduct_name(productname);
        // The product name doubles as the description, and the currency is fixed to CNY.
        pay.setProduct_desc(productname);
        pay.setCurrency("CNY");
        pay.setExt(ext);

        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_id(roleid);
        roleInfo.setRole_level(rolelevel);
        roleInfo.setRole_name(rolename);
        roleInfo.setRole_vip(vip);
        roleInfo.setServer_id(serverid);
        roleInfo.setServer_name(servername);
        // Here the role info goes out with event 5; uploadRole2 sends 2 or 3 instead.
        roleInfo.setEvent(5);
        pay.setRole(roleInfo);

        LogUtil.log("", "打开支付！" + pay);
        // Both payment callbacks are empty, so no result is sent back to the script.
        YLSDK.getInstance().openPay(pay, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo result) {
            }

            @Override
            public void paymentError(PaymentErrorMsg error) {
            }
        });
    }

    public void preloadRewardAd() {
        // GameData.roleId is set by the preload bridge event just before this call; no ad is
        // requested while it is empty.
        if("".equals(GameData.roleId)) {
            LogUtil.log("", "当前预加载没角色ID");
            return;
        }

        // The stored role ID is passed along with the reward slot ID. The listener only logs, so
        // load, completion and reward verification are never reported to script.
        YLTapRewardAD.getInstance().loadVerticalRewardAD((AppActivity)context,rewardAdSlotId, "", 1, "", GameData.roleId, new OnTapADRewardListener() {
            @Override
            public void onAdClose() {
                LogUtil.log("", "广告关闭！");
            }

            @Override
            public void onAdShow() {
                LogUtil.log("", "广告展示！");
            }

            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd p0) {
                LogUtil.log("", "广告加载成功！");
            }

            @Override
            public void onRewardVideoCached(TapRewardVideoAd p0) {
                LogUtil.log("", "广告点击取消！");
            }

            @Override
            public void onSkippedVideo() {
                LogUtil.log("", "跳过广告！");
            }

            @Override
            public void onVideoComplete() {
                LogUtil.log("", "广告完成！");
            }

            @Override
            public void onVideoError() {
                LogUtil.log("", "广告失败！");
            }

            @Override
            public void onLoadAdError(int i, String s) {
                LogUtil.log("", "广告加载失败："+s);
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                LogUtil.log("", "广告验证 b："+b+" i："+i+" s："+s+" i1："+i1+" s1："+s1);
            }
        });
    }

    /**
     * eventType is 2 from the up_create event and 3 from up_level. The role ID key here is roleId,
     * while pay reads roleid, so the script must spell the key differently for the two calls.
     */
    public void uploadRole2(String jsons,int eventType) {
        JsonObject obj =  (new Gson()).fromJson(jsons,JsonObject.class);

        String roleid = obj.has("roleId") ? obj.get("roleId").getAsString() : "";
        int rolelevel = obj.has("rolelevel") ? obj.get("rolelevel").getAsInt() : 0;
        String rolename =obj.has("rolename") ? obj.get("rolename").getAsString() : "";
        int vip = obj.has("vip") ? obj.get("vip").getAsInt() : 0;
        String serverid =obj.has("serverid") ? obj.get("serverid").getAsString() : "";
        String servername = obj.has("servername") ? obj.get("servername").getAsString() : "";

        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_id(roleid);
        roleInfo.setRole_level(rolelevel);
        roleInfo.setRole_name(rolename);
        roleInfo.setRole_vip(vip);
        roleInfo.setServer_id(serverid);
        roleInfo.setServer_name(servername);

        roleInfo.setEvent(eventType);

        YLSDK.getInstance().uploadRole( roleInfo,new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
            }

            @Override
            public void submitFail(String msg) {
            }
        });
    }

    /**
     * str is only logged; it does not choose which ad is shown.
     */
    public void showRewardAd(String str) {
        LogUtil.log("", "广告播放："+str);

         YLTapRewardAD.getInstance().showRewardAD((AppActivity)context);
    }

    public void showExitDialog2() {
        // Both dialog callbacks are empty.
        YLSDK.getInstance().showExitDialog((AppActivity)context, "确定退出？", new OnDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    //<editor-fold desc="SDK">

    public void release() {

    }

    /**
     * Called from initSuccess, from logout success, and from handleLogin once the SDK is ready.
     */
    public void openLogin2() {
        YLSDK.getInstance().openLogin();
    }

    /**
     * On success, the logout listener registered in init reopens login.
     */
    public void logout2() {
        YLSDK.getInstance().logout();
    }
    //</editor-fold>
}
