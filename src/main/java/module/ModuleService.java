package module;

import android.app.Application;
import android.content.res.Configuration;

import java.util.List;

/**
 * A module of the app (registered in the generated ServiceInit_* under its class name). The
 * application delegate creates every module once and hands it the application's callbacks.
 */
public interface ModuleService {

    void onCreate(Application application, String processName, boolean isMainProcess);

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void onLowMemory() {
    }

    default void onTrimMemory(int level) {
    }

    default void onTerminate() {
    }

    default void onPermissionResult(List<String> permissions) {
    }
}
