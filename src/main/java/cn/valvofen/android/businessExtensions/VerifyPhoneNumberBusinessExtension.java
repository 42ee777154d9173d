package cn.valvofen.android.businessExtensions;

import android.app.Application;

import cn.valvofen.android.quicklogin.QuickLoginJSInterface;
import cn.valvofen.android.quicklogin.QuickLoginJSMethod;

import module.ModuleBase;
import registry.ServiceRegistry;

/**
 * The phone number verification business module: gives pages the one-click login, under
 * "appQuickLogin", in the main process.
 */
public class VerifyPhoneNumberBusinessExtension extends ModuleBase {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        if (!isMainProcess) {
            return;
        }
        ServiceRegistry.register("appQuickLogin", QuickLoginJSInterface.class);
        ServiceRegistry.register(QuickLoginJSMethod.class);
    }
}
