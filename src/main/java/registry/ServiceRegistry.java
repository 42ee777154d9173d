package registry;

import android.app.Activity;
import android.content.Intent;

import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.utils.JsonUtils;
import cn.valvofen.lib.webview.component.jsinterface.SimpleJSInterface;
import cn.valvofen.lib.webview.component.wrapper.WebViewWrapper;
import cn.valvofen.lib.webview.core.activity.WebViewActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The JS bridge's registry. Modules register at start: JS interfaces (and services) by the name
 * pages call them under, JS method interfaces whose calls reach the page as JavaScript, and
 * bootstraps run once every module has started.
 */
public class ServiceRegistry {

    private static final Map<String, Class<? extends SimpleJSInterface>> JS_INTERFACES = new LinkedHashMap<>();
    private static final Set<Class<?>> JS_METHODS = new HashSet<>();
    private static final List<Class<? extends Runnable>> BOOTSTRAPS = new ArrayList<>();
    private static final WebService WEB_SERVICE = new WebService();

    public static synchronized void register(String name, Class<? extends SimpleJSInterface> jsInterface) {
        JS_INTERFACES.put(name, jsInterface);
    }

    /**
     * A JS method interface: each method calls the page's window function of the same name with
     * the arguments as JSON.
     */
    public static synchronized void register(Class<?> jsMethod) {
        if (!jsMethod.isInterface()) {
            throw new IllegalArgumentException(jsMethod + " is not an interface");
        }
        JS_METHODS.add(jsMethod);
    }

    /** A service that pages reach under its name, like a JS interface. */
    public static void registerService(String name, Class<? extends SimpleJSInterface> service) {
        register(name, service);
    }

    public static synchronized void registerBootstrap(Class<? extends Runnable> bootstrap) {
        BOOTSTRAPS.add(bootstrap);
    }

    public static WebService getWebService() {
        return WEB_SERVICE;
    }

    /** Runs each registered bootstrap once (the application delegate does, after the modules). */
    public static void runBootstraps() {
        List<Class<? extends Runnable>> bootstraps;
        synchronized (ServiceRegistry.class) {
            bootstraps = new ArrayList<>(BOOTSTRAPS);
            BOOTSTRAPS.clear();
        }
        for (Class<? extends Runnable> bootstrap : bootstraps) {
            newInstance(bootstrap).run();
        }
    }

    /** Adds a new instance of every registered JS interface to the web view under its name. */
    public static synchronized List<SimpleJSInterface> addJSInterfaces(WebViewWrapper webView) {
        List<SimpleJSInterface> added = new ArrayList<>();
        for (Map.Entry<String, Class<? extends SimpleJSInterface>> entry : JS_INTERFACES.entrySet()) {
            SimpleJSInterface jsInterface = newInstance(entry.getValue());
            jsInterface.attach(webView);
            webView.addJavascriptInterface(jsInterface, entry.getKey());
            added.add(jsInterface);
        }
        return added;
    }

    public static synchronized <T> T findJSMethod(Class<T> jsMethod, WebViewWrapper webView) {
        if (!JS_METHODS.contains(jsMethod)) {
            return null;
        }
        return jsMethod.cast(Proxy.newProxyInstance(jsMethod.getClassLoader(), new Class<?>[]{jsMethod},
                new JSMethodHandler(webView)));
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can not create " + type.getName(), e);
        }
    }

    /** Turns a JS method call into `window.name(args...)` in the page. */
    private static class JSMethodHandler implements InvocationHandler {
        private final WebViewWrapper webView;

        JSMethodHandler(WebViewWrapper webView) {
            this.webView = webView;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                return "equals".equals(method.getName()) ? proxy == args[0]
                        : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : webView.toString();
            }
            String function = "window." + method.getName();
            StringBuilder script = new StringBuilder(function).append(" && ").append(function).append('(');
            for (int i = 0; args != null && i < args.length; i++) {
                script.append(i == 0 ? "" : ",").append(JsonUtils.toJson(args[i]));
            }
            final String js = script.append(')').toString();
            Runnable evaluate = () -> {
                if (webView.isDestroyed()) {
                    Logger.warn(LogModule.WEBVIEW, "WebView destroyed, dropped: %s", js);
                } else {
                    webView.evaluateJavascript(js);
                }
            };
            ContextFactory.runOnMainThread(evaluate);
            return null;
        }
    }

    /** Opens web pages in the app's web page activity. */
    public static class WebService {
        public void openWebPage(Activity activity, String url) {
            activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", url));
        }
    }
}
