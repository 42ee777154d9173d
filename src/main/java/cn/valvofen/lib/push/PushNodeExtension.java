package cn.valvofen.lib.push;

import module.ModuleBase;

/**
 * The push module.
 */
public class PushNodeExtension extends ModuleBase {
}
