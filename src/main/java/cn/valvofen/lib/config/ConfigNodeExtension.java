package cn.valvofen.lib.config;

import module.ModuleBase;

/**
 * The named configs' module.
 */
public class ConfigNodeExtension extends ModuleBase {
}
