package cn.valvofen.android.businessExtensions;

import module.ModuleBase;

/**
 * The config business module.
 */
public class ConfigBusinessExtension extends ModuleBase {
}
