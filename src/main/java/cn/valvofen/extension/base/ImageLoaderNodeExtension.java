package cn.valvofen.extension.base;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import cn.valvofen.lib.imageloader.ImageLoaderFactory;

import module.ModuleBase;

/**
 * The image loader module: the loader's memory cache gives way when the system runs short of
 * memory.
 */
public class ImageLoaderNodeExtension extends ModuleBase {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                if (level >= TRIM_MEMORY_BACKGROUND) {
                    ImageLoaderFactory.getInstance().clearMemory();
                }
            }

            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                ImageLoaderFactory.getInstance().clearMemory();
            }
        });
    }
}
