/*
 * Front end for two signing platforms, a phone shield and a cloud shield. Most public methods pick
 * the platform by a shield flag through SecurityPlatformManager and forward unchanged. Local AES
 * work always goes through the phone shield implementation. Batch methods fan one request out into
 * many asynchronous calls and count replies in single-element arrays captured by callbacks,
 * notifying once the count reaches the item count. Cert application first resolves the CA company
 * from a JSON config.
 */
package cn.valvofen.lib.security;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import securityplatform.SecurityPlatformManager;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.AbstractConfiguration;
import cn.valvofen.lib.security.model.CACompany;
import cn.valvofen.lib.security.model.CAConfig;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.EnumAESModel;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumExistStatus;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.PublicKeyEncryptInfo;
import cn.valvofen.lib.security.model.SecurityConfiguration;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.js.DecryptDigitalEnvelopeAndDataJSParameter;
import cn.valvofen.lib.security.model.js.GetCertStatusResult;
import cn.valvofen.lib.security.shensi.ShenSiSecurityImpl;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.model.ValidationResult;

import cn.valvofen.lib.util.utils.JsonUtils;

import securitycallback.ConfigReadCallback;
import securitycallback.ConfigReadCallbackAdapter;
import securitycallback.SecurityCallbackAdapter;

import sanwei.SanweiSecurityImpl;

import codec.BytesCodec;

import cn.valvofen.lib.util.io.FileUtils;

import cn.valvofen.lib.util.log.Logger;

