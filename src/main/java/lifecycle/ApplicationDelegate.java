/*
 * Expects its calls in this order: setApplication, onAttachBaseContext, onCreate, then any later
 * callback. onCreate loads all ModuleService implementations through the router's ServiceLoader
 * and starts each one with the process name. It runs the ServiceRegistry bootstraps only in the
 * main process. The loaded list is then reused to hand every later callback to the modules in load
 * order.
 */
package lifecycle;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;

import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;

import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.Collections;
import java.util.List;

import module.ModuleService;
import registry.ServiceRegistry;

/**
 * Does the Application's work: creates every registered module once in onCreate, then runs the
 * bootstraps the modules registered, and hands the later callbacks to the modules.
 */
public class ApplicationDelegate {

    private Application application;
    /**
     * Empty until onCreate, so a callback that arrives earlier reaches no module instead of
     * throwing.
     */
    private List<ModuleService> modules = Collections.emptyList();

    public void setApplication(Application application) {
        this.application = application;
    }

    public void onAttachBaseContext() {
        ContextFactory.init(application);
    }

    public void onCreate() {
        long begin = System.currentTimeMillis();
        String processName = currentProcessName();
        // The main process is the one named after the package; any other process name skips the
        // bootstraps.
        boolean isMainProcess = application.getPackageName().equals(processName);
        // Replaces the list wholesale, so a second onCreate would create and start a second set of
        // modules.
        modules = ServiceLoader.load(ModuleService.class).getAll();
        for (ModuleService module : modules) {
            module.onCreate(application, processName, isMainProcess);
        }
        if (isMainProcess) {
            // Runs after every module's onCreate, so bootstraps that modules register while they
            // are created are included.
            ServiceRegistry.runBootstraps();
        }
        Logger.info(LogModule.APP, "%s modules created in [%s] MS", modules.size(),
                System.currentTimeMillis() - begin);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ModuleService module : modules) {
            module.onConfigurationChanged(newConfig);
        }
    }

    public void onLowMemory() {
        for (ModuleService module : modules) {
            module.onLowMemory();
        }
    }

    public void onTrimMemory(int level) {
        for (ModuleService module : modules) {
            module.onTrimMemory(level);
        }
    }

    public void onTerminate() {
        for (ModuleService module : modules) {
            module.onTerminate();
        }
    }

    public void onPermissionResult(List<String> permissions) {
        for (ModuleService module : modules) {
            module.onPermissionResult(permissions);
        }
    }

    private String currentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28 and above returns the name directly; older versions scan the running
            // processes for this pid.
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        // If no entry matches, the package name is returned, so the process counts as the main
        // one.
        return application.getPackageName();
    }
}
