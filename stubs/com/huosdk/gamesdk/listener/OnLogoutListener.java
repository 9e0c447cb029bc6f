// Stand-in for the game platform SDK, no part of it.
package com.huosdk.gamesdk.listener;

public interface OnLogoutListener {
    void logoutError(int code, String msg, String desc);

    void logoutSuccess(int code, String msg, String desc);
}
