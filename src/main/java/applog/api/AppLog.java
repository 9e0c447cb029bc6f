/*
 * Exposes a process-wide static facade over one AppLogDelegate, the AppLogInstance built when the
 * class loads. Nearly every method is a one-line forward to that instance, so behavior, threading
 * and null handling come from the delegate. Only init and initWithActivity add logic of their own.
 * Under a lock on AppLog.class they refuse a second start of this default instance, fill in a
 * default database name, then hand off. setDebugLog is the one method that skips the delegate and
 * writes Logger.debug directly. Code that needs a different instance looks it up with AppLogFinder
 * or builds one with createDelegate.
 */
package applog.api;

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

import core.AppLogInstance;
import core.DataStorage;
import core.Logger;
import core.Utils;

import device.DeviceInfoProvider;
import http.HttpClient;
import network.NetworkConfig;
import remote.NetworkListener;
import remote.RemoteConfig;
import request.RequestCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state besides api and initialized. All static methods share the single api
 * instance, so a setting made through one call is seen by every later call.
 */
public final class AppLog {

  /**
   * Built once during class initialization and never reassigned, so every facade method and
   * getDelegate see the same object. It exists before init is called, so calls made earlier reach
   * a delegate that has not yet been through init.
   */
  public static final AppLogDelegate api = createDelegate();

  /**
   * Records only that init or initWithActivity has been entered for the default instance. It is
   * written inside the AppLog.class lock, and volatile makes that write visible to code reading
   * this public field without the lock. It is separate from isInitialized(), which asks the
   * delegate.
   */
  public static volatile boolean initialized = false;

  /**
   * Returns a fresh AppLogInstance on each call. Only the call made while initializing api is
   * wired to this facade, so an instance made here is driven through its own methods, not through
   * AppLog.
   */
  public static AppLogDelegate createDelegate() {
    return new AppLogInstance();
  }

  /**
   * Gives access to delegate members the facade does not forward, such as setMode or
   * getSessionConfig.
   */
  public static AppLogDelegate getDelegate() {
    return api;
  }

  /**
   * Initializes the default instance once. The lock serializes concurrent callers, so of two
   * threads racing here exactly one passes the check; the other sees initialized as true and
   * returns after the warning. A null or empty database name in config is replaced before the
   * delegate sees it, which changes the caller's own InitConfig object.
   */
  public static void init(@NonNull Context context, @NonNull InitConfig config) {
    synchronized(AppLog.class) {
      // the default instance may only be initialized once
      if(Utils.warnIf(initialized, "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`")) return;
      // Set before api.init runs, so the guard stays closed even if that call throws; a later init
      // or initWithActivity is then refused with the warning.
      initialized = true;
      if (TextUtils.isEmpty(config.getDbName())) {
        // Default store name used whenever the config leaves it unset; both init paths apply the
        // same value.
        config.setDbName("applog_stats");
      }
      api.init(context, config);
    }
  }

  /**
   * Uses the same once-only guard and default name as init, sharing the same flag and lock.
   * Whichever of init or initWithActivity runs first wins, and the other is refused. The Activity
   * is passed through unchanged as the delegate's firstActivity argument.
   */
  public static void initWithActivity(@NonNull Context context, @NonNull InitConfig config, Activity activity) {
    synchronized(AppLog.class) {
      // the default instance may only be initialized once
      if(Utils.warnIf(initialized, "Default AppLog is initialized, please create another instance by `new AppLogInstance()`")) return;
      initialized = true;

      if (TextUtils.isEmpty(config.getDbName())) {
        config.setDbName("applog_stats");
      }
      api.initWithActivity(context, config, activity);
    }
  }

  public static void sendQueuedEvents() {
    api.sendQueuedEvents();
  }

  public static void setPageName(String page) {
    api.setPageName(page);
  }

  public static void resume(){
    api.resume();
  }

  public static void stopSession() {
    api.stopSession();
  }

  public static void setRealtime(boolean realtime) {
    api.setRealtime(realtime);
  }

  public static void setPageTracker(PageTracker tracker) {
    api.setPageTracker(tracker);
  }

  public static boolean isDebugEnabled() {
    return api.isDebugEnabled();
  }

  public static boolean isSyncEnabled() {
    return api.isSyncEnabled();
  }

