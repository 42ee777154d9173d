/*
 * Holds what a browser-based payment needs: an order id, a goods type and the URL to open, plus a
 * free-form map of extra values. It reports its platform as PayPlatform.BROWSER through the
 * PayParameter interface. Values come in through the three-argument constructor or through the
 * setters. Extras are merged in by addExtraParameters and read back one key at a time.
 */
package cn.valvofen.lib.pay.browser;

import androidx.annotation.Keep;

import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.model.PayPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName BrowserPayParameter
 * @Description 浏览器支付参数
 */
@Keep
public class BrowserPayParameter implements PayParameter {
    /**
     * 订单id
     */
    private String orderId;
    /**
     * 拓展参数
     */
    private final Map<String, Object> extraParameters = new HashMap<>();
    /**
     * 支付跳转url地址
     */
    private String payUrl;
    /**
     * 商品类型
     */
    private int goodsType;

    /**
     * Stores the three values as given, with no checks, so a null orderId or payUrl is kept as
     * null.
     */
    public BrowserPayParameter(String orderId, int goodsType, String payUrl) {
        this.orderId = orderId;
        this.goodsType = goodsType;
        this.payUrl = payUrl;
    }

    /**
     * Leaves every field at its default, with null strings and goodsType 0, so the object can be
     * filled through the setters.
     */
    public BrowserPayParameter() {
    }

    @Override
    public void addExtraParameters(Map<String, Object> extraParameters) {
        // Copies the entries into this object's own map rather than keeping the caller's map. A
        // key already present is overwritten, so the last call wins.
        this.extraParameters.putAll(extraParameters);
    }

    @Override
    public Object getExtraParameter(String key) {
        // Returns null both for a key that is absent and for a key stored with a null value.
        return this.extraParameters.get(key);
    }

    @Override
    public int getGoodsType() {
        return this.goodsType;
    }

    @Override
    public String getOrderId() {
        return this.orderId;
    }

    @Override
    public PayPlatform getPayPlatform() {
        return PayPlatform.BROWSER;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BrowserPayParameter{");
        sb.append("orderId='").append(orderId).append('\'');
        sb.append(", payUrl='").append(payUrl).append('\'');
        sb.append(", goodsType=").append(goodsType);
        sb.append(", extraParameters=").append(extraParameters);
        sb.append('}');
        return sb.toString();
    }
}
