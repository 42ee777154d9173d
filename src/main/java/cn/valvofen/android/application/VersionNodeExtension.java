package cn.valvofen.android.application;

import module.ModuleBase;

/**
 * The version module.
 */
public class VersionNodeExtension extends ModuleBase {
}
