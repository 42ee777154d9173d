/*
 * Caches a parsed copy of the JSON read from app/main.config and answers whether a path is on its
 * realTimeWhiteList. refreshConfig reads the text through ConfigManager, parses it with JsonUtils
 * into the nested MainConfig and replaces the static cache. isInRealTimeWhiteList only reads that
 * cache, so it returns false for every path until refreshConfig has run and found non-empty text.
 */
package cn.valvofen.extension.base.util;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.util.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import cn.valvofen.lib.config.ConfigManager;

public class ConfigUtil {

    private static final String CONFIG_FILE_NAME = "app/main.config";
    private static MainConfig mainConfig;

    /**
     * Returns null when the text is empty, so a refresh over blank text clears the earlier cache
     * instead of keeping it.
     */
    private static MainConfig loadMainConfig() {
        String json = ConfigManager.getInstance().readConfig(CONFIG_FILE_NAME);
        if (StringUtils.isNotEmpty(json)) {
            return JsonUtils.fromJson(json, MainConfig.class);
        }
        return null;
    }


    /**
     * Matching is exact string equality on the list entries, so "a/b" does not match "a/b/". An
     * empty path returns false before the cache is touched.
     */
    public static boolean isInRealTimeWhiteList(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        if (mainConfig != null) {
            return mainConfig.getRealTimeWhiteList().contains(path);
        }
        return false;
    }

    public static void refreshConfig() {
        mainConfig = loadMainConfig();
    }

    @Keep
    private static class MainConfig {

        private List<String> realTimeWhiteList;

        /**
         * Replaces a null list with an empty one, so contains never runs on null when no list was
         * set.
         */
        public List<String> getRealTimeWhiteList() {
            if (null == realTimeWhiteList) {
                realTimeWhiteList = new ArrayList<>();
            }
            return realTimeWhiteList;
        }

        public void setRealTimeWhiteList(List<String> realTimeWhiteList) {
            this.realTimeWhiteList = realTimeWhiteList;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("MainConfig{");
            sb.append("realTimeWhiteList=").append(realTimeWhiteList);
            sb.append('}');
            return sb.toString();
        }
    }

}
