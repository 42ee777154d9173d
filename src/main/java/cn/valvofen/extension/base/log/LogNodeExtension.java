package cn.valvofen.extension.base.log;

import module.ModuleBase;

/**
 * The log module.
 */
public class LogNodeExtension extends ModuleBase {
}
