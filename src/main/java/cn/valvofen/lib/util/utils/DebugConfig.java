package cn.valvofen.lib.util.utils;

/**
 * Debug switches of the build, from the env config.
 */
public class DebugConfig {

    private static final DebugConfig INSTANCE = new DebugConfig();

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public boolean isShowTestPage() {
        return EnvConfigManager.getConfig().isShowTestPage();
    }
}
