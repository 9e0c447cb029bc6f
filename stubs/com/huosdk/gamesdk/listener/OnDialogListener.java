// Stand-in for the game platform SDK, no part of it.
package com.huosdk.gamesdk.listener;

public interface OnDialogListener {
    void onConfirm();

    void onCancel();
}
