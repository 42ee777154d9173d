package cn.valvofen.extension.base;

import module.ModuleBase;

/**
 * The KV module.
 */
public class KVNodeExtension extends ModuleBase {
}
