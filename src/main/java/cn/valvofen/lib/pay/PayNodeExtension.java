package cn.valvofen.lib.pay;

import module.ModuleBase;

/**
 * The payment module.
 */
public class PayNodeExtension extends ModuleBase {
}
