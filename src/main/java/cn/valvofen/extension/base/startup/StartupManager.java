package cn.valvofen.extension.base.startup;

import cn.valvofen.lib.config.ConfigManager;
import cn.valvofen.lib.util.utils.JsonUtils;

/**
 * Holds the start-up config, read at start by StartUpNodeExtension.
 */
public class StartupManager {

    static final String CONFIG_NAME = "app/startup.config";

    private static volatile StartupConfig config;

    static void loadConfig() {
        config = JsonUtils.fromJson(ConfigManager.getInstance().readConfig(CONFIG_NAME), StartupConfig.class);
    }

    /** The config read at start; the defaults when there is none. */
    public static StartupConfig getConfig() {
        StartupConfig current = config;
        return current != null ? current : new StartupConfig();
    }
}
