/*
 * Checks that "/businesswhitelist/inWhiteList" is not in the real-time white list until
 * ConfigUtil.refreshConfig loads the main config. After that it matches, while another path under
 * the same prefix does not.
 */
package cn.valvofen.extension.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigUtilTest {

    @Test
    public void realTimeWhiteListComesFromMainConfig() {
        assertFalse(ConfigUtil.isInRealTimeWhiteList("/businesswhitelist/inWhiteList"));
        ConfigUtil.refreshConfig();
        assertTrue(ConfigUtil.isInRealTimeWhiteList("/businesswhitelist/inWhiteList"));
        assertFalse(ConfigUtil.isInRealTimeWhiteList("/businesswhitelist/other"));
    }
}