import cn.valvofen.lib.config.ConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityManager {

    /**
     * Created eagerly when the class loads, so both platform implementations must be obtainable
     * from SecurityPlatformManager by then.
     */
    private static final SecurityManager instance = new SecurityManager();

    /**
     * 安全平台配置
     */
    private final Map<EnumSecurityPlatform, SecurityConfiguration> configurations = new HashMap<EnumSecurityPlatform, SecurityConfiguration>();

    /**
     * 三维手机盾签名接口
     */
    final SanweiSecurityImpl sanweiSecurity;

    /**
     * 神思云盾签名接口
     */
    private final ShenSiSecurityImpl shenSiSecurity;

    private SecurityManager() {
        // Casts to the concrete classes; a registered object of another type throws
        // ClassCastException while this class initializes.
        sanweiSecurity = (SanweiSecurityImpl) SecurityPlatformManager.getSecurity(EnumSecurityPlatform.SANWEI);
        shenSiSecurity = (ShenSiSecurityImpl) SecurityPlatformManager.getSecurity(EnumSecurityPlatform.SHENSI);
    }

    /**
     * 查找CA公司
     *
     * @param caId caTicket
     * @return CA公司信息
     */
    private CACompany findCaCompany(String caId) {
        // The CA config name always comes from the phone shield platform's configuration,
        // whichever shield the caller later uses.
        String configName = ((AbstractConfiguration) SecurityPlatformManager.getSecurity(EnumSecurityPlatform.SANWEI).getConfiguration()).getCaConfigName();
        String config = ConfigManager.getInstance().readConfig(configName);
        // Returns null when the config text is empty or fails to parse, and otherwise whatever the
        // CA lookup gives; readCaConfig treats null as "config not found".
        if (StringUtils.isNotEmpty(config)) {
            CAConfig caConfig = JsonUtils.fromJson(config, CAConfig.class);
            if (caConfig != null) {
                return caConfig.findCATicket(caId);
            }
        }
        return null;
    }

    /**
     * 读取CA公司配置信息
     *
     * @param caId     caTicket
     * @param callback 读取配置回调
     */
    private void readCaConfig(String caId, final ConfigReadCallback callback) {
        // Runs synchronously: the callback is called before this method returns.
        Logger.info(LogModule.SECURITY, "Start read config, caId: [%s]", caId);
        CACompany company = findCaCompany(caId);
        if (company == null) {
            Logger.warn(LogModule.SECURITY, "Read config fail, can not find caTicket, caId: [%s]", caId);
            callback.onReadConfigComplete(caId, null, String.format("读取配置文件失败 [%s]", "配置文件不存在"));
        } else {
            Logger.info(LogModule.SECURITY, "Read config success, caId: [%s], caCompany: [%s]", caId, company);
            callback.onReadConfigComplete(caId, company, null);
        }
    }

    /**
     * 获取单例对象
     *
     * @return SecurityManager
     */
    public static SecurityManager getInstance() {
        return instance;
    }

    /**
     * 申请证书
     *
     * @param requestId 请求ID
     * @param caId      CA公司标识
     * @param caUserId  用户ID
     * @param pin       密码
     * @param shenSi    是否神思云盾
     * @param handler   处理器
     */
    public void applyCert(final String requestId, final String caId, final String caUserId, final String pin, final boolean shenSi, final ISecurityResultHandler handler) {
        // 读取三维签名配置文件
        readCaConfig(caId, new ConfigReadCallbackAdapter() {
            @Override
            public void onReadConfigComplete(String caId, CACompany company, String errorMsg) {
                super.onReadConfigComplete(caId, company, errorMsg);
                // The chosen platform is called only once the CA company is known; otherwise the
                // handler gets a failure with the config error, an empty string and an empty list.
                if (company != null) {
                    SecurityPlatformManager.getSecurityByShield(shenSi).applyCert(requestId, company, caUserId, pin, handler);
                } else {
                    handler.onApplyCertComplete(false, errorMsg, "", new ArrayList<>());
                }
            }
        });
    }

    /**
     * 批量数字信封解密
     *
     * @param requestId        请求ID
     * @param shenSi           是否神思云盾
     * @param encCAKeyLabel    密钥标签
     * @param encLicToken      licToken
     * @param caId             CA公司标识
     * @param algorithm        算法
     * @param user             用户信息
     * @param digitalEnvelopes 数字信封列表
     * @param handler          处理器
     */
    public void batchDecryptDatas(String requestId, boolean shenSi, String encCAKeyLabel, String encLicToken, String caId, EnumAlgorithm algorithm, SecurityUser user, List<String> digitalEnvelopes, ISecurityResultHandler handler) {
        // Forwards unchanged to the platform chosen by shenSi; in the batch path, the handler is a
        // BatchDecryptCallback.
        SecurityPlatformManager.getSecurityByShield(shenSi).batchDecryptDatas(requestId, encCAKeyLabel, encLicToken, caId, algorithm, user, digitalEnvelopes, handler);
    }

    /**
     * 批量数字信封解密AES解密
     *
     * @param requestId       请求ID
     * @param datas           业务数据
     * @param listener        回调监听器
     */
    public void batchDecryptDigitalEnvelopeAndData(String requestId, List<DecryptDigitalEnvelopeAndDataJSParameter> datas, BatchDecryptListener listener) {
        // Empty input completes at once with an empty list, since no decrypt callback would ever
        // run to reach a total.
        if (datas.isEmpty()) {
            listener.onBatchComplete(new ArrayList<DecryptResultItem>());
            return;
        }
        // 构建 digitalEnvelope -> 解密数据Map
        final Map<String, DecryptDigitalEnvelopeAndDataJSParameter> parameterByEnvelope = new HashMap<String, DecryptDigitalEnvelopeAndDataJSParameter>();
        // 按用户分组
        final Map<String, BatchDecryptGroup> groups = new HashMap<String, BatchDecryptGroup>();
        for (DecryptDigitalEnvelopeAndDataJSParameter data : datas) {
            // An envelope that appears twice keeps only the last entry's parameters in the map.
            parameterByEnvelope.put(data.getDigitalEnvelope(), data);
            // Entries are grouped by caUserId. The first entry for a user fixes the CA, pin,
            // algorithm, shield flag, key label and token for the whole group, and later entries
            // only add envelopes. Example: entries A and C for user u1 and B for user u2 give
            // groups u1 [A, C] and u2 [B], with a total of 3.
            BatchDecryptGroup group = groups.get(data.getCaUserId());
            if (group == null) {
                group = new BatchDecryptGroup(data.getCaId(), data.getCaUserId(), data.getPin(), data.getCertAlgorithm(), data.getCloudShield(), data.getEncCAKeyLabel(), data.getEncLicToken());
                groups.put(data.getCaUserId(), group);
            }
            group.digitalEnvelopes.add(data.getDigitalEnvelope());
        }
        // The total counts entries, not groups, so the listener waits for every entry's task
        // across all groups.
        final int total = datas.size();
        final int[] counter = new int[]{0};
        final List<DecryptResultItem> resultItems = new ArrayList<DecryptResultItem>();
        for (BatchDecryptGroup group : groups.values()) {
            // Each group gets its own callback, but all of them share the same map, list, counter
            // and total.
            batchDecryptDatas(requestId, group.cloudShield, group.encCAKeyLabel, group.encLicToken, group.caId, group.algorithm, group.user, group.digitalEnvelopes, new BatchDecryptCallback(this, parameterByEnvelope, resultItems, counter, total, listener));
        }
    }

    /**
     * 批量公钥加密数据
     *
     * @param requestId     请求ID
     * @param encPublicKey  公钥
     * @param list          加密列表
     * @param handler       处理器
     */
    @SuppressLint("StaticFieldLeak")
    public void batchPublicKeyEncData(final String requestId, boolean shenSi, final EnumAlgorithm algorithm, final String encPublicKey, final List<PublicKeyEncryptInfo> list, final ISecurityResultHandler handler) {
        final int total = list.size();
        // Single-element array lets every anonymous callback update one shared count.
        final int[] completedCount = new int[]{0};
        // An empty list is reported straight away, and the loop then does nothing.
        if (total == 0) {
            handler.onBatchPublicKeyEncDataComplete(list);
        }
        for (final PublicKeyEncryptInfo publicKeyEncryptInfo : list) {
            String plainText = publicKeyEncryptInfo.getPlaintext();
            // Entries with empty plaintext are counted as done without a call and keep their
            // fields as given. Example: of three entries with the second empty, the count reaches
            // 1 here, and the handler fires when the two encryption replies bring it to 3.
            if (StringUtils.isNotEmpty(plainText)) {
                SecurityPlatformManager.getSecurityByShield(shenSi).publicKeyEncData(requestId, algorithm, encPublicKey, plainText, new SecurityCallbackAdapter() {
                    @Override
                    public void onPublicKeyEncDataComplete(boolean result, String errorMsg, String cipherText) {
                        super.onPublicKeyEncDataComplete(result, errorMsg, cipherText);
                        // On success only the ciphertext is set, on failure only the error
                        // message; both are written into the caller's own objects, so the handler
                        // receives the same list it was given.
                        if (result) {
                            publicKeyEncryptInfo.setCiphertext(cipherText);
                        } else {
                            publicKeyEncryptInfo.setErrorMsg(errorMsg);
                        }
                        completedCount[0]++;
                        Logger.info(LogModule.TRANSACTION, "batchPublicKeyEncData, requestId = %s, algorithm = %s, totalCount = %s, completedCount = %s", requestId, algorithm, total, completedCount[0]);
                        // The check is repeated in both branches because the last entry to finish
                        // may be either a reply or a skipped empty entry.
                        if (completedCount[0] >= total) {
                            handler.onBatchPublicKeyEncDataComplete(list);
                        }
                    }
                });
            } else {
                completedCount[0]++;
                Logger.info(LogModule.TRANSACTION, "batchPublicKeyEncData, requestId = %s, algorithm = %s, totalCount = %s, completedCount = %s", requestId, algorithm, total, completedCount[0]);
                if (completedCount[0] >= total) {
                    handler.onBatchPublicKeyEncDataComplete(list);
                }
            }
        }
    }

    /**
     * 批量签名
     *
     * @param requestId      请求ID
     * @param encCAKeyLabel  密钥标签
     * @param encLicToken    licToken
     * @param user           用户信息
     * @param digitalDigests 原文摘要列表
     * @param handler        处理器
     */
    public void batchSignature(String requestId, boolean shenSi, String encCAKeyLabel, String encLicToken, EnumAlgorithm algorithm, SecurityUser user, List<String> digitalDigests, boolean isHash, ISecurityResultHandler handler) {
        // Forwards unchanged to the platform chosen by shenSi, passing isHash through as given.
        SecurityPlatformManager.getSecurityByShield(shenSi).batchSignature(requestId, encCAKeyLabel, encLicToken, algorithm, user, digitalDigests, isHash, handler);
    }

    /**
     * 创建申请证书订单
     *
     * @param requestId    请求ID
     * @param caUserId     用户ID
     * @param pin          PIN码
     * @param invoiceTitle 发票抬头对象
     * @param handler      处理器
     */
    public void createApplyCertOrder(String requestId, String caUserId, EnumAlgorithm algorithm, String pin, InvoiceTitle invoiceTitle, ISecurityResultHandler handler) {
        // Order creation always goes to the phone shield; caUserId and algorithm are passed in a
        // different order than this method declares them.
        sanweiSecurity.createApplyCertOrder(requestId, algorithm, caUserId, pin, invoiceTitle, handler);
    }

    /**
     * 创建更新证书有效期订单
     *
     * @param requestId 请求ID
     * @param caUserId  用户ID
     * @param pin       PIN码
     * @param validDate 有效期
     * @param handler   处理器
     */
    public void createUpdateCertDateOrder(String requestId, String caUserId, EnumAlgorithm algorithm, String pin, String validDate, ISecurityResultHandler handler) {
        // Always the phone shield; like createApplyCertOrder, caUserId and algorithm are swapped
        // relative to this method's parameter order.
        sanweiSecurity.createUpdateCertDateOrder(requestId, algorithm, caUserId, pin, validDate, handler);
    }

    /**
     * 数字信封解密
     *
     * @param requestId        请求ID
     * @param shenSi           是否神思云盾
     * @param encCAKeyLabel    密钥标签
     * @param encLicToken      licToken
     * @param caId             CA公司标识
     * @param user             用户信息
     * @param digitalEnvelope  数字信封
     * @param handler          处理器
     */
    public void decryptData(String requestId, boolean shenSi, String encCAKeyLabel, String encLicToken, String caId, EnumAlgorithm algorithm, SecurityUser user, String digitalEnvelope, ISecurityResultHandler handler) {
        // Forwards unchanged to the platform chosen by shenSi; results arrive through the
        // handler's decrypt callback.
        SecurityPlatformManager.getSecurityByShield(shenSi).decryptData(requestId, encCAKeyLabel, encLicToken, caId, algorithm, user, digitalEnvelope, handler);
    }

    /**
     * AES解密数据
     *
     * @param aesModel   模式
     * @param key        密钥
     * @param ciphertext 密文
     * @return 明文
     */
    public byte[] decryptDataWithAES(EnumAESModel aesModel, String key, String ciphertext) {
        // Runs on the calling thread and returns whatever the phone shield helper returns;
        // DecryptDigitalEnvelopeTask calls it from executor threads.
        return sanweiSecurity.decryptWithAES(aesModel, key, ciphertext);
    }

    /**
     * 数字信封解密和AES解密
     *
     * @param requestId       请求ID
     * @param shenSi          是否神思云盾
     * @param encCAKeyLabel   算法密钥标签
     * @param encLicToken     算法授权Token
     * @param caId            CA公司的标识
     * @param algorithm       加密算法
     * @param user            解密用户信息
     * @param aesModel        AES解密模式
     * @param digitalEnvelope 数字信封
     * @param ciphertext      密文
     * @param handler         处理器
     */
    public void decryptDigitalEnvelopeAndData(String requestId, boolean shenSi, String encCAKeyLabel, String encLicToken, String caId, EnumAlgorithm algorithm, SecurityUser user, final EnumAESModel aesModel, String digitalEnvelope, final String ciphertext, final ISecurityResultHandler handler) {
        // Two steps: the chosen platform opens the envelope, and its clear text then serves as the
        // AES key for the given ciphertext.
        decryptData(requestId, shenSi, encCAKeyLabel, encLicToken, caId, algorithm, user, digitalEnvelope, new SecurityCallbackAdapter() {
            @Override
            public void onDecryptDataComplete(boolean result, String errorMsg, String clearText) {
                super.onDecryptDataComplete(result, errorMsg, clearText);
                if (result) {
                    // The AES step runs synchronously on whichever thread delivers the envelope
                    // callback.
                    byte[] data = SecurityManager.this.decryptDataWithAES(aesModel, clearText, ciphertext);
                    String dec = null;
                    if (data != null && data.length > 0) {
                        dec = BytesCodec.bytes2String(data);
                    }
                    // Null, empty bytes, or bytes that decode to an empty string all count as
                    // failure, reported with a fixed message and empty texts.
                    if (StringUtils.isNotEmpty(dec)) {
                        handler.onDecryptDigitalEnvelopeAndDataComplete(true, errorMsg, clearText, dec);
                    } else {
                        handler.onDecryptDigitalEnvelopeAndDataComplete(false, "解密数据失败", "", "");
                    }
                } else {
                    handler.onDecryptDigitalEnvelopeAndDataComplete(false, errorMsg, "", "");
                }
            }
        });
    }

    /**
     * AES解密文件
     *
     * @param aesModel   AES解密模式
     * @param key        密钥
     * @param sourceFile 加密源文件
     * @param saveFile   解密保存文件
     * @param handler    处理器
     */
    @SuppressLint("StaticFieldLeak")
    public void decryptFileWithAES(final EnumAESModel aesModel, final String key, final File sourceFile, final File saveFile, final ISecurityResultHandler handler) {
        // Reading, decrypting and writing run on the phone shield decrypt executor; the handler is
        // called from onPostExecute on the main thread.
        new AsyncTask<Void, Void, File>() {
            // Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order,
            // so no extra synchronization is used.
            private String errorMsg = null;

            @Override
            protected File doInBackground(Void... voids) {
                // 读取源文件
                byte[] sourceBytes = FileUtils.readBytes(sourceFile);
                // A missing or empty source file fails before any decryption is attempted.
                if (sourceBytes != null && sourceBytes.length > 0) {
                    // 解密
                    ValidationResult<byte[], String> result = sanweiSecurity.decryptBytesWithAES(aesModel, key, sourceBytes);
                    sourceBytes = result.getValue();
                    if (sourceBytes != null && sourceBytes.length > 0) {
                        // 保存文件
                        if (FileUtils.writeBytes(sourceBytes, saveFile.getAbsolutePath()) && saveFile.exists()) {
                            return saveFile;
                        } else {
                            errorMsg = "文件AES解密失败 [写文件失败]";
                        }
                    } else {
                        // The helper's own message is embedded when decryption yields no bytes.
                        errorMsg = String.format("文件AES解密失败 [%s]", result.getMessage());
                    }
                } else {
                    errorMsg = "文件AES解密失败 [读取密文文件失败]";
                }
                return null;
            }

            @Override
            protected void onPostExecute(File result) {
                super.onPostExecute(result);
                // A non-null file means every step succeeded; null always comes with errorMsg set
                // by one of the three failure branches.
                if (result != null) {
                    Logger.info(LogModule.SECURITY, "decryptFileWithAES success, aesModel: [%s], sourceFile: [%s], saveFile: [%s]", aesModel, sourceFile, result);
                    handler.onDecryptFileWithAESComplete(true, "", result);
                } else {
                    Logger.warn(LogModule.SECURITY, "decryptFileWithAES failed, aesModel: [%s], sourceFile: [%s], errorMsg: [%s]", aesModel, sourceFile, errorMsg);
                    handler.onDecryptFileWithAESComplete(false, errorMsg, null);
                }
            }
        }.executeOnExecutor(sanweiSecurity.getDecryptExecutor());
    }

    /**
     * 加密和解密测试
     *
     * @param requestId    请求ID
     * @param shenSi       是否神思
     * @param encPublicKey 公钥
     * @param user         用户信息
     * @param handler      处理器
     */
    public void encAndDecTest(String requestId, boolean shenSi, String shieldId, String encPublicKey, SecurityUser user, ISecurityResultHandler handler) {
        // Checks run in order and stop at the first failure: user, then caUserId, then shieldId
        // for the cloud shield, or the public key and then the pin for the phone shield.
        if (user == null) {
            handler.onEncAndDecTestComplete(false, "user不能为空");
        } else if (StringUtils.isEmpty(user.getCaUserId())) {
            handler.onEncAndDecTestComplete(false, "user.caUserId不能为空");
        } else {
            if (shenSi) {
                if (StringUtils.isEmpty(shieldId)) {
                    handler.onEncAndDecTestComplete(false, "shieldId不能为空");
                } else {
                    shenSiSecurity.encAndDecTest(requestId, shieldId, encPublicKey, user, handler);
                }
            } else {
                if (StringUtils.isEmpty(encPublicKey)) {
                    handler.onEncAndDecTestComplete(false, "encPublicKey不能为空");
                } else {
                    if (StringUtils.isEmpty(user.getPin())) {
                        handler.onEncAndDecTestComplete(false, "user.pin不能为空");
                    } else {
                        // shieldId is forwarded to the phone shield as given, without the check
                        // made for the cloud shield.
                        sanweiSecurity.encAndDecTest(requestId, shieldId, encPublicKey, user, handler);
                    }
                }
            }
        }
    }

    /**
     * AES加密数据
     *
     * @param aesModel  模式
     * @param key       密钥
     * @param plaintext 明文
     * @return 密文
     */
    public byte[] encDataWithAES(EnumAESModel aesModel, String key, String plaintext) {
        // Synchronous and always through the phone shield helper, like decryptDataWithAES.
        return sanweiSecurity.encryptWithAES(aesModel, key, plaintext);
    }

    /**
     * 获取安全平台配置文件对象
     *
     * @param certificationPlatform 签名平台
     * @return 安全平台配置文件对象
     */
    public SecurityConfiguration getConfiguration(EnumSecurityPlatform certificationPlatform) {
        // Returns null for a platform never passed to init.
        return configurations.get(certificationPlatform);
    }

    /**
     * 初始化
     *
     * @param certificationPlatform 安全平台
     * @param configuration         配置文件对象
     */
    public void init(EnumSecurityPlatform certificationPlatform, SecurityConfiguration configuration) {
        configurations.put(certificationPlatform, configuration);
    }

    /**
     * 批量查询用户证书状态
     *
     * @param requestId 请求ID
     * @param users     用户列表
     * @param handler   处理器
     */
    public void queryCertStatus(final String requestId, final List<SecurityUser> users, final ISecurityResultHandler handler) {
        final List<SecurityUser> phoneUsers = new ArrayList<SecurityUser>();
        final List<SecurityUser> cloudUsers = new ArrayList<SecurityUser>();
        // Users are split by their cloud shield flag, and each list keeps the input order.
        for (SecurityUser user : users) {
            if (user.getCloudShield()) {
                cloudUsers.add(user);
            } else {
                phoneUsers.add(user);
            }
        }
        final List<GetCertStatusResult> results = new ArrayList<GetCertStatusResult>();
        // 查询云盾密钥是否存在
        shenSiSecurity.queryUserKeyStatus(requestId, new QueryCertStatusCallback(this, cloudUsers, results, phoneUsers, requestId, handler));
    }

    /**
     * 查询手机证书
     *
     * @param requestId 请求ID
     * @param algorithms 算法列表
     * @param user      用户信息
     * @param handler   处理器
     */
    public void queryPhoneShieldCerts(String requestId, EnumAlgorithm[] algorithms, SecurityUser user, final ISecurityResultHandler handler) {
        final int total = algorithms.length;
        final int[] completedCount = new int[]{0};
        // Starts as EXIST, so the final status stays EXIST only if every algorithm reports EXIST.
        final CertQueryState state = new CertQueryState();
        final List<Cert> certs = new ArrayList<Cert>();
        // With no algorithms, the handler gets EXIST, a null message and an empty list, and the
        // loop then does nothing.
        if (total == 0) {
            handler.onQueryCertsComplete(state.status, state.errorMsg, certs);
        }
        for (EnumAlgorithm algorithm : algorithms) {
            sanweiSecurity.queryCert(requestId, algorithm, user, new SecurityCallbackAdapter() {
                @Override
                public void onQueryCertComplete(EnumExistStatus existStatus, String errorMsg, Cert cert) {
                    super.onQueryCertComplete(existStatus, errorMsg, cert);
                    completedCount[0]++;
                    // 不存在优先
                    if (existStatus != EnumExistStatus.EXIST) {
                        state.status = existStatus;
                        state.errorMsg = errorMsg;
                    } else {
                        certs.add(cert);
                    }
                    // Fires when the final reply arrives, in whatever order the replies come.
                    if (completedCount[0] >= total) {
                        handler.onQueryCertsComplete(state.status, state.errorMsg, certs);
                    }
                }
            });
        }
    }

    /**
     * 签名
     *
     * @param requestId     请求ID
     * @param shenSi        是否神思云盾
     * @param encCAKeyLabel 密钥标签
     * @param encLicToken   licToken
     * @param algorithm     算法
     * @param user          用户信息
     * @param data          待签名数据
     * @param useHash       是否计算哈希
     * @param handler       处理器
     */
    public void signature(String requestId, boolean shenSi, String encCAKeyLabel, String encLicToken, EnumAlgorithm algorithm, SecurityUser user, String data, boolean useHash, ISecurityResultHandler handler) {
        // Forwards unchanged to the platform chosen by shenSi; useHash tells that platform whether
        // to hash the data first.
        SecurityPlatformManager.getSecurityByShield(shenSi).signature(requestId, encCAKeyLabel, encLicToken, algorithm, user, data, useHash, handler);
    }

    /**
     * 更新证书日期
     *
     * @param requestId 请求ID
     * @param shenSi    是否神思云盾
     * @param caUserId  用户标识
     * @param pin       密码
     * @param handler   处理器
     */
    public void updateCertDate(String requestId, boolean shenSi, String caUserId, String pin, ISecurityResultHandler handler) {
        // Forwards unchanged to the platform chosen by shenSi.
        SecurityPlatformManager.getSecurityByShield(shenSi).updateCertDate(requestId, caUserId, pin, handler);
    }

    /**
     * 验签
     *
     * @param requestId   请求ID
     * @param shenSi      是否神思
     * @param algorithm   算法
     * @param user        用户信息
     * @param digest      摘要
     * @param signValue   签名值
     * @param signCert    签名证书
     * @param isHashValue 是否摘要值签名
     * @param handler     处理器
     */
    public void verifySignature(String requestId, boolean shenSi, EnumAlgorithm algorithm, SecurityUser user, String digest, String signValue, String signCert, boolean isHashValue, ISecurityResultHandler handler) {
        // Forwards unchanged to the platform chosen by shenSi; isHashValue says whether digest is
        // already a hash.
        SecurityPlatformManager.getSecurityByShield(shenSi).verifySignature(requestId, algorithm, user, digest, signValue, signCert, isHashValue, handler);
    }

    /**
     * AES解密数据(异步)
     *
     * @param aesModel   模式
     * @param key        密钥
     * @param ciphertext 密文
     * @param handler    处理器
     */
    @SuppressLint("StaticFieldLeak")
    public void decryptDataWithAES(final EnumAESModel aesModel, final String key, final byte[] ciphertext, final ISecurityResultHandler handler) {
        // Decrypts on the phone shield decrypt executor and reports on the main thread.
        new AsyncTask<Void, Void, ValidationResult<byte[], String>>() {
            @Override
            protected ValidationResult<byte[], String> doInBackground(Void... voids) {
                return sanweiSecurity.decryptBytesWithAES(aesModel, key, ciphertext);
            }

            @Override
            protected void onPostExecute(ValidationResult<byte[], String> result) {
                super.onPostExecute(result);
                boolean success;
                // Success means a non-null, non-empty byte array. The helper's message appears
                // only in the failure text, and the raw value is passed either way.
                if (result.getValue() != null && result.getValue().length > 0) {
                    success = true;
                } else {
                    success = false;
                }
                String errorMsg = success ? "" : String.format("AES解密失败 [%s]", result.getMessage());
                handler.onDecryptDataWithAESComplete(success, errorMsg, result.getValue());
            }
        }.executeOnExecutor(sanweiSecurity.getDecryptExecutor());
    }

    /**
     * 批量查询证书对象
     */
    private static class CertQueryState {
        /**
         * 状态
         */
        private EnumExistStatus status = EnumExistStatus.EXIST;
        /**
         * 错误消息
         */
        private String errorMsg;
    }

    /**
     * 批量解密分组对象
     */
    public static class BatchDecryptGroup {

        /**
         * CA公司标识
         */
        public String caId;

        /**
         * 用户
         */
        public SecurityUser user;

        /**
         * 算法
         */
        public EnumAlgorithm algorithm;

        /**
         * 是否神思
         */
        public boolean cloudShield;

        /**
         * 算法密钥标签
         */
        public String encCAKeyLabel;

        /**
         * 算法授权Token
         */
        public String encLicToken;

        /**
         * 数字信封列表
         */
        public final List<String> digitalEnvelopes = new ArrayList<String>();

        /**
         * 构造批量解密分组对象
         *
         * @param caId          CA公司标识
         * @param caUserId      用户ID
         * @param pin           PIN码
         * @param algorithm     算法
         * @param cloudShield   是否神思
         * @param encCAKeyLabel 算法密钥标签
         * @param encLicToken   算法授权Token
         */
        public BatchDecryptGroup(String caId, String caUserId, String pin, EnumAlgorithm algorithm, boolean cloudShield, String encCAKeyLabel, String encLicToken) {
            this.caId = caId;
            // The group's user is built fresh from the entry's CA id, caUserId and pin, not taken
            // from any caller object.
            this.user = new SecurityUser(caId);
            this.user.setCaUserId(caUserId);
            this.user.setPin(pin);
            this.algorithm = algorithm;
            this.cloudShield = cloudShield;
            this.encCAKeyLabel = encCAKeyLabel;
            this.encLicToken = encLicToken;
        }
    }

    /**
     * 批量解密结果对象
     */
    public static class DecryptResultItem {

        /**
         * An id of "-1" with empty content marks an entry whose parameters were not found;
         * otherwise content holds the plaintext, or is empty with errorMsg set.
         */
        public final String id;
        public final String content;
        public final String errorMsg;

        /**
         * 构造批量解密结果对象
         *
         * @param id        标识
         * @param content   内容
         * @param errorMsg  错误信息
         */
        public DecryptResultItem(String id, String content, String errorMsg) {
            this.id = id;
            this.content = content;
            this.errorMsg = errorMsg;
        }

    }

    /**
     * 批量解密监听器
     */
    public interface BatchDecryptListener {

        /**
         * 解密完成
         *
         * @param results 解密结果集合
         */
        void onBatchComplete(List<DecryptResultItem> results);

    }

}
