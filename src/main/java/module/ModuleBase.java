package module;

import android.app.Application;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;

/**
 * Base of the app's modules: subclasses do their own start work after calling super.onCreate.
 */
public abstract class ModuleBase implements ModuleService {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        Logger.info(LogModule.APP, "%s onCreate, process: [%s], main: [%s]", getClass().getSimpleName(),
                processName, isMainProcess);
    }
}
