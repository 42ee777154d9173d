package cn.valvofen.extension.base;

import android.content.ComponentCallbacks2;

import cn.valvofen.lib.imageloader.ImageLoaderFactory;

import module.ModuleBase;

/**
 * The image loader module: the loader's memory cache gives way when the system runs short of
 * memory.
 */
public class ImageLoaderNodeExtension extends ModuleBase {

    @Override
    public void onTrimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            ImageLoaderFactory.getInstance().clearMemory();
        }
    }

    @Override
    public void onLowMemory() {
        ImageLoaderFactory.getInstance().clearMemory();
    }
}
