package cn.valvofen.android.application;

import module.ModuleBase;

/**
 * The crash module.
 */
public class CrashNodeExtension extends ModuleBase {
}
