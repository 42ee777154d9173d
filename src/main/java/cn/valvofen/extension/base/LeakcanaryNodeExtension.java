package cn.valvofen.extension.base;

import module.ModuleBase;

/**
 * The leak check module.
 */
public class LeakcanaryNodeExtension extends ModuleBase {
}
