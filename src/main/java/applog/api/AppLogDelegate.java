/*
 * Defines the full contract of one analytics instance: lifecycle (init, initOnly, start, resume,
 * stopSession), event tracking, view and page tagging, identity, headers and network settings.
 * AppLog forwards most of it from its static methods to a single AppLogInstance. Some members,
 * such as setMode, setFilterKeys, getVersionCode, attachContext, getTimingProvider, setCustomHook
 * and getSessionConfig, have no AppLog forwarder. They are reached only through a delegate
 * reference such as AppLog.getDelegate() or AppLogFinder.find.
 */
package applog.api;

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

import core.CustomHook;
import core.DataStorage;
import core.SessionConfig;
import core.TimingProvider;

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
 * Implementations hold their own configuration and state. The static initialized guard in AppLog
 * protects only the default instance, so nothing in this contract itself stops init from being
 * called twice.
 */
public interface AppLogDelegate {

  void setMode(int mode);

  boolean isDebugEnabled();

  boolean isEncrypted();

  void setEnableEncrypt(boolean enabled);

  boolean isSyncEnabled();

  boolean isSessionActive();
  /**
   * Reports the instance's own init state, which AppLog.isInitialized exposes; it is distinct from
   * AppLog's static initialized field.
   */
  boolean isInitialized();

  void clearCache();

  ResultCallback getResultHandler();

  void flush();

  InitConfig getConfig();

  String getAppId();

  String getAppSecret();

  void setSecret(String secret);

  @Deprecated
  void setLogEnabled(boolean logEnabled);

  void stopSession();

  JSONObject getSdkParams();

  String getSdkVersion();

  String getChannel();

  void setChannel(String channel);

  void setStartTime(Long startTime);

  @Deprecated
  boolean isDebugMode();

  @Deprecated
  String getAbTestVersion();

  void setSessionTimeout(long sessionTimeout);

  @Nullable
  JSONObject getAbTestConfig();

  void setAbTestGroup(String abTestGroup);

  String getAbTestGroup();

  void setUserId(String userId);

  String getUserUniqueId();

  void setUserUniqueId(String uuid);

  String getUserAgent();

  String getSsid();

  void setSsid(String ssid);

  String getDeviceId();

  @AnyThread
  void setCallback(@Nullable IdCallback callback);

  void notifyCallback(@Nullable IdCallback callback);

  void setUserJson(JSONObject userJson);

  String getAppName();

  int getVersionCode();

  String getServerHost();

  void setServerHost(String host);

  /**
   * Variant of init that also receives an Activity. AppLog routes both through the same once-only
   * guard for the default instance.
   */
  void initWithActivity(@NonNull Context context, @NonNull InitConfig config, Activity firstActivity);

  void init(@NonNull Context context, @NonNull InitConfig config);

  void initOnly(Context context);

  void start();

  void attachContext(Context context);

  void setupContext(Context context);

  Context getContext();

  void resume();

  /**
   * Callers must handle the declared reflection and JSON checked exceptions; AppLog.handleUri
   * rethrows them unchanged.
   */
  void handleUri(Uri uri)
      throws IllegalAccessException, InstantiationException, NoSuchMethodException,
      InvocationTargetException, JSONException;

  void setPageName(String pageName);

  void setCurrentPage(Object page);

  void setActivityMode(Activity activity, int mode);

  void setPageTracker(PageTracker tracker);

  void trackEvent(@NonNull String eventName, @Nullable JSONObject params);

  void trackEvent(@NonNull String eventName);

  void trackEventWithMode(@NonNull String eventName, @Nullable JSONObject params, int trafficTag);

  void trackEventJson(@NonNull String eventName, @Nullable JSONObject params);

  /**
   * The Bundle overloads mirror the JSONObject ones, and the trafficTag form takes the same int
   * tag type as addTaskCallback.
   */
  void trackBundleWithMode(@NonNull String eventName, @Nullable Bundle params, int trafficTag);

  void trackEventBundle(@NonNull String eventName, @Nullable Bundle params);

  void trackCustom(String eventName, JSONObject params);

