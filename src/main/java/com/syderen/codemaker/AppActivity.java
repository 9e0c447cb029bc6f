/*
 * Keeps the running activity in a static field, starts crash reporting when it is created, and
 * sends back presses to SdkManager's exit dialog without calling super, so back alone never closes
 * it.
 */
package com.syderen.codemaker;

import android.app.Activity;
import android.os.Bundle;

import com.syderen.codemaker.bugly.BuglyHelper;

/**
 * The launcher activity. The SDK is started by the scripts' "author" event through initSdk, not
 * here.
 */
public class AppActivity extends Activity {

    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        BuglyHelper.instance.init(this);
    }

    public void initSdk() {
        SdkManager.instance.init(this);
    }

    @Override
    public void onBackPressed() {
        // The exit dialog's confirm finishes the activity.
        SdkManager.instance.showExitDialog2();
    }
}
