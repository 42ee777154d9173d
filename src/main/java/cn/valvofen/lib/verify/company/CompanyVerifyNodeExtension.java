package cn.valvofen.lib.verify.company;

import module.ModuleBase;

/**
 * The company verification module.
 */
public class CompanyVerifyNodeExtension extends ModuleBase {
}
