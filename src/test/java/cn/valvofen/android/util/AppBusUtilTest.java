package cn.valvofen.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;
import standin.StandInServer;

/**
 * The A/B domain choice against the stand-in server: main config from the config host, then the
 * whitelist on the api host for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppBusUtilTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        StandInServer.trust();
        server = StandInServer.start();
        DomainManager.setApiHost(server.host());
        DomainManager.setConfigHost(server.host());
        DomainManager.setH5Host("a.example");
        server.setConfig("app/main.config", "{\"aAllEnable\":false,\"bAllEnable\":false,\"bH5Domain\":\"b.example\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void logIn(String userId) {
        server.addUser(userId, "token-" + userId, "张三", "13800000000");
        KVManager.putString("LocalStorageUserIdKey", "{\"userId\":\"" + userId + "\",\"token\":\"token-" + userId + "\"}");
        AuthManager.clearCachedUser();
    }

    /** Each onResult of one call, as "success|message|isFunction". */
    private List<String> load() throws InterruptedException {
        final List<String> results = new ArrayList<>();
        AppBusUtil.loadMainConfig(RuntimeEnvironment.getApplication(),
                (success, message, isFunction) -> results.add(success + "|" + message + "|" + isFunction));
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void whitelistedUserGetsTheBHostOthersGoToLogin() throws Exception {
        logIn("u1");
        server.addWhitelist("u1", 1);
        assertEquals("[true||true]", load().toString());
        assertEquals("b.example", DomainManager.getH5Host());
        assertEquals("[{\"businessType\":1}]", server.received("/businesswhitelist/inWhiteList").toString());

        DomainManager.setH5Host("a.example");
        logIn("u2");
        assertEquals("[true||false]", load().toString());
        assertEquals("a.example", DomainManager.getH5Host());
        assertEquals("", AuthManager.getUserToken());
    }

    @Test
    public void withoutTokenOnlyBAllEnableDecides() throws Exception {
        server.setConfig("app/main.config", "{\"aAllEnable\":false,\"bAllEnable\":true,\"bH5Domain\":\"b.example\"}");
        assertEquals("[true||true]", load().toString());
        assertEquals("b.example", DomainManager.getH5Host());
        assertTrue(server.received("/businesswhitelist/inWhiteList").isEmpty());
    }

    @Test
    public void serverErrorToastsAndFailsOnce() throws Exception {
        server.fail("/app/main.config", 2, 500, 500, "内部错误");
        assertEquals("[false|获取配置文件失败，请重新登录|false]", load().toString());
        assertEquals("获取配置文件失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.received("/app/main.config").size());

        logIn("u3");
        server.fail("/businesswhitelist/inWhiteList", 2, 200, 500, "内部错误");
        assertEquals("[false|查询白名单信息失败，请重新登录|false]", load().toString());
        assertEquals("查询白名单信息失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("a.example", DomainManager.getH5Host());
    }
}
