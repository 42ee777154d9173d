package cn.valvofen.extension.base;

import module.ModuleBase;

/**
 * The util module.
 */
public class UtilNodeExtension extends ModuleBase {
}
