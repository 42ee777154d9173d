/*
 * Results a transaction flow sends back to its page: operation, decryption and signing outcomes,
 * each with a success flag and message, then the step's own data.
 */
package jsmethod;

/**
 * 交易JS方法：页面的同名window函数，参数以JSON传入(registry.ServiceRegistry)
 */
public interface TransactionJSMethod {

    void notifyOperationFinished(boolean success, String message);

    /**
     * @param json 解密内容响应JSON(uuid、status、decryptInfos、thirdPubKey、algorithm)
     */
    void notifyDecryptFinished(boolean success, String message, String json);

    void notifyDecryptFailed(boolean success, String message, int code, int subCode);

    void notifySignInfoResult(boolean success, String message, String qrCode, String fileDigest);
}
