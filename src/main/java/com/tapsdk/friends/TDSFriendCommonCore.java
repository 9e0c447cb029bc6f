/*
 * Keeps the friend module's shared state in one process-wide instance: the init flag, the cached
 * game rich-presence config, the invitation share link, one pending incoming share message and a
 * map of tracked share URIs. init must run first and only once; it sets up networking and
 * prefetches the game config. Nearly every later operation first checks init and login, reports
 * failure through the callback, and otherwise hands off to a service singleton. online reuses or
 * refetches the config and may open the websocket, while offline tears it down and clears both
 * friend caches. Invitation links are built from the share link plus the current user, and
 * incoming share messages wait in a buffer until a listener exists.
 */
package com.tapsdk.friends;

import android.app.Activity;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.dao.FriendResultCache;
import com.tapsdk.friends.dao.ThirdPartyFriendCache;
import com.tapsdk.friends.entities.GameRichPresenceConfig;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.net.NetUtil;
import com.tapsdk.friends.service.ConfigService;
import com.tapsdk.friends.service.HandleMessageService;
import com.tapsdk.friends.service.RichStateService;
import com.tapsdk.friends.service.SearchFriendService;
import com.tapsdk.friends.service.TDSFriendWSService;
import com.tapsdk.friends.service.TrackEventService;
import com.tapsdk.friends.utils.ShareUtil;
import com.tds.common.entities.TapConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友插件初始化类
 */
public class TDSFriendCommonCore {

    /**
     * Volatile so that a value written by init is seen by threads that call the check methods. It
     * is set only after networking is set up, and no shown code sets it back to false.
     */
    private volatile boolean hasInit = false;

    /**
     * Filled by every successful config fetch without a validity check. The cached value is reused
     * only while isValid() holds; otherwise getGameConfig fetches it again.
     */
    private GameRichPresenceConfig gameRichPresenceConfig;

    private TapConfig tapConfig;

    /**
     * Base link for invitations, set through setShareLink; while it is null or empty,
     * generateFriendInvitationLink fails with invalidParam.
     */
    private String shareLink;

    /**
     * Holds at most one share message: the latest one that arrived before login or before a
     * listener was registered. A newer message overwrites it, and registering a listener delivers
     * it and sets it back to null.
     */
    private String shareUriCache;

    /**
     * Maps a share URI to its identifier. It is created on first add and keyed by URI, so a lookup
     * by identifier has to scan the values.
     */
    private Map<String, String> trackShareUriCache;

    /**
     * Enum-held singleton: the JVM builds the Singleton constant once, on first use, so every call
     * returns the same core.
     */
    public static TDSFriendCommonCore getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    private enum Singleton {
        INSTANCE;
        private final TDSFriendCommonCore instance;

        Singleton() {
            instance = new TDSFriendCommonCore();
        }

        private TDSFriendCommonCore getInstance() {
            return instance;
        }
    }

    /**
     * 插件入口，初始化参数
     * 幂等操作
     */
    protected void init(Activity activity, TapConfig tapConfig) {

        // Keeps init idempotent. A second call ignores its activity and config and keeps the first
        // ones.
        if (hasInit) {
            return;
        }

        this.tapConfig = tapConfig;

        TDSFriendsPlatform.getInstance().setActivity(activity);

        // 初始化网络请求
        NetUtil.initSkyNet(activity.getApplication(), tapConfig);

        // Marked as initialised before the prefetch. The prefetch has a null callback, so a
        // failure is dropped, the config stays null, and a later online call fetches it again.
        hasInit = true;

        // 预先加载配置文件
        getGameConfig(null);
    }

    /**
     * 从服务器上获取游戏配置
     */
    private void getGameConfig(final Callback<Void> callback) {

        // Reads the field once, so the null check and the validity check both look at the same
        // object even if a fetch callback replaces the field meanwhile.
        GameRichPresenceConfig config = gameRichPresenceConfig;
        if (config != null && config.isValid()) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            ConfigService.getInstance().getGameConfig(new Callback<GameRichPresenceConfig>() {
                @Override
                public void onSuccess(GameRichPresenceConfig result) {
                    // 保存游戏配置
                    gameRichPresenceConfig = result;
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFail(TDSFriendError error) {
                    if (callback != null) {
                        callback.onFail(error);
                    }
                }
            });
        }
    }

    protected boolean checkInit() {
        return hasInit;
    }

    /**
     * 判断是否初始化和登陆
     */
    protected boolean checkInitAndLoginState() {
        // Login state is consulted only after init; before init this always returns false.
        if (hasInit) {
            return TDSFriendsPlatform.getInstance().hasLogin();
        }
        return false;
    }

