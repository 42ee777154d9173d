package cn.valvofen.android.businessExtensions;

import module.ModuleBase;

/**
 * The security business module.
 */
public class SecurityBusinessExtension extends ModuleBase {
}
