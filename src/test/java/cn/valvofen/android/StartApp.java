/*
 * Device.onCreate points the app's api and config hosts at a local server before BSApplication
 * starts, keeping the server in a static field shared with the test and stopServer. launch then
 * walks the chain of started screens: each is built, idled for 10 s, and the next recorded start
 * becomes the next screen, until none was started.
 */
package cn.valvofen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.valvofen.android.application.BSApplication;
import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The README's start (mvn -B test -Dtest=StartApp): starts the stand-in server, runs the app from
 * its launcher under Robolectric and prints each screen reached and the URLs its web views load,
 * first for a visitor, then for a user the login page has stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Device.class)
public class StartApp {
    private static StandInServer server;

    /** The app on a device whose stored api and config hosts are the stand-in server's. */
    public static class Device extends BSApplication {
        @Override
        public void onCreate() {
            try {
                // The server is started and the hosts are set before super.onCreate, so requests
                // made while the app starts already reach it.
                StandInServer.trust();
                server = StandInServer.start();
            } catch (Exception e) {
                // A server that cannot start aborts app creation, which fails the test at once.
                throw new IllegalStateException(e);
            }
            DomainManager.setApiHost(server.host());
            DomainManager.setConfigHost(server.host());
            super.onCreate();
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws ClassNotFoundException {
        System.out.println("-- a visitor");
        launch();
        System.out.println("-- a user signed in on the login page");
        // The user is registered on the server and stored locally with the same id and token, and
        // AuthManager is then refreshed, so the second launch starts signed in.
        server.addUser("u1", "token-u1", "张三", "13800000000");
        KVManager.putString("LocalStorageUserIdKey", "{\"userId\":\"u1\",\"name\":\"张三\",\"token\":\"token-u1\"}");
        AuthManager.refreshUserId("u1");
        launch();
    }

    private static void launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // A null launcher intent ends the walk at once.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("screen: " + screen.getName() + webPages(activity.getWindow().getDecorView()));
            // Runs main-looper tasks due within the next 10 s, such as delayed posts, before the
            // screen is checked again.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            System.out.println("after 10 s: " + screen.getSimpleName()
                    + (activity.isFinishing() ? " closed" : webPages(activity.getWindow().getDecorView())));
            // Takes the next activity start that Robolectric recorded; null ends the walk.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static String webPages(View view) {
        if (view instanceof WebView) {
            return "\n  web page: " + shadowOf((WebView) view).getLastLoadedUrl() + (view.isShown() ? " (shown)" : " (hidden)");
        }
        StringBuilder pages = new StringBuilder();
        // Views other than web views add nothing themselves; groups are searched depth-first, in
        // child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pages.append(webPages(((ViewGroup) view).getChildAt(i)));
        }
        return pages.toString();
    }
}
