// Stand-in for the game platform SDK's Application base class, no part of that SDK.
package com.huosdk.gamesdk;

import android.app.Application;

public class HuoApplication extends Application {
}
