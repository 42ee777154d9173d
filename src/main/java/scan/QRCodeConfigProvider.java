package scan;

import cn.valvofen.lib.config.ConfigManager;
import cn.valvofen.lib.qrcode.model.QRCodeConfig;
import cn.valvofen.lib.util.utils.JsonUtils;

/**
 * Reads the scan screen's config from "app/qrcode.config".
 */
public class QRCodeConfigProvider {

    /**
     * @return the config, or null when it is missing or not valid JSON
     */
    public static QRCodeConfig getConfig() {
        return JsonUtils.fromJson(ConfigManager.getInstance().readConfig("app/qrcode.config"),
                QRCodeConfig.class);
    }
}
