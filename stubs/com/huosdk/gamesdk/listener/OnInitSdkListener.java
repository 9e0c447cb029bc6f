// Stand-in for the game platform SDK, no part of it.
package com.huosdk.gamesdk.listener;

public interface OnInitSdkListener {
    void initError(String msg, String code);

    void initSuccess(String msg, String code);
}
