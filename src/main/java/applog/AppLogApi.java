/*
 * Declares the full contract of an analytics instance: initialization, identity and device
 * getters, event, page and view tracking, sending and flushing, and listener registration. AppLog
 * forwards almost all of its static methods to one implementation of this interface. Several
 * methods here, such as getStorage, getStats, getEncryptor, setSessionTimeout and setBlockedKeys,
 * have no static counterpart and are reached only through AppLog.getInstance(). The once-only rule
 * for init lives in AppLog, not in this contract.
 */
package applog;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.oneid.IDBindCallback;

import store.PersistentStore;
import send.SendCallback;
import core.AppObserver;
import core.SessionListener;
import core.Stats;
import core.Storage;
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

public interface AppLogApi {
    Map<String, String> getHeaders();

    void setEventCallback(EventCallback callback);

    String getDeviceId();

    /**
     * isEnabled is deprecated, as are setSendEnabled and getUserUniqueId, and AppLog still
     * forwards all three.
     */
    @Deprecated
    boolean isEnabled();

    String getInstallId();

    void setUserId(String id);

    String getAbVersions();

    void setAbListener(AbListener abListener);

    /**
     * This getter pairs with setAbListener, but AppLog exposes only the setter.
     */
    AbListener getAbListener();

    void setHeaders(Map<String,String> headers);

    void setAccount(Account account);

    String getUserAgent();

    void setParamsProvider(ParamsProvider paramsProvider);

    String getClientId();

    void setObserver(AppObserver observer);

    String getAppName();

    void setUserInfo(String nickname, String headUrl);

    NetworkClient getNetworkClient();

    void setAbTestConfig(JSONObject testConfig);

    JSONObject getViewProperties(View view);

    void setDebugEnabled(boolean enabled);

    boolean isInitialized();

    void trackView(View view);

    void setAutoTrackEnabled(boolean autoTrackEnabled);

    /**
     * This pairs with setAutoTrackEnabled; AppLog forwards only the setter.
     */
    boolean isAutoTrackEnabled();

    void setIgnoredClasses(Class<?>... classes);

    void setEventFilter(List<String> eventNames, boolean isBlock);

    void setIgnoredPageClasses(Class<?>... classes);

    void setEncryptor(Encryptor encryptor);

    /**
     * Nothing here limits init to one call. AppLog adds that guard around its own call, so code
     * that calls an implementation directly bypasses it.
     */
    void init(@NonNull Context context, @NonNull AppConfig config);

    void setChannel(String channel);

    void initWithActivity(@NonNull Context context, @NonNull AppConfig config, Activity activity);

    void setHeaderProvider(HeaderProvider provider);

    void setViewName(View view, String name);

    @Deprecated
    void setSendEnabled(boolean enabled);

    void setViewKey(View view, String key);

    void trackLocation(float latitude, float longitude, String province);

    boolean isViewIgnored(View view);

    void setReportUrl(String url);

    /**
     * This takes a SessionListener, a different type from the SessionCallback given to
     * setMonitorCallback.
     */
    void setSessionCallback(SessionListener listener);

    boolean isClassIgnored(Class<?> cls);

    void setCustomValue(String type, Object value);

    boolean isReady();

    void setCustomParams(HashMap<String, Object> params);

    boolean isLaunched();

    void setTag(String tag);

    @AnyThread
    void getOneId(@Nullable OneIdCallback callback);

    boolean isTrackerEnabled();

    void setCollectEnabled(boolean enable);

    boolean isPrivacyAllowed();

    void setSessionId(Long sessionId);

    boolean isActive();

    void setLoggingSwitch(boolean enable, String whiteList);

    TypeConfig getTypeConfig(@NonNull String event);

