/*
 * Builds the JSON request body for paying for goods, choosing its keys by goods type and payment
 * type. payType selects the PayPlatform and is usually sent as it is. Extra values such as pgId,
 * thirdpartType and thirdpartId are read from the extra map when the body is built, so they must
 * be added before requestBody is called.
 */
package cn.valvofen.lib.pay.valvofen;

import androidx.annotation.Keep;

import cn.valvofen.lib.pay.model.PayGoodsParameter;
import cn.valvofen.lib.pay.model.PayPlatform;
import cn.valvofen.lib.util.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付商品参数
 */
@Keep
public class BSPayGoodsParameter implements PayGoodsParameter {
    /**
     * 商品类型-CA
     */
    public static final int    GOODS_TYPE_CA          = 0;
    /**
     * 商品类型-电子印章+签字人
     */
    public static final int    GOODS_TYPE_STAMP       = 1;
    public static final int    GOODS_TYPE_BACK_LETTER = 2;
    /**
     * 保证还函费用
     */
    public static final int    GUARANTEE_BACK_LETTER  = 3;

    /**
     * 支付类型
     */
    private int                payType;
    /**
     * 订单号
     */
    private String             orderId;
    /**
     * 商品类型
     */

    private int                goodsType;
    /**
     * 额外参数
     */
    private final Map<String, Object> extraParameters = new HashMap<>();

    public BSPayGoodsParameter() {
        super();
    }

    public BSPayGoodsParameter(int payType, String orderId, int goodsType) {
        this.payType = payType;
        this.orderId = orderId;
        this.goodsType = goodsType;
    }

    /**
     * Replaces any earlier value stored under the same key.
     */
    public void addExtraParameter(String key, Object value) {
        this.extraParameters.put(key, value);
    }

    @Override
    public Object getExtraParameter(String key) {
        return extraParameters.get(key);
    }

    @Override
    public Map<String, Object> getExtraParameters() {
        // Returns the live map, not a copy, so changes made by the caller show up in later
        // requestBody calls.
        return extraParameters;
    }

    @Override
    public int getGoodsType() {
        return goodsType;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public PayPlatform getPayPlatform() {
        // Derived from payType on every call; the platform is not stored separately, so setPayType
        // changes it too.
        return PayPlatform.fromValue(payType);
    }

    public int getPayType() {
        return payType;
    }

    @Override
    public String requestBody() {
        Map<String, Object> params = new HashMap<>();
        //非保函支付的情况下，id是orderId

        if (getGoodsType() == GUARANTEE_BACK_LETTER) {
            //支付保函费用
            params.put("platformType", 2);
            // Guarantee fee branch: only platformType 2 and pgId are sent, so orderId and payType
            // are left out of the body. pgId is null if it was never added.
            params.put("pgId", getExtraParameter("pgId"));
        } else {
            params.put("orderId", orderId);
            // Only a browser platform remaps the code: goods type 0 sends payType 3, type 1 sends
            // 4, and any other type falls back to the stored payType. Example: a payType that maps
            // to BROWSER with goodsType 1 sends payType 4.
            if (getPayPlatform() == PayPlatform.BROWSER) {
                switch (goodsType) {
                    case GOODS_TYPE_CA:
                        params.put("payType", 3);
                        break;
                    case GOODS_TYPE_STAMP:
                        params.put("payType", 4);
                        break;
                    case GOODS_TYPE_BACK_LETTER:
                    default:
                        params.put("payType", payType);
                        break;
                }
            } else {
                params.put("payType", payType);
            }

            // Goods type 2 also sends the two third-party values from the extra map, whichever
            // platform is used.
            if (goodsType == GOODS_TYPE_BACK_LETTER) {
                params.put("thirdpartType", getExtraParameter("thirdpartType"));
                params.put("thirdpartId", getExtraParameter("thirdpartId"));
            }
        }
        return JsonUtils.toJson(params);
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BSPayGoodsParameter{");
        sb.append("payType=").append(payType);
        sb.append(", orderId='").append(orderId).append('\'');
        sb.append(", goodsType=").append(goodsType);
        sb.append(", extraParameters=").append(extraParameters);
        sb.append('}');
        return sb.toString();
    }
}
