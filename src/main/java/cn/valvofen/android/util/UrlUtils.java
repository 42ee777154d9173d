package cn.valvofen.android.util;

import cn.valvofen.lib.util.utils.DomainManager;

public class UrlUtils {

    /**
     * The page the splash preloads in its web view and shows when the web content is wanted:
     * the web login page a visitor lands on.
     */
    public static String getSplashUrl() {
        return DomainManager.getLoginUrl();
    }
}
