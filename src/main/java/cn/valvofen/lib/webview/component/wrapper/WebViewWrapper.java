package cn.valvofen.lib.webview.component.wrapper;

import android.content.Context;
import android.view.View;

/**
 * One web view engine behind the app's pages (registered in ServiceInit_* by key, e.g.
 * "WEBVIEW_TBS"); each page creates its own.
 */
public interface WebViewWrapper {

    View create(Context context);

    void loadUrl(String url);

    void reload();

    /** Runs script in the page; on the main thread. */
    void evaluateJavascript(String script);

    void addJavascriptInterface(Object jsInterface, String name);

    void destroy();

    boolean isDestroyed();
}
