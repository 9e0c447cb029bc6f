/*
 * Wraps the follow-graph endpoints of the friends server. The follow, unfollow, block and unblock
 * calls all go through handleFriendRelation, and the five list queries all go through
 * queryFriendDataList; each picks a ServerApi URL from its enum value. Relation calls post the
 * target objectId, plus optional attributes, and report the server's syncCode and message as a
 * HandleResult. List queries add limit, skip and sort parameters to the URL and turn each page
 * into a FriendResult that holds parsed TDSFriendInfo items and a cursor. To read the next page, a
 * caller passes the previous cursor back as skip; a null cursor marks the last page.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.constants.ServerApi;
import com.tapsdk.friends.dao.FriendResultCache;
import com.tapsdk.friends.entities.FriendRequestConfig;
import com.tapsdk.friends.entities.FriendResult;
import com.tapsdk.friends.entities.HandleResult;
import com.tapsdk.friends.entities.NetResponse;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.net.JsonWithHeadRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户关注相关功能
 */
public class GameFriendService {

    private final static String FIRST_PAGE = "first_page";

    private final FriendResultCache friendResultCache = FriendResultCache.getInstance();

    /**
     * The constructor is private, so the only instance is the one that Single creates.
     */
    private GameFriendService() {}

    public static GameFriendService getInstance() {
        return GameFriendService.Single.INSTANCE.service;
    }

    private enum Single {
        INSTANCE;

        GameFriendService service;

        Single() {
            service = new GameFriendService();
        }
    }

    /**
     * 关注用户
     * @param targetObjectId    关注对象Id
     * @param attributes    附加属性
     * @param callback 结果回调
     */
    public void followUser(String targetObjectId, Map<String, Object> attributes,
                           final Callback<HandleResult> callback) {

        handleFriendRelation(Constants.FriendAction.FOLLOW,
                targetObjectId, attributes, callback);
    }

    /**
     * 取消关注用户
     * @param targetObjectId    取消关注对象Id
     * @param callback 结果回调
     */
    public void unfollowUser(String targetObjectId, final Callback<HandleResult> callback) {

        handleFriendRelation(Constants.FriendAction.UNFOLLOW,
                targetObjectId, null, callback);
    }

    /**
     * 对指定用户进行屏蔽
     * @param targetObjectId    目标对象Id
     * @param callback 结果回调
     */
    public void blockUser(String targetObjectId, final Callback<HandleResult> callback){

        handleFriendRelation(Constants.FriendAction.BLOCK,
                targetObjectId, null, callback);
    }

    /**
     * 对指定用户进行取消屏蔽操作
     * @param targetObjectId    目标对象Id
     * @param callback 结果回调
     */
    public void unblockUser(String targetObjectId, final Callback<HandleResult> callback){

        handleFriendRelation(Constants.FriendAction.UNBLOCK,
                targetObjectId, null, callback);
    }

    /**
     * 获取粉丝列表
     * @param config 拉取配置 {@link FriendRequestConfig}
     * @param callback 结果回调
     */
    public void queryFollowerList(FriendRequestConfig config, String skip, final Callback<FriendResult> callback) {

        queryFriendDataList(Constants.FriendType.FAN, config, skip, callback);
    }

    /**
     * 获取关注列表
     * @param config 拉取配置
     * @param callback 结果回调
     */
    public void queryFolloweeList(FriendRequestConfig config, String skip, final Callback<FriendResult> callback) {

        queryFriendDataList(Constants.FriendType.FOLLOW, config, skip, callback);
    }

    public void queryFriendList(FriendRequestConfig config, String skip, final Callback<FriendResult> callback) {

        queryFriendDataList(Constants.FriendType.FRIENDSHIP, config, skip, callback);
    }

    public void queryMutualFriendList(FriendRequestConfig config, String skip, final Callback<FriendResult> callback) {

        // FRIEND has no case in the switch below, so this query uses the default QUERY_FRIEND URL.
        queryFriendDataList(Constants.FriendType.FRIEND, config, skip, callback);
    }

    /**
     * 获取黑名单列表
     * @param config 拉取配置
     * @param callback 结果回调
     */
    public void queryBlockList(FriendRequestConfig config, String skip, final Callback<FriendResult> callback) {

        queryFriendDataList(Constants.FriendType.BLACK, config, skip, callback);
    }


