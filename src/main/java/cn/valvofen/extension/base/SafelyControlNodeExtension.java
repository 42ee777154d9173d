package cn.valvofen.extension.base;

import module.ModuleBase;

/**
 * The safety control module.
 */
public class SafelyControlNodeExtension extends ModuleBase {
}
