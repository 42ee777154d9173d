package cn.valvofen.extension.base.bugly;

import module.ModuleBase;

/**
 * The crash report (Bugly) module.
 */
public class BuglyNodeExtension extends ModuleBase {
}
