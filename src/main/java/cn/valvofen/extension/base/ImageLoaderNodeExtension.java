package cn.valvofen.extension.base;

import android.app.Application;

import cn.valvofen.lib.imageloader.ImageLoaderFactory;

import module.ModuleBase;

/**
 * The image loader module: gives the loader its disk cache and the system's memory warnings.
 */
public class ImageLoaderNodeExtension extends ModuleBase {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        ImageLoaderFactory.getInstance().init(application);
    }
}
