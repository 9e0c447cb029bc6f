/*
 * Keeps the host Activity and tracks three runtime conditions: login, app foreground state and
 * network availability. setActivity registers a connectivity callback and an app-lifecycle
 * callback. Whenever the app returns to the foreground, or a network appears while the other
 * conditions hold, the friends WebSocket service is asked to check its connection. checkRunState
 * combines all three conditions into one answer for other code.
 */
package com.tapsdk.friends;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.service.TDSFriendWSService;
import com.tds.common.widgets.TdsActivityManager;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @className: TDSFriendsPlatform
 * @description: 平台的入口类。
 */
public class TDSFriendsPlatform {

    /**
     * Weak, so the platform does not keep a finished Activity alive; getActivity uses it only as a
     * fallback.
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * Stays false until the connectivity callback reports a network; static and volatile because
     * callbacks and readers may run on different threads.
     */
    private static volatile boolean currentNetworkState = false;
    /**
     * The app is assumed to be in the foreground until the lifecycle callback reports otherwise.
     */
    private static volatile boolean currentAppState = true;
    /**
     * Concurrent set of the networks currently available. With Wi-Fi and cellular both up, losing
     * Wi-Fi leaves cellular in the set, so the state stays true.
     */
    private static final Set<Network> availableNetworks = ConcurrentHashMap.newKeySet();

    public static TDSFriendsPlatform getInstance() {
        return Singleton.INSTANCE.instance;
    }

    protected void setActivity(Activity activity) {
        if (activity != null) {
            activityWeakReference = new WeakReference<>(activity);
            TdsActivityManager.getInstance().setRootActivity(activity);

            // Called after the weak reference is set, because registerNetCallback reaches the
            // Application through getActivity.
            registerNetCallback();
            TdsActivityManager.getInstance().registerAppLifecycleCallback(new TdsActivityManager.AppLifecycleCallback() {
                @Override
                public void onEnterForeground() {
                    currentAppState = true;

                    // A reconnect check happens only with a live session and a network.
                    if (hasLogin() && currentNetworkState) {
                        TDSFriendWSService.getInstance().checkConnection();
                    }
                }

                @Override
                public void onEnterBackground() {
                    currentAppState = false;
                }
            });
        }
    }

    public Activity getActivity() {
        // Prefers the manager's current Activity while it is alive; otherwise it falls back to the
        // stored one, which may already be collected and then yields null.
        Activity currentActivity = TdsActivityManager.getInstance().getCurrentActivity();
        if (currentActivity != null
                && !currentActivity.isDestroyed()
                && !currentActivity.isFinishing())
            return currentActivity;

        if (this.activityWeakReference != null) {
            return this.activityWeakReference.get();
        }
        return null;
    }

    public boolean checkRunState() {
        return hasLogin() && currentAppState && currentNetworkState;
    }

    public boolean hasLogin() {
        return TDSUser.getCurrentUser() != null && !TextUtils.isEmpty(TDSUser.getCurrentUser().getSessionToken());
    }

    private void registerNetCallback() {
        if (getActivity() == null)
            return;

        // Uses the Application context, so the callback is not tied to one Activity's lifetime.
        ConnectivityManager manager = (ConnectivityManager) getActivity().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest networkRequestBuilder = new NetworkRequest.Builder().build();

        manager.registerNetworkCallback(networkRequestBuilder, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                availableNetworks.add(network);
                currentNetworkState = true;

                // currentNetworkState is already true here, so login and foreground state decide
                // whether a reconnect check runs.
                if (hasLogin() && currentNetworkState && currentAppState) {
                    TDSFriendWSService.getInstance().checkConnection();
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                // The flag clears only when no other available network is left.
                availableNetworks.remove(network);
                currentNetworkState = !availableNetworks.isEmpty();
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                // Clears the flag without touching availableNetworks.
                currentNetworkState = false;
            }
        });
    }

    private enum Singleton {
        INSTANCE;

        private final TDSFriendsPlatform instance = new TDSFriendsPlatform();
    }
}
