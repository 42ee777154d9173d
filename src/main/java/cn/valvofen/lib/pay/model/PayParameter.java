package cn.valvofen.lib.pay.model;

import java.util.Map;

/**
 * 支付参数: what the payment screen of a platform needs to pay one order.
 */
public interface PayParameter {

    void addExtraParameters(Map<String, Object> extraParameters);

    Object getExtraParameter(String key);

    int getGoodsType();

    String getOrderId();

    PayPlatform getPayPlatform();
}
