/*
 * Friend operations for the logged-in user: listing friends, pending friend requests and blocked
 * users, sending requests, accepting, declining or deleting them, removing, blocking and
 * unblocking users, and checking friendship by user id or share code. Most methods first check
 * init and login through TDSFriendCommonCore. They then call the LeanCloud user and query APIs and
 * turn the RxJava Observer results into Callback or ListCallback calls, or they hand the work to
 * GameFriendService, RichStateService or ThirdPartyFriendService. Failures are converted into
 * TDSFriendError, and a null callback simply suppresses the result. Share-link and share-code
 * paths first resolve a user id and then reuse addFriend or checkFriendship, and addFriend reports
 * a tracking event after each outcome.
 */
package com.tapsdk.friends;

import android.text.TextUtils;

import cn.leancloud.LCBlockRelation;
import cn.leancloud.LCException;
import cn.leancloud.LCFriendship;
import cn.leancloud.LCFriendshipRequest;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.json.JSONObject;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.entities.FriendRequestConfig;
import com.tapsdk.friends.entities.FriendResult;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.entities.TDSFriendLinkInfo;
import com.tapsdk.friends.entities.TDSFriendRichState;
import com.tapsdk.friends.entities.TDSFriendshipRequest;
import com.tapsdk.friends.entities.ThirdPartyFriendRequestConfig;
import com.tapsdk.friends.entities.ThirdPartyFriendResult;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.service.GameFriendService;
import com.tapsdk.friends.service.RichStateService;
import com.tapsdk.friends.service.ThirdPartyFriendService;
import com.tapsdk.friends.utils.ShareUtil;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Held as a single instance through the Singleton enum below; its operations are protected, so
 * they are reached from this package or from subclasses.
 */
public class TDSFriendsCore {

    /**
     * @return 本对象的唯一单例
     */
    public static TDSFriendsCore getInstance() {
        // The enum constant is created on first access, so the instance is built lazily and only
        // once, with no explicit locking.
        return Singleton.INSTANCE.instance;
    }

