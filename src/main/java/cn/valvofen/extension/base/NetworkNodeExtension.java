package cn.valvofen.extension.base;

import module.ModuleBase;

/**
 * The network module.
 */
public class NetworkNodeExtension extends ModuleBase {
}
