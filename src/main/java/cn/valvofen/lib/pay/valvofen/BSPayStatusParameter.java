/*
 * Holds the keys used to query a payment's status and serialises the whole object as the request
 * body. Each constructor fills a different set of fields. Fields left unset keep their default of
 * null or 0.
 */
package cn.valvofen.lib.pay.valvofen;

import androidx.annotation.Keep;

import cn.valvofen.lib.pay.model.PayStatusParameter;
import cn.valvofen.lib.util.utils.JsonUtils;

/**
 * 支付状态查询参数
 */
@Keep
public class BSPayStatusParameter implements PayStatusParameter {

    /**
     * 订单号
     */
    private String  orderId;
    /**
     * 订单类型
     */
    private int     thirdpartType;
    /**
     * 第三方订单ID
     */
    private String  thirdpartId;

    /**
     * Set only through the (pgId, orderId) constructor or through setPgId.
     */
    private String pgId;
    public BSPayStatusParameter() {
        super();
    }

    public BSPayStatusParameter(String orderId) {
        this.orderId = orderId;
    }

    //保证函查询支付接口
    public BSPayStatusParameter(String pgId,String orderId) {
        // Both arguments are Strings, so swapping them still compiles; in this constructor pgId
        // comes first.
        this.orderId = orderId;
        this.pgId = pgId;
    }

    public BSPayStatusParameter(String orderId, int thirdpartType, String thirdpartId) {
        this.orderId = orderId;
        this.thirdpartType = thirdpartType;
        this.thirdpartId = thirdpartId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPgId() {
        return pgId;
    }


    public String getThirdpartId() {
        return thirdpartId;
    }

    public int getThirdpartType() {
        return thirdpartType;
    }

    @Override
    public String requestBody() {
        // Serialises the object itself through JsonUtils instead of a hand-built map. Every field,
        // including pgId and a thirdpartType of 0, is therefore a candidate for the body. How null
        // fields are written depends on JsonUtils.
        return JsonUtils.toJson(this);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public void setThirdpartId(String thirdpartId) {
        this.thirdpartId = thirdpartId;
    }

    public void setThirdpartType(int thirdpartType) {
        this.thirdpartType = thirdpartType;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BSPayStatusParameter{");
        sb.append("orderId='").append(orderId).append('\'');
        sb.append(", thirdpartType=").append(thirdpartType);
        sb.append(", thirdpartId='").append(thirdpartId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
