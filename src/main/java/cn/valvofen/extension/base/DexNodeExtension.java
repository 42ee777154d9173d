package cn.valvofen.extension.base;

import module.ModuleBase;

/**
 * The dex module.
 */
public class DexNodeExtension extends ModuleBase {
}
