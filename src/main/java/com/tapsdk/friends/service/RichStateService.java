/*
 * Reads friends' rich presence and writes the current user's own, through JsonWithHeadRequest.
 * Reads add the requested objectIds after the QUERY_RICH URL, inside braces and separated by
 * commas, and parse the result array into TDSFriendRichState items. Every write ends in
 * setRichPresence(Map), which merges the entries into a pending cache and sends the whole cache at
 * most once per 30 seconds. Clearing a key means writing an empty string to it. The cache and the
 * last-request timestamp are shared by all callers of the one instance from getInstance.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.ListCallback;
import com.tapsdk.friends.constants.ServerApi;
import com.tapsdk.friends.entities.NetResponse;
import com.tapsdk.friends.entities.TDSFriendRichState;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.net.JsonWithHeadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichStateService {

    /**
     * 最近一次请求时间
     */
    private long lastRequestTime = 0L;

    /**
     * Pending key-to-value entries. A later write to the same key overwrites the earlier value;
     * entries stay through rate-limited calls and are cleared once they are sent.
     */
    private final Map<String, String> richPresenceCache = new HashMap<>();

    private RichStateService() {

    }

    public static RichStateService getInstance() {
        return Single.INSTANCE.service;
    }

    enum Single {
        INSTANCE;

        RichStateService service;

        Single() {
            service = new RichStateService();
        }
    }

    public void getFriendRichPresence(String targetObjectId, final Callback<TDSFriendRichState> callback) {
        List<String> targetList = new ArrayList<String>();
        targetList.add(targetObjectId);
        // Wraps the single id in a one-element list and reuses the batch query.
        queryFriendsRichPresence(targetList, new ListCallback<TDSFriendRichState>() {
            @Override
            public void onFail(TDSFriendError error) {
                if (null != callback) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onSuccess(List<TDSFriendRichState> result) {
                if (null != callback) {
                    // Takes the first state, which matches the single id that was sent.
                    TDSFriendRichState richState = result.get(0);
                    callback.onSuccess(richState);
                }
            }
        });
    }

    /**
     * 批量获取好友富信息
     * @param targetObjectIdList 好友objectId 集合
     * @param callback 结果回调
     */
    public void queryFriendsRichPresence(List<String> targetObjectIdList, final ListCallback<TDSFriendRichState> callback) {

        if (null == targetObjectIdList || targetObjectIdList.size() == 0) {
            if (null != callback) {
                callback.onFail(TDSFriendError.createError("queryFriendsRichPresence invalid params"));
            }
            return;
        }

        // For example, ids ["a","b"] give the QUERY_RICH URL followed by "{a,b}"; the ids are not
        // URL-encoded.
        StringBuilder fullPath = new StringBuilder(ServerApi.QUERY_RICH.url);
        fullPath.append("{");
        for (int i = 0, size = targetObjectIdList.size(); i < size; i++) {
            String targetId = targetObjectIdList.get(i);
            fullPath.append(targetId);
            if (i != size-1) {
                fullPath.append(",");
            }
        }
        fullPath.append("}");

        new JsonWithHeadRequest(fullPath.toString(), new JsonWithHeadRequest.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (null != callback) {
                    JSONArray results = NetResponse.parseArrayResult(response);

                    callback.onSuccess(TDSFriendRichState.parseRichState(results));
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
    }

    /**
     * 根据 key 清除某项富信息
     * @param key 需要清除富信息的key
     * @param callback 结果回调
     */
    public void clearRichPresence(String key, final Callback<Void> callback) {
        // Clearing writes an empty string, so it passes through the same empty-key check and
        // 30-second throttle as any other write.
        setRichPresence(key, "", callback);
    }

    /**
     * 根据多个 key 清除富信息
     * @param keys 需要清除富信息的 key 集合
     * @param callback 结果回调
     */
    public void clearRichPresences(List<String> keys, final Callback<Void> callback) {
        // An empty or null list succeeds without a request. A list whose keys are all empty,
        // however, leaves clearRichSet empty, and the map overload then fails with invalid-param.
        if (null == keys || keys.size() == 0) {
            if (null != callback) {
                callback.onSuccess(null);
            }

            return;
        }

        Map<String, String> clearRichSet = new HashMap<String, String>();
        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                clearRichSet.put(key, "");
            }
        }
        setRichPresence(clearRichSet, callback);
    }

    /**
     * 设置自身富状态信息
     * @param key 富信息的key
     * @param value 富信息的value
     * @param callback 结果回调
     */
    public void setRichPresence(String key, String value, final Callback<Void> callback) {
        if (TextUtils.isEmpty(key)) {
            if (null != callback) {
                callback.onFail(TDSFriendError.invalidParam(key));
            }
            return;
        }

        Map<String, String> stateItem = new HashMap<String, String>();
        stateItem.put(key, value);
        setRichPresence(stateItem, callback);
    }

    /**
     * 设置自身富状态信息
     * @param stateSet 批量设置富信息
     * @param callback 结果回调
     */
    public void setRichPresence(Map<String, String> stateSet, final Callback<Void> callback) {

        if (null == stateSet || stateSet.keySet().size() == 0) {
            if (null != callback) {
                callback.onFail(TDSFriendError.invalidParam(stateSet));
            }
            return;
        }

        // Entries are cached before the rate check, so values from a rejected call go out with the
        // next accepted one. For example, a write of "a" at 0s is sent; a write of "b" at 10s
        // fails but keeps "b"; a write of "c" at 40s sends both "b" and "c".
        richPresenceCache.putAll(stateSet);

        long currentTime = System.currentTimeMillis();
        // The 30000 ms window is measured from the last accepted write, because rejected calls do
        // not update lastRequestTime.
        if ((currentTime - lastRequestTime) < 30000) {
            // 30秒限制
            if (null != callback) {
                callback.onFail(TDSFriendError.rateError("set richPresence rate limited"));
            }

            return;
        }

        // The time is recorded before the request is sent, so a request that fails still starts a
        // new window.
        lastRequestTime = currentTime;

        JSONObject params = new JSONObject();
        try {

            JSONArray stateArray = new JSONArray();
            if (richPresenceCache.keySet().size() > 0) {
                for (String key : richPresenceCache.keySet()) {
                    // Entries with an empty key are left out of the payload.
                    if (!TextUtils.isEmpty(key)) {
                        Object value = richPresenceCache.get(key);

                        JSONObject item = new JSONObject();
                        item.put("key", key);
                        item.put("value", value);

                        stateArray.put(item);
                    }
                }
            }
            // The cache is emptied before sending, so a failed request does not put its entries
            // back.
            richPresenceCache.clear();
            params.put("config", stateArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        new JsonWithHeadRequest(ServerApi.SET_RICH.url, params, new JsonWithHeadRequest.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (null != callback) {
                    callback.onSuccess(null);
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
    }
}
