/*
 * Sends follow, unfollow, block and unblock requests for TapTap users, and pages through
 * third-party friend, follower, followee and block lists. Each public method names an action or
 * list type and hands off to one of two private workers, which check input, pick the server URL
 * from ServerApi and run a JsonWithHeadRequest. List queries build a page key from the caller's
 * skip token, answer from ThirdPartyFriendCache when the policy is CACHE_ELSE_NETWORK and the
 * cache has the page, and otherwise fetch the page, store it under that key and return it with the
 * token for the next page.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.constants.ServerApi;
import com.tapsdk.friends.dao.ThirdPartyFriendCache;
import com.tapsdk.friends.entities.CachePolicy;
import com.tapsdk.friends.entities.NetResponse;
import com.tapsdk.friends.entities.SortCondition;
import com.tapsdk.friends.entities.ThirdPartyFriend;
import com.tapsdk.friends.entities.ThirdPartyFriendRequestConfig;
import com.tapsdk.friends.entities.ThirdPartyFriendResult;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.net.JsonWithHeadRequest;
import com.tapsdk.friends.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyFriendService {

    /**
     * Prefix of the cache key for a first page, which has no skip token of its own.
     */
    private static final String FIRST_PAGE = "first_page";

    private ThirdPartyFriendService() {
        thirdPartyFriendCache = ThirdPartyFriendCache.getInstance();
    }

    private final ThirdPartyFriendCache thirdPartyFriendCache;

    /**
     * Each of the four relation methods only picks a FriendAction and shares the check and request
     * code below.
     */
    public void followTapUser(String userId, Callback<Void> saveCallback) {
        handleTapRelation(Constants.FriendAction.FOLLOW, userId, saveCallback);
    }

    public void unfollowTapUser(String userId, Callback<Void> saveCallback) {
        handleTapRelation(Constants.FriendAction.UNFOLLOW, userId, saveCallback);
    }

    public void blockTapUser(String userId, Callback<Void> saveCallback) {
        handleTapRelation(Constants.FriendAction.BLOCK, userId, saveCallback);
    }

    public void unblockTapUser(String userId, Callback<Void> saveCallback) {
        handleTapRelation(Constants.FriendAction.UNBLOCK, userId, saveCallback);
    }

    /**
     * A null or empty nextSkip asks for the first page; pass back the nextSkip from a previous
     * result to get the next page.
     */
    public void queryThirdPartyFriendList(ThirdPartyFriendRequestConfig config, String nextSkip, Callback<ThirdPartyFriendResult> resultCallback) {
        queryThirdPartyFriendDataList(Constants.FriendType.FRIEND, config, nextSkip, resultCallback);
    }

    public void queryThirdPartyFollowerList(ThirdPartyFriendRequestConfig config, String nextSkip, Callback<ThirdPartyFriendResult> resultCallback) {
        queryThirdPartyFriendDataList(Constants.FriendType.FAN, config, nextSkip, resultCallback);
    }

    public void queryThirdPartyFolloweeList(ThirdPartyFriendRequestConfig config, String nextSkip, Callback<ThirdPartyFriendResult> resultCallback) {
        queryThirdPartyFriendDataList(Constants.FriendType.FOLLOW, config, nextSkip, resultCallback);
    }

    public void queryThirdPartyBlockList(ThirdPartyFriendRequestConfig config, String nextSkip, Callback<ThirdPartyFriendResult> resultCallback) {
        queryThirdPartyFriendDataList(Constants.FriendType.BLACK, config, nextSkip, resultCallback);
    }

    /**
     * Posts a JSON body holding platform 'taptap' and the user id to the action's URL; an empty id
     * fails with invalidParam before any request.
     */
    private void handleTapRelation(Constants.FriendAction action, String userId, Callback<Void> saveCallback) {
        if (TextUtils.isEmpty(userId)) {
            if (saveCallback != null) {
                saveCallback.onFail(TDSFriendError.invalidParam(userId));
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", "taptap");
            jsonObject.put("objectId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // FOLLOW's URL is the starting value, so an action the switch does not list falls back to
        // following.
        String url = ServerApi.FOLLOW_TAP.url;
        switch (action) {
            case FOLLOW:
                url = ServerApi.FOLLOW_TAP.url;
                break;
            case UNFOLLOW:
                url = ServerApi.UNFOLLOW_TAP.url;
                break;
            case BLOCK:
                url = ServerApi.BLOCK_TAP.url;
                break;
            case UNBLOCK:
                url = ServerApi.UNBLOCK_TAP.url;
                break;
            default:
                break;
        }

        JsonWithHeadRequest request = new JsonWithHeadRequest(
                url,
                jsonObject,
                new JsonWithHeadRequest.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (saveCallback != null) {
                            // Success carries no data; the response body is ignored.
                            saveCallback.onSuccess(null);
                        }
                    }
                },
                new JsonWithHeadRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(int errorCode, String response) {
                        if (saveCallback != null) {
                            // Server failures keep their error code and raw response text.
                            saveCallback.onFail(TDSFriendError.createError(errorCode, response));
                        }
                    }
                });

        request.execute();
    }

    /**
     * Checks the platform, works out the cache key, then either answers from cache or builds the
     * query URL and fetches the page.
     */
    private void queryThirdPartyFriendDataList(Constants.FriendType queryType,
                                               ThirdPartyFriendRequestConfig config, String nextSkip,
                                               Callback<ThirdPartyFriendResult> resultCallback) {
        if (config == null || TextUtils.isEmpty(config.getPlatform())) {
            if (resultCallback != null) {
                resultCallback.onFail(TDSFriendError.invalidParam("invalid platform"));
            }

            return;
        }

        //首次刷新
        String usedSkip = nextSkip;
        // With no skip token the key is built from page size and sort, so different page sizes or
        // sorts get separate first-page entries: page size 20 gives 'first_page20' followed by the
        // sort value.
        if (nextSkip == null || nextSkip.length() == 0) {
            SortCondition sortCondition = config.getSortCondition();
            if (sortCondition == null) {
                // A missing sort falls back to the empty condition only for the key; the URL below
                // still leaves out sort_field.
                sortCondition = SortCondition.getEmptyCondition();
            }
            // first_page + pageSize + sortCondition value
            usedSkip = FIRST_PAGE + config.getPageSize() + sortCondition.getValue();
        }

        ThirdPartyFriendResult result = null;
        //缓存策略为 CACHE_ELSE_NETWORK 时先查缓存
        if (config.getCachePolicy() == CachePolicy.CACHE_ELSE_NETWORK) {
            // Other policies skip this read, but the response is still stored below.
            result = thirdPartyFriendCache.getFriendList(config, usedSkip, queryType);
        }

        // Copied into an effectively final local so the response listener can use it as the cache
        // key.
        String finalSkipTag = usedSkip;
        if (result != null) { //缓存有数据
            LogUtil.logd("queryThird friend list use cache = true");
            if (resultCallback != null) {
                resultCallback.onSuccess(result);
            }
        } else {
            LogUtil.logd("queryThird friend list use cache = false");
            String apiUrl = ServerApi.QUERY_THIRD_PARTY_FRIEND.url;
            switch (queryType) {
                case FOLLOW:
                    apiUrl = ServerApi.QUERY_THIRD_PARTY_FOLLOW.url;
                    break;
                case FAN:
                    apiUrl = ServerApi.QUERY_THIRD_PARTY_FANS.url;
                    break;
                case FRIEND:
                    apiUrl = ServerApi.QUERY_THIRD_PARTY_FRIEND.url;
                    break;
                case BLACK:
                    apiUrl = ServerApi.QUERY_THIRD_PARTY_BLOCK.url;
                    break;
            }

            // Parameters are appended straight after the ServerApi URL, so that URL must already
            // end where the first query parameter can start; the platform value is appended
            // without URL encoding.
            StringBuilder sb = new StringBuilder(apiUrl);
            sb.append("platform=");
            sb.append(config.getPlatform());

            sb.append("&limit=");
            sb.append(config.getPageSize());

            try {
                //skip可以为空
                if (nextSkip != null && nextSkip.length() > 0) {
                    // The raw nextSkip is sent, not the first-page key, so a first-page request
                    // has no skip parameter.
                    String nextSkipEncoded = URLEncoder.encode(nextSkip, "utf-8");
                    sb.append("&skip=");
                    sb.append(nextSkipEncoded);
                }

                if (config.getSortCondition() != null) {
                    String sortConditionValue = URLEncoder.encode(config.getSortCondition().getValue(), "utf-8");
                    sb.append("&sort_field=");
                    sb.append(sortConditionValue);
                }

            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always available in Java, so this branch does not run in practice.
                e.printStackTrace();
            }

            JsonWithHeadRequest request = new JsonWithHeadRequest(
                    sb.toString(),
                    new JsonWithHeadRequest.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            String nextSkip = null;
                            // nextSkip stays null on the last page, which tells the caller there
                            // is nothing more; a missing nextSkip field on a page that is not last
                            // becomes an empty string, which this class treats as a first-page
                            // request.
                            if (!response.optBoolean("isLastPage", false)) {
                                nextSkip = response.optString("nextSkip");
                            }

                            List<ThirdPartyFriend> db = new ArrayList<>();
                            // Items are parsed in server order; a null or empty array gives an
                            // empty list.
                            JSONArray jsonArray = NetResponse.parseArrayResult(response);
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                    ThirdPartyFriend friend = ThirdPartyFriend.parseData(jsonArray.optJSONObject(i));
                                    db.add(friend);
                                }
                            }

                            // The result is cached under the key the request was made for, so a
                            // later CACHE_ELSE_NETWORK call with the same config, key and list
                            // type returns it with no request.
                            ThirdPartyFriendResult result = new ThirdPartyFriendResult(db, nextSkip);

                            //parse result and store cache
                            thirdPartyFriendCache.putData(config, finalSkipTag, queryType, result);

                            if (resultCallback != null) {
                                resultCallback.onSuccess(result);
                            }
                        }
                    },
                    new JsonWithHeadRequest.ErrorListener() {
                        @Override
                        public void onErrorResponse(int errorCode, String response) {
                            if (resultCallback != null) {
                                resultCallback.onFail(TDSFriendError.createError(errorCode, response));
                            }
                        }
                    });

            request.execute();
        }
    }

    /**
     * Enum-held singleton; the service and its cache reference are created on the first
     * getInstance call.
     */
    enum Single {
        //单例
        INSTANCE;

        ThirdPartyFriendService service = new ThirdPartyFriendService();
    }

    public static ThirdPartyFriendService getInstance() {
        return Single.INSTANCE.service;
    }
}
