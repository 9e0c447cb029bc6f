/*
 * Declares what a hosting container offers a web view wrapper: showing and hiding, content views,
 * new windows and popups, headers and URLs, authentication, file choosers, downloads, cookies and
 * posting work. A WebViewDelegate comes in through attachView, setActiveView and the window and
 * load methods, and the delegate keeps the host through setViewHost.
 */
package webview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.interfaces.p_2;
import com.tencent.smtt.export.external.interfaces.t_2;
import com.tencent.smtt.export.external.interfaces.u_2;

import java.util.HashMap;

public interface WebViewHost {
    /**
     * All three RESULT_ codes are negative (-1, -2 and -3), so none of them collides with zero or
     * any positive value.
     */
    int RESULT_NONE = -1;
    int RESULT_ERROR = -2;
    int RESULT_FAILED = -3;

    void hide();

    void show();

    void addContentView(View content, ViewGroup.LayoutParams params);

    Object getWebView();

    void attachView(WebViewDelegate view);

    void restore();

    Object callBridge(String name, Bundle data);

    /**
     * bindTab and createWindow below both take the delegate and a p_2.b_2, and createWindow also
     * takes a Bundle.
     */
    void bindTab(WebViewDelegate view, p_2.b_2 msg);

    void createWindow(WebViewDelegate view, p_2.b_2 msg, Bundle data);

    boolean onCreatePopup(String url, String target, String content, boolean replace, Message msg);

    void setMessage(String text);

    void loadInNewWindow(WebViewDelegate view, HashMap<String, String> headers);

    void setTimeout(long timeout);

    void dismiss();

    void setUrl(String url);

    void setHeaders(HashMap<String, String> headers);

    void reset();

    void loadWithHeaders(WebViewDelegate view, HashMap<String, String> headers);

    View getContentView();

    void setActiveView(WebViewDelegate view);

    void setLayoutMode(int mode);

    boolean handleAuthRequest(WebViewDelegate view, String host, String token, t_2 msg);
    void release();

    /**
     * openFileChooser reports through a ValueCallback<Uri[]>. showFileChooser instead uses a
     * ValueCallback<String> and also returns a boolean.
     */
    void openFileChooser(ValueCallback<Uri[]> callback, String acceptType, String capture);

    boolean showFileChooser(ValueCallback<String> callback, String title, String mode, String accept, String capture, String imageMode, boolean dismiss);
    boolean requestDownload(String url, long contentLength, u_2 msg);

    boolean post(Runnable runnable);

    Context getContext();

    void clearCookies();
}
