package cn.valvofen.lib.pay.model;

import java.util.Map;

/**
 * 支付商品参数: the goods order sent to the server to get a platform's pay parameter.
 */
public interface PayGoodsParameter {

    Object getExtraParameter(String key);

    Map<String, Object> getExtraParameters();

    int getGoodsType();

    String getOrderId();

    PayPlatform getPayPlatform();

    /**
     * @return the JSON body of the request
     */
    String requestBody();
}
