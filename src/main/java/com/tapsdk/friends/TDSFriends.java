/*
 * Public static entry point for friend features; it keeps no state of its own. Each method
 * forwards its arguments unchanged to the TDSFriendsCore singleton or to static helpers it
 * inherits from TDSFriendCommon, and that code handles the login checks and the callbacks. The one
 * with its own logic is parseFriendInvitationLink, which also registers the link for tracking when
 * it can be parsed. Accept, decline and delete of friend requests all go through one
 * handleFriendRequest call and differ only in the action constant and the params.
 */
package com.tapsdk.friends;

import cn.leancloud.LCFriendshipRequest;

import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.entities.TDSFriendLinkInfo;
import com.tapsdk.friends.entities.TDSFriendshipRequest;
import com.tapsdk.friends.entities.ThirdPartyFriendRequestConfig;
import com.tapsdk.friends.entities.ThirdPartyFriendResult;

import java.util.Map;

/**
 * 好友模块：入口
 */
public class TDSFriends extends TDSFriendCommon {

    /**
     * 获取第三方平台好友列表
     */
    public static void queryThirdPartyFriendList(ThirdPartyFriendRequestConfig config, String nextPage,
                                                 final Callback<ThirdPartyFriendResult> callback) {
        // nextPage is the paging token passed straight through; presumably null or empty for the
        // first page.
        TDSFriendsCore.getInstance().queryThirdPartyFriendList(config, nextPage, callback);
    }

    /**
     * 获取好友列表
     *
     * @param skip  从第几条数据开始, idx start from 0.
     * @param limit 每次查询多少条数据
     */
    public static void queryFriendList(int skip, int limit, final ListCallback<TDSFriendInfo> callback) {
        // skip is a zero-based offset and limit a page size; both are forwarded without range
        // checks here.
        TDSFriendsCore.getInstance().queryFriendList(skip, limit, callback);
    }

    public static void checkFriendship(final String targetUserId, final Callback<Boolean> callback) {
        TDSFriendsCore.getInstance().checkFriendship(targetUserId, callback);
    }

    /**
     * 删除好友
     */
    public static void deleteFriend(String targetId, final Callback<Void> callback) {
        TDSFriendsCore.getInstance().deleteFriend(targetId, callback);
    }

    /**
     * 屏蔽好友
     */
    public static void blockFriend(String objectId, final Callback<Void> callback) {
        TDSFriendsCore.getInstance().blockFriend(objectId, callback);
    }

    /**
     * 解除屏蔽
     */
    public static void unblockFriend(String objectId, final Callback<Void> callback) {
        TDSFriendsCore.getInstance().unblockFriend(objectId, callback);
    }

    /**
     * 同意好友请求
     */
    public static void acceptFriendRequest(final LCFriendshipRequest friendshipRequest, final Map<String, Object> param, final Callback<Void> callback) {
        // Accept with extra params. The overload without params passes null for them.
        TDSFriendsCore.getInstance().handleFriendRequest(Constants.FriendRequestAction.ACCEPT, friendshipRequest, param, callback);
    }

    /**
     * 拒绝好友请求
     */
    public static void declineFriendRequest(final LCFriendshipRequest friendshipRequest, final Callback<Void> callback) {
        // Decline and delete both send a null param; delete reports a Boolean result where the
        // others report Void.
        TDSFriendsCore.getInstance().handleFriendRequest(Constants.FriendRequestAction.DECLINE, friendshipRequest, null, callback);
    }

    /**
     * 删除好友请求
     */
    public static void deleteFriendRequest(final LCFriendshipRequest friendshipRequest, final Callback<Boolean> callback) {
        TDSFriendsCore.getInstance().handleFriendRequest(Constants.FriendRequestAction.DELETE, friendshipRequest, null, callback);
    }


    public static void queryFriendRequestList(int skip, int limit, int request_type, final ListCallback<LCFriendshipRequest> callback) {
        // request_type is passed through unchanged; its meaning is decided by the core.
        TDSFriendsCore.getInstance().queryFriendRequestList(skip, limit, request_type, callback);
    }

    public static void queryFriendRequestWithFriendStateList(int skip, int limit, int request_type, final ListCallback<TDSFriendshipRequest> callback) {
        TDSFriendsCore.getInstance().queryFriendRequestWithFriendStateList(skip, limit, request_type, callback);
    }

    public static void queryBlockList(int skip, int limit, final ListCallback<TDSFriendInfo> callback) {
        TDSFriendsCore.getInstance().queryBlockList(skip, limit, callback);
    }

    /**
     * 解析好友邀请链接，同时添加该链接的跟踪
     */
    public static TDSFriendLinkInfo parseFriendInvitationLink(String link) {
        // Parsing goes through TDSFriendCommon; a null result is returned as is, with no tracking.
        TDSFriendLinkInfo userInfo = TDSFriendCommon.parseFriendInvitationLink(link);

        // A parsed link is recorded against its identity with the send-friend-request type, so
        // getTrackShareUri can later find it by that identity.
        if (userInfo != null) {
            // 添加分享链接的跟踪
            TDSFriendCommon.addTrackShareUri(link, userInfo.getIdentity(), Constants.TrackEvent.TYPE_SEND_FRIEND_REQUEST);
        }

        return userInfo;
    }

    /**
     * 同意好友请求
     */
    public static void acceptFriendRequest(final LCFriendshipRequest targetUser, final Callback<Void> callback) {
        TDSFriendsCore.getInstance().handleFriendRequest(Constants.FriendRequestAction.ACCEPT, targetUser, null, callback);
    }

    /**
     * 添加某个用户（发送好友请求）
     */
    public static void addFriend(final String targetUserId, final Callback<Void> callback) {
        // Sends a request with no extra params; the other overload lets the caller attach a param
        // map.
        TDSFriendsCore.getInstance().addFriend(targetUserId, callback);
    }

    public static void addFriend(final String targetUserId, final Map<String, Object> param, final Callback<Void> callback) {
        TDSFriendsCore.getInstance().addFriend(targetUserId, param, callback);
    }


    /**
     * 获取带参数的好友分享链接
     */
    public static void generateFriendInvitationLink(String targetUserNickname, Map<String, Object> param,
                                                    final Callback<String> callback) {
        // Delegates so that the TDSFriendCommon checks (login, share link) apply to this entry
        // point too.
        TDSFriendCommon.generateFriendInvitationLink(targetUserNickname, param, callback);
    }

    /**
     * 获取好友分享链接
     */
    public static void generateFriendInvitationLink(final Callback<String> callback) {
        // Same as the overload above, with no nickname and no params.
        TDSFriendCommon.generateFriendInvitationLink(callback);
    }

    /**
     * 通过好友码添加好友
     */
    public static void addFriendByShortCode(String shortCode, final Map<String, Object> param, final Callback<Void> callback) {
        // shortCode is resolved and validated by the core, not here.
        TDSFriendsCore.getInstance().addFriendByShortCode(shortCode, param, callback);
    }

    public static void handFriendInvitationLink(String link, final Callback<Void> callback) {
        // Forwards the raw link to handInvitationLink, which reports the outcome only through
        // callback.
        TDSFriendsCore.getInstance().handInvitationLink(link, callback);
    }
}
