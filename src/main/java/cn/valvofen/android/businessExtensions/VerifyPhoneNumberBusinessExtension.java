package cn.valvofen.android.businessExtensions;

import module.ModuleBase;

/**
 * The phone number verification business module.
 */
public class VerifyPhoneNumberBusinessExtension extends ModuleBase {
}
