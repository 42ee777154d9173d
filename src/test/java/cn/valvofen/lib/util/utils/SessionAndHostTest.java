/*
 * Checks how the session and the hosts are resolved. AuthManager reads the user stored under
 * LocalStorageUserIdKey once refreshUserId runs. DomainManager builds H5 URLs from the in-memory
 * host, else from the stored domain_h5 value, else from a built-in default, and builds login URLs
 * according to the environment config.
 */
package cn.valvofen.lib.util.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.util.model.EnumEnvType;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionAndHostTest {

    @Test
    public void storedUserIsReadBackUntilCleared() {
        KVManager.putString("LocalStorageUserIdKey",
                "{\"userId\":\"u1\",\"telephone\":\"13800000000\",\"token\":\"t1\",\"name\":\"张三\"}");
        // The JSON has to be stored first, because refreshUserId reads the id, token and telephone
        // back from it.
        AuthManager.refreshUserId("u1");

        assertEquals("u1", AuthManager.getUserId());
        assertEquals("t1", AuthManager.getUserToken());
        assertEquals("13800000000", AuthManager.getUserTelephone());

        // An empty id clears the current user. The token then reads as an empty string, not null.
        AuthManager.refreshUserId("");
        assertNull(AuthManager.getCurrentUser());
        assertEquals("", AuthManager.getUserToken());
    }

    @Test
    public void hostInMemoryBeatsStoredBeatsDefault() {
        // An empty in-memory host with nothing stored falls back to the built-in default.
        DomainManager.setH5Host("");
        assertEquals("https://m.app.platform.example/a", DomainManager.buildH5Url("/a"));

        KVManager.putString("domain_h5", "stored.example");
        assertEquals("https://stored.example/a", DomainManager.buildH5Url("/a"));

        DomainManager.setH5Host("memory.example");
        // Once an in-memory host is set, later changes to the stored value have no effect.
        KVManager.putString("domain_h5", "other.example");
        assertEquals("https://memory.example/a", DomainManager.buildH5Url("/a"));
        // Resets the static in-memory host so that later tests do not inherit it.
        DomainManager.setH5Host("");
    }

    @Test
    public void loginUrlFollowsTheEnvironment() {
        // The dev environment gives the password login path and the release environment the plain
        // login path. isLoginPage recognises both, and rejects an ordinary H5 URL and null.
        EnvConfigManager.setConfig(new EnvAssetConfig(false, EnumEnvType.BEIFA_DEV));
        String beifa = DomainManager.getLoginUrl();
        EnvConfigManager.setConfig(new EnvAssetConfig(false, EnumEnvType.RELEASE));
        String release = DomainManager.getLoginUrl();

        assertTrue(beifa, beifa.startsWith("https://m.app.platform.example/#/login/password?"));
        assertTrue(release, release.startsWith("https://m.app.platform.example/#/login?"));
        assertTrue(DomainManager.isLoginPage(beifa));
        assertTrue(DomainManager.isLoginPage(release));
        assertFalse(DomainManager.isLoginPage(DomainManager.buildH5Url("/")));
        assertFalse(DomainManager.isLoginPage(null));
    }
}
