package cn.valvofen.lib.config;

import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.io.FileUtils;

/**
 * 配置管理: the app's named configs (e.g. "app/main.config"), shipped as assets under their names.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * @return the config's text, or null when the app has no config of that name
     */
    public String readConfig(String name) {
        return FileUtils.getAssetString(ContextFactory.getContext(), name);
    }
}