    private void queryFriendDataList(Constants.FriendType type, FriendRequestConfig config, String skip, final Callback<FriendResult> resultCallback) {
        // A null config fails at once through the callback, and no URL is built and no request is
        // sent.
        if (null == config) {
            if (null != resultCallback) {
                resultCallback.onFail(TDSFriendError.invalidParam("invalid platform"));
            }
            return;
        }

        // QUERY_FRIEND is the fallback for FRIEND and for any type not listed in the switch.
        String requestPath = ServerApi.QUERY_FRIEND.url;
        switch (type) {
            case FOLLOW:
                requestPath = ServerApi.QUERY_FOLLOW.url;
                break;
            case FAN:
                requestPath = ServerApi.QUERY_FANS.url;
                break;
            case BLACK:
                requestPath = ServerApi.QUERY_BLOCK.url;
                break;
            case FRIENDSHIP:
                requestPath = ServerApi.QUERY_FRIENDSHIP.url;
                break;
        }

        StringBuilder fullPath = new StringBuilder(requestPath);
        // Parameters are joined with '&' only, so the base URL must already carry a query string.
        // For example, page size 20 and skip "a b" append "&limit=20&skip=a+b".
        fullPath.append("&limit=").append(config.getPageSize());

        try {
            // A null or empty skip leaves the parameter out, which requests the first page.
            if (null != skip && skip.length() > 0) {
                String skipVal = URLEncoder.encode(skip, "utf-8");
                fullPath.append("&skip=").append(skipVal);
            }

            if (null != config.getSortCondition()) {
                String sort = URLEncoder.encode(config.getSortCondition().getValue(), "utf-8");
                fullPath.append("&sort_field=").append(sort);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JsonWithHeadRequest request = new JsonWithHeadRequest(fullPath.toString(), new JsonWithHeadRequest.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // When isLastPage is missing it counts as false, and nextSkip is read; optString
                // gives an empty string if that field is absent too.
                boolean isLastPage = response.optBoolean("isLastPage", false);
                // nextSkip stays null on the last page, which tells the caller there is nothing
                // more to fetch.
                String nextSkip = null;
                if (!isLastPage) {
                    nextSkip = response.optString("nextSkip");
                }

                List<TDSFriendInfo> friendInfoList = new ArrayList<>();
                // A null or empty result array still reports success, with an empty list.
                JSONArray results = NetResponse.parseArrayResult(response);
                if (null != results && results.length() > 0) {
                    int friendLimit = results.length();
                    for (int i = 0; i < friendLimit; i++) {
                        JSONObject tmp = results.optJSONObject(i);
                        friendInfoList.add(TDSFriendInfo.parseData(tmp));
                    }
                }

                FriendResult friendResult = new FriendResult(friendInfoList, nextSkip);
                if (null != resultCallback) {
                    resultCallback.onSuccess(friendResult);
                }

            }
        }, new JsonWithHeadRequest.ErrorListener() {
            @Override
            public void onErrorResponse(int errorCode, String errorMsg) {
                if (null != resultCallback) {
                    resultCallback.onFail(TDSFriendError.createError(errorCode, errorMsg));
                }
            }
        });

        request.execute();
    }

    /**
     * 对用户进行一系列处理请求
     * @param action 行为种类请参考 {@link Constants.FriendAction}
     * @param targetObjectId    目标对象的ObjectId
     * @param attributes    附加信息
     * @param callback 结果回调
     */
    public void handleFriendRelation(Constants.FriendAction action,
                                      String targetObjectId,
                                      Map<String, Object> attributes,
                                      final Callback<HandleResult> callback) {
        try {
            // A null or empty target is rejected before any body is built, and the callback gets
            // an invalid-param error.
            if (TextUtils.isEmpty(targetObjectId)) {
                if (null != callback) {
                    callback.onFail(TDSFriendError.invalidParam(targetObjectId));
                }
                return;
            }

            JSONObject params = new JSONObject();
            params.put("objectId", targetObjectId);

            if (null != attributes) {
                // The attribute map is turned into a nested JSON object under "attributes"; when
                // the map is null the key is left out.
                JSONObject event = new JSONObject(attributes);
                params.put("attributes", event);
            }

            // FOLLOW is the default, so any action other than the three listed cases posts to the
            // follow URL.
            String url = ServerApi.FOLLOW.url;
            switch (action) {
                case UNFOLLOW:
                    url = ServerApi.UNFOLLOW.url;
                    break;
                case BLOCK:
                    url = ServerApi.BLOCK.url;
                    break;
                case UNBLOCK:
                    url = ServerApi.UNBLOCK.url;
                    break;
            }

            new JsonWithHeadRequest(url, params, new JsonWithHeadRequest.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // optInt gives 0 and optString gives "" when a field is missing, so
                    // HandleResult is built even from a sparse response.
                    int syncCode = response.optInt("syncCode");
                    String syncMsg = response.optString("message");
                    if (null != callback) {
                        callback.onSuccess(new HandleResult(syncCode, syncMsg));
                    }
                }
            }, new JsonWithHeadRequest.ErrorListener() {
                @Override
                public void onErrorResponse(int errorCode, String errorMsg) {
                    if (null != callback) {
                        callback.onFail(TDSFriendError.createError(errorCode, errorMsg));
                    }
                }
            }).execute();

        } catch (Exception e) {
            // Catches JSONException from put and any runtime exception thrown while building or
            // executing the request, and passes it to the callback as a TDSFriendError.
            if (null != callback) {
                callback.onFail(TDSFriendError.throwError(e));
            }
        }
    }
}
