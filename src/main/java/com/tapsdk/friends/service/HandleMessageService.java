/*
 * Dispatches friend-system messages by their numeric type to the one registered
 * FriendStatusChangedListener, then reports completion to an optional callback. For types 0 to 2,
 * which are friend-request events, it loads the request record through LeanCloud, looks up the
 * other party with SearchFriendService, and tells the listener of a new, declined or accepted
 * request. Type 2 also starts a separate lookup that ends in onFriendAdd. Type 20 carries an
 * online flag, type 31 fetches rich presence through RichStateService, and types 100 to 102 report
 * connect, connect error and disconnect. Each notification reads the listener field at the moment
 * it fires.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import cn.leancloud.LCFriendshipRequest;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.FriendStatusChangedListener;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.entities.TDSFriendMessage;
import com.tapsdk.friends.entities.TDSFriendRichState;
import com.tapsdk.friends.entities.TDSFriendshipRequest;
import com.tapsdk.friends.entities.TDSRichPresence;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class HandleMessageService {

    /**
     * Only one listener is held at a time: setting a new one replaces the old one, removing sets
     * it to null, and every notification checks for null first.
     */
    private FriendStatusChangedListener friendStatusChangedListener;

    public static HandleMessageService getInstance() {
        return HandleMessageService.Single.INSTANCE.service;
    }


    public FriendStatusChangedListener getFriendStatusChangedListener () {
        return this.friendStatusChangedListener;
    }

    public void removeFriendChangeListener() {
        this.friendStatusChangedListener = null;
    }

    public void setFriendStatusChangedListener(FriendStatusChangedListener listener) {
        this.friendStatusChangedListener = listener;
    }

    public void handleMessage(final TDSFriendMessage message, final Callback callback) {
        LogUtil.logd(" start handle ws message = " + message);


        // A negative type is ignored entirely, and the callback is never called for it.
        if (message.getType() > -1) {

            switch (message.getType()) {
                case 0:
                case 1:
                case 2:
                    // addFriend runs separately from the request lookup, so onFriendAdd and
                    // onRequestAccepted may arrive in either order, and failures in addFriend
                    // reach no one.
                    if (message.getType() == 2) {
                        addFriend(message);
                    }
                    // The message value holds the friendship request's objectId, and the message
                    // type decides which side of the request gets looked up.
                    getFriendRequestInfo(message.getValue().toString(), message.getType(), new Callback<TDSFriendshipRequest>() {
                        @Override
                        public void onFail(TDSFriendError error) {
                            LogUtil.logd(" handle ws message " + message.getType() + " error = " + error);
                            if (null != callback) {
                                callback.onFail(error);
                            }
                        }

                        @Override
                        public void onSuccess(TDSFriendshipRequest result) {
                            // The listener is read when the lookup finishes, so a listener removed
                            // in the meantime receives nothing, while the callback still gets
                            // success.
                            if (null != friendStatusChangedListener) {
                                if (message.getType() == 2) {
                                    friendStatusChangedListener.onRequestAccepted(result);
                                } else if (message.getType() == 1) {
                                    friendStatusChangedListener.onRequestDeclined(result);
                                } else {
                                    friendStatusChangedListener.onNewRequestComing(result);
                                }
                            }

                            if (null != callback) {
                                callback.onSuccess(null);
                            }
                        }
                    });
                    break;
                case 20:
                    // The value must be a Boolean; any other type throws ClassCastException here,
                    // and this case does not catch it.
                    boolean isOnline = (boolean) message.getValue();
                    if (friendStatusChangedListener != null) {
                        if (isOnline) {
                            friendStatusChangedListener.onFriendOnline(message.getUserId());
                        } else {
                            friendStatusChangedListener.onFriendOffline(message.getUserId());
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    break;
                case 31:
                    String objectId = message.getUserId();
                    // For type 31 the message's userId is the friend whose rich presence changed,
                    // and the fresh state is fetched for that single id.
                    RichStateService.getInstance().getFriendRichPresence(objectId, new Callback<TDSFriendRichState>() {
                        @Override
                        public void onFail(TDSFriendError error) {
                            LogUtil.logd(" handle ws message " + message.getType() + " error = " + error);
                            if (null != callback) {
                                callback.onFail(error);
                            }
                        }

                        @Override
                        public void onSuccess(TDSFriendRichState result) {
                            // A null state skips the listener, but the callback still reports
                            // success.
                            if (null != result) {
                                TDSRichPresence tdsRichPresence = result.getTdsRichPresence();
                                if (null != friendStatusChangedListener) {
                                    friendStatusChangedListener.onRichPresenceChanged(objectId, tdsRichPresence);
                                }
                            }

                            if (null != callback) {
                                callback.onSuccess(null);
                            }
                        }
                    });
                    break;
                case 100:

                    if (null != friendStatusChangedListener) {
                        friendStatusChangedListener.onConnected();
                    }
                    if (null != callback) {
                        callback.onSuccess(null);
                    }
                    break;

                case 101:
                    try {

                        if (null != friendStatusChangedListener) {
                            // The value is JSON text with error_code and error_msg; a missing code
                            // becomes -1. It is parsed only when a listener is set, and a parse
                            // failure goes to onFail.
                            JSONObject parseMsg = new JSONObject(message.getValue().toString());
                            int errorCode = parseMsg.optInt("error_code", -1);
                            String errorMsg = parseMsg.optString("error_msg");
                            friendStatusChangedListener.onConnectError(errorCode, errorMsg);
                        }
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                    } catch (Exception e) {
                        if (null != callback) {
                            callback.onFail(TDSFriendError.throwError(e));
                        }
                    }
                    break;
                case 102:
                    if (null != friendStatusChangedListener) {
                        friendStatusChangedListener.onDisconnected();
                    }
                    if (null != callback) {
                        callback.onSuccess(null);
                    }
                    break;

                // Any other non-negative type is accepted as a no-op success.
                default:
                    if (null != callback) {
                        callback.onSuccess(null);
                    }
                    break;
            }
        }
    }

    /**
     * Runs without a callback: a null profile or a failed search produces no event.
     */
    private void addFriend(TDSFriendMessage message) {
        SearchFriendService.getInstance().searchById(message.getUserId(), new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo result) {
                if (null != result) {
                    if (null != friendStatusChangedListener) {
                        friendStatusChangedListener.onFriendAdd(result);
                    }
                }
            }

            @Override
            public void onFail(TDSFriendError error) {

            }
        });
    }

    private void getFriendRequestInfo(String tdsFriedRequestId, int messageType, final Callback<TDSFriendshipRequest> callback) {

        // For type 0, a new incoming request, the other party is the request's source user. For
        // types 1 and 2, replies to a request sent from here, it is the friend field. For example,
        // type 2 sets isSource to true, so getFriend() is used.
        final boolean isSource = messageType != 0;
        if (TextUtils.isEmpty(tdsFriedRequestId)) {
            if (null != callback) {
                callback.onFail(TDSFriendError.invalidParam(tdsFriedRequestId));
            }
            return;
        }

        // The record is fetched by objectId; onNext carries it on to the profile lookup, a fetch
        // error becomes a TDSFriendError, and onComplete needs no action.
        LCFriendshipRequest.getQuery(LCFriendshipRequest.class).getInBackground(tdsFriedRequestId).subscribe(new Observer<LCFriendshipRequest>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull LCFriendshipRequest lcFriendshipRequest) {
                String targetId = (isSource ? lcFriendshipRequest.getFriend() : lcFriendshipRequest.getSourceUser()).getObjectId();

                SearchFriendService.getInstance().searchById(targetId, new Callback<TDSFriendInfo>() {
                    @Override
                    public void onSuccess(TDSFriendInfo result) {

                        if (null != callback) {
                            // The callback receives the raw LeanCloud request together with the
                            // profile of the other party.
                            callback.onSuccess(new TDSFriendshipRequest(lcFriendshipRequest, result));
                        }

                    }

                    @Override
                    public void onFail(TDSFriendError error) {
                        if (null != callback) {
                            callback.onFail(error);
                        }
                    }
                });
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (null != callback) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    enum Single {
        INSTANCE;

        HandleMessageService service;

        Single() {
            service = new HandleMessageService();
        }
    }
}
