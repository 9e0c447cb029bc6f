// Stand-in for the game platform SDK, no part of it.
package com.huosdk.gamesdk.model;

public class PaymentErrorMsg {
    public int code;
    public String msg;

    public PaymentErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