    /**
     * 检查用户是否登录和config是否可用
     */
    protected boolean checkLoginStateAndParam(Object config, final Callback callback) {
        // 检测是否已经登陆
        if (!checkInitAndLoginState()) {
            // Failure is reported only when a callback is given, but false is returned either way,
            // so callers must stop on false. Only a null config is rejected; its contents are not
            // inspected.
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return false;
        }

        // 检测参数是否合法
        if (config == null) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam("invalid config params"));
            }
            return false;
        }
        return true;
    }

    /**
     * 检查用户是否登录和用户是否可用
     */
    protected boolean checkLoginStateAndUser(String userId, Callback callback) {
        // 先检测是否已经登陆
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return false;
        }

        // 检测参数是否合法
        if (TextUtils.isEmpty(userId)) {
            // TextUtils.isEmpty rejects both null and "" ids.
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam("invalid user objectId"));
            }
            return false;
        }
        return true;
    }

    public TapConfig getTapConfig() {
        return tapConfig;
    }

    /**
     * 游戏上线
     */
    protected void online(final Callback<Void> callback) {

        // Without init and login the callback fails at once and no config fetch or websocket
        // connect happens.
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        // 获取游戏配置
        getGameConfig(new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // 配置有效
                if (gameRichPresenceConfig != null && gameRichPresenceConfig.isValid()) {
                    // 判断通知服务是否开启
                    if (gameRichPresenceConfig.enableWS()) {
                        // 在线好友订阅
                        TDSFriendWSService.getInstance().connect(gameRichPresenceConfig.getWsUrl());
                    }
                }

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 游戏下线
     */
    protected void offline() {
        // 在线好友取消订阅
        TDSFriendWSService.getInstance().disconnect();

        // offline skips the init/login check, so it can run at any time; it disconnects before
        // clearing the third-party and friend result caches.
        ThirdPartyFriendCache.getInstance().clearCache();

        FriendResultCache.getInstance().clearCache();
    }


    /**
     * 添加好友接收监听
     */
    protected void registerFriendStatusChangedListener(FriendStatusChangedListener listener) {
        // The listener is stored first so that later messages go straight to it. Then any buffered
        // link is replayed once and cleared; a null listener leaves the buffer untouched.
        HandleMessageService.getInstance().setFriendStatusChangedListener(listener);

        if (shareUriCache != null && listener != null) {
            listener.onReceivedInvitationLink(shareUriCache);
            shareUriCache = null;
        }
    }
    /**
     * 删除监听
     */
    protected void removeFriendStatusChangedListener() {
        HandleMessageService.getInstance().removeFriendChangeListener();
    }


    /**
     * 发送富状态
     */
    protected void setRichPresence(String key, String value, final Callback<Void> callback) {

        // Same guard as the other calls; key and value are passed to the service unchecked.
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        RichStateService.getInstance().setRichPresence(key, value, callback);
    }

    /**
     * 批量发送富状态
     */
    protected void setRichPresences(Map<String, String> statusMap, final Callback<Void> callback) {

        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        // The batch form goes to the Map overload of the service's setRichPresence.
        RichStateService.getInstance().setRichPresence(statusMap, callback);
    }

    /**
     * 清除富状态
     */
    protected void clearRichPresence(String key, final Callback<Void> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        RichStateService.getInstance().clearRichPresence(key, callback);
    }

    /**
     * 清除所有富状态
     */
    protected void clearRichPresences(List<String> keyList, final Callback<Void> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        RichStateService.getInstance().clearRichPresences(keyList, callback);
    }

    /**
     * 搜索某个用户
     */
    protected void searchUserById(String targetId, final Callback<TDSFriendInfo> callback) {
        // Each search method uses this guard and leaves validation of the target id, nickname or
        // short code to SearchFriendService.
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        SearchFriendService.getInstance().searchById(targetId, callback);
    }

    protected void searchUserByNickname(String nickName, ListCallback<TDSFriendInfo> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        SearchFriendService.getInstance().searchByNickName(nickName, callback);
    }

    protected void searchUserByShortCode(String shortCode, Callback<TDSFriendInfo> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        SearchFriendService.getInstance().searchByShortCode(shortCode, callback);
    }

    protected String getTrackShareUri(String identifier) {
        // Returns null for an empty identifier or when nothing matches.
        String uri = null;

        if (TextUtils.isEmpty(identifier)) {
            return uri;
        }

        if (trackShareUriCache != null && !trackShareUriCache.isEmpty()) {
            // Linear reverse lookup. If two URIs map to the same identifier, which one is returned
            // depends on HashMap iteration order.
            for (Map.Entry<String, String> entry : trackShareUriCache.entrySet()) {
                if (entry.getValue().equals(identifier)) {
                    return entry.getKey();
                }
            }
        }
        return uri;
    }

    protected void addTrackShareUri(String shareUri, String identifier, Constants.TrackEvent eventType) {
        // Both the URI and the identifier must be non-empty; otherwise nothing is stored and no
        // event is sent.
        if (TextUtils.isEmpty(shareUri) || TextUtils.isEmpty(identifier)) {
            return;
        }

        if (trackShareUriCache == null) {
            trackShareUriCache = new HashMap<>();
        }

        // Only the first add of a URI records it and sends one click event. For example,
        // add("u1","a") followed by add("u1","b") leaves u1→a and sends a single event.
        if (!trackShareUriCache.containsKey(shareUri)) {
            trackShareUriCache.put(shareUri, identifier);

            Map<String, String> extra = new HashMap<>();
            extra.put("type", eventType.value);
            // The event name is always the share-link-click name; eventType only fills the "type"
            // property.
            sendTrackEvent(Constants.TrackEvent.NAME_FRIEND_SHARE_LINK_CLICK.value, extra);
        }
    }

    protected void removeTrackShareUri(String shareUri) {
        if (TextUtils.isEmpty(shareUri)) {
            return;
        }

        if (trackShareUriCache != null) {
            // Removing a URI that is not present, or removing before any add, does nothing.
            trackShareUriCache.remove(shareUri);
        }
    }

    /**
     * 获取好友分享链接
     */
    protected void generateFriendInvitationLink(final Callback<String> callback) {
        // Passing null for nickname and params makes the builder fall back to the current user's
        // nickname and append no extra query data.
        generateFriendInvitationLink(null, null, callback);
    }

    protected void generateFriendInvitationLink(String targetUserNickname, Map<String, Object> param, final Callback<String> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        // Without a share link nothing is built, because every invitation is based on it.
        if (TextUtils.isEmpty(shareLink)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(shareLink));
            }
            return;
        }

        if (TextUtils.isEmpty(targetUserNickname)) {
            // The nickname comes from the current user's "nickname" field; if that field is
            // absent, null is passed on to ShareUtil.
            Object nickName = TDSUser.currentUser().get("nickname");
            if (nickName != null) {
                targetUserNickname = nickName.toString();
            } else {
                targetUserNickname = null;
            }
        }

        // Puts the current user's objectId in as the inviter id, with "invitation" as the message
        // kind.
        String friendId = TDSUser.getCurrentUser().getObjectId();
        String shareMessage = ShareUtil.generateShareEncodeMessage(shareLink, targetUserNickname, friendId, "invitation");

        // param entries are appended as query data to the encoded share message.
        String ret = ShareUtil.appendQueryData(shareMessage, param);

        if (callback != null) {
            callback.onSuccess(ret);
        }
    }

    protected void sendFriendInvitation(final Callback<Boolean> callback) {
        // Failures from link generation, such as no login or an empty share link, are passed on to
        // callback.
        generateFriendInvitationLink(new Callback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    public String getShareLink() {
        return shareLink;
    }

    protected void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * 外部分享消息处理
     */
    protected void dispatchShareMessage(String shareMsg) {
        // Buffers the message when the user is not logged in or no listener is set, and keeps only
        // the latest one; otherwise it is delivered straight away.
        if (!checkInitAndLoginState() || HandleMessageService.getInstance().getFriendStatusChangedListener() == null) {
            // 尚未登录或没有监听，缓存消息
            shareUriCache = shareMsg;
        } else {
            HandleMessageService.getInstance().getFriendStatusChangedListener().onReceivedInvitationLink(shareMsg);
        }
    }

    /**
     * 发送 追踪事件
     *
     * @param eventName  事件名称
     * @param properties 属性参数
     */
    protected void sendTrackEvent(String eventName, Map<String, String> properties) {
        // Event name and properties go to TrackEventService unchanged.
        TrackEventService.getInstance().trackEvent(eventName, properties);
    }

    public void setFriendNotificationEnabled(final boolean enable, final Callback<Void> callback) {

        // The server call comes first. The local websocket notification flag changes only after
        // the server succeeds, so on failure the local state stays as it was.
        ConfigService.getInstance().enablePushRemoteMessage(enable, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                TDSFriendWSService.getInstance().setEnableFriendNotification(enable);

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }
}
