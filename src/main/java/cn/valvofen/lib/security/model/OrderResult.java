/*
 * An order from the server, filled through setters. status is kept as a raw string and is not
 * interpreted here; toString prints both fields.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 证书订单（服务端创建）
 */
@Keep
public class OrderResult {
    /**
     * 订单号
     */
    private String orderId;
    /**
     * 订单状态
     */
    private String status;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "OrderResult{orderId='" + orderId + "', status='" + status + "'}";
    }
}