  public static boolean isEncrypted() {
    return api.isEncrypted();
  }

  public static void notifyCallback(@Nullable IdCallback callback) {
    api.notifyCallback(callback);
  }

  /**
   * Reports the delegate's own state, not the static initialized field. That field only records
   * that AppLog.init or initWithActivity was entered, so the two are not interchangeable.
   */
  public static boolean isInitialized() {
    return api.isInitialized();
  }

  public static String getSessionId() {
    return api.getSessionId();
  }

  public static void setAccountId(String id) {
    api.setAccountId(id);
  }

  public static void setStartTime(Long startTime){
    api.setStartTime(startTime);
  }

  /**
   * Writes the static Logger.debug field directly instead of going through the delegate, so it
   * takes effect even before init and applies wherever Logger.debug is read.
   */
  public static void setDebugLog(boolean debug) {
    Logger.debug = debug;
  }

  public static JSONObject getSdkParams() {
    return api.getSdkParams();
  }

  public static RemoteConfig getRemoteConfig(@NonNull String id) {
    return api.getRemoteConfig(id);
  }

  /**
   * Deprecated path that forwards to the delegate, unlike setDebugLog, which sets Logger.debug
   * itself.
   */
  @Deprecated
  public static void setLogEnabled(boolean debug) {
    api.setLogEnabled(debug);
  }

  public static boolean isOaidEnabled() {
    return api.isOaidEnabled();
  }

  public static DataStorage getStorage() {
    return api.getStorage();
  }

  public static void setDataStorage(DataStorage storage) {
    api.setDataStorage(storage);
  }

  public static InitConfig getConfig() {
    return api.getConfig();
  }

  public static void setDefaultParams(JSONObject launchParams) {
        api.setDefaultParams(launchParams);
  }

  public static void setCurrentActivity(Activity activity) {
    api.setCurrentActivity(activity);
  }

  /**
   * Declares the delegate's checked reflection and JSON exceptions and passes them to the caller
   * unchanged; nothing is caught here.
   */
  public static void handleUri(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
    api.handleUri(uri);
  }

  public static void setLocation(float latitude, float longitude, String timeFrom) {
    api.setLocation(latitude, longitude, timeFrom);
  }

  public static boolean isStarted() {
    return api.isStarted();
  }

  public static void setNetworkListener(NetworkListener listener) {
    api.setNetworkListener(listener);
  }

  public static void setBlockedKeys(List<String> keys, boolean blockOrUnblock) {
    api.setBlockedKeys(keys, blockOrUnblock);
  }

  public static void addEventListener(EventListener listener) {
    api.addEventListener(listener);
  }

  public static void removeEventListener(EventListener listener) {
    api.removeEventListener(listener);
  }

  public static void addEventSink(EventSink sink) {
    api.addEventSink(sink);
  }

  public static void removeEventSink(EventSink sink) {
    api.removeEventSink(sink);
  }

  public static void removeLogSink(LogSink sink) {
    api.removeLogSink(sink);
  }

  public static void addLogSink(LogSink sink) {
    api.addLogSink(sink);
  }

  /**
   * Registers the callback under an int traffic tag, the same kind of int that trackEventWithMode
   * and trackBundleWithMode take.
   */
  public static void addTaskCallback(int trafficTag, TaskCallback callback) {
    api.addTaskCallback(trafficTag, callback);
  }

  public static void setResultCallback(ResultCallback callback) {
    api.setResultCallback(callback);
  }

  public static String getAppId() {
    return api.getAppId();
  }

  public static String getSdkVersion(){
    return api.getSdkVersion();
  }

  public static String getAppName() {
    return api.getAppName();
  }

  public static String getChannel() {
    return api.getChannel();
  }

  @Deprecated
  public static boolean isDebugMode() {
    return api.isDebugMode();
  }

  public static void setSecret(String secret) {
    api.setSecret(secret);
  }

  public static String getAppSecret(){
    return api.getAppSecret();
  }

  public static String getUserUniqueId() {
    return api.getUserUniqueId();
  }

  public static void setUserUniqueId(String unique_id) {
    api.setUserUniqueId(unique_id);
  }

  public static void setUserId(String userId) {
    api.setUserId(userId);
  }

