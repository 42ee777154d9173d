package cn.valvofen.extension.base;

import module.ModuleBase;

/**
 * The developer tools module.
 */
public class DevToolsNodeExtension extends ModuleBase {
}
