/*
 * Starts the app as CountingApp, a BSApplication subclass whose static block registers
 * CountingModule with the router's ServiceLoader. This puts the counting module in the app's
 * module startup. CountingModule records each application it is created for in the main process,
 * so the first test can check that modules start exactly once. The tests then build
 * H5SplashActivity, which loads the login URL into a WebView and keeps its content frame invisible
 * until 3000 ms have passed. It then shows the frame and posts one ShowFragmentEvent, which
 * onShowFragment counts; a splash closed before that moment must post nothing.
 */
package cn.valvofen.android.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.valvofen.android.R;
import cn.valvofen.android.application.BSApplication;
import cn.valvofen.android.model.ShowFragmentEvent;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;

import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import module.ModuleBase;
import module.ModuleService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.CountingApp.class)
public class StartTest {

    public static class CountingApp extends BSApplication {
        static {
            // The static initializer runs when the class is initialized, before any instance's
            // onCreate, so the registration is in place when modules are looked up.
            ServiceLoader.put(ModuleService.class, "counting", CountingModule.class, false);
        }
    }

    public static class CountingModule extends ModuleBase {
        /**
         * Static, so it outlives a single application; the test counts entries for the current
         * application, not the list size.
         */
        static final List<Application> CREATED_IN_MAIN = new ArrayList<>();

        @Override
        public void onCreate(Application application, String processName, boolean isMainProcess) {
            super.onCreate(application, processName, isMainProcess);
            if (isMainProcess) {
                CREATED_IN_MAIN.add(application);
            }
        }
    }

    /**
     * Starts at zero for each test, because JUnit creates a new instance for every test method.
     */
    private int shown;

    @Subscribe
    public void onShowFragment(ShowFragmentEvent event) {
        shown++;
    }

    @Before
    public void register() {
        // Signed out (another test class may leave its user cached): the splash shows its own page.
        AuthManager.clearCachedUser();
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void modulesStartOnceAndSplashShowsItsPageAfterTheDelay() {
        // Counting occurrences of the current application ignores entries left by applications
        // from earlier runs.
        assertEquals(1, Collections.frequency(CountingModule.CREATED_IN_MAIN, RuntimeEnvironment.getApplication()));

        ActivityController<H5SplashActivity> controller = Robolectric.buildActivity(H5SplashActivity.class).setup();
        ViewGroup content = controller.get().findViewById(R.id.fl_webview_content);
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals(DomainManager.getLoginUrl(), shadowOf(webView).getLastLoadedUrl());

        // At 2500 ms the content is still hidden, and the remaining 500 ms reach the 3000 ms
        // delay.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, content.getVisibility());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, content.getVisibility());
        // Exactly one ShowFragmentEvent once the delay ends.
        assertEquals(1, shown);
        controller.pause().stop().destroy();
    }

    @Test
    public void splashClosedBeforeTheDelayNavigatesNowhere() {
        ActivityController<H5SplashActivity> controller = Robolectric.buildActivity(H5SplashActivity.class).setup();
        // Finishing and destroying before the clock moves must cancel the delayed step, so idling
        // 3000 ms afterwards posts no event.
        controller.get().finish();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(0, shown);
    }
}
