package cn.valvofen.android.businessExtensions;

import module.ModuleBase;

/**
 * The personal verification business module.
 */
public class PersonalVerifyBusinessExtension extends ModuleBase {
}
