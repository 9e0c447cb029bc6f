// Stand-in for the game platform SDK (sign-in, billing, role upload, exit dialog), no part of it.
// Sign-in is a guest account, billing always answers unpaid, and every answer comes on the main
// looper after the call returns, as from the network-backed SDK.
package com.huosdk.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huosdk.gamesdk.listener.OnDialogListener;
import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.huosdk.gamesdk.listener.OnLoginListener;
import com.huosdk.gamesdk.listener.OnLogoutListener;
import com.huosdk.gamesdk.listener.OnPaymentListener;
import com.huosdk.gamesdk.listener.SubmitRoleInfoCallBack;
import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.LogincallBack;
import com.huosdk.gamesdk.model.PaymentErrorMsg;
import com.huosdk.gamesdk.model.RoleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class YLSDK {
    private static final String TAG = "YLSDK";
    private static final String GUEST_ID = "guest_" + UUID.randomUUID().toString().substring(0, 8);

    private static YLSDK instance;

    private final List<OnLoginListener> loginListeners = new ArrayList<>();
    private final List<OnLogoutListener> logoutListeners = new ArrayList<>();

    public static YLSDK getInstance() {
        if (instance == null) {
            instance = new YLSDK();
        }
        return instance;
    }

    private static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setScreenOrientation(int orientation) {
        Log.d(TAG, "setScreenOrientation: " + orientation);
    }

    public void initSDK(Activity activity, OnInitSdkListener listener) {
        Log.d(TAG, "initSDK: " + activity);
        answer(() -> listener.initSuccess("init ok", "200"));
    }

    public void initTapSDK(Activity activity, String clientId) {
        Log.d(TAG, "initTapSDK: " + clientId);
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListeners.add(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListeners.add(listener);
    }

    public void openLogin() {
        Log.d(TAG, "openLogin");
        LogincallBack result = new LogincallBack();
        result.mem_id = GUEST_ID;
        result.user_token = UUID.randomUUID().toString();
        for (OnLoginListener listener : new ArrayList<>(loginListeners)) {
            answer(() -> listener.loginSuccess(result));
        }
    }

    public void logout() {
        Log.d(TAG, "logout: " + GUEST_ID);
        for (OnLogoutListener listener : new ArrayList<>(logoutListeners)) {
            answer(() -> listener.logoutSuccess(200, "logout ok", GUEST_ID));
        }
    }

    public void openPay(CustomPayParam param, OnPaymentListener listener) {
        Log.d(TAG, "openPay: " + param);
        answer(() -> listener.paymentError(new PaymentErrorMsg(-1, "unpaid")));
    }

    public void uploadRole(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        Log.d(TAG, "uploadRole: " + roleInfo);
        answer(callBack::submitSuccess);
    }

    public void showExitDialog(Activity activity, String msg, OnDialogListener listener) {
        Log.d(TAG, "showExitDialog: " + msg);
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    listener.onConfirm();
                    activity.finish();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .show();
    }
}
