/*
 * Maps the library's security calls onto the phone-shield SDK and adds standalone AES helpers.
 * Most calls wrap their SDK work in a Work and hand it to run, which executes call on
 * decryptExecutor and posts either the returned answer or fail's answer to the main handler. The
 * two batch methods loop on the executor themselves, so a bad item gives a per-item error instead
 * of failing the batch. The shared state is the shield set by initSDK; every SDK call goes through
 * shield(), so calls made before initSDK answer through fail. Order creation posts JSON to
 * configured server urls.
 */
package sanwei;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.sanwei.phoneshield.PhoneShield;
import com.sanwei.phoneshield.ShieldCert;
import com.sanwei.phoneshield.ShieldException;

import cn.valvofen.lib.network.net.entity.ContentType;
import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.network.net.entity.ResponseStatus;
import cn.valvofen.lib.security.SecurityManager;
import cn.valvofen.lib.security.core.ISecurity;
import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.AbstractConfiguration;
import cn.valvofen.lib.security.model.CACompany;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.DecryptResult;
import cn.valvofen.lib.security.model.EnumAESModel;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumExistStatus;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.OrderResult;
import cn.valvofen.lib.security.model.SecurityConfiguration;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.SignResult;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.utils.JsonUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import http.HttpRequest;
import http.HttpRequestCallback;

/**
 * SANWEI (三维) phone shield: the user's certificates and keys are held by the phone-shield SDK
 * (under the user's caUserId, opened with the pin); AES serves the data that envelopes carry.
 * Data, signatures, ciphertexts, envelope cleartexts and AES keys are base64. The calls run on the
 * decrypt executor and answer on the main thread; certificate orders are made by the app's server.
 */
public class SanweiSecurityImpl implements ISecurity {

    /**
     * 证书有效期（天），申请与续期相同
     */
    private static final int VALID_DAYS = 365;

    /**
     * SM2 must stay first: applyCert takes subList(0, 1) as the SM2-only list for CAs without RSA,
     * while updateCertDate walks both entries whatever the CA.
     */
    private static final List<EnumAlgorithm> ALGORITHMS = Arrays.asList(EnumAlgorithm.SM2, EnumAlgorithm.RSA_2048);

