package cn.valvofen.android.businessExtensions;

import module.ModuleBase;

/**
 * The app's module for work done later than the start.
 */
public class LazyInitExtension extends ModuleBase {
}
