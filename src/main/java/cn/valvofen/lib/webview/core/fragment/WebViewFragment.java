/*
 * Hosts one web page. onCreateView gets the engine registered under a fixed key through
 * ServiceLoader, builds its view, attaches the JS interfaces from ServiceRegistry and loads the
 * url argument. onStart tells each attached interface that the page has started. onDestroyView
 * destroys the engine, so a view created later gets a fresh engine and fresh interfaces.
 * reloadPage does nothing before the view exists or after destroy.
 */
package cn.valvofen.lib.webview.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.webview.component.jsinterface.SimpleJSInterface;
import cn.valvofen.lib.webview.component.wrapper.WebViewWrapper;

import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.Collections;
import java.util.List;

import jsbridge.Controller;
import registry.ServiceRegistry;

/**
 * A web page: a web view with the registered JS interfaces, loading the "url" argument.
 */
public class WebViewFragment extends Fragment implements Controller {

    private static final String WEBVIEW_KEY = "WEBVIEW_TBS";

    private WebViewWrapper webView;
    /**
     * Starts as an empty list, so the loop in onStart never meets null.
     */
    private List<SimpleJSInterface> jsInterfaces = Collections.emptyList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = ServiceLoader.load(WebViewWrapper.class).get(WEBVIEW_KEY);
        View view = webView.create(inflater.getContext());
        // Comes after create, because the engine's web view must exist before interfaces can be
        // added to it.
        jsInterfaces = ServiceRegistry.addJSInterfaces(webView);
        String url = getArguments() == null ? null : getArguments().getString("url");
        // A null or empty url leaves the page blank, but the interfaces are still attached.
        if (StringUtils.isNotEmpty(url)) {
            webView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        for (SimpleJSInterface jsInterface : jsInterfaces) {
            jsInterface.onControllerStart(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The field keeps the destroyed engine, so getWebView after this returns an engine whose
        // isDestroyed is true.
        webView.destroy();
        super.onDestroyView();
    }

    public WebViewWrapper getWebView() {
        return webView;
    }

    public void reloadPage() {
        if (webView != null && !webView.isDestroyed()) {
            webView.reload();
        }
    }
}
