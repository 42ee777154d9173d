package cn.valvofen.lib.pay.model;

/**
 * 支付状态查询参数
 */
public interface PayStatusParameter {

    /**
     * @return the JSON body of the request
     */
    String requestBody();
}
