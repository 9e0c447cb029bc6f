/*
 * Exposes one process-wide analytics instance through static methods, so callers never need to
 * hold a reference. The instance is built once, when the class is loaded, by createInstance.
 * Nearly every method forwards its arguments and its return value to that instance unchanged. The
 * two init entry points are the only methods that add logic. They serialize on the class lock, let
 * only the first caller through, and give a config with no app key the stats name applog_stats
 * before delegating. setDebugLogEnabled is the one setter that skips the instance and writes a
 * static flag instead.
 */
package applog;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.oneid.IDBindCallback;

import core.AppLogImpl;
import core.AppObserver;
import core.DebugFlags;
import core.Utils;
import store.PersistentStore;
import send.SendCallback;
import abtest.AbListener;
import config.Encryptor;
import config.TypeConfig;
import network.NetworkClient;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLog {
    /**
     * The JVM runs this initializer once and under its own lock, so every static method works on
     * this same object. Being final, it can never be swapped. Calls made before init still reach
     * it, and how it handles them is up to the implementation.
     */
    public static final AppLogApi instance = createInstance();
    /**
     * This flag guards only the static init and initWithActivity paths. It is volatile so that a
     * thread reading it outside the class lock still sees a write made inside the lock. Because it
     * is public, outside code can also read or change it.
     */
    public static volatile boolean initialized = false;

    /**
     * Every call builds a new implementation. Only the object made by the field initializer is
     * wired to the static methods, so objects from later calls are separate and unaffected by
     * them.
     */
    public static AppLogApi createInstance() {
        return new AppLogImpl();
    }

    public static Map<String, String> getHeaders() {
        return instance.getHeaders();
    }

    public static void setEventCallback(EventCallback eventCallback) {
        instance.setEventCallback(eventCallback);
    }

    public static String getDeviceId() {
        return instance.getDeviceId();
    }

    @Deprecated
    public static boolean isEnabled() {
        return instance.isEnabled();
    }

    public static String getInstallId() {
        return instance.getInstallId();
    }

    public static void setUserId(String userId) {
        instance.setUserId(userId);
    }

    public static String getAbVersions() {
        return instance.getAbVersions();
    }

    public static void setAbListener(AbListener listener) {
        instance.setAbListener(listener);
    }

    public static void setHeaders(Map<String, String> headers) {
        instance.setHeaders(headers);
    }

    public static void setAccount(Account newAccount) {
        instance.setAccount(newAccount);
    }

    public static String getUserAgent() {
        return instance.getUserAgent();
    }

    public static void setParamsProvider(ParamsProvider paramsProvider) {
        instance.setParamsProvider(paramsProvider);
    }

    public static String getClientId() {
        return instance.getClientId();
    }

    public static void setObserver(AppObserver observer) {
        instance.setObserver(observer);
    }

    public static String getAppName() {
        return instance.getAppName();
    }

    public static void setUserInfo(String nickName, String head) {
        instance.setUserInfo(nickName, head);
    }

    public static NetworkClient getNetworkClient() {
        return instance.getNetworkClient();
    }

    public static void setAbTestConfig(JSONObject abTestConfig) {
        instance.setAbTestConfig(abTestConfig);
    }

    public static JSONObject getViewProperties(View view) {
        return instance.getViewProperties(view);
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        instance.setDebugEnabled(debugEnabled);
    }

    /**
     * This answers from the instance, not from the static initialized flag, so the two can
     * disagree; for example, initWithParams delegates without setting the flag.
     */
    public static boolean isInitialized() {
        return instance.isInitialized();
    }

    /**
     * Unlike setDebugEnabled, this does not go through the instance at all. It assigns the static
     * DebugFlags field directly, so it needs no init.
     */
    public static void setDebugLogEnabled(boolean debugEnabled) {
        DebugFlags.logEnabled = debugEnabled;
    }

    public static void trackView(View view) {
        instance.trackView(view);
    }

    public static void setAutoTrackEnabled(boolean flag) {
        instance.setAutoTrackEnabled(flag);
    }

    /**
     * The varargs arrive as one array that is passed through as is; a call with no classes passes
     * an empty array, not null.
     */
    public static void setIgnoredClasses(Class<?>... ignoredClasses) {
        instance.setIgnoredClasses(ignoredClasses);
    }

    /**
     * The list object is handed over as received, and this method makes no copy of it.
     */
    public static void setEventFilter(List<String> eventFilter, boolean isBlack) {
        instance.setEventFilter(eventFilter, isBlack);
    }

    public static void setIgnoredPageClasses(Class<?>... ignoredPageClasses) {
        instance.setIgnoredPageClasses(ignoredPageClasses);
    }

    public static void setEncryptor(Encryptor encryptor) {
        instance.setEncryptor(encryptor);
    }

    /**
     * Initializes the shared instance at most once. Both this method and initWithActivity test the
     * same flag, so any second call returns without delegating, whichever entry point it uses.
     */
    public static void init(@NonNull Context context, @NonNull AppConfig config) {
        // The class lock serializes this method with initWithActivity, so two threads cannot both
        // see the flag clear and both initialize.
        synchronized (AppLog.class) {
            // Did someone already init the default instance?
            if (Utils.warnIfSet(initialized, "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`")) {
                return;
            }
            // The flag is set before the instance's init runs, so a later call is turned away even
            // if that init throws.
            initialized = true;
            // TextUtils.isEmpty is true for both null and a zero-length key. For example,
            // getAppKey() returning "" leads to setStatsName("applog_stats"), while any non-empty
            // key leaves the stats name as the caller set it.
            if (TextUtils.isEmpty(config.getAppKey())) {
                // This writes into the caller's own config object, which then goes to the
                // instance, so the caller sees the changed stats name too.
                config.setStatsName("applog_stats");
            }
            // This still runs inside the lock, so the instance's init finishes before any other
            // init caller can check the flag.
            instance.init(context, config);
        }
    }

    public static void setChannel(String channel) {
        instance.setChannel(channel);
    }

    /**
     * Applies the same once-only guard and app-key default as init, sharing the same flag, then
     * passes the activity along. mainActivity is not marked NonNull, and this method never
     * dereferences it.
     */
    public static void initWithActivity(@NonNull Context context, @NonNull AppConfig config, Activity mainActivity) {
        synchronized (AppLog.class) {
            // Did someone already init the default instance?
            if (Utils.warnIfSet(initialized, "Default AppLog is initialized, please create another instance by `new AppLogInstance()`")) {
                return;
            }
            initialized = true;
            if (TextUtils.isEmpty(config.getAppKey())) {
                config.setStatsName("applog_stats");
            }
            instance.initWithActivity(context, config, mainActivity);
        }
    }

    public static void setHeaderProvider(HeaderProvider headerProvider) {
        instance.setHeaderProvider(headerProvider);
    }

    public static void setViewName(View view, String name) {
        instance.setViewName(view, name);
    }

    @Deprecated
    public static void setSendEnabled(boolean enabled) {
        instance.setSendEnabled(enabled);
    }

    public static void setViewKey(View view, String key) {
        instance.setViewKey(view, key);
    }

    public static void trackLocation(float longitude, float latitude, String coordinateSystem) {
        instance.trackLocation(longitude, latitude, coordinateSystem);
    }

    public static boolean isViewIgnored(View view) {
        return instance.isViewIgnored(view);
    }

    public static void setReportUrl(String url) {
        instance.setReportUrl(url);
    }

    public static boolean isClassIgnored(Class<?> cls) {
        return instance.isClassIgnored(cls);
    }

    public static void setCustomValue(String key, Object value) {
        instance.setCustomValue(key, value);
    }

    public static boolean isReady() {
        return instance.isReady();
    }

    /**
     * Only a HashMap is accepted, so a caller holding another Map type must copy it into one
     * first.
     */
    public static void setCustomParams(HashMap<String, Object> params) {
        instance.setCustomParams(params);
    }

    public static boolean isLaunched() {
        return instance.isLaunched();
    }

    @AnyThread
    public static void getOneId(@Nullable OneIdCallback callback) {
        instance.getOneId(callback);
    }

    public static boolean isTrackerEnabled() {
        return instance.isTrackerEnabled();
    }

    public static void setCollectEnabled(boolean enabled) {
        instance.setCollectEnabled(enabled);
    }

    public static boolean isPrivacyAllowed() {
        return instance.isPrivacyAllowed();
    }

    /**
     * A boxed Long lets null pass through to the instance, which a primitive long could not carry.
     */
    public static void setSessionId(Long sessionId) {
        instance.setSessionId(sessionId);
    }

    public static boolean isActive() {
        return instance.isActive();
    }

    public static void setLoggingSwitch(boolean enable, String whiteList) {
        instance.setLoggingSwitch(enable, whiteList);
    }

    public static TypeConfig getTypeConfig(@NonNull String key) {
        return instance.getTypeConfig(key);
    }

    public static void setTag(String tag) {
        instance.setTag(tag);
    }

    /**
     * The five checked exceptions of the interface method propagate unchanged, so callers must
     * catch or declare each of them.
     */
    public static void handleDeepLink(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        instance.handleDeepLink(uri);
    }

    public static void setUserProperties(JSONObject properties) {
        instance.setUserProperties(properties);
    }

    public static void setEventSender(EventSender sender) {
        instance.setEventSender(sender);
    }

    public static void flushEvents() {
        instance.flushEvents();
    }

    public static void setUserListener(UserListener user) {
        instance.setUserListener(user);
    }

    public static void setAnalyticsListener(AnalyticsListener listener) {
        instance.setAnalyticsListener(listener);
    }

    public static void requestPermission(Activity activity, int requestCode) {
        instance.requestPermission(activity, requestCode);
    }

    public static void setAppKey(String appKey) {
        instance.setAppKey(appKey);
    }

    public static String getCachedValue(Context appContext, String key, boolean retryIfNull, InitCallback callback) {
        return instance.getCachedValue(appContext, key, retryIfNull, callback);
    }

    public static void trackEvent(@NonNull String label) {
        instance.trackEvent(label);
    }

    /**
     * This delay is a long, while trackBundleWithDelay and trackWithDelay take their delays as
     * int.
     */
    public static void setEventDelay(long delay) {
        instance.setEventDelay(delay);
    }

    public static void addEventListener(EventCallback eventCallback) {
        instance.addEventListener(eventCallback);
    }

    public static void trackBundleEvent(@NonNull String category, @Nullable Bundle bundle) {
        instance.trackBundleEvent(category, bundle);
    }

    public static void setDomain(String domain) {
        instance.setDomain(domain);
    }

    public static void bindOneId(Map<String,String> map, IDBindCallback callback) {
        instance.bindOneId(map, callback);
    }

    /**
     * delayMillis is an int, so no delay above Integer.MAX_VALUE milliseconds, about 24.8 days,
     * can be expressed. The value is forwarded unchecked, negatives included.
     */
    public static void trackBundleWithDelay(@NonNull String category, @Nullable Bundle params, int delayMillis) {
        instance.trackBundleWithDelay(category, params, delayMillis);
    }

    public static void setCustomParam(String key, String value) {
        instance.setCustomParam(key, value);
    }

    public static void clearUserData() {
        instance.clearUserData();
    }

    public static void trackPage(@NonNull String page, @Nullable JSONObject params) {
        instance.trackPage(page, params);
    }

    public static void trackDialog(Dialog dialog, String label) {
        instance.trackDialog(dialog, label);
    }

    public static Context getContext() {
        return instance.getContext();
    }

    public static void flush() {
        instance.flush();
    }

    /**
     * Like trackBundleWithDelay, this forwards an int delay unchecked, but the parameters here
     * travel as nullable JSON rather than as a Bundle.
     */
    public static void trackWithDelay(@NonNull String category, @Nullable JSONObject params, int delayMillis) {
        instance.trackWithDelay(category, params, delayMillis);
    }

    public static void setViewTitle(View view, String title) {
        instance.setViewTitle(view, title);
    }

    @Nullable
    public static <T> T getConfigValue(String key, T defValue) {
        return instance.getConfigValue(key, defValue);
    }

    public static void trackEventJson(@NonNull String category, @Nullable JSONObject params) {
        instance.trackEventJson(category, params);
    }

    public static void setUserProfile(Object id, String data) {
        instance.setUserProfile(id, data);
    }

    public static String getVersionName() {
        return instance.getVersionName();
    }

    public static void setContext(Context context) { instance.setContext(context); }

    public static void setViewProperties(View view, JSONObject properties) {
        instance.setViewProperties(view, properties);
    }

    public static ParamsProvider getParamsProvider() {
        return instance.getParamsProvider();
    }

    public static void setAppContext(Context context) {
        instance.setAppContext(context);
    }

    public static void start() {
        instance.start();
    }

    @Deprecated
    public static String getUserUniqueId() {
        return instance.getUserUniqueId();
    }

    public static void setAppId(String appId) {
        instance.setAppId(appId);
    }

    public static void setEventTag(String tag) {
        instance.setEventTag(tag);
    }

    public static JSONObject getDeviceInfo() {
        return instance.getDeviceInfo();
    }

    public static void setLaunchInfo(JSONObject launchInfo) {
        instance.setLaunchInfo(launchInfo);
    }

    public static void setSessionKey(String sessionKey) {
        instance.setSessionKey(sessionKey);
    }

    public static AppObserver getTracker() {
        return instance.getTracker();
    }

    public static void setDeviceParams(JSONObject params) {
        instance.setDeviceParams(params);
    }

    public static void trackCustom(String label, JSONObject params) {
        instance.trackCustom(label, params);
    }

    public static String getAppId() {
        return instance.getAppId();
    }

    public static void setGlobalParams(JSONObject globalParams) {
        instance.setGlobalParams(globalParams);
    }

    public static void enableViewTrack(View view) {
        instance.enableViewTrack(view);
    }

    public static String getChannel() {
        return instance.getChannel();
    }

    public static void setHeaderParams(JSONObject params) {
        instance.setHeaderParams(params);
    }

    public static void setViewExtra(View view, JSONObject extra) {
        instance.setViewExtra(view, extra);
    }

    public static String getUdid() {
        return instance.getUdid();
    }

    public static void setSdkTag(String sdkTag) {
        instance.setSdkTag(sdkTag);
    }

    public static void trackActivity(Activity activity) {
        instance.trackActivity(activity);
    }

    public static boolean isNewUser() {
        return instance.isNewUser();
    }

    public static void pauseTracking() {
        instance.pauseTracking();
    }

    public static void trackActivityWithParams(Activity activity, JSONObject params) {
        instance.trackActivityWithParams(activity, params);
    }

    @Nullable
    public static JSONObject getCachedConfig() {
        return instance.getCachedConfig();
    }

    public static void setMonitorCallback(int monitorType, SessionCallback callback) {
        instance.setMonitorCallback(monitorType, callback);
    }

    public static void setTrackableObject(Object trackableObjectInstance) {
        instance.setTrackableObject(trackableObjectInstance);
    }

    /**
     * The return type is ResultCallback, the type given to setDataCallback, not the EventCallback
     * given to setEventCallback.
     */
    public static ResultCallback getEventCallback() {
        return instance.getEventCallback();
    }

    /**
     * No lock and no initialized flag are involved, so this can run before, after or alongside
     * init, and it leaves the flag as it was.
     */
    public static void initWithParams(Context context, Map<String, String> params, boolean enableOaid, InitCallback callback) {
        instance.initWithParams(context, params, enableOaid, callback);
    }

    public static void trackObject(Object target, JSONObject params) {
        instance.trackObject(target, params);
    }

    /**
     * T is erased at run time, so the Class argument is the only run-time type information this
     * call carries.
     */
    public static <T> T getTypedValue(String name, T defaultValue, Class<T> type) {
        return instance.getTypedValue(name, defaultValue, type);
    }

    public static void setDataCallback(ResultCallback resultCallback) {
        instance.setDataCallback(resultCallback);
    }

    public static void sendWithCallback(JSONObject eventInfo, SendCallback sendCallback) {
        instance.sendWithCallback(eventInfo, sendCallback);
    }

    public static String getSdkName() {
        return instance.getSdkName();
    }

    public static void stopSession() {
        instance.stopSession();
    }

    public static void sendTo(JSONObject session, SendCallback sendCallback) {
        instance.sendTo(session, sendCallback);
    }

    public static AppConfig getConfig() {
        return instance.getConfig();
    }

    /**
     * This takes the same EventSender type as setEventSender but calls a different interface
     * method; how the two relate is decided by the implementation.
     */
    public static void setEventDispatcher(EventSender sender) {
        instance.setEventDispatcher(sender);
    }

    /**
     * Returns the same object as the public field. It is the way to reach interface methods this
     * class does not forward, such as getStorage, getStats or setSessionTimeout.
     */
    public static AppLogApi getInstance() {
        return instance;
    }

    /**
     * The AnalyticsListener type here is the same one setAnalyticsListener takes, yet it routes to
     * a separate interface method.
     */
    public static void setEventHandler(AnalyticsListener eventHandler) {
        instance.setEventHandler(eventHandler);
    }

    public static PersistentStore getPersistentStore() {
        return instance.getPersistentStore();
    }

    public static void setCountryCode(String countryCode) {
        instance.setCountryCode(countryCode);
    }

    public static String getRegion() {
        return instance.getRegion();
    }

    public static void requestOneId(@Nullable OneIdCallback callback) {
        // Like getOneId, this returns nothing directly, and any result arrives through the
        // nullable callback.
        instance.requestOneId(callback);
    }
}
