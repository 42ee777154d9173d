package cn.valvofen.extension.base;

import module.ModuleBase;

/**
 * The image loader module.
 */
public class ImageLoaderNodeExtension extends ModuleBase {
}
