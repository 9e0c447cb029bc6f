// Stand-in for the game platform SDK, no part of it.
package com.huosdk.gamesdk.model;

public class PaymentCallbackInfo {
}