  void addEventListener(EventListener et);

  void removeEventListener(EventListener et);

  void addEventSink(EventSink sink);

  void removeEventSink(EventSink sink);

  void removeLogSink(LogSink sink);

  void addLogSink(LogSink sink);

  void setUserProperty(Object userId, String customProfile);

  void setCustomProfile(Object type, JSONObject profile);

  void ignoreClasses(final Class<?>... classes);

  void setBlockedKeys(List<String> keys, boolean blockOrUnblock);

  void setFilterKeys(String[] keys);

  void ignoreView(View view);

  void bindOneId(Map<String, String> oneIds, IDBindCallback callback);

  void setViewProperties(View view, JSONObject properties);

  JSONObject getViewProperties(View view);

  void setViewId(View view, String viewId);

  void setViewExtra(View view, JSONObject extraProperties);

  void setViewType(View view, String viewType);

  void setViewName(View view, String viewName);

  void trackView(View view);

  void trackDialog(Dialog dialog, String fragmentName);

  void trackActivity(Activity activity, JSONObject viewProperties);

  void setAutoTrack(boolean autoTrackEnable);

  void trackClasses(final Class<?>... classes);

  boolean isClassTracked(Class<?> clazz);

  boolean isViewTracked(View view);

  void setExtraJson(JSONObject json);

  void setCustomParams(HashMap<String, Object> params);

  void setDefaultParams(JSONObject launchParams);

  void setAbTestVersion(String abTestVersion);

  boolean isStarted();

  String getAppVersion();

  boolean isOaidEnabled();

  DataStorage getStorage();

  void setDataStorage(DataStorage storage);

  /**
   * The boolean is named waitUntil here but wrap at the AppLog facade, which passes it unchanged.
   */
  String getDeviceIdFrom(Context context, String key, boolean waitUntil, IdOptions oneIDOv);

  void setLocation(float longitude, float latitude, String from);

  void setParam(String key, String value);

  void setExtraHeaders(Map<String, String> headers);

  void setAccount(Account account);

  void setAccountId(String accountId);

  void setCurrentActivity(Activity activity);

  void setHeaderParamsProvider(ParamsProvider provider);

  ParamsProvider getHeaderParamsProvider();

  Map<String, String> getHeaderParams();

  void setHeaderValue(String key, String value);

  void setCustomFlag(boolean enable, String flag);

  void setLoggerInfo(JSONObject json);

  void setDeviceInfo(JSONObject deviceInfo);

  void setHeaderInfo(JSONObject headerInfo);

  void setNetworkListener(NetworkListener listener);

  void sendQueuedEvents();

  /**
   * getSetting may return null; getSettingOrDefault also carries a Class token for the value type.
   */
  @Nullable
  <T> T getSetting(final String key, final T defaultValue);

  <T> T getSettingOrDefault(final String key, final T defaultValue, final Class<T> valueClazz);

  void setProperty(String key, Object value);

  RemoteConfig getRemoteConfig(@NonNull String appId);

  void setResultCallback(ResultCallback callback);

  void addTaskCallback(int type, TaskCallback taskCallback);

  /**
   * Takes the same IdOptions type as getDeviceIdFrom and HeaderProvider.getHeaders.
   */
  void initHeaders(Context ctx, Map<String, String> extraHeaders, boolean flag, IdOptions oneIDOv);

  void postJson(JSONObject sendParams, RequestCallback iNetwork);

  void postJsonAsync(JSONObject params, RequestCallback iNetwork);

  TimingProvider getTimingProvider();

  void setUserAgent(String userAgent);

  String getSessionId();

  void setRealtime(boolean realtime);

  NetworkConfig getNetworkConfig();

  NetworkListener getNetworkListener();

  void setCustomHook(CustomHook hook);

  boolean isServerFrequencyLimited();

  void setDeviceInfoProvider(DeviceInfoProvider p);

  DeviceInfoProvider getDeviceInfoProvider();

  SessionConfig getSessionConfig();

  HttpClient getHttpClient();

  void setHeaderProvider(HeaderProvider headerProvider);
}
