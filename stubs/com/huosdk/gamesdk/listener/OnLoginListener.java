// Stand-in for the game platform SDK, no part of it.
package com.huosdk.gamesdk.listener;

import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;

public interface OnLoginListener {
    void loginSuccess(LogincallBack result);

    void loginError(LoginErrorMsg error);
}
