/*
 * Sets up the security layer when the app process starts. The router annotation exposes this class
 * as a ModuleService, and onCreate runs the base setup first. Then, in the main process only, it
 * initializes the SANWEI and SHENSI signing SDKs through SecurityPlatformManager and registers the
 * route service, the handler and callback interfaces, and the bootstrap class with
 * ServiceRegistry. The wall-clock time of that work is logged.
 */
package cn.valvofen.lib.security;

import android.app.Application;

import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.util.model.LogModule;

import com.sankuai.waimai.router.annotation.RouterService;

import module.ModuleBase;
import module.ModuleService;

import securityplatform.SecurityPlatformManager;
import route.SecurityRouteService;
import bootstrap.SecurityBootstrap;
import cn.valvofen.lib.util.log.Logger;
import registry.ServiceRegistry;
import h4.ShenSiCallback;

@RouterService(interfaces = ModuleService.class)
public class SecurityNodeExtension extends ModuleBase {
    @Override
    public void onCreate(Application application, String currentProcessName, boolean isMainProcess) {
        super.onCreate(application, currentProcessName, isMainProcess);
        // Other processes keep the base setup but get no SDK initialization and no registrations.
        if (!isMainProcess) {
            return;
        }
        Logger.info(LogModule.SECURITY, "SecurityNode begin initialization");
        // 记录开始时间
        long startTime = System.currentTimeMillis();

        // 初始化签名平台
        SecurityPlatformManager.getSecurity(EnumSecurityPlatform.SANWEI).initSDK();
        SecurityPlatformManager.getSecurity(EnumSecurityPlatform.SHENSI).initSDK();


        ServiceRegistry.registerService("security", SecurityRouteService.class);
        // The page's answers to its security calls, under the handlers' method names.
        ServiceRegistry.register(ISecurityResultHandler.class);
        ServiceRegistry.register(ShenSiCallback.class);
        ServiceRegistry.registerBootstrap(SecurityBootstrap.class);
        // 记录完成时间并输出耗时
        long endTime = System.currentTimeMillis();
        // Elapsed milliseconds between the two currentTimeMillis readings; for example, readings
        // of 1000 and 1042 log [42].
        Logger.info(LogModule.SECURITY, "SecurityNode complete initialization, it takes [%s] MS", endTime - startTime);

    }
}
