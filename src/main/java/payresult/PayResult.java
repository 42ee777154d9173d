/*
 * Carries one payment's outcome. The order id and goods type are fixed at construction, and
 * success, message and prepay id are set afterwards by whoever reports the result.
 */
package payresult;

import androidx.annotation.Keep;

/**
 * 支付结果
 */
@Keep
public class PayResult {

    private final String orderId;

    private final int goodsType;

    private boolean success;

    private String message;

    /**
     * 微信预支付交易会话ID
     */
    private String prepayId;

    /**
     * Success starts false, and message and prepayId stay null until their setters run.
     */
    public PayResult(String orderId, int goodsType) {
        this.orderId = orderId;
        this.goodsType = goodsType;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    @Override
    public String toString() {
        // Prints every field and quotes the strings, so a null string shows as 'null'.
        return "PayResult{orderId='" + orderId + "', goodsType=" + goodsType + ", success=" + success
                + ", message='" + message + "', prepayId='" + prepayId + "'}";
    }
}
