/*
 * Sends two settings requests to the friends server: one posts a flag that turns remote push
 * messages on or off, and the other fetches the game's rich-presence configuration. Each method
 * builds a JsonWithHeadRequest with a success listener and an error listener, then executes it.
 * The caller's callback, when it is not null, receives either the result or a TDSFriendError built
 * from the error code and message. getInstance returns the instance that the enum Single creates
 * once.
 */
package com.tapsdk.friends.service;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.constants.ServerApi;
import com.tapsdk.friends.entities.GameRichPresenceConfig;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.net.JsonWithHeadRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigService {

    /**
     * @param enable 开启或关闭远程消息推送通知
     */
    public void enablePushRemoteMessage(boolean enable, final Callback<Void> callback) {

        JSONObject params = new JSONObject();
        // A JSONException here is only printed, and the request is still sent with whatever params
        // holds.
        try {
            params.put("enablePush", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new JsonWithHeadRequest(ServerApi.ENABLE_PUSH_REMOTE_MESSAGE.url, params, new JsonWithHeadRequest.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (null != callback) {
                    // The response body is not read, so success carries null to match the Void
                    // result type.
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

    /**
     * @param callback 结果回调
     */
    public void getGameConfig(final Callback<GameRichPresenceConfig> callback) {

        // No body is passed here, and the whole response object is handed to
        // GameRichPresenceConfig for parsing.
        new JsonWithHeadRequest(ServerApi.RICH_CONFIG.url, new JsonWithHeadRequest.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (null != callback) {
                    callback.onSuccess(new GameRichPresenceConfig(response));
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

    public static ConfigService getInstance() {
        return ConfigService.Single.INSTANCE.service;
    }

    /**
     * The enum constant is built once, when Single is first used, so every getInstance call
     * returns that same ConfigService.
     */
    enum Single {
        INSTANCE;

        ConfigService service;

        Single() {
            service = new ConfigService();
        }
    }
}