    /**
     * Shared by the CBC IVs in encryptWithAES and the random probe in encAndDecTest.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Runs all SDK work and both batch loops, and is handed out by getDecryptExecutor. With an
     * unbounded queue, a ThreadPoolExecutor adds threads beyond the core only when the queue is
     * full, so at most four tasks run at once and the rest wait in the queue.
     */
    private final ThreadPoolExecutor decryptExecutor = new ThreadPoolExecutor(4, 8, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Null until initSDK runs; read only through shield(), which turns null into
     * IllegalStateException.
     */
    private PhoneShield shield;

    @Override
    public void initSDK() {
        // Keys and certificates are kept in a phoneshield folder under the app's private files
        // directory; calling initSDK again replaces the shield with a new one over the same
        // folder.
        shield = new PhoneShield(new File(ContextFactory.getContext().getFilesDir(), "phoneshield"));
        Logger.info(LogModule.SECURITY, "Sanwei phone shield initialized");
    }

    @Override
    public void queryCert(final String tag, final EnumAlgorithm algorithm, final SecurityUser user, final ISecurityResultHandler handler) {
        run(new Work() {
            @Override
            public Runnable call() throws ShieldException {
                // A null result means the user has no certificate for this algorithm and is
                // reported as NOT_EXIST with a message; only an exception, such as a null
                // algorithm or an uninitialized shield, gives UNKNOWN through fail.
                ShieldCert shieldCert = shield().queryCert(user.getCaUserId(), algorithm(algorithm));
                final Cert cert = shieldCert == null ? null : toCert(algorithm, shieldCert);
                return new Runnable() {
                    @Override
                    public void run() {
                        handler.onQueryCertComplete(cert != null ? EnumExistStatus.EXIST : EnumExistStatus.NOT_EXIST, cert != null ? "" : "证书不存在", cert);
                    }
                };
            }

            @Override
            public void fail(String errorMsg) {
                handler.onQueryCertComplete(EnumExistStatus.UNKNOWN, errorMsg, null);
            }
        });
    }

    /**
     * SM2 certificates, and RSA ones too when the CA issues RSA.
     */
    @Override
    public void applyCert(final String tag, final CACompany caCompany, final String caUserId, final String pin, final ISecurityResultHandler handler) {
        run(new Work() {
            @Override
            public Runnable call() throws ShieldException {
                // With getRsaCA true, SM2 and then RSA_2048 are issued; with false, only SM2 is
                // issued.
                List<EnumAlgorithm> algorithms = caCompany.getRsaCA() ? ALGORITHMS : ALGORITHMS.subList(0, 1);
                final List<Cert> certs = new ArrayList<>();
                // If the RSA issue throws after SM2 succeeded, the whole call answers through fail
                // and the SM2 cert already built is not reported to the handler.
                for (EnumAlgorithm algorithm : algorithms) {
                    certs.add(toCert(algorithm, shield().applyCert(caCompany.getCaTicket(), caUserId, pin, algorithm(algorithm), VALID_DAYS)));
                }
                Logger.info(LogModule.SECURITY, "Sanwei applyCert success, tag = %s, caUserId = %s, certs = %s", tag, caUserId, certs.size());
                return new Runnable() {
                    @Override
                    public void run() {
                        handler.onApplyCertComplete(true, "", caUserId, certs);
                    }
                };
            }

            @Override
            public void fail(String errorMsg) {
                // Failure hands back an empty caUserId and an empty list rather than nulls.
                handler.onApplyCertComplete(false, String.format("申请证书失败 [%s]", errorMsg), "", new ArrayList<Cert>());
            }
        });
    }

    /**
     * The order is made by the app's server.
     */
    @Override
    public void createApplyCertOrder(String tag, EnumAlgorithm algorithm, String caUserId, String pin, InvoiceTitle invoiceTitle, ISecurityResultHandler handler) {
        // Runs on the caller's thread with no SDK work, so it does not go through run; the
        // algorithm enum and the InvoiceTitle object go into the JSON through JsonUtils.toJson.
        Map<String, Object> body = new HashMap<>();
        body.put("caUserId", caUserId);
        body.put("algorithm", algorithm);
        body.put("invoiceTitle", invoiceTitle);
        postOrder(tag, config().getNotifyCreateOrderUrl(), body, false, handler);
    }

    /**
     * A renewal order for the certificate the user holds, made by the app's server.
     */
    @Override
    public void createUpdateCertDateOrder(final String tag, final EnumAlgorithm algorithm, final String caUserId, String pin, final String validDate, final ISecurityResultHandler handler) {
        run(new Work() {
            @Override
            public Runnable call() throws ShieldException {
                // The certificate is looked up first so the order can carry its serial number; if
                // it is missing, the call fails before any request is sent.
                ShieldCert cert = shield().queryCert(caUserId, algorithm(algorithm));
                if (cert == null) {
                    throw new ShieldException("证书不存在");
                }
                final Map<String, Object> body = new HashMap<>();
                body.put("caUserId", caUserId);
                body.put("algorithm", algorithm);
                body.put("serialNumber", cert.getSerialNumber());
                body.put("validDate", validDate);
                // The HTTP request is built and executed on the main thread inside the posted
                // answer; its result reaches the handler from postOrder's callback, not from this
                // Work.
                return new Runnable() {
                    @Override
                    public void run() {
                        postOrder(tag, config().getNotifyUpdateCADateUrl(), body, true, handler);
                    }
                };
            }

            @Override
            public void fail(String errorMsg) {
                // Status "1" matches the failure status postOrder uses.
                handler.onCreateUpdateCertDateOrderComplete("1", String.format("创建订单失败 [%s]", errorMsg), null);
            }
        });
    }

    /**
     * Posts the order and answers with the order the server made: status "0", else "1".
     */
    private void postOrder(final String tag, String url, Map<String, Object> body, final boolean renewal, final ISecurityResultHandler handler) {
        new HttpRequest.Builder().url(url).method(HttpMethod.HttpPost).body(RequestBody.create(ContentType.JSON, JsonUtils.toJson(body)))
                .tag(tag).requireAuth(true).callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        // An order counts only when the response status is Success, its code is 0,
                        // and the parsed OrderResult has a non-empty orderId. Example: a Success
                        // response with code 0 whose data has an empty orderId drops the parsed
                        // order, answers status "1" and builds the message from
                        // response.getErrorMsg().
                        OrderResult order = null;
                        String errorMsg;
                        if (response.getStatus() == ResponseStatus.Success && response.getCode() == 0) {
                            order = JsonUtils.fromJson(response.getData(), OrderResult.class);
                        }
                        if (order != null && StringUtils.isNotEmpty(order.getOrderId())) {
                            errorMsg = "";
                        } else {
                            // Clears a parsed order without an id, so a status "1" answer never
                            // carries a half-made order.
                            order = null;
                            errorMsg = String.format("创建订单失败 [%s]", response.getErrorMsg());
                            Logger.warn(LogModule.SECURITY, "Sanwei order failed, tag = %s, errorMsg = %s", tag, errorMsg);
                        }
                        String status = order != null ? "0" : "1";
                        // renewal selects the callback: true for renewal orders from
                        // createUpdateCertDateOrder, false for apply orders.
                        if (renewal) {
                            handler.onCreateUpdateCertDateOrderComplete(status, errorMsg, order);
                        } else {
                            handler.onCreateApplyCertOrderComplete(status, errorMsg, order);
                        }
                    }
                }).build().execute();
    }

    /**
     * getConfiguration returns the SANWEI configuration; the cast throws ClassCastException if
     * that object is not an AbstractConfiguration, and it is not caught here.
     */
    private AbstractConfiguration config() {
        return (AbstractConfiguration) getConfiguration();
    }

    /**
     * Renews every certificate the user holds.
     */
    @Override
    public void updateCertDate(final String tag, final String caUserId, final String pin, final ISecurityResultHandler handler) {
        run(new Work() {
            @Override
            public Runnable call() throws ShieldException {
                final List<Cert> certs = new ArrayList<>();
                // Checks both algorithms regardless of the CA and renews only the ones the user
                // holds, so a user with only SM2 gets one renewed cert. If a renewal throws
                // part-way, the call fails and any cert already renewed is not reported.
                for (EnumAlgorithm algorithm : ALGORITHMS) {
                    if (shield().queryCert(caUserId, algorithm(algorithm)) != null) {
                        certs.add(toCert(algorithm, shield().renewCert(caUserId, algorithm(algorithm), pin, VALID_DAYS)));
                    }
                }
                // Having no certificate under either algorithm is treated as an error, so the
                // handler never gets success with an empty list.
                if (certs.isEmpty()) {
                    throw new ShieldException("证书不存在");
                }
                return new Runnable() {
                    @Override
                    public void run() {
                        handler.onUpdateCertDateComplete(true, "", certs);
                    }
                };
            }

            @Override
            public void fail(String errorMsg) {
                handler.onUpdateCertDateComplete(false, String.format("证书续期失败 [%s]", errorMsg), new ArrayList<Cert>());
            }
        });
    }

    /**
     * With useHash the shield hashes the data; without, the data is the digest.
     */
    @Override
    public void signature(final String tag, String keyLabel, String licToken, final EnumAlgorithm algorithm, final SecurityUser user, final String data, final boolean useHash, final ISecurityResultHandler handler) {
        run(new Work() {
            @Override
            public Runnable call() throws ShieldException {
                // sign decodes data from base64 and returns the signature as base64; decode errors
                // surface as IllegalArgumentException and reach fail.
                final String signature = sign(algorithm, user, data, useHash);
                return new Runnable() {
                    @Override
                    public void run() {
                        handler.onSignatureComplete(true, "", signature);
                    }
                };
            }

            @Override
            public void fail(String errorMsg) {
                handler.onSignatureComplete(false, String.format("签名失败 [%s]", errorMsg), "");
            }
        });
    }

    @Override
    public void batchSignature(final String tag, String keyLabel, String licToken, final EnumAlgorithm algorithm, final SecurityUser user, final List<String> dataList, final boolean useHash, final ISecurityResultHandler handler) {
        // Does not go through run: each item is caught on its own, so one failure does not stop
        // the batch. Results keep the input order, one per item; a failed item carries an empty
        // signature and its message, and the callback fires once with the whole list.
        decryptExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<SignResult> results = new ArrayList<>();
                for (String data : dataList) {
                    try {
                        results.add(new SignResult(data, sign(algorithm, user, data, useHash), ""));
                    } catch (ShieldException | IllegalArgumentException | IllegalStateException e) {
                        results.add(new SignResult(data, "", String.format("签名失败 [%s]", e.getMessage())));
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onBatchSignatureComplete(results);
                    }
                });
            }
        });
    }

    /**
     * Verifies signValue over data with the certificate or public key signCert; hash as in
     * signature.
     */
    @Override
    public void verifySignature(final String tag, final EnumAlgorithm algorithm, SecurityUser user, final String data, final String signValue, final String signCert, final boolean hash, final ISecurityResultHandler handler) {
        run(new Work() {
            @Override
            public Runnable call() throws ShieldException {
                // data and signValue are both base64; the SDK's last flag gets !hash, the same
                // inversion sign applies to useHash. A mismatch is a normal false result, while
                // bad input or an SDK exception goes to fail.
                final boolean verified = shield().verify(signCert, decode(data), decode(signValue), !hash);
                return new Runnable() {
                    @Override
                    public void run() {
                        handler.onVerifySignatureComplete(verified, verified ? "" : "验签失败 [签名值与原文不符]");
                    }
                };
            }

            @Override
            public void fail(String errorMsg) {
                handler.onVerifySignatureComplete(false, String.format("验签失败 [%s]", errorMsg));
            }
        });
    }

    @Override
    public void decryptData(final String tag, String keyLabel, String licToken, String caId, final EnumAlgorithm algorithm, final SecurityUser user, final String envelope, final ISecurityResultHandler handler) {
        run(new Work() {
            @Override
            public Runnable call() throws ShieldException {
                // decryptEnvelope decodes the base64 envelope and returns the cleartext
                // base64-encoded, so binary cleartext survives the String.
                final String clearText = decryptEnvelope(algorithm, user, envelope);
                return new Runnable() {
                    @Override
                    public void run() {
                        handler.onDecryptDataComplete(true, "", clearText);
                    }
                };
            }

            @Override
            public void fail(String errorMsg) {
                handler.onDecryptDataComplete(false, String.format("解密失败 [%s]", errorMsg), "");
            }
        });
    }

    /**
     * One result per envelope; the message is the first failure's.
     */
    @Override
    public void batchDecryptDatas(final String tag, String keyLabel, String licToken, String caId, final EnumAlgorithm algorithm, final SecurityUser user, final List<String> envelopes, final ISecurityResultHandler handler) {
        decryptExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<DecryptResult> results = new ArrayList<>();
                // Tracks only the first failure; the success flag is true just when no envelope
                // failed. Example: three envelopes with the second failing give three results,
                // false, and the second envelope's message.
                String firstError = null;
                for (String envelope : envelopes) {
                    try {
                        results.add(new DecryptResult(envelope, decryptEnvelope(algorithm, user, envelope), ""));
                    } catch (ShieldException | IllegalArgumentException | IllegalStateException e) {
                        String errorMsg = String.format("解密失败 [%s]", e.getMessage());
                        results.add(new DecryptResult(envelope, "", errorMsg));
                        if (firstError == null) {
                            firstError = errorMsg;
                        }
                    }
                }
                // Copied into a final local so the posted Runnable can read it.
                final String errorMsg = firstError;
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onBatchDecryptDatasComplete(errorMsg == null, errorMsg == null ? "" : errorMsg, results);
                    }
                });
            }
        });
    }

    @Override
    public void publicKeyEncData(final String tag, EnumAlgorithm algorithm, final String publicKey, final String text, final ISecurityResultHandler handler) {
        run(new Work() {
            @Override
            public Runnable call() throws ShieldException {
                // text is base64 and is decoded before encryption; publicKey goes to the SDK as
                // given, and the ciphertext comes back base64.
                final String cipherText = encode(shield().encrypt(publicKey, decode(text)));
                return new Runnable() {
                    @Override
                    public void run() {
                        handler.onPublicKeyEncDataComplete(true, "", cipherText);
                    }
                };
            }

            @Override
            public void fail(String errorMsg) {
                handler.onPublicKeyEncDataComplete(false, String.format("加密失败 [%s]", errorMsg), "");
            }
        });
    }

    /**
     * Encrypts random data with encPublicKey and decrypts it with the user's key of the
     * certificate that holds that public key.
     */
    @Override
    public void encAndDecTest(final String tag, String shieldId, final String encPublicKey, final SecurityUser user, final ISecurityResultHandler handler) {
        run(new Work() {
            @Override
            public Runnable call() throws ShieldException {
                PhoneShield.Algorithm algorithm = null;
                // Tries every SDK algorithm, not just ALGORITHMS, and matches encPublicKey against
                // the stored encryption public key or encryption certificate; the loop does not
                // break, so if several match, the last one checked wins.
                for (PhoneShield.Algorithm candidate : PhoneShield.Algorithm.values()) {
                    ShieldCert cert = shield().queryCert(user.getCaUserId(), candidate);
                    if (cert != null && (encPublicKey.equals(cert.getEncPublicKey()) || encPublicKey.equals(cert.getEncCert()))) {
                        algorithm = candidate;
                    }
                }
                if (algorithm == null) {
                    throw new ShieldException("加密公钥不属于该用户的证书");
                }
                // Sixteen fresh random bytes are encrypted with encPublicKey and decrypted with
                // the user's pin; the test passes only when the round trip returns exactly those
                // bytes.
                byte[] plain = new byte[16];
                RANDOM.nextBytes(plain);
                final boolean same = Arrays.equals(plain, shield().decrypt(user.getCaUserId(), algorithm, user.getPin(), shield().encrypt(encPublicKey, plain)));
                return new Runnable() {
                    @Override
                    public void run() {
                        handler.onEncAndDecTestComplete(same, same ? "" : "加解密测试失败 [解密结果与原文不符]");
                    }
                };
            }

            @Override
            public void fail(String errorMsg) {
                handler.onEncAndDecTestComplete(false, String.format("加解密测试失败 [%s]", errorMsg));
            }
        });
    }

    @Override
    public Executor getDecryptExecutor() {
        return decryptExecutor;
    }

    @Override
    public void clearCache() {
    }

    @Override
    public SecurityConfiguration getConfiguration() {
        // Looks up the SANWEI configuration on each call; nothing is cached here.
        return SecurityManager.getInstance().getConfiguration(EnumSecurityPlatform.SANWEI);
    }

    /**
     * AES加密：明文按UTF-8；CBC时随机IV置于密文前
     *
     * @return 密文，失败为null
     */
    public byte[] encryptWithAES(EnumAESModel aesModel, String key, String plaintext) {
        // Plaintext is UTF-8 and the result is raw bytes, not base64, while key is base64 and is
        // decoded in aes. Example under CBC: a 5-byte plaintext pads to one 16-byte block, so the
        // result is 16 IV bytes plus 16 cipher bytes, 32 in all. ECB output has no IV prefix.
        try {
            byte[] iv = null;
            if (aesModel == EnumAESModel.CBC) {
                iv = new byte[16];
                RANDOM.nextBytes(iv);
            }
            byte[] cipherText = aes(Cipher.ENCRYPT_MODE, aesModel, key, iv).doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
            return iv == null ? cipherText : concat(iv, cipherText);
        } catch (Exception e) {
            Logger.warn(LogModule.SECURITY, "encryptWithAES failed, aesModel: [%s], errorMsg: [%s]", aesModel, e.getMessage());
            return null;
        }
    }

    /**
     * AES解密base64密文
     *
     * @return 明文，失败为null
     */
    public byte[] decryptWithAES(EnumAESModel aesModel, String key, String ciphertext) {
        ValidationResult<byte[], String> result;
        try {
            // Unlike encryptWithAES, this takes base64 ciphertext; a decode failure becomes a
            // failed ValidationResult, so both failure paths log the same way and return null.
            result = decryptBytesWithAES(aesModel, key, decode(ciphertext));
        } catch (IllegalArgumentException e) {
            result = new ValidationResult<>(null, e.getMessage());
        }
        if (result.getValue() == null) {
            Logger.warn(LogModule.SECURITY, "decryptWithAES failed, aesModel: [%s], errorMsg: [%s]", aesModel, result.getMessage());
        }
        return result.getValue();
    }

    /**
     * AES解密，CBC密文以IV开头
     *
     * @return 明文，或失败原因
     */
    public ValidationResult<byte[], String> decryptBytesWithAES(EnumAESModel aesModel, String key, byte[] ciphertext) {
        try {
            byte[] iv = null;
            if (aesModel == EnumAESModel.CBC) {
                // A CBC input needs the 16-byte IV plus at least one 16-byte block. Example: 48
                // bytes split into a 16-byte IV and 32 bytes of ciphertext, while 20 bytes is
                // refused here before any cipher is built.
                if (ciphertext.length < 32) {
                    return new ValidationResult<>(null, "密文长度不足");
                }
                iv = Arrays.copyOf(ciphertext, 16);
                ciphertext = Arrays.copyOfRange(ciphertext, 16, ciphertext.length);
            }
            // For CBC, iv is set above on every path that reaches here, so aes gets no null IV
            // from this method.
            return new ValidationResult<>(aes(Cipher.DECRYPT_MODE, aesModel, key, iv).doFinal(ciphertext));
        } catch (IllegalArgumentException e) {
            return new ValidationResult<>(null, e.getMessage());
        } catch (GeneralSecurityException e) {
            return new ValidationResult<>(null, "密钥或密文错误");
        }
    }

    private static Cipher aes(int mode, EnumAESModel aesModel, String key, byte[] iv) throws GeneralSecurityException {
        if (aesModel == null) {
            throw new IllegalArgumentException("AES模式不能为空");
        }
        // The key is base64 and must decode to 16, 24 or 32 bytes, that is AES-128, 192 or 256.
        // Example: a 44-character base64 key ending in one "=" decodes to 32 bytes.
        byte[] keyBytes = decode(key);
        if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
            throw new IllegalArgumentException("AES密钥长度无效");
        }
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher;
        // Any mode other than CBC, not only ECB, is handled as ECB, which takes no IV.
        if (aesModel == EnumAESModel.CBC) {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, secretKey, new IvParameterSpec(iv));
        } else {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, secretKey);
        }
        return cipher;
    }

    private String sign(EnumAlgorithm algorithm, SecurityUser user, String data, boolean useHash) throws ShieldException {
        // The SDK's last argument is the inverse of useHash; data and signature are base64 on both
        // sides.
        return encode(shield().sign(user.getCaUserId(), algorithm(algorithm), user.getPin(), decode(data), !useHash));
    }

    private String decryptEnvelope(EnumAlgorithm algorithm, SecurityUser user, String envelope) throws ShieldException {
        return encode(shield().decrypt(user.getCaUserId(), algorithm(algorithm), user.getPin(), decode(envelope)));
    }

    private PhoneShield shield() {
        if (shield == null) {
            throw new IllegalStateException("手机盾未初始化");
        }
        return shield;
    }

    /**
     * Every value other than RSA_2048 maps to SM2; null throws so that run reports it through
     * fail.
     */
    private static PhoneShield.Algorithm algorithm(EnumAlgorithm algorithm) {
        if (algorithm == null) {
            throw new IllegalArgumentException("算法不能为空");
        }
        return algorithm == EnumAlgorithm.RSA_2048 ? PhoneShield.Algorithm.RSA_2048 : PhoneShield.Algorithm.SM2;
    }

    private static Cert toCert(EnumAlgorithm algorithm, ShieldCert shieldCert) {
        Cert cert = new Cert();
        cert.setAlgorithm(algorithm);
        cert.setSignCert(shieldCert.getSignCert());
        cert.setSignPublicKey(shieldCert.getSignPublicKey());
        cert.setEncCert(shieldCert.getEncCert());
        cert.setEncPublicKey(shieldCert.getEncPublicKey());
        return cert;
    }

    private static byte[] decode(String base64) {
        // Any runtime failure, from null input or a bad character alike, becomes
        // IllegalArgumentException, one of the types that run and the batch loops catch.
        try {
            return Base64.decode(base64, Base64.NO_WRAP);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("数据不是base64");
        }
    }

    private static String encode(byte[] data) {
        // NO_WRAP keeps the base64 on one line with no trailing newline.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // Copies a into a buffer sized for both arrays, then appends b; encryptWithAES uses this
        // to put the IV before the ciphertext.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private void post(Runnable answer) {
        // Every handler callback reaches the main thread through this method.
        ContextFactory.getMainHandler().post(answer);
    }

    /**
     * Runs the work on the decrypt executor and posts its answer, or its failure, to the main
     * thread.
     */
    private void run(final Work work) {
        // Only ShieldException, IllegalArgumentException and IllegalStateException are caught, and
        // fail is then posted with the exception message. When call returns or throws one of these
        // types, exactly one Runnable is posted, so the handler is answered once.
        decryptExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try {
                    answer = work.call();
                } catch (final ShieldException | IllegalArgumentException | IllegalStateException e) {
                    Logger.warn(LogModule.SECURITY, "Sanwei call failed, errorMsg = %s", e.getMessage());
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            work.fail(e.getMessage());
                        }
                    };
                }
                post(answer);
            }
        });
    }

    private interface Work {
        /**
         * 在后台执行，返回主线程上的应答
         */
        Runnable call() throws ShieldException;

        /**
         * Called on the main thread, from the Runnable that run posts, with the caught exception's
         * message.
         */
        void fail(String errorMsg);
    }
}
