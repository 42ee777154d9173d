package cn.valvofen.lib.security.core;

import androidx.annotation.Keep;

import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.DecryptResult;
import cn.valvofen.lib.security.model.EnumExistStatus;
import cn.valvofen.lib.security.model.PublicKeyEncryptInfo;
import cn.valvofen.lib.security.model.SignResult;
import cn.valvofen.lib.security.model.OrderResult;
import cn.valvofen.lib.security.model.js.GetCertStatusResult;

import java.io.File;
import java.util.List;

/**
 * 结果返回接口
 */
@Keep
public interface ISecurityResultHandler {

    /**
     * 是否取消任务
     *
     * @return true 表示取消任务, false 表示继续任务
     */
    boolean isCanceled();

    /**
     * 申请证书的结果
     * @param result  true 操作执行成功
     * @param errorMsg 错误信息
     * @param companyId companyId
     * @param certificates 证书列表
     */
    void onApplyCertComplete(boolean result, String errorMsg, String companyId, List<Cert> certificates);

    /**
     * 签名结果
     * @param result  true 操作执行成功
     * @param errorMsg 错误信息
     * @param signature 签名数据
     */
    void onSignatureComplete(boolean result, String errorMsg, String signature);

    /**
     * 验签结果
     * @param result  true 验签成功
     * @param errorMsg 错误信息
     */
    void onVerifySignatureComplete(boolean result, String errorMsg);

    /**
     * 解密数据的结果
     *
     * @param result  true 操作执行成功
     * @param errorMsg 错误信息
     * @param orignalData 解密结果数据
     */
    void onDecryptDataComplete(boolean result, String errorMsg, String orignalData);


    /**
     * 解密数字信封及数据的结果
     *
     * @param result  true 操作执行成功
     * @param errorMsg 错误信息
     * @param aesKeyBase64Str AES密钥
     * @param orignalData 解密结果原始数据
     */
    void onDecryptDigitalEnvelopeAndDataComplete(boolean result, String errorMsg, String aesKeyBase64Str, String orignalData);


    /**
     * AES解密数据的结果
     *
     * @param result  true 操作执行成功
     * @param errorMsg 错误信息
     * @param orignalData 解密结果原始数据
     */
    void onDecryptDataWithAESComplete(boolean result, String errorMsg, byte[] orignalData);


    /**
     * AES解密文件的结果
     *
     * @param result  true 操作执行成功
     * @param errorMsg 错误信息
     * @param orignalData 解密后的文件
     */
    void onDecryptFileWithAESComplete(boolean result, String errorMsg, File orignalData);

    /**
     * 加密数据
     * @param result  true 操作执行成功
     * @param errorMsg 错误信息
     * @param encryptData  加密结果数据
     */
    void onEncDataComplete(boolean result, String errorMsg, String encryptData);

    /**
     * 查询证书的结果
     * @param state 证书状态
     * @param certMsg 提示用户的文字
     * @param cert 证书
     */
    void onQueryCertComplete(EnumExistStatus state, String certMsg, Cert cert);

    /**
     * List counterpart of onQueryCertComplete. It carries the same existence status and
     * user-facing message, but delivers a list of Cert objects instead of a single certificate.
     */
    void onQueryCertsComplete(EnumExistStatus state, String certMsg, List<Cert> certStatusResultList);



    /**
     * 获取证书状态的结果
     * @param certStatusResultList 证书状态列表
     */
    void onQueryCertStatusComplete(List<GetCertStatusResult> certStatusResultList);


    /**
     * 创建申请证书订单的结果
     *
     * @param status 状态
     * @param msg 消息
     * @param orderResult 订单
     */
    void onCreateApplyCertOrderComplete(String status, String msg, OrderResult orderResult);


    /**
     * 创建更新证书到期时间订单的结果
     *
     * @param status 状态
     * @param msg 消息
     * @param orderResult 订单
     */
    void onCreateUpdateCertDateOrderComplete(String status, String msg, OrderResult orderResult);


    /**
     * 更新证书到期时间的结果
     * @param result  true 操作执行成功
     * @param errorMsg 错误信息
     * @param mandateValidity 更新后的证书
     */
    void onUpdateCertDateComplete(boolean result, String errorMsg, List<Cert> mandateValidity);


    /**
     * 更新PIN码的结果
     * @param result  true 操作执行成功
     * @param errorMsg 错误信息
     */
    void onUpdatePinComplete(boolean result, String errorMsg);


    /**
     * 加解密测试
     * @param result  true 操作执行成功
     * @param errorMsg 错误信息
     */
    void onEncAndDecTestComplete(boolean result, String errorMsg);


    /**
     * pin 码输入的结果
     */
    void onPinInputComplete(String status, String msg, String signature);


    /**
     * 公钥加密的结果
     */
    void onPublicKeyEncDataComplete(boolean result, String errorMsg, String cipherText);

    /**
     * 批量返回签名结果
     * @param signatureDatas
     */
    void onBatchSignatureComplete(List<SignResult> signatureDatas);


    /**
     * 批量返回公钥加密结果
     * @param encryptInfos
     */
    void onBatchPublicKeyEncDataComplete(List<PublicKeyEncryptInfo> encryptInfos);


    /**
     * 批量解密的结果
     * @param decryptAll
     * @param msg
     * @param decryptResults
     */
    void onBatchDecryptDatasComplete(boolean decryptAll, String msg, List<DecryptResult> decryptResults);


}