    /**
     * 查询好友列表
     *
     * @param page     页码
     * @param pageSize 每页大小
     */
    protected void queryFriendList(final int page, final int pageSize, final ListCallback<TDSFriendInfo> callback) {
        // Nothing is sent to the server unless the SDK is initialized and a user is logged in; the
        // callback, if given, receives initOrLoginError instead.
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) callback.onFail(TDSFriendError.initOrLoginError());
            return;
        }

        // Page and page size are passed through unchanged; no bounds check happens here.
        getFriendListFromServer(page, pageSize, callback);
    }

    /**
     * 从服务端查询好友列表
     *
     * @param page     页码
     * @param pageSize 每页大小
     */
    protected void getFriendListFromServer(final int page, final int pageSize, final ListCallback<TDSFriendInfo> callback) {
        // Only the page size goes into the config; the page number travels separately as a string.
        FriendRequestConfig friendRequestConfig = new FriendRequestConfig.Builder().pageSize(pageSize).build();

        // The page number becomes its decimal string, so page 2 is sent as "2". The service's
        // FriendResult is unwrapped to its friend list before it reaches the caller.
        GameFriendService.getInstance().queryFriendList(friendRequestConfig, page + "", new Callback<FriendResult>() {
            @Override
            public void onSuccess(FriendResult friendResult) {
                if (callback != null)
                    callback.onSuccess(friendResult.getFriendList());
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) callback.onFail(error);
            }
        });
    }

    /**
     * 查询好友申请列表
     *
     * @param skip
     * @param limit
     * @param callback
     */
    protected void queryFriendRequestList(int status, int skip, int limit, final ListCallback<LCFriendshipRequest> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) callback.onFail(TDSFriendError.initOrLoginError());
            return;
        }

        // Builds a query over the current user's friendship requests filtered by status; the two
        // true flags are forwarded to the LeanCloud query builder as they are.
        LCQuery query = TDSUser.getCurrentUser().friendshipRequestQuery(status, true, true);
        // Negative skip values are clamped to 0, so skip -5 becomes 0 while skip 10 stays 10;
        // limit is passed through unclamped.
        query.setSkip(skip <= -1 ? 0 : skip);
        query.setLimit(limit);
        // onNext forwards the emitted list untouched and onError converts the throwable;
        // onSubscribe and onComplete do nothing.
        query.findInBackground().subscribe(new Observer<List<LCFriendshipRequest>>() {
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            public void onNext(@NonNull List<LCFriendshipRequest> list) {
                if (null != callback) callback.onSuccess(list);
            }

            public void onError(@NonNull Throwable throwable) {
                if (null != callback) callback.onFail(TDSFriendError.throwError(throwable));
            }

            public void onComplete() {
            }
        });
    }

    /**
     * 查询好友申请列表并返回对应状态
     *
     * @param status
     * @param skip
     * @param limit
     * @param callback
     */
    protected void queryFriendRequestWithFriendStateList(int status, int skip, int limit, final ListCallback<TDSFriendshipRequest> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) callback.onFail(TDSFriendError.initOrLoginError());
            return;
        }

        // Builds the same query as queryFriendRequestList, including clamping a negative skip to
        // 0; the difference is that each request is afterwards joined with its sender's rich
        // state.
        LCQuery query = TDSUser.getCurrentUser().friendshipRequestQuery(status, true, true);
        query.setSkip(skip <= -1 ? 0 : skip);
        query.setLimit(limit);
        query.findInBackground().subscribe(new Observer<List<LCFriendshipRequest>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(@NonNull List<LCFriendshipRequest> lcFriendshipRequests) {
                // An empty page short-circuits to an empty list, so RichStateService is never
                // called with no ids.
                if (lcFriendshipRequests.size() > 0) {
                    List<String> ids = new ArrayList<>();
                    List<TDSUser> users = new ArrayList<>();
                    // ids and users are filled in the same order as lcFriendshipRequests, so index
                    // i refers to the same request in all three lists.
                    for (LCFriendshipRequest request : lcFriendshipRequests) {
                        ids.add(request.getSourceUser().getObjectId());
                        users.add(TDSUser.cast(request.getSourceUser(), TDSUser.class));
                    }
                    // Rich states for all senders are fetched in one batch call and later matched
                    // to the requests by position.
                    RichStateService.getInstance().queryFriendsRichPresence(ids, new ListCallback<TDSFriendRichState>() {
                        @Override
                        public void onSuccess(List<TDSFriendRichState> richStates) {
                            List<TDSFriendshipRequest> friendshipRequestList = new ArrayList<>();
                            // Pairing relies on richStates following the order of ids and holding
                            // at least ids.size() entries; for requests from A, B and C,
                            // richStates.get(1) must belong to B.
                            for (int i = 0, len = ids.size(); i < len; i++) {
                                TDSFriendInfo friendInfo = new TDSFriendInfo(users.get(i), richStates.get(i));
                                TDSFriendshipRequest friendshipRequest = new TDSFriendshipRequest(lcFriendshipRequests.get(i), friendInfo);
                                friendshipRequestList.add(friendshipRequest);
                            }

                            if (null != callback) callback.onSuccess(friendshipRequestList);
                        }

                        @Override
                        public void onFail(TDSFriendError error) {
                            if (null != callback) callback.onFail(error);
                        }
                    });
                } else {
                    // The typed emptyList satisfies the ListCallback<TDSFriendshipRequest>
                    // signature.
                    if (null != callback) callback.onSuccess(Collections.<TDSFriendshipRequest>emptyList());
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (null != callback) callback.onFail(TDSFriendError.throwError(throwable));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 添加好友（无附加属性）
     *
     * @param userId
     * @param callback
     */
    protected void addFriend(final String userId, Callback<Void> callback) {
        // Delegates with null attributes, so no extra fields are attached to the request.
        addFriend(userId, null, callback);
    }

    /**
     * 添加好友功能
     *
     * @param userId   好友的userId
     * @param callback 是否添加成功
     */
    protected void addFriend(final String userId, Map<String, Object> attr, Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        // TextUtils.isEmpty rejects both a null and an empty id before any object is built.
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) callback.onFail(TDSFriendError.invalidParam(userId));
            return;
        }

        // Looked up before sending. A non-empty value marks a request started from a share link,
        // as registered by handInvitationLink through addTrackShareUri, and it decides the source
        // reported in tracking.
        final String shareToken = TDSFriendCommonCore.getInstance().getTrackShareUri(userId);
        try {
            // Builds a pointer-only user from the id without fetching it; createWithoutData can
            // throw LCException, which the catch below handles.
            TDSUser user = (TDSUser) LCObject.createWithoutData(TDSUser.class, userId);
            // attr may be null, because the two-argument overload passes null, and it is forwarded
            // as it is.
            TDSUser.getCurrentUser().applyFriendshipInBackground(user, attr).subscribe(new Observer<LCFriendshipRequest>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                @Override
                public void onError(@NonNull Throwable t) {
                    // The caller hears the failure first; the tracking event that follows carries
                    // success "-1" and the error message.
                    if (callback != null) callback.onFail(TDSFriendError.throwError(t));

                    Map<String, String> param = new HashMap<>();
                    // source separates share-link requests from in-game ones, based on the token
                    // read before sending.
                    if (TextUtils.isEmpty(shareToken)) param.put("source", "Game");
                    else param.put("source", "ShareLink");
                    param.put("success", "-1");
                    param.put("objUserId", userId);
                    param.put("sourceUserId", TDSUser.currentUser().getObjectId());
                    param.put("error", t.getMessage());
                    TDSFriendCommonCore.getInstance().sendTrackEvent(Constants.TrackEvent.NAME_SEND_FRIEND_REQUEST.value, param);
                }

                @Override
                public void onNext(@NonNull LCFriendshipRequest lcFriendshipRequest) {
                    if (callback != null) callback.onSuccess(null);

                    Map<String, String> param = new HashMap<>();
                    if (TextUtils.isEmpty(shareToken)) {
                        param.put("source", "Game");
                    } else {
                        param.put("source", "ShareLink");
                        // The stored share entry is removed only after a successful request; a
                        // failed attempt leaves it registered.
                        TDSFriendCommonCore.getInstance().removeTrackShareUri(shareToken);
                    }

                    // success is "0" here and "-1" in onError; objUserId is the target and
                    // sourceUserId the sender.
                    param.put("success", "0");
                    param.put("sourceUserId", TDSUser.currentUser().getObjectId());
                    param.put("objUserId", userId);
                    TDSFriendCommonCore.getInstance().sendTrackEvent(Constants.TrackEvent.NAME_SEND_FRIEND_REQUEST.value, param);
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (LCException e) {
            // Only the synchronous createWithoutData failure lands here; failures from the request
            // itself arrive through onError.
            if (callback != null) callback.onFail(TDSFriendError.lcError(e));
        }
    }

    /**
     * 删除好友关系
     *
     * @param userId   好友的userId
     * @param callback 是否删除成功
     */
    protected void deleteFriend(final String userId, final Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) callback.onFail(TDSFriendError.initOrLoginError());
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            if (callback != null) callback.onFail(TDSFriendError.invalidParam(userId));
            return;
        }

        // unfollowInBackground removes the relation to userId; the returned JSON body is ignored
        // and success is reported as null.
        TDSUser.getCurrentUser().unfollowInBackground(userId).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull JSONObject jsonObject) {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onError(@NonNull Throwable t) {
                if (callback != null) callback.onFail(TDSFriendError.throwError(t));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 拉黑用户
     *
     * @param userId
     */
    protected void blockFriend(final String userId, final Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) callback.onFail(TDSFriendError.initOrLoginError());
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            if (callback != null) callback.onFail(TDSFriendError.invalidParam(userId));
            return;
        }

        // The server's JSON reply is discarded; onSuccess(null) only signals that the block went
        // through.
        TDSUser.getCurrentUser().blockFriendInBackground(userId).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(@NonNull JSONObject jsonObject) {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onError(@NonNull Throwable t) {
                if (callback != null) callback.onFail(TDSFriendError.throwError(t));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 解除用户拉黑
     *
     * @param userId
     * @param callback
     */
    protected void unblockFriend(final String userId, final Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) callback.onFail(TDSFriendError.initOrLoginError());
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            if (callback != null) callback.onFail(TDSFriendError.invalidParam(userId));
            return;
        }

        // Mirrors blockFriend: same checks, and success carries no data.
        TDSUser.getCurrentUser().unblockFriendInBackground(userId).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull JSONObject jsonObject) {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onError(@NonNull Throwable t) {
                if (callback != null) callback.onFail(TDSFriendError.throwError(t));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 查询用户的拉黑列表
     *
     * @param callback
     * @param skip
     * @param limit
     */
    protected void queryBlockList(final int skip, final int limit, final ListCallback<TDSFriendInfo> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) callback.onFail(TDSFriendError.initOrLoginError());
            return;
        }

        // Static query over block relations; unlike the request queries, skip is passed on without
        // clamping.
        LCQuery<LCBlockRelation> query = TDSUser.friendshipBlockQuery(LCBlockRelation.class);
        query.setSkip(skip).setLimit(limit).findInBackground().subscribe(new Observer<List<LCBlockRelation>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull List<LCBlockRelation> lcBlockRelations) {
                // A null or empty page returns a fresh empty ArrayList without calling
                // RichStateService.
                if (lcBlockRelations != null && lcBlockRelations.size() != 0) {
                    final List<TDSUser> followeeList = new ArrayList<>();
                    List<String> idList = new ArrayList<>();

                    // 当有拉黑数据的时候
                    for (LCBlockRelation relation : lcBlockRelations) {
                        // Null relations and relations whose user casts to null are skipped, so
                        // followeeList and idList can be shorter than the page but stay aligned
                        // with each other.
                        if (relation != null) {
                            TDSUser user = TDSUser.cast(relation.getUser(), TDSUser.class);
                            if (user != null) {
                                followeeList.add(user);
                                idList.add(user.getObjectId());
                            }
                        }
                    }

                    //获取好友的富状态信息。
                    RichStateService.getInstance().queryFriendsRichPresence(idList, new ListCallback<TDSFriendRichState>() {
                        @Override
                        public void onSuccess(List<TDSFriendRichState> result) {
                            // The loop length comes from the rich-state result, and entries are
                            // matched to users by index; users [X, Y] with states [sX, sY] give
                            // infos (X, sX) and (Y, sY).
                            int len = result.size();
                            List<TDSFriendInfo> list = new ArrayList<>();
                            for (int i = 0; i < len; i++) {
                                list.add(new TDSFriendInfo(followeeList.get(i), result.get(i)));
                            }

                            if (null != callback) callback.onSuccess(list);
                        }

                        @Override
                        public void onFail(TDSFriendError error) {
                            if (null != callback) callback.onFail(error);
                        }
                    });
                } else {
                    // 返回空集合
                    if (null != callback) callback.onSuccess(new ArrayList<TDSFriendInfo>());
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                if (null != callback) callback.onFail(TDSFriendError.throwError(t));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 处理邀请链接
     *
     * @param shareUri 分享链接
     */
    protected void handInvitationLink(final String shareUri, final Callback<Void> callback) {
        // parseShareLink yields the inviter's identity; a null result or a missing identity fails
        // with invalidParam carrying the raw link.
        TDSFriendLinkInfo linkInfo = ShareUtil.parseShareLink(shareUri);
        if (linkInfo == null || linkInfo.getIdentity() == null) {
            if (callback != null) callback.onFail(TDSFriendError.invalidParam(shareUri));
            return;
        }

        // Registering the link before addFriend lets addFriend find it by this identity, report
        // source ShareLink and remove the entry on success.
        TDSFriendCommonCore.getInstance().addTrackShareUri(shareUri, linkInfo.getIdentity(), Constants.TrackEvent.TYPE_SEND_FRIEND_REQUEST);
        addFriend(linkInfo.getIdentity(), callback);
    }

    /**
     * 查询第三方好友列表
     *
     * @param config   第三方好友请求配置（ThirdPartyFriendRequestConfig）
     * @param platform 平台名称
     * @param callback 回调是否查询好友信息成功
     */
    protected void queryThirdPartyFriendList(@NonNull final ThirdPartyFriendRequestConfig config, final String platform, final Callback<ThirdPartyFriendResult> callback) {
        // checkLoginStateAndParam gates the call through its boolean result; when it returns
        // false, no service request is made.
        if (TDSFriendCommonCore.getInstance().checkLoginStateAndParam(config, callback))
            ThirdPartyFriendService.getInstance().queryThirdPartyFriendList(config, platform, callback);
    }

    /**
     * 同意或拒绝或删除好友请求
     *
     * @param action  操作类型
     * @param request 好友请求对象 （LCFriendshipRequest）
     * @param attr    属性
     * @param callback     是否操作好友申请成功
     */
    protected void handleFriendRequest(Constants.FriendRequestAction action, LCFriendshipRequest request, Map<String, Object> attr, final Callback callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()){
            if (callback != null) callback.onFail(TDSFriendError.initOrLoginError());
            return;
        }

        // A null request fails early with invalidParam(null), before any action is dispatched.
        if (null == request){
            // 参数错误
            if (callback != null) callback.onFail(TDSFriendError.invalidParam(null));
            return;
        }

        // Shared by ACCEPT and DECLINE; both report success as null, because the returned request
        // object is not passed on.
        Observer<LCFriendshipRequest> requestObserver = new Observer<LCFriendshipRequest>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (null != callback) callback.onFail(TDSFriendError.throwError(throwable));
            }

            @Override
            public void onNext(@NonNull LCFriendshipRequest lcFriendshipRequest) {
                if (null != callback) callback.onSuccess(null);
            }

            @Override
            public void onComplete() {

            }
        };

        // Only ACCEPT forwards attr; DECLINE and DELETE ignore it.
        if (action == Constants.FriendRequestAction.ACCEPT) {
            TDSUser.currentUser().acceptFriendshipRequest(request, attr).subscribe(requestObserver);
        } else if (action == Constants.FriendRequestAction.DECLINE) {
            TDSUser.currentUser().declineFriendshipRequest(request).subscribe(requestObserver);
        } else if (action == Constants.FriendRequestAction.DELETE) {
            // DELETE emits a Boolean and, unlike the other actions, passes that value to
            // onSuccess, which is why callback is declared as a raw Callback.
            TDSUser.currentUser().deleteFriendshipRequest(request).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    if (null != callback) callback.onSuccess(aBoolean);
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    if (null != callback) callback.onFail(TDSFriendError.throwError(throwable));
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            // 未知操作类型
            if (callback != null) callback.onFail(TDSFriendError.invalidAction(action.value, "handleFriendRequest"));
        }
    }

    /**
     * 使用分享码添加好友
     *
     * @param shortCode
     */
    protected void addFriendByShortCode(String shortCode, Map<String, Object> attrs, final Callback<Void> callback) {
        // Resolving the code is left to searchUserByShortCode; the login and empty-id checks run
        // inside addFriend once the user id is known.
        TDSFriendCommonCore.getInstance().searchUserByShortCode(shortCode, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo friendInfo) {
                // The resolved friendInfo is expected to carry a user, whose object id becomes the
                // target of the request.
                String userId = friendInfo.getUser().getObjectId();
                addFriend(userId, attrs, callback);
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (null != callback) callback.onFail(error);
            }
        });
    }

    /**
     * Reports through the callback whether userId is among the current user's followees, as true
     * or false.
     */
    protected void checkFriendship(final String userId, final Callback<Boolean> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) callback.onFail(TDSFriendError.initOrLoginError());
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            if (callback != null) callback.onFail(TDSFriendError.invalidParam(userId));
            return;
        }

        // friendshipQuery is scoped to the current user's friendships, and the followee filter
        // narrows it to the one target user.
        LCQuery<LCFriendship> lcFriendshipLCQuery = TDSUser.getCurrentUser().friendshipQuery();
        try {
            // createWithoutData builds a pointer for the where clause and can throw LCException,
            // which is caught below.
            lcFriendshipLCQuery.whereEqualTo("followee", TDSUser.createWithoutData(TDSUser.class, userId));
            lcFriendshipLCQuery.countInBackground().subscribe(new Observer<Integer>() {
                public void onSubscribe(@NonNull Disposable disposable) {
                }

                public void onNext(@NonNull Integer integer) {
                    // Only a count is fetched, not the records: 0 gives false, and 1 or more gives
                    // true.
                    if (null != callback) callback.onSuccess(integer > 0);
                }

                public void onError(@NonNull Throwable throwable) {
                    if (null != callback) callback.onFail(TDSFriendError.throwError(throwable));
                }

                public void onComplete() {
                }
            });
        } catch (LCException e) {
            if (null != callback) callback.onFail(TDSFriendError.lcError(e));
        }
    }

    /**
     * 通过用户的分享码检查是否存在于自己的好友关系中
     *
     * @param shortCode
     * @param callback
     */
    protected void checkFriendshipByShortCode(final String shortCode, final Callback<Boolean> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) callback.onFail(TDSFriendError.initOrLoginError());
            return;
        }

        if (TextUtils.isEmpty(shortCode)) {
            // The error carries a fixed message instead of the empty code.
            if (callback != null) callback.onFail(TDSFriendError.invalidParam(" checkFriendship invalid code"));
            return;
        }

        // 通过 shortCode 查到 userId 然后进行查询
        TDSFriendCommonCore.getInstance().searchUserByShortCode(shortCode, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo friendInfo) {
                String userId = friendInfo.getUser().getObjectId();
                checkFriendship(userId, callback);
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (null != callback) callback.onFail(error);
            }
        });
    }

    /**
     * Enum holder; the JVM initializes INSTANCE, and with it instance, once and in a thread-safe
     * way.
     */
    private enum Singleton {
        INSTANCE;

        private final TDSFriendsCore instance = new TDSFriendsCore();
    }
}
