/*
 * Declares switches and queries for a web view's settings, and WebViewDelegate.getSettingsSetter
 * hands out an instance. Most setters take a single boolean to turn a feature on or off.
 * setCacheMode, setRenderPriority and setForceDark take an int instead, and the is-methods only
 * report state.
 */
package webview;

import java.util.List;
import java.util.Map;

public interface WebSettingsSetter {
    /**
     * Interface fields are implicitly public, static and final, so these are compile-time int
     * constants. A larger value names a higher priority: HIGH is 3, NORMAL is 2 and LOW is 1.
     */
    static final int PRIORITY_HIGH = 3;
    static final int PRIORITY_NORMAL = 2;
    static final int PRIORITY_LOW = 1;

    void setSaveFormData(boolean isEnable);

    void setAllowContentAccess(boolean isEnable);

    void setDomStorage(boolean isEnable);

    void setMixedContent(boolean isEnable);

    boolean isJavaScriptEnabled();

    void setGeolocation(boolean isEnable);

    void setAllowFileAccess(boolean isEnable);

    void setBuiltInZoom(boolean isEnable);

    void setDisplayZoom(boolean isEnable);

    void setCacheMode(int cacheMode);

    void setLoadImages(boolean isEnable);


    void setSupportMultipleWindows(boolean isEnable);

    void setUseWideViewPort(boolean isEnable);

    void setAllowUniversalAccess(boolean isEnable);

    void setExtraHeaders(Map<String, String> headers);

    void setPluginsEnabled(boolean isEnable);

    /**
     * The flag and the agent string come in one call, so toggling the override and supplying its
     * value cannot be split across calls.
     */
    void setUserAgentOverride(boolean isEnable, String userAgent);

    void setDatabaseEnabled(boolean isEnable);

    void setTextAutosizing(boolean isEnable);

    void setRemoteDebugging(boolean isEnable);

    void setOffscreenPreRaster(boolean isEnable);

    /**
     * Takes any int, because nothing in this interface limits the argument to the PRIORITY_
     * constants above.
     */
    void setRenderPriority(int priority);

    void setSaveState(boolean isEnable);

    /**
     * Takes a whole list of domains and answers with one boolean for the entire list.
     */
    boolean isWhitelisted(List<String> domains);

    void setAcceptCookies(boolean isEnable);

    void setThirdPartyCookies(boolean isEnable);

    void setBlockNetworkImage(boolean isEnable);

    void setFullscreen(boolean isEnable);

    void setHardwareAcceleration(boolean isEnable);

    boolean isNightMode();

    void setSmoothScroll(boolean isEnable);

    void setAppCache(boolean isEnable);

    void setDebuggable(boolean isEnable);

    boolean isPrivateMode();

    boolean isFocusable();

    /**
     * Like setCacheMode and setRenderPriority, this takes an int mode rather than a boolean
     * switch.
     */
    void setForceDark(int darkMode);

    void setRequestedWithHeader(boolean isEnable);

    void setLoginPrompt(boolean isEnable);

    void setOverScroll(boolean isEnable);

    void setTouchZoom(boolean isEnable);

    boolean isSpellCheck();

    boolean isRecording();

    void setAutoplay(boolean isEnable);

    void setMediaPlayback(boolean isEnable);

    void setSwipeRefresh(boolean isEnable);

    void setPinchZoom(boolean isEnable);

    void setVerticalScrollbar(boolean isEnable);
}
