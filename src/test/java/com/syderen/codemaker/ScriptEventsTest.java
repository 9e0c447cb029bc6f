/*
 * Each test builds AppActivity through Robolectric and records every string that the Java side
 * sends to the scripts' "login" event. It then drives the app by firing script events, and checks
 * those logins and the messages in the Android log. script() dispatches an event and then idles
 * the main looper, because the SDK answers are posted there and have not run until it idles.
 * resetProcessState empties the bridge, SDK and ad singletons and replaces SdkManager and
 * GameData.roleId, so listeners and init state do not carry from one test into the next. Log
 * checks go by tag, and the ad messages use an empty tag.
 */
package com.syderen.codemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.cocos.lib.JsbBridgeWrapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huosdk.gamesdk.YLSDK;
import com.huosdk.sdkmaster.TapADN.YLTapRewardAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import common.GameData;

/**
 * Plays the game's scripts through the bridge against the app that Robolectric boots from the
 * manifest, and reads what the scripts receive and what the SDK stand-ins logged.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptEventsTest {

    /**
     * Built anew for each test by setUp; setup() runs onCreate, so crash reporting is already
     * started when a test begins.
     */
    private AppActivity activity;
    /**
     * Raw JSON strings that reach the scripts' "login" listener, in arrival order; login(i) parses
     * entry i.
     */
    private final List<String> logins = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Registers on the scripts' side, so this listener gets only what Java sends with
        // dispatchEventToScript.
        JsbBridgeWrapper.getInstance().addNativeEventListener("login", logins::add);
    }

    @After
    public void resetProcessState() throws Exception {
        // One class loader serves every test: start the next one as a fresh process would.
        for (Class<?> c : new Class<?>[] {JsbBridgeWrapper.class, YLSDK.class, YLTapRewardAD.class}) {
            // Each singleton caches itself in a private static "instance" field. Setting it to
            // null makes the next getInstance build a new one, which drops the listeners that
            // earlier tests added.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // SdkManager.instance is a public static field, so it is replaced outright and its init
        // state starts over.
        SdkManager.instance = new SdkManager();
        // Restored to the empty value that GameData declares, which preloadWithoutRoleLoadsNoAd
        // relies on.
        GameData.roleId = "";
    }

    private void script(String event, String arg) {
        JsbBridgeWrapper.getInstance().dispatchEventToNative(event, arg);
        // Robolectric's main looper is paused by default, so posted SDK answers and ad callbacks
        // run only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        // ShadowLog keeps every Log call made during the test; this keeps only the message text
        // for one tag.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private JsonObject login(int index) {
        return JsonParser.parseString(logins.get(index)).getAsJsonObject();
    }

    @Test
    public void appStartsFromManifestWithCrashReporting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GApplication);
        assertSame(RuntimeEnvironment.getApplication(), GApplication.instance);
        assertSame(activity, AppActivity.instance);
        // Bugly's init is the first Bugly log, written during onCreate before any role is known.
        assertTrue(logs("Bugly").get(0).startsWith("init: appId=YOUR_BUGLY_APP_ID, userId=-1"));
        // Only "author" or "login" touches the SDK, so nothing is logged under YLSDK after
        // onCreate alone.
        assertTrue(logs("YLSDK").isEmpty());
    }

    @Test
    public void authorInitsSdkThenLoginReachesScripts() {
        script("author", "");

        assertTrue(SdkManager.instance.initialized);
        assertTrue(logs("YLSDK").contains("initTapSDK: " + SdkManager.tapClientId));
        // One YLTapAD log means the ad service was set up exactly once.
        assertEquals(1, logs("YLTapAD").size());
        assertEquals(1, logins.size());
        JsonObject login = login(0);
        // The uid comes from the SDK's guest account id, and the token is a fresh random UUID.
        assertTrue(login.get("uid").getAsString().startsWith("guest_"));
        assertFalse(login.get("token").getAsString().isEmpty());
    }

    @Test
    public void loginBeforeInitStartsInitAndAfterInitOpensLoginDirectly() {
        script("login", "");
        assertEquals(1, logins.size());
        // The first login, made before any init, starts initSDK once; the second finds the SDK
        // ready and opens login without a second init.
        assertEquals(1, logs("YLSDK").stream().filter(m -> m.startsWith("initSDK")).count());

        script("login", "");
        assertEquals(2, logins.size());
        assertEquals(1, logs("YLSDK").stream().filter(m -> m.startsWith("initSDK")).count());
    }

    @Test
    public void loginWhileInitPendingLogsInOnceAndLogoutOnce() {
        // Dispatched without idling, so the init answer is still queued when "login" arrives. The
        // login then starts a second initSDK, giving a count of 2, yet only one login reaches the
        // scripts.
        JsbBridgeWrapper.getInstance().dispatchEventToNative("author", "");
        script("login", "");
        assertEquals(2, logs("YLSDK").stream().filter(m -> m.startsWith("initSDK")).count());
        assertEquals(1, logins.size());

        script("logout", "");
        // Logout reopens login exactly once, so two logins in all, not three.
        assertEquals(2, logins.size());
    }

    @Test
    public void logoutReopensLoginWithNewToken() {
        script("author", "");
        script("logout", "");

        // The SDK logs logout with the same guest id that the first login carried as uid.
        assertTrue(logs("YLSDK").contains("logout: " + login(0).get("uid").getAsString()));
        assertEquals(2, logins.size());
        assertEquals(login(0).get("uid"), login(1).get("uid"));
        // Each openLogin draws a new UUID token while the guest uid stays the same.
        assertNotEquals(login(0).get("token"), login(1).get("token"));
    }

    @Test
    public void preloadStoresRoleAndLoadsAdForIt() {
        script("author", "");
        script("preload", "role42");

        assertEquals("role42", GameData.roleId);
        List<String> bugly = logs("Bugly");
        // The role id from "preload" also becomes the crash reporter's user id.
        assertTrue(bugly.contains("updateUserId: role42"));
        // No test crash is reported while the app is not debuggable.
        assertFalse(bugly.stream().anyMatch(m -> m.startsWith("testCrash")));
        // The ad is loaded for slot 1037959 with an empty reward name, amount 1, and the role as
        // the user id.
        assertEquals("loadVerticalRewardAD: TapRewardVideoAd{slotId=1037959, rewardName=, rewardAmount=1, userId=role42}",
                logs("YLTapRewardAD").get(0));
        // The ad-load success message is logged with an empty tag once the load answer runs during
        // idle.
        assertTrue(logs("").contains("广告加载成功！"));

        // Makes the app debuggable, so the next preload also reports a test crash. It shows
        // role43, which means the user id was updated before testCrash ran.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        script("preload", "role43");
        assertTrue(logs("Bugly").contains("testCrash: simulated crash report, type=100, userId=role43"));
    }

    @Test
    public void preloadWithoutRoleLoadsNoAd() {
        script("author", "");
        script("preload", "");

        // The no-role message is logged with an empty tag, and no ad load is asked for.
        assertTrue(logs("").contains("当前预加载没角色ID"));
        assertTrue(logs("YLTapRewardAD").isEmpty());
    }

    @Test
    public void showPlaysPreloadedAdToRewardAndClose() {
        script("author", "");
        script("preload", "role42");
        script("show", "reward");

        List<String> log = logs("");
        int shown = log.indexOf("广告展示！");
        assertTrue(shown >= 0);
        // Expects four log lines in a row. The reward check shows true, amount 1, an empty name,
        // code 0 and an empty message, as showRewardAD passes them from the ad loaded for role42.
        assertEquals(List.of("广告展示！", "广告完成！", "广告验证 b：true i：1 s： i1：0 s1：", "广告关闭！"),
                log.subList(shown, shown + 4));
    }

    @Test
    public void payHandsScriptFieldsToBilling() {
        // Sent without "author": billing needs no prior init, so openPay is the first YLSDK log.
        script("pay", "{\"orderid\":\"o1\",\"money\":6,\"productid\":\"p1\",\"productname\":\"Gems\","
                + "\"roleid\":\"r1\",\"rolelevel\":7,\"serverid\":\"s1\"}");

        // Maps orderid to cp_order_id and money 6 to the float 6.0, and uses productname as both
        // name and description. Currency is CNY, ext is empty, and the role carries level 7 and
        // event 5.
        assertEquals("openPay: CustomPayParam{cp_order_id=o1, product_price=6.0, product_id=p1, product_name=Gems, "
                + "product_desc=Gems, currency=CNY, ext=, role=RoleInfo{role_id=r1, role_level=7, role_name=, "
                + "role_vip=0, server_id=s1, server_name=, event=5}}", logs("YLSDK").get(0));
    }

    @Test
    public void roleUploadsCarryCreateAndLevelEvents() {
        script("up_create", "{\"roleId\":\"r9\",\"rolelevel\":1,\"rolename\":\"Ann\"}");
        // These payloads use the key roleId, while pay uses roleid; they map to events 2 (create)
        // and 3 (level), with an empty server id.
        script("up_level", "{\"roleId\":\"r9\",\"rolelevel\":2,\"rolename\":\"Ann\"}");

        assertEquals(List.of(
                "uploadRole: RoleInfo{role_id=r9, role_level=1, role_name=Ann, role_vip=0, server_id=, server_name=, event=2}",
                "uploadRole: RoleInfo{role_id=r9, role_level=2, role_name=Ann, role_vip=0, server_id=, server_name=, event=3}"),
                logs("YLSDK"));
    }

    @Test
    public void onlyLoginIsForwardedToScripts() {
        List<String> other = new ArrayList<>();
        JsbBridgeWrapper.getInstance().addNativeEventListener("pay", other::add);

        // dispatchToScript forwards only "login": the "pay" listener gets nothing, and "y" reaches
        // logins.
        GApplication.instance.dispatchToScript("pay", "x");
        GApplication.instance.dispatchToScript("login", "y");

        assertTrue(other.isEmpty());
        assertEquals(List.of("y"), logins);
    }

    @Test
    public void backOpensExitDialogThatCancelsOrFinishes() {
        script("author", "");

        // Back opens the exit dialog; cancel leaves the activity running, and confirm finishes it.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