    /**
     * Implementations may throw any of these five checked exceptions, and AppLog passes them on to
     * its callers.
     */
    void handleDeepLink(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    void setUserProperties(JSONObject properties);

    void setEventSender(EventSender sender);

    void flushEvents();

    void setUserListener(UserListener user);

    void setAnalyticsListener(AnalyticsListener analyticsListener);

    void requestPermission(Activity activity, int requestCode);

    void setAppKey(String appKey);

    ParamsProvider getParamsProvider();

    void setContext(Context context);

    String getCachedValue(Context appContext, String property, boolean retryIfNull, InitCallback callback);

    void trackEvent(@NonNull String eventName);

    /**
     * The delay here is a long, while the two track-with-delay methods take an int delayMillis.
     */
    void setEventDelay(long delayTime);

    void addEventListener(EventCallback callback);

    void trackBundleEvent(@NonNull String eventName, @Nullable Bundle arguments);

    void setDomain(String host);

    void bindOneId(Map<String, String> identities, IDBindCallback callback);

    void trackBundleWithDelay(@NonNull String eventName, @Nullable Bundle arguments, int delayMillis);

    void setCustomParam(String key, String defaultValue);

    void clearUserData();

    void trackPage(@NonNull String eventName, @Nullable JSONObject params);

    void trackDialog(Dialog dialog, String name);

    Context getContext();

    void flush();

    void trackWithDelay(@NonNull String eventName, @Nullable JSONObject params, int delayMillis);

    void setViewTitle(View view, String title);

    /**
     * The result may be null even when a non-null default is supplied.
     */
    @Nullable <T> T getConfigValue(String name, T defValue);

    void trackEventJson(@NonNull String eventName, @Nullable JSONObject params);

    void setUserProfile(Object profileType, String value);

    String getVersionName();

    void setViewProperties(View view, JSONObject properties);

    void setAppContext(Context context);

    void start();

    @Deprecated
    String getUserUniqueId();

    void setAppId(String appId);

    void setEventTag(String tag);

    JSONObject getDeviceInfo();

    void setLaunchInfo(JSONObject launchInfo);

    void setSessionKey(String key);

    AppObserver getTracker();

    void setDeviceParams(JSONObject params);

    void trackCustom(String name, JSONObject data);

    String getAppId();

    void setGlobalParams(JSONObject params);

    void enableViewTrack(View targetView);

    String getChannel();

    void setHeaderParams(JSONObject headerParams);

    void setViewExtra(View view, JSONObject properties);

    String getUdid();

    void setSdkTag(String tag);

    void trackActivity(Activity activity);

    boolean isNewUser();

    /**
     * setSessionTimeout and getSessionTimeout are paired int accessors, and AppLog forwards
     * neither.
     */
    void setSessionTimeout(int sessionTimeout);

    int getSessionTimeout();

    void pauseTracking();

    void trackActivityWithParams(Activity activity, JSONObject params);

    @Nullable
    JSONObject getCachedConfig();

    /**
     * The int type selects which monitor the callback is attached to, and its meaning is set by
     * the implementation.
     */
    void setMonitorCallback(int type, SessionCallback callback);

    void setTrackableObject(Object client);

    /**
     * getStorage is reachable only through the instance, because AppLog has no static form of it.
     */
    Storage getStorage();

    ResultCallback getEventCallback();

    /**
     * AppLog calls this without its once-only guard, so it is not counted as an init by the static
     * flag.
     */
    void initWithParams(Context context, Map<String, String> headers, boolean enable, InitCallback callback);

    void trackObject(Object that, JSONObject properties);

    <T> T getTypedValue(String key, T defValue, Class<T> cls);

    void setDataCallback(ResultCallback callback);

    void sendWithCallback(JSONObject session, SendCallback callback);

    /**
     * getEncryptor pairs with setEncryptor; only the setter has a static form.
     */
    Encryptor getEncryptor();

    String getSdkName();

    void stopSession();

    void sendTo(JSONObject event, SendCallback callback);

    /**
     * setCacheContext has no static form in AppLog, unlike setContext and setAppContext.
     */
    void setCacheContext(Context context);

    AppConfig getConfig();

    void setEventDispatcher(EventSender scheduler);

    /**
     * setBlockedKeys is reachable only through the instance.
     */
    void setBlockedKeys(String[] keys);

    void setEventHandler(AnalyticsListener eventHandler);

    PersistentStore getPersistentStore();

    void setCountryCode(String countryCode);

    String getRegion();

    /**
     * getStats is reachable only through the instance.
     */
    Stats getStats();

    /**
     * getCountryCode pairs with setCountryCode; AppLog forwards only the setter.
     */
    String getCountryCode();

    void requestOneId(@Nullable OneIdCallback callback);
}
