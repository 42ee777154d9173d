package cn.valvofen.extension.base;

import module.ModuleBase;

/**
 * The upload module.
 */
public class UploadNodeExtension extends ModuleBase {
}
