package decrypt;

import cn.valvofen.biz.transaction.model.EncryptInfo;
import cn.valvofen.biz.transaction.model.SignInfoResponse;

import java.util.List;

/**
 * 交易控制器(解密、签名)的结果回调，在主线程
 */
public interface TransactionCallback {

    /**
     * 解密或签名的结果已交给服务器(成功)，或失败
     */
    void onOperationFinished(boolean success, String message);

    /**
     * 解密内容查询结束
     *
     * @param json 响应data的JSON
     */
    void onDecryptFinished(boolean success, String message, String qrCode, String uuid, List<EncryptInfo> infos, String json);

    /**
     * 解密失败
     *
     * @param code    失败的步骤(DecryptController.ERROR_*)
     * @param subCode 服务器拒绝时的错误码，否则0
     */
    void onDecryptFailed(boolean success, String message, int code, int subCode);

    /**
     * 签名内容查询结束
     *
     * @param signInfoBody 响应data的JSON
     */
    void onSignInfoResult(boolean success, String message, String qrCode, String signInfoBody, SignInfoResponse response);
}
