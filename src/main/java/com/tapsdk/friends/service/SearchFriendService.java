/*
 * Looks up users by object id, by text contained in the nickname field, or by an exact shortId
 * value, and returns each as a TDSFriendInfo that pairs the user with its rich presence. Each
 * search checks its argument, runs a LeanCloud user query through an RxJava Observer, and on a
 * match makes a second call to RichStateService before reporting. Results and errors from either
 * step go to the same caller callback. Every callback may be null and is checked before each use.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import cn.leancloud.LCUser;
import cn.leancloud.query.QueryConditions;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.Callback;
import com.tapsdk.friends.ListCallback;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.entities.TDSFriendRichState;
import com.tapsdk.friends.exceptions.TDSFriendError;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendService {

    /**
     * Fetches one user by object id, and only if that succeeds, fetches rich presence for the same
     * id; a null or empty id fails at once with invalidParam and sends no request.
     */
    public void searchById(String id, Callback<TDSFriendInfo> callback) {
        if (TextUtils.isEmpty(id)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(id));
            }
            return;
        }

        // Subscribing starts the query; the Disposable is not kept, so this request is not
        // cancelled from here.
        TDSUser.getQuery().getInBackground(id).subscribe(new Observer<LCUser>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull LCUser user) {
                // Rich presence is requested for the caller's id; if that call fails, the caller
                // gets the rich-state error and no user, even though the user lookup succeeded.
                RichStateService.getInstance().getFriendRichPresence(id, new Callback<TDSFriendRichState>() {
                    @Override
                    public void onFail(TDSFriendError error) {
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }

                    @Override
                    public void onSuccess(TDSFriendRichState richState) {
                        if (callback != null) {
                            // LCUser.cast turns the query result into the SDK's TDSUser type
                            // before it is wrapped with its rich state.
                            callback.onSuccess(new TDSFriendInfo(LCUser.cast(user, TDSUser.class), richState));
                        }
                    }
                });
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Matches users whose nickname contains the given text, then loads rich presence for all
     * matches in one batch call; a null or empty input fails with invalidParam.
     */
    public void searchByNickName(String nickName, ListCallback<TDSFriendInfo> callback) {
        if (TextUtils.isEmpty(nickName)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(nickName));
            }
            return;
        }

        QueryConditions queryConditions = new QueryConditions();
        queryConditions.whereContains("nickname", nickName);
        LCUser.strictlyFind(queryConditions).subscribe(new Observer<List<LCUser>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<LCUser> lcUsers) {
                // No match counts as success with an empty list, not as an error, and the
                // rich-state call is skipped.
                if (lcUsers.size() == 0) {
                    if (callback != null) {
                        callback.onSuccess(new ArrayList<>());
                    }
                } else {
                    // Ids are collected in query order so the batch rich-state result can be
                    // matched back by position.
                    List<String> userIds = new ArrayList<>();
                    for (LCUser user : lcUsers) {
                        userIds.add(user.getObjectId());
                    }
                    RichStateService.getInstance().queryFriendsRichPresence(userIds, new ListCallback<TDSFriendRichState>() {
                        @Override
                        public void onFail(TDSFriendError error) {
                            if (callback != null) {
                                callback.onFail(error);
                            }
                        }

                        @Override
                        public void onSuccess(List<TDSFriendRichState> list) {
                            List<TDSFriendInfo> friendInfos = new ArrayList<>();
                            // Users and rich states are paired by index, only while both lists
                            // have an entry: with 3 users and 2 rich states, the third user is
                            // dropped and 2 results are returned.
                            for (int i = 0, len = lcUsers.size(); i < len; i++) {
                                if (list.size() > i) {
                                    friendInfos.add(new TDSFriendInfo(LCUser.cast(lcUsers.get(i), TDSUser.class), list.get(i)));
                                }
                            }

                            if (callback != null) {
                                callback.onSuccess(friendInfos);
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Finds the user whose shortId equals the code exactly; unlike the nickname search, zero
     * matches is reported as a failure with the message 'not found user'.
     */
    public void searchByShortCode(String shortCode, Callback<TDSFriendInfo> callback) {
        if (TextUtils.isEmpty(shortCode)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(shortCode));
            }
            return;
        }

        QueryConditions queryConditions = new QueryConditions();
        queryConditions.whereEqualTo("shortId", shortCode);
        LCUser.strictlyFind(queryConditions).subscribe(new Observer<List<LCUser>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<LCUser> lcUsers) {
                if (lcUsers.size() == 0) {
                    if (callback != null) {
                        callback.onFail(TDSFriendError.createError("not found user"));
                    }
                } else {
                    // When several users share the code, only the first one returned by the query
                    // is used.
                    LCUser lcUser = lcUsers.get(0);
                    RichStateService.getInstance().getFriendRichPresence(lcUser.getObjectId(), new Callback<TDSFriendRichState>() {
                        @Override
                        public void onFail(TDSFriendError error) {
                            if (callback != null) {
                                callback.onFail(error);
                            }
                        }

                        @Override
                        public void onSuccess(TDSFriendRichState richState) {
                            if (callback != null) {
                                callback.onSuccess(new TDSFriendInfo(LCUser.cast(lcUser, TDSUser.class), richState));
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Holds the shared instance in an enum field, so it is built once when the enum is first
     * initialised, on the first getInstance call, with class initialisation making that thread
     * safe.
     */
    enum Single {

        //单例
        INSTANCE;

        SearchFriendService service = new SearchFriendService();
    }

    public static SearchFriendService getInstance() {
        return Single.INSTANCE.service;
    }
}
