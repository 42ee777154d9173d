package cn.valvofen.lib.webview.component.jsinterface;

import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.webview.component.wrapper.WebViewWrapper;

import jsbridge.Controller;
import registry.ServiceRegistry;

/**
 * Base of the JS interfaces: one instance per web view, added to it under its registered name.
 * Its @JavascriptInterface methods run on the bridge thread; execute moves work to the main thread.
 */
public class SimpleJSInterface {

    private volatile WebViewWrapper webView;

    public void attach(WebViewWrapper webView) {
        this.webView = webView;
    }

    protected boolean isWebViewDetached() {
        WebViewWrapper current = webView;
        return current == null || current.isDestroyed();
    }

    /**
     * The JS method interface registered with ServiceRegistry, calling into this web view's page;
     * null when it is not registered or the web view is gone.
     */
    protected <T> T findJSMethod(Class<T> jsMethod) {
        return isWebViewDetached() ? null : ServiceRegistry.findJSMethod(jsMethod, webView);
    }

    protected void execute(Runnable runnable) {
        ContextFactory.getMainHandler().post(runnable);
    }

    /**
     * The page hosting the web view started (again, e.g. back from a native screen).
     */
    public void onControllerStart(Controller controller) {
    }
}
