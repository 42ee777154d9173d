/*
 * Payment parameters for an Alipay order: an order id, a goods type, an order info string and a
 * map of extra values. The platform is fixed to ALIPAY.
 */
package cn.valvofen.lib.pay.alipay;

import androidx.annotation.Keep;

import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.model.PayPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付参数
 */
@Keep
public class AliPayParameter implements PayParameter {

    /**
     * 订单号
     */
    private String  orderId;
    /**
     * 商品类型
     */
    private int     goodsType;
    /**
     * 订单信息
     */
    private String  orderInfo;

    /**
     * 额外参数
     */
    private final Map<String, Object> extraParameters = new HashMap<>();

    public AliPayParameter() {
        super();
    }

    /**
     * Sets the three main fields only; extra values still have to be added through
     * addExtraParameters.
     */
    public AliPayParameter(String orderId, int goodsType, String orderInfo) {
        this.orderId = orderId;
        this.goodsType = goodsType;
        this.orderInfo = orderInfo;
    }

    @Override
    public void addExtraParameters(Map<String, Object> extraParameters) {
        // Merges into the existing map. Keys already present are overwritten by the new values,
        // other keys are kept, and the map is never cleared. Passing null makes HashMap.putAll
        // throw a NullPointerException.
        this.extraParameters.putAll(extraParameters);
    }

    @Override
    public Object getExtraParameter(String key) {
        // Returns null both for an absent key and for a key stored with a null value.
        return extraParameters.get(key);
    }

    @Override
    public int getGoodsType() {
        return goodsType;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    @Override
    public PayPlatform getPayPlatform() {
        return PayPlatform.ALIPAY;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AliPayParameter{");
        sb.append("orderId='").append(orderId).append('\'');
        sb.append(", orderInfo='").append(orderInfo).append('\'');
        sb.append(", goodsType=").append(goodsType);
        sb.append(", extraParameters=").append(extraParameters);
        sb.append('}');
        return sb.toString();
    }
}
