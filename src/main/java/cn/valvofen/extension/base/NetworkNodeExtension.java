package cn.valvofen.extension.base;

import android.app.Application;

import cn.valvofen.extension.base.util.ConfigUtil;

import com.sankuai.waimai.router.annotation.RouterService;

import module.ModuleBase;
import module.ModuleService;

/**
 * 网络节点扩展: at start the network layer reads its real-time whitelist from app/main.config.
 */
@RouterService(interfaces = ModuleService.class)
public class NetworkNodeExtension extends ModuleBase {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        ConfigUtil.refreshConfig();
    }
}
