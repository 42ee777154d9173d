package cn.valvofen.extension.base;

import android.app.Application;

import cn.valvofen.lib.resource.OSSManager;
import cn.valvofen.lib.util.utils.DomainManager;

import module.ModuleBase;

/**
 * The upload module: gives OSSManager the api host's upload addresses (access token, upload,
 * notice).
 */
public class UploadNodeExtension extends ModuleBase {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        OSSManager.setUrls(DomainManager.buildApiUrl("/resource/accessToken"),
                DomainManager.buildApiUrl("/resource/upload"), DomainManager.buildApiUrl("/resource/notify"));
    }
}
