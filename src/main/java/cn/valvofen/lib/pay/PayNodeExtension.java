package cn.valvofen.lib.pay;

import module.ModuleBase;

/**
 * 支付模块
 */
public class PayNodeExtension extends ModuleBase {
}
