package bootstrap;

import cn.valvofen.lib.security.SecurityManager;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;

/**
 * Runs once every module has started: builds the security facade over the platforms the security
 * module initialized.
 */
public class SecurityBootstrap implements Runnable {

    @Override
    public void run() {
        SecurityManager.getInstance();
        Logger.info(LogModule.SECURITY, "Security facade ready");
    }
}