  public static Context getContext() {
    return api.getContext();
  }

  public static void trackDialog(Dialog dialog, String dialogViewName) {
    api.trackDialog(dialog, dialogViewName);
  }

  public static void setChannel(String channel) {
    api.setChannel(channel);
  }

  @AnyThread
  public static void setCallback(@Nullable IdCallback callback) {
    api.setCallback(callback);
  }

  public static String getDeviceId() {
    return api.getDeviceId();
  }

  public static ResultCallback getResultHandler() {
    return api.getResultHandler();
  }

  public static void setSessionTimeout(long sessionTimeout) {
    api.setSessionTimeout(sessionTimeout);
  }

  @Deprecated
  public static String getAbTestVersion() {
    return api.getAbTestVersion();
  }

  public static void setAbTestVersion(String abTestVersion) {
    api.setAbTestVersion(abTestVersion);
  }

  @Nullable
  public static JSONObject getAbTestConfig() {
    return api.getAbTestConfig();
  }

  public static void setAbTestGroup(String abTestGroup) {
    api.setAbTestGroup(abTestGroup);
  }

  public static String getAbTestGroup() {
    return api.getAbTestGroup();
  }

  public static String getUserAgent() {
    return api.getUserAgent();
  }

  public static void trackEvent(@NonNull String eventName) {
    api.trackEvent(eventName);
  }

  public static void trackBundleWithMode(@NonNull String eventName, @Nullable Bundle bundle, int trafficTag) {
    api.trackBundleWithMode(eventName, bundle, trafficTag);
  }

  public static void trackEventBundle(@NonNull String eventName, @Nullable Bundle bundle) {
    api.trackEventBundle(eventName, bundle);
  }

  public static void trackEventJson(@NonNull String eventName, @Nullable JSONObject params) {
    api.trackEventJson(eventName, params);
  }

  public static void trackEventWithMode(@NonNull String eventName, @Nullable JSONObject params, int trafficTag) {
    api.trackEventWithMode(eventName, params, trafficTag);
  }

  public static void trackEvent(@NonNull String eventName, @Nullable JSONObject params) {
    api.trackEvent(eventName, params);
  }

  public static void trackCustom(String eventName, JSONObject params) {
    api.trackCustom(eventName, params);
  }

  public static void setUserProperty(Object userId, String customProfile) {
    api.setUserProperty(userId, customProfile);
  }

  public static void setCustomProfile(Object userId, JSONObject properties) {
    api.setCustomProfile(userId, properties);
  }

  public static void setCurrentPage(Object page) {
    api.setCurrentPage(page);
  }

  public static void setExtraJson(JSONObject json) {
    api.setExtraJson(json);
  }

  public static void setActivityMode(Activity activity, int mode) {
    api.setActivityMode(activity, mode);
  }

  public static void setParam(String key, String value) {
    api.setParam(key, value);
  }

  /**
   * Both post methods hand the JSON and callback straight to the delegate. The facade does no
   * threading, so any blocking or asynchronous behavior belongs to the delegate's implementations.
   */
  public static void postJson(JSONObject sendParams, RequestCallback iNetWork) {
    api.postJson(sendParams, iNetWork);
  }
  public static void postJsonAsync(JSONObject params, RequestCallback iNetwork) {
    api.postJsonAsync(params, iNetwork);
  }

  public static String getServerHost() {
    return api.getServerHost();
  }

  public static void setServerHost(String host) {
    api.setServerHost(host);
  }

  public static JSONObject getViewProperties(View view) {
    return api.getViewProperties(view);
  }
  public static void setViewProperties(View view, JSONObject properties) {
    api.setViewProperties(view, properties);
  }

  public static void setViewId(View view, String viewId) {
    api.setViewId(view, viewId);
  }

  public static void setViewExtra(View view, JSONObject extraProperties) {
    api.setViewExtra(view, extraProperties);
  }

  public static void setViewType(View view, String viewType) {
    api.setViewType(view, viewType);
  }

  public static void setViewName(View view, String viewName) {
    api.setViewName(view, viewName);

  }

  public static void setLoggerInfo(JSONObject params) {
      api.setLoggerInfo(params);
  }

  public static void setDeviceInfo(JSONObject deviceInfo) {
    api.setDeviceInfo(deviceInfo);
  }

