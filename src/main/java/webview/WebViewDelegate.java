/*
 * Declares the full surface of a web view wrapper: loading and navigation, script evaluation and
 * injection, drawing, scrolling and sizing, state save and restore, and focus and input. It links
 * the other types here. setViewHost and getViewHost carry a WebViewHost, setWebViewEvents takes a
 * WebViewEvents and getSettings returns one, and getSettingsSetter returns a WebSettingsSetter.
 * Several signatures use types from an imported interfaces package, which binds implementations to
 * that package.
 */
package webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.interfaces.g_2;
import com.tencent.smtt.export.external.interfaces.j_2;
import com.tencent.smtt.export.external.interfaces.l_2;
import com.tencent.smtt.export.external.interfaces.m_2;
import com.tencent.smtt.export.external.interfaces.n_2;
import com.tencent.smtt.export.external.interfaces.p_2;
import com.tencent.smtt.export.external.interfaces.q_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface WebViewDelegate {
    /**
     * Each of the four constant groups below reuses 0, 1 and 2, so the same int means different
     * things per group. Passing a constant from the wrong group still compiles.
     */
    int SCROLL_NONE = 0;
    int SCROLL_HORIZONTAL = 1;
    int SCROLL_VERTICAL = 2;

    int DISPLAY_NONE = 0;
    int DISPLAY_BLOCK = 1;
    int DISPLAY_INLINE = 2;

    int ALIGN_START = 0;
    int ALIGN_CENTER = 1;
    int ALIGN_END = 2;

    int FLAG_NONE = 0;
    int FLAG_ENABLED = 1;
    int FLAG_LOCKED = 2;

    void setCookie(String token, boolean secure);

    Point getViewportSize();

    boolean isDestroyed();

    void setScrollable(boolean isEnable);

    void setHorizontalScroll(boolean isEnable);

    void setScrollBarStyle(int style);

    void setBackground(Drawable drawable);

    /**
     * The return type is ArrayList, not List, so implementations must produce that concrete class.
     */
    ArrayList<p_2.c_2> getPluginList();

    void drawComposite(Bitmap bitmap, Bitmap thumb, int width, int height);

    void setTextEncoding(String encoding);

    void setNavigationMode(int mode);

    String getOriginalUrl();

    q_2 getHitTestResult();

    void setNeedsLayout(boolean needsLayout);

    void drawWithCallback(Canvas canvas, boolean background, boolean foreground, boolean overlay, boolean drawShadow);

    /**
     * Pairs with getViewHost, while WebViewHost.attachView and setActiveView link the other
     * direction.
     */
    void setViewHost(WebViewHost host);

    void attachContext(Context context);

    void setCacheEnabled(boolean isEnable);

    void setJavaScriptEnabled(boolean isEnable);

    void setWebChromeClient(g_2 client);

    void setWebViewClient(l_2 settings);

    void clearHistory();

    void clearCache();

    void addJavascriptInterface(String script, String name);

    void removeJavascriptInterface(String name);

    void setVisible(boolean isVisible);

    void setSize(int width, int height);

    void setMinSize(int width, int height);

    void dispatchMessage(String message, String url, String userAgent, Message msg);

    void setPosition(int x, int y);

    void setLayerType(int type);

    void hideKeyboard();

    void setCustomLayout(int width, int height, int scrollX, int scrollY, int layoutResId, int resId, Drawable blockDrawable, Drawable alignMode, Drawable viewMode);

    String getUrl();

    boolean drawOverlay(Canvas canvas, boolean overlay);

    void setTitle(CharSequence title);

    /**
     * The script result comes back through the ValueCallback, since the method itself returns
     * void.
     */
    void evaluateJs(String js, boolean extra, int origin, ValueCallback<String> callback);

    void injectScripts(String packagename, List<String> scripts, boolean isEnable);

    void setAnimationMode(int mode);

    void setWebViewEvents(WebViewEvents events);

    void scrollBy(int x, int y);

    boolean isBitmapCompatible(Bitmap.Config config, String str, boolean isEnable, int color, int paint);

    Drawable getIcon(int alignMode, boolean forceTint);

    int getVisibleHeight();

    void setAlpha(int alpha);

    void setLoadingDrawable(Drawable drawable);

    Drawable createDrawable(Drawable drawable, int resId, Bitmap.Config animationMode);

    void setInputEnabled(boolean isEnable);

    int getScrollX();

    void stopNavigation();

    void loadData(String base64, String data, String mimeType, String baseUrl, String historyUrl);

    void setDownloadListener(j_2 listener);

    void pauseTimers();

    void setHeight(int height);

    void drawBitmapOverlay(Bitmap bitmap, boolean save, boolean fast, boolean lowPriority, boolean blend, float density, float size, Runnable callback);

    int getContentHeight();

    void stopLoading();

    int getMode();

    void setInitialScale(int scale);

    boolean isLoading();

    Object callExtension(String name, Bundle data);

    void notifyMessage(Message msg);

    void setSubtitle(CharSequence subtitle);

    void sendMessage(Message msg);

    void findAllText(String content, int dir, int wrap);

    /**
     * Returns a WebViewEvents, the same type that setWebViewEvents takes. The WebSettingsSetter
     * comes from getSettingsSetter instead.
     */
    WebViewEvents getSettings();

    String getUserAgent();

    void restoreState(Bundle state);

    void getSupportedFlags(int acceptTypes, boolean[] networkImage);

    void clearFormData();

    void resumeTimers();

    void setTag(String tag);

    /**
     * Unlike saveState, which returns a Bundle directly, this takes a Bundle and delivers a Bundle
     * through a ValueCallback.
     */
    void saveStateAsync(Bundle state, ValueCallback<Bundle> callback);

    void invalidateCache();

    boolean hasNavigationHistory();

    void setBlocked(boolean isEnable);

    void requestFormFill(String content, String data, String instance, Message msg);

    int getProgress();

    void setTextSize(int textSize);

    void setTextZoom(int zoomLevel);

    int getDisplayHeight();

    int getPageProgress();

    void setFocusable(boolean isFront);

    WebViewHost getViewHost();

    boolean isFeatureEnabled(int flag);

    void setBarOffset(int offset);

    boolean canGoForward();

    void setAlignMode(int alignMode);

    void setFavicon(Drawable drawable);

    /**
     * One of several load entry points with different parameter sets, alongside loadData,
     * loadWithOptions and postUrlWithData.
     */
    void loadUrlWithHeaders(String url, String key, String value, String name, String password, Map<String, String> headers);

    void setOverlayDrawable(Drawable overlay);

    int getViewId();

    void refresh();

    int getContentWidth();

    void pauseRendering();

    void resetScroll();

    void setHorizontalFading(boolean isEnable);

    boolean requestFocus();

    Bundle saveState();

    void flingScroll();

    /**
     * Overloads setTextZoom(int). A boolean argument selects this method and an int selects the
     * other, so the argument type decides which one runs.
     */
    void setTextZoom(boolean isEnable);

    void removeView(View view, ViewGroup.LayoutParams params);

    void reload();

    boolean hasFocus();

    boolean isPrivate();

    boolean isHardwareAccelerated();

    n_2 getBackForwardItem(int index);

    boolean checkPermissions(String[] permissions, Object callback);

    boolean isScrollable();

    void destroyView();

    boolean isPaused();

    void loadWithOptions(String url, int options, int alpha, Map<String, String> headers);

    /**
     * Overloads setTag(String). An int argument selects this one and a String selects the other.
     */
    void setTag(int tag);

    void clearView();

    void setVerticalFading(boolean isEnable, int opacity);

    void clearSslPreferences();

    void clearMatches();

    void findAllAsync(Message msg);

    boolean canGoBack();

    boolean isReady();

    void clearFocus();

    String getTitle();

    void invalidateView();

    void postUrlWithData(String url, String input, String output, Map<String, String> headers);

    void resetRenderer();

    void setDownloadInfo(String text, int count, String start, String mimeType);

    void reset();

    void setContentSize(int width, int height, boolean isEnable);

    Bitmap getThumbnail(int alignMode);

    void setScroll(int width, int height);

    boolean isMediaPlaying();

    boolean isInitialized();

    boolean isAttached();

    boolean isLoaded();

    void setMessage(String message);

    void requestImage(String content, Message msg);

    void requestNodeText(String content, Message msg);

    void setSlot(int slot);

    void requestFormSubmit(String url, String data, String instance, Message msg);

    void goForward();

    void goBack();

    boolean isActive();

    WebSettingsSetter getSettingsSetter();

    m_2 getExtension();

    /**
     * drawAsync below takes the same canvas and flags plus a Runnable callback.
     */
    void drawContent(Canvas canvas, boolean background, boolean foreground);

    void drawAsync(Canvas canvas, boolean background, boolean foreground, Runnable callback);
}
