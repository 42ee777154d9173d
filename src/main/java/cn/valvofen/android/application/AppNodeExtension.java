package cn.valvofen.android.application;

import module.ModuleBase;

/**
 * The app module.
 */
public class AppNodeExtension extends ModuleBase {
}