  public static void setHeaderInfo(JSONObject json) {
    api.setHeaderInfo(json);
  }

  public static void trackView(View view) {
    api.trackView(view);

  }

  public static void trackActivity(Activity activity, JSONObject viewProperties) {
    api.trackActivity(activity, viewProperties);

  }

  public static void setAutoTrack(boolean autoTrack) {
    api.setAutoTrack(autoTrack);
  }

  public static void setCustomFlag(boolean enable, String tag) {
    api.setCustomFlag(enable, tag);
  }

  public static void setSsid(String ssid) {
    api.setSsid(ssid);
  }

  public static void bindOneId(Map<String, String> idMap, IDBindCallback callback) {
    api.bindOneId(idMap, callback);
  }

  public static void setUserAgent(String userAgent) {
    api.setUserAgent(userAgent);
  }

  /**
   * Forwards the boolean unchanged; the delegate interface names it waitUntil.
   */
  public static String getDeviceIdFrom(Context context, String appId, boolean wrap, IdOptions callback) {
    return api.getDeviceIdFrom(context, appId, wrap, callback);
  }

  public static String getAppVersion() {
    return api.getAppVersion();
  }

  public static boolean isClassTracked(Class<?> clazz) {
    return api.isClassTracked(clazz);
  }

  public static void setHeaderValue(String key, String value) {
    api.setHeaderValue(key, value);
  }

  public static void trackClasses(final Class<?>... classes) {
    api.trackClasses(classes);
  }

  public static void ignoreClasses(final Class<?>... classes) {
    api.ignoreClasses(classes);
  }

  public static <T> T getSettingOrDefault(final String key, final T defaultValue, final Class<T> valueClazz) {
    return api.getSettingOrDefault(key, defaultValue, valueClazz);
  }

  @Nullable
  public static <T> T getSetting(final String key, final T defaultValue) {
    return api.getSetting(key, defaultValue);
  }

  public static boolean isViewTracked(View view) {
    return api.isViewTracked(view);
  }

  public static void setProperty(String key, Object value) {
    api.setProperty(key, value);
  }

  public static void ignoreView(View view) {
    api.ignoreView(view);
  }

  /**
   * initOnly, setupContext and start are forwarded without the initialized guard or the
   * AppLog.class lock that init uses, so they can be called any number of times, before or after
   * init.
   */
  public static void initOnly(Context context) {
    api.initOnly(context);
  }

  public static void setupContext(Context context) {
    api.setupContext(context);
  }

  public static void setEnableEncrypt(boolean enabled) {
    api.setEnableEncrypt(enabled);
  }

  public static void flush() {
    api.flush();
  }

  public static void setExtraHeaders(Map<String, String> extraHeaders) {
    api.setExtraHeaders(extraHeaders);
  }

  public static void setUserJson(JSONObject userInfo) {
    api.setUserJson(userInfo);
  }

  public static void setCustomParams(HashMap<String, Object> customParams) {
    api.setCustomParams(customParams);
  }

  public static void start() {
    api.start();
  }

  public static void clearCache() {
    api.clearCache();
  }

  public static void initHeaders(Context context, Map<String, String> headers, boolean useDid, IdOptions callback) {
    api.initHeaders(context, headers, useDid, callback);
  }

  public static boolean isSessionActive() {
    return api.isSessionActive();
  }

  public static Map<String, String> getHeaderParams() {
    return api.getHeaderParams();
  }

  public static void setHeaderParamsProvider(ParamsProvider provider) {
    api.setHeaderParamsProvider(provider);
  }

  public static ParamsProvider getHeaderParamsProvider() {
    return api.getHeaderParamsProvider();
  }

  public static NetworkConfig getNetworkConfig() {
    return api.getNetworkConfig();
  }

  public static void setAccount(Account account) {
    api.setAccount(account);
  }

  public static void setHeaderProvider(HeaderProvider headerProvider) {
    api.setHeaderProvider(headerProvider);
  }

  public static HttpClient getHttpClient() {
    return api.getHttpClient();
  }

  public static void setDeviceInfoProvider(DeviceInfoProvider deviceInfoProvider) {
    api.setDeviceInfoProvider(deviceInfoProvider);
  }
}
