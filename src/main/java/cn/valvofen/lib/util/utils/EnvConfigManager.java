package cn.valvofen.lib.util.utils;

import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.io.FileUtils;
import cn.valvofen.lib.util.model.EnumEnvType;

/**
 * The environment config of the build, read once from the asset app/env.config
 * ({"type": "release" | "beifa_dev", "showTestPage": bool}); without the asset it is RELEASE.
 */
public class EnvConfigManager {

    static final String ASSET_NAME = "app/env.config";

    private static EnvAssetConfig config;

    public static synchronized EnvAssetConfig getConfig() {
        if (config == null) {
            String json = FileUtils.getAssetString(ContextFactory.getContext(), ASSET_NAME);
            EnvAssetConfig read = JsonUtils.fromJson(json, EnvAssetConfig.class);
            config = read != null && read.getType() != null ? read : new EnvAssetConfig(false, EnumEnvType.RELEASE);
        }
        return config;
    }

    /**
     * Replaces the config read from the asset; no app code calls it, the tests choose the
     * environment with it.
     */
    public static synchronized void setConfig(EnvAssetConfig envConfig) {
        config = envConfig;
    }
}
