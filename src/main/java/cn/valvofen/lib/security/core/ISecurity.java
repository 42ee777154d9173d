package cn.valvofen.lib.security.core;

import androidx.annotation.Keep;

import cn.valvofen.lib.security.model.CACompany;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.SecurityConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * 签名封装接口, 本接口提供的方法都是异步方法, 任务执行完成后, 会通过ISecurityResultHandler返回结果
 */
@Keep
public interface ISecurity {
    /**
     * 初始化SDK
     */
    void initSDK();

    /**
     * 查询用户证书
     *
     * @param tag 标志参数
     * @param algorithm 查询算法类型
     * @param user 用户信息
     * @param resultHandler 查询结果
     */
    void queryCert(String tag, EnumAlgorithm algorithm, SecurityUser user, ISecurityResultHandler resultHandler);

    /**
     * 申请证书
     *
     * @param tag 标志参数
     * @param caCompany CA机构
     * @param pin pin码
     * @param token token
     * @param resultHandler 申请结果
     */
    void applyCert(String tag, CACompany caCompany, String pin, String token, ISecurityResultHandler resultHandler);

    /**
     * 创建申请证书订单
     *
     * @param tag 标志参数
     * @param algorithm 申请算法类型
     * @param pin pin码
     * @param notifyUrl notifyUrl
     * @param invoiceTitle 开票抬头
     * @param resultHandler 服务端返回的订单
     */
    void createApplyCertOrder(String tag, EnumAlgorithm algorithm, String pin, String notifyUrl, InvoiceTitle invoiceTitle,
                              ISecurityResultHandler resultHandler);

    /**
     * 创建更新证书到期时间的订单
     *
     * @param tag 标志参数
     * @param algorithm 算法类型
     * @param pin 证书对应的pin码
     * @param notifyUrl notifyUrl
     * @param certId 证书编号
     * @param resultHandler 服务端返回的订单
     */
    void createUpdateCertDateOrder(String tag, EnumAlgorithm algorithm, String pin, String notifyUrl, String certId,
                                   ISecurityResultHandler resultHandler);

    /**
     * 更新证书到期时间
     *
     * @param tag 标志参数
     * @param serialNumber 流水号
     * @param pin pin码
     * @param resultHandler 更新结果
     */
    void updateCertDate(String tag, String serialNumber, String pin, ISecurityResultHandler resultHandler);

    /**
     * 加签
     *
     * @param tag 标志参数
     * @param certId 证书编号
     * @param pin pin码
     * @param algorithm 加签算法类型
     * @param user 用户参数
     * @param originData 原始数据
     * @param detached 是否采用分组模式
     * @param resultHandler 加签结果
     */
    void signature(String tag, String certId, String pin, EnumAlgorithm algorithm,
                   SecurityUser user, String originData, boolean detached, ISecurityResultHandler resultHandler);


    /**
     * 批量加签
     *
     * @param tag 标志参数
     * @param certId 证书编号
     * @param pin pin码
     * @param algorithm 加签算法类型
     * @param user 用户参数
     * @param originDataList 原始数据
     * @param detached 是否采用分组模式
     * @param resultHandler 加签结果
     */
    void batchSignature(String tag, String certId, String pin, EnumAlgorithm algorithm,
                   SecurityUser user, List<String> originDataList, boolean detached, ISecurityResultHandler resultHandler);


    /**
     * 验签
     *
     * @param tag 标志参数
     * @param algorithm 算法类型
     * @param user 用户信息
     * @param certId 证书编号
     * @param signed 待验证的签名数据
     * @param originData 原文数据
     * @param detached 是否分组模式
     * @param resultHandler 验签结果
     */
    void verifySignature(String tag, EnumAlgorithm algorithm, SecurityUser user, String certId, String signed,
                         String originData, boolean detached, ISecurityResultHandler resultHandler);

    /**
     * 解密数据
     *
     * @param tag 标志参数
     * @param certId 证书编号
     * @param pin pin码
     * @param businessNo 业务编号
     * @param algorithm 算法类型
     * @param user 解密用户
     * @param encrytpData 待解密数据
     * @param resultHandler 解密结果
     */
    void decryptData(String tag, String certId, String pin, String businessNo, EnumAlgorithm algorithm,
                     SecurityUser user, String encrytpData, ISecurityResultHandler resultHandler);

    /**
     * 批量解密数据
     *
     * @param tag 标志参数
     * @param certId 证书编号
     * @param pin pin码
     * @param businessNo 业务编号
     * @param algorithm 算法类型
     * @param user 解密用户
     * @param encrytpDataList 待解密数据
     * @param resultHandler 解密结果
     */
    void batchDecryptDatas(String tag, String certId, String pin, String businessNo, EnumAlgorithm algorithm,
                           SecurityUser user, List<String> encrytpDataList, ISecurityResultHandler resultHandler);

    /**
     * 公钥加密
     *
     * @param tag 标志参数
     * @param algorithm 算法类型
     * @param algorithmCode 算法编号
     * @param text 需要加密的明文
     * @param resultHandler 加密结果
     */
    void publicKeyEncData(String tag, EnumAlgorithm algorithm, String algorithmCode, String text,
                          ISecurityResultHandler resultHandler);

    /**
     * 加解密测试
     *
     * @param tag 标志参数
     * @param certId 证书编号
     * @param pin pin码
     * @param user 用户信息
     * @param resultHandler 测试结果
     */
    void encAndDecTest(String tag, String certId, String pin, SecurityUser user, ISecurityResultHandler resultHandler);

    /**
     * 获取解密执行线程
     */
    Executor getDecryptExecutor();

    /**
     * 清空缓存
     */
    public void clearCache();

    /**
     * 获取签名配置
     */
    SecurityConfiguration getConfiguration();

}
