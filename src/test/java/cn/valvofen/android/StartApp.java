package cn.valvofen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start (mvn -B test -Dtest=StartApp): runs the app from its launcher under
 * Robolectric and prints each screen reached and the URL its web view loads.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("screen: " + screen.getName() + describe(activity));
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            System.out.println("after 10 s: " + screen.getSimpleName() + (activity.isFinishing() ? " closed" : describe(activity)));
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static String describe(Activity activity) {
        WebView webView = findWebView(activity.getWindow().getDecorView());
        return webView == null ? "" : ", web page: " + shadowOf(webView).getLastLoadedUrl()
                + (webView.isShown() ? " (shown)" : " (hidden)");
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
