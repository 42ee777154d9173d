package cn.valvofen.android.application;

import module.ModuleBase;

/**
 * The environment module.
 */
public class EnvNodeExtension extends ModuleBase {
}
