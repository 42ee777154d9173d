package cn.valvofen.lib.verify.phonenum;

import module.ModuleBase;

/**
 * The phone number verification module.
 */
public class VerifyPhoneNumberExtension extends ModuleBase {
}
