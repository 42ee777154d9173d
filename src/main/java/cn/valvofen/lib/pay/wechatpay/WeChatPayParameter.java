/*
 * Holds the fields an app-side WeChat payment call needs (partner id, prepay id, package, nonce,
 * timestamp and sign), together with the order id, goods type and a map of extra values. It
 * reports PayPlatform.WECHAT through PayParameter. The payment fields have plain setters, which
 * lets fastjson fill them from a JSON body. orderId and goodsType are excluded from fastjson
 * deserialization, so the caller sets them separately. Extras are merged in with
 * addExtraParameters and read back per key.
 */
package cn.valvofen.lib.pay.wechatpay;

import androidx.annotation.Keep;

import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.model.PayPlatform;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName WeChatPayParameter
 * @Description 微信支付参数
 */
@Keep
public class WeChatPayParameter implements PayParameter {
    /**
     * Owned by this object and final, so it is never null; entries from successive
     * addExtraParameters calls accumulate.
     */
    private final Map<String, Object> extraParameters = new HashMap<>();
    /**
     * 商户号
     */
    private String partnerId;
    /**
     * 预支付交易会话ID
     */
    private String prepayId;
    /**
     * 扩展字段
     */
    private String packageStr;
    /**
     * 随机字符串
     */
    private String nonceStr;
    /**
     * 时间戳
     */
    private String timeStamp;
    /**
     * 签名
     */
    private String sign;
    /**
     * 订单编号
     */
    @JSONField(deserialize = false)
    private String orderId;
    /**
     * Like orderId, fastjson skips this field when deserializing, so JSON input never sets it. It
     * stays 0 until setGoodsType is called.
     */
    @JSONField(deserialize = false)
    private int goodsType;

    @Override
    public void addExtraParameters(Map<String, Object> extraParameters) {
        // Merges into the existing map, and a duplicate key takes the incoming value.
        this.extraParameters.putAll(extraParameters);
    }

    @Override
    public Object getExtraParameter(String key) {
        // Returns null for a missing key.
        return this.extraParameters.get(key);
    }

    @Override
    public int getGoodsType() {
        return goodsType;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getPartnerId() {
        return partnerId;
    }

    @Override
    public PayPlatform getPayPlatform() {
        return PayPlatform.WECHAT;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * The only way goodsType gets a value, since JSON deserialization skips it.
     */
    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    /**
     * The only way orderId gets a value, since JSON deserialization skips it.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageStr(String packageStr) {
        this.packageStr = packageStr;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("WeChatPayParameter{");
        sb.append("partnerId='").append(partnerId).append('\'');
        sb.append(", prepayId='").append(prepayId).append('\'');
        sb.append(", packageStr='").append(packageStr).append('\'');
        sb.append(", nonceStr='").append(nonceStr).append('\'');
        sb.append(", timeStamp='").append(timeStamp).append('\'');
        sb.append(", sign='").append(sign).append('\'');
        sb.append(", orderId='").append(orderId).append('\'');
        sb.append(", goodsType=").append(goodsType);
        sb.append(", extraParameters=").append(extraParameters);
        sb.append('}');
        return sb.toString();
    }
}
