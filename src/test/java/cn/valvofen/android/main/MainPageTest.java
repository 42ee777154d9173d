/*
 * Drives MainActivity under Robolectric, with native graphics, against a StandInServer that holds
 * one signed-in user, and checks the tab bar, the page each tab shows and the events that switch
 * tabs. setUp points DomainManager's API host at the server and stores the same user id and token
 * the server knows. It also clears AuthManager's cache and registers the test on the default
 * EventBus, so onSelected records every MainTabSelectedEvent. Tests build the activity through
 * open(), poll with await while network answers arrive on other threads, and read the visible page
 * from the main fragment's children.
 */
package cn.valvofen.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.valvofen.android.R;
import cn.valvofen.android.model.MainTabSelectedEvent;
import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.webview.component.model.JSEvent;
import cn.valvofen.lib.webview.core.fragment.WebViewFragment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import navigation.PopToMainPageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The main page against the stand-in server: tabs from the tab bar config, one web page per tab,
 * the unread badge, and the events that switch tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPageTest {
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    /**
     * Filled by onSelected in posting order, so the last entry is the most recent tab choice.
     */
    private final List<MainTabSelectedEvent> selected = new ArrayList<>();

    @Subscribe
    public void onSelected(MainTabSelectedEvent event) {
        selected.add(event);
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.trust();
        server = StandInServer.start();
        DomainManager.setApiHost(server.host());
        server.addUser("u1", "token-u1", "张三", "13800000000");
        // Holds the same user id and token just added to the server, so the app starts as that
        // signed-in user.
        KVManager.putString("LocalStorageUserIdKey", "{\"userId\":\"u1\",\"token\":\"token-u1\"}");
        // Clearing the cache makes AuthManager read the value just stored rather than a user left
        // by an earlier test.
        AuthManager.clearCachedUser();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // controller stays null when a test never calls open(), as the icon test does, so there is
        // no activity to tear down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        AuthManager.clearCachedUser();
    }

    /**
     * Polls up to 500 times at 10 ms (about 5 seconds), running queued main-looper work each round
     * so callbacks posted from network threads get delivered. On timeout it returns silently and
     * leaves the failure to the caller's assertions.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private DynamicTabbar open() {
        // setup() takes the activity through create, start, resume and visible before the tab bar
        // is looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get().findViewById(R.id.dynamic_tabbar);
    }

    /** The item type of the one tab page shown, checking that exactly one is. */
    private String shownPage() {
        // MainActivity's top fragment sits in android.R.id.content, and its child fragment manager
        // holds one page per tab, with every page hidden except the selected one.
        Fragment main = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        String shown = null;
        for (Fragment page : main.getChildFragmentManager().getFragments()) {
            if (!page.isHidden()) {
                // A second visible page fails here, because shown is already set by then.
                assertEquals(null, shown);
                String url = page.getArguments().getString("url");
                // Keeps the text after the last slash of the page's url argument, so "/#/mine"
                // gives "mine", which the tests compare with item types.
                shown = url.substring(url.lastIndexOf('/') + 1);
            }
        }
        // Null when every page is hidden.
        return shown;
    }

    @Test
    public void tabsFromConfigTapShowsItsPageAndMsgTabShowsUnread() throws Exception {
        // One message is queued before the activity opens, so the unread count fetched at start is
        // non-zero.
        server.addMessage("u1", "hello");
        DynamicTabbar tabbar = open();
        View badge = tabbar.getChildAt(1).findViewById(R.id.tv_unread_msg);
        // The badge becomes visible only after the unread request answers, so the test waits for
        // it instead of asserting at once.
        await(() -> badge.getVisibility() == View.VISIBLE);

        assertEquals(3, tabbar.getChildCount());
        assertEquals("消息", ((TextView) tabbar.getChildAt(1).findViewById(R.id.tv_item)).getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("home", shownPage());

        // Child index 2 is the third tab, and clicking it must post a MainTabSelectedEvent and
        // unhide that tab's page.
        tabbar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mine", shownPage());
        MainTabSelectedEvent event = selected.get(selected.size() - 1);
        assertEquals("mine", event.getItemType());
        Fragment main = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Child fragments are kept in tab order, so index 2 is the third tab's WebViewFragment.
        WebViewFragment mine = (WebViewFragment) main.getChildFragmentManager().getFragments().get(2);
        // Identity check: the event must carry the very WebView of the page now shown.
        assertSame(mine.getWebView(), event.getWebView());
        assertEquals(DomainManager.buildH5Url("/#/mine"), ((WebView) mine.getView()).getUrl());
    }

    @Test
    public void jsEventAndPopToMainPageSwitchTabs() throws Exception {
        DynamicTabbar tabbar = open();
        // Waiting for the unread-count request means startup networking has run before any event
        // is posted.
        await(() -> !server.received("/message/unreadCount").isEmpty());

        EventBus.getDefault().post(new JSEvent("event_key_switch_main_tab", "msg"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("msg", shownPage());
        // "mall" is not among the three tabs built here, and the shown page must stay "msg".
        EventBus.getDefault().post(new JSEvent("event_key_switch_main_tab", "mall"));
        assertEquals("msg", shownPage());

        EventBus.getDefault().post(new PopToMainPageEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("home", shownPage());
        // No message was added in this test, so the badge is expected to be INVISIBLE rather than
        // shown.
        assertEquals(View.INVISIBLE, tabbar.getChildAt(1).findViewById(R.id.tv_unread_msg).getVisibility());
    }

    @Test
    public void remoteTabIconIsLoadedFromTheServerAtTabSize() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 288×288 PNG served by the server, which the loader must scale to 72 pixels wide.
        ImageIO.write(new BufferedImage(288, 288, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = server.putFile("icon.png", png.toByteArray());
        // A bare FragmentActivity serves as the host context, so the icon is loaded without the
        // main page.
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the lambda store the bitmap while the variable stays
        // effectively final.
        final Bitmap[] loaded = new Bitmap[1];
        TabbarManager.loadIconResource(activity, url, bitmap -> loaded[0] = bitmap);
        await(() -> loaded[0] != null);

        assertNotNull(loaded[0]);
        assertEquals(72, loaded[0].getWidth());
        // Cuts the url down to the path starting at "/files", which is the form the server
        // records, to prove the icon was fetched over the network.
        assertFalse(server.received(url.substring(url.indexOf("/files"))).isEmpty());
    }
}
