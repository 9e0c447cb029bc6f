/*
 * Declares the callbacks and hooks that a web view wrapper reports to. These cover page start,
 * progress, title and errors, touch and gesture handling, lifecycle and memory events, new
 * windows, permissions, file choosers and logging. A WebViewDelegate takes an instance through
 * setWebViewEvents and returns it from getSettings, and onPageStarted and shouldInterceptLoad
 * receive that delegate back. The boolean hooks, such as shouldOverrideUrl, shouldInterceptLoad,
 * the touch methods and consumeBackPress, let the implementation return an answer to the caller.
 */
package webview;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.interfaces.g0_2;
import com.tencent.smtt.export.external.interfaces.h0_2;
import com.tencent.smtt.export.external.interfaces.t_2;

import java.util.HashMap;

public interface WebViewEvents {
    /**
     * The MSG_ codes run from 0 to 11 with no gaps or repeats, giving twelve distinct values.
     */
    int MSG_PAGE_STARTED = 0;
    int MSG_PAGE_FINISHED = 1;
    int MSG_PROGRESS = 2;
    int MSG_TITLE = 3;
    int MSG_ICON = 4;
    int MSG_ERROR = 5;
    int MSG_SSL_ERROR = 6;
    int MSG_PERMISSION = 7;
    int MSG_DOWNLOAD = 8;
    int MSG_NEW_WINDOW = 9;
    int MSG_CLOSE = 10;
    int MSG_RESOURCE = 11;

    /**
     * STATE_ACTIVE has the same value as MSG_PAGE_FINISHED, so the two cannot be told apart once
     * stored in a plain int.
     */
    int STATE_ACTIVE = 1;

    void onStop();

    void onPageStarted(WebViewDelegate view, String url);

    void onRequestPermissionsResult(String[] permissions, int[] grantResults, int[] requestCodes, int[] results);

    void onProgressChanged(int progress);

    void onError(int errorCode, String description, String failingUrl, int flags);

    void onMenuSelected(int menuId);

    boolean shouldOverrideUrl(String url, t_2 callback);

    void onActivityResult(int result, int flags, String data);

    void onBackPressed();

    void putExtra(String key, String value);

    void onTitleChanged(String title);

    void onSizeChanged(int width, int height);

    void finishAnimation();

    void onPause();

    void onConfigurationChanged();

    /**
     * The chooser result travels through the ValueCallback<Boolean>, separately from the boolean
     * this method returns.
     */
    boolean onShowFileChooser(String title, String[] types, ValueCallback<Boolean> callback, boolean capture);

    /**
     * setTag and setLabel share the same (int, String) signature, so swapping one call for the
     * other still compiles.
     */
    void setTag(int key, String data);

    void onPermissionGranted(String[] permissions, int[] results, int[] flags, int count);

    void onLowMemory();

    void onMenuClosed();

    void onScrollChanged(int x, int y, int oldX, int oldY);

    boolean onTouchMove(MotionEvent event, View view);

    void setColorTheme(int primary, int secondary, int background);

    void onSaveInstanceState(Bundle outState);

    boolean hasExtra(String key, String expected);

    boolean onTouchStart(MotionEvent event, View view);

    void setLabel(int key, String data);

    Object callHostMethod(String method, Bundle args);

    void recordTrace(String traceName, boolean enabled, long timestamp, String category, int level);

    void clearOverlays();

    void onLoadError(int code, int type, String url, boolean main);

    void onCreateWindow(g0_2 params, h0_2 result, int flags);

    void onLayoutComplete();

    void onVisibilityChanged(boolean visible);

    void onResume();

    void onLayoutChanged(boolean left, boolean top);

    void onGestureStart(int x, int y, boolean horizontal, boolean vertical, View event);

    /**
     * Takes seven ints, then a boolean and a View, so argument order matters: swapped ints compile
     * without any error.
     */
    boolean onInterceptTouch(int x, int y, int width, int height, int type, int data, int extra, int extra1, boolean expected, View view);

    void flushLogs();

    boolean shouldInterceptLoad(WebViewDelegate view, String url);

    void onViewAttached(View view);

    void logResource(String url, String type, String tag, int extra);

    void onWindowFocus();

    void onDrawOverlay(int left, int top, int right, int bottom, View view);

    boolean consumeBackPress();

    void onAuthRequest(String host, String realm, boolean auth, String token);

    boolean onTouchEnd(MotionEvent event, View view);

    void reportEvent(String event, int type, HashMap<String, String> params);

    void recycle();
    /**
     * The three callback parameters are typed only as Object, so any use of them needs a cast.
     */
    Object invokeMethod(String method, Bundle args, Object result, Object callback, Object callback2, Object callback3);

    void onTrimMemory();

    void onConsoleMessage(int type, String message);
}
