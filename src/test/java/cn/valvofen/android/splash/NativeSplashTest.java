/*
 * Runs NativeSplashActivity_Bak against StandInServer and checks which fragment it puts in its
 * container and where it goes after the delay. content() builds the activity and idles the main
 * looper once, so the fragment committed during setup is attached before it is read. Signed out,
 * the splash loads the login URL in a WebViewFragment with the container invisible, then after
 * 3000 ms shows the container and, with the env config set here, starts a WebViewActivity. Signed
 * in, it shows MainFragment, starts MainActivity after the same delay and finishes itself.
 * tearDown clears EnvConfigManager, so a config set by one test does not reach the next.
 */
package cn.valvofen.android.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.valvofen.android.R;
import cn.valvofen.android.main.MainActivity;
import cn.valvofen.android.main.MainFragment;
import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.util.model.EnumEnvType;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.util.utils.EnvAssetConfig;
import cn.valvofen.lib.util.utils.EnvConfigManager;
import cn.valvofen.lib.webview.core.activity.WebViewActivity;
import cn.valvofen.lib.webview.core.fragment.WebViewFragment;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The older native splash: a signed-in user gets the main page, anyone else the web login page
 * (plus the test page when the env config shows it).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeSplashTest {
    private StandInServer server;
    private ActivityController<NativeSplashActivity_Bak> controller;

    @Before
    public void setUp() throws Exception {
        StandInServer.trust();
        server = StandInServer.start();
        DomainManager.setApiHost(server.host());
        AuthManager.clearCachedUser();
    }

    @After
    public void tearDown() {
        // controller is set in every test, because each test calls content().
        controller.pause().stop().destroy();
        EnvConfigManager.setConfig(null);
        server.stop();
        AuthManager.clearCachedUser();
    }

    private Fragment content() {
        controller = Robolectric.buildActivity(NativeSplashActivity_Bak.class).setup();
        // Runs the fragment transaction queued during setup, so findFragmentById sees it.
        ShadowLooper.idleMainLooper();
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void signedOutUserGetsTheLoginPageAndTheTestPageWhenConfigured() {
        // This config is what makes the splash also start the test page after the delay.
        EnvConfigManager.setConfig(new EnvAssetConfig(true, EnumEnvType.RELEASE));
        Fragment content = content();
        assertTrue(content instanceof WebViewFragment);
        // The fragment's url argument must be exactly the login URL built by DomainManager.
        assertEquals(DomainManager.getLoginUrl(), content.getArguments().getString("url"));
        View container = controller.get().findViewById(R.id.fragmentContainer);
        // The login page is loaded while hidden and revealed only after the delay.
        assertEquals(View.INVISIBLE, container.getVisibility());

        // Advances the clock 3000 ms, running the delayed posts due by then.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, container.getVisibility());
        Intent testPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), testPage.getComponent().getClassName());
    }

    @Test
    public void signedInUserGetsTheMainPageThenTheMainActivity() {
        // The user registered on the server and the stored id and token match, so the splash sees
        // a signed-in user.
        server.addUser("u1", "token-u1", "张三", "13800000000");
        KVManager.putString("LocalStorageUserIdKey", "{\"userId\":\"u1\",\"token\":\"token-u1\"}");
        assertTrue(content() instanceof MainFragment);

        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting MainActivity.
        assertTrue(controller.get().isFinishing());
    }
}
