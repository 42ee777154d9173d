package route;

import cn.valvofen.lib.webview.component.jsinterface.SimpleJSInterface;

/**
 * The security service pages reach under the name "security" (registered by
 * SecurityNodeExtension).
 */
public class SecurityRouteService extends SimpleJSInterface {
}
