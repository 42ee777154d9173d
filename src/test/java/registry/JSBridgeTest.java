/*
 * Checks the web bridge in both directions. ServiceRegistry registers EchoJSInterface under the
 * page name appEcho and EchoJSMethod as a page-side method type. The web service then starts the
 * page, and Robolectric builds WebViewActivity from that intent. Calling echo as the page would
 * runs the Java side, which answers through the proxy from findJSMethod. The test reads the
 * JavaScript that proxy evaluated, destroys the page, and expects findJSMethod to return null.
 */
package registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.valvofen.android.R;
import cn.valvofen.lib.webview.component.jsinterface.SimpleJSInterface;
import cn.valvofen.lib.webview.core.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {

    public interface EchoJSMethod {
        void onEcho(String text, int count);
    }

    public static class EchoJSInterface extends SimpleJSInterface {
        final List<String> received = new ArrayList<>();

        @JavascriptInterface
        public void echo(final String text) {
            // execute may post the body elsewhere; the test idles the main looper before checking
            // received.
            execute(() -> {
                received.add(text);
                // count is the list size after the add, 1 on the first call.
                jsMethod().onEcho(text, received.size());
            });
        }

        EchoJSMethod jsMethod() {
            return findJSMethod(EchoJSMethod.class);
        }
    }

    @Test
    public void pageCallReachesJavaAndTheAnswerReachesThePage() {
        ServiceRegistry.register("appEcho", EchoJSInterface.class);
        ServiceRegistry.register(EchoJSMethod.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceRegistry.getWebService().openWebPage(host, "https://m.example/page");
        ActivityController<WebViewActivity> page =
                Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // The WebView is the first child of the content frame.
        WebView webView = (WebView) ((ViewGroup) page.get().findViewById(R.id.fl_webview_content)).getChildAt(0);
        assertEquals("https://m.example/page", shadowOf(webView).getLastLoadedUrl());

        EchoJSInterface bridge = (EchoJSInterface) shadowOf(webView).getJavascriptInterface("appEcho");
        bridge.echo("say \"hi\"");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("say \"hi\""), bridge.received);
        // The proxy turns onEcho(text, 1) into a guarded window.onEcho call with the string
        // escaped, so each quote in say "hi" arrives as \".
        assertEquals("window.onEcho && window.onEcho(\"say \\\"hi\\\"\",1)", shadowOf(webView).getLastEvaluatedJavascript());

        page.pause().stop().destroy();
        // Once the page is destroyed, the interface no longer finds a page-side method.
        assertNull(bridge.jsMethod());
    }
}
