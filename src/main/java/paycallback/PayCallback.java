/*
 * Receives a payment's result together with the parameters it was started with.
 */
package paycallback;

import cn.valvofen.lib.pay.model.PayParameter;

import payresult.PayResult;

/**
 * 支付结果回调
 */
public interface PayCallback {

    void onPayResult(PayParameter parameter, PayResult result);
}
