/*
 * Runs one decrypt channel through a chain of asynchronous steps. query posts to the server and,
 * while the status says to keep polling, schedules itself again on the main handler. decryptNext
 * opens one envelope at a time from inside the previous step's callback, optionally sealing each
 * secret through seal, and calls submit once results matches infos in size. The uuid, the closed
 * flag and the one pending poll are shared by all steps. isActive is rechecked after every
 * asynchronous return. Callers start with queryDecryptContent or decrypt, or with decryptWithCache
 * using infos from an earlier query, and end with close.
 */
package decrypt;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;

import cn.valvofen.biz.transaction.model.BSCloudCertInfo;
import cn.valvofen.biz.transaction.model.DecryptInfo;
import cn.valvofen.biz.transaction.model.EncryptInfo;
import cn.valvofen.biz.transaction.model.EncryptInfoResponse;
import cn.valvofen.lib.security.SecurityManager;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.PublicKeyEncryptInfo;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.utils.JsonUtils;

import securitycallback.SecurityCallbackAdapter;

import signature.Cancelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 解密通道：扫码所得通道中企业要解密的数字信封
 * <p>
 * The content is fetched from /trade/getDecryptContent, polled while the bidding client has put
 * nothing yet (status 0). Each envelope is opened with the user's certificate through
 * SecurityManager (cloud or phone shield by its certInfo.cloudShield); each secret is encrypted
 * to the third party's public key when the channel names one, and all of them go back by
 * /trade/submitDecryptResult. Nothing reaches the callback after close() or once it is canceled.
 */
public class DecryptController {

    /**
     * 轮询间隔
     */
    public static final long POLL_INTERVAL_MS = 2000;

    /**
     * onDecryptFailed的code：失败的步骤
     */
    public static final int ERROR_CONTENT = 1;
    /**
     * Each code names the step that failed: content query, envelope decryption, sealing to the
     * third party's key, or submitting.
     */
    public static final int ERROR_DECRYPT = 2;
    public static final int ERROR_ENCRYPT = 3;
    public static final int ERROR_SUBMIT = 4;

    private final String qrCode;
    private final String companyId;
    private final TransactionCallback callback;
    private final Cancelable cancelable;
    /**
     * Polls run on the main thread through this handler, and close removes a pending poll from the
     * same handler.
     */
    private final Handler handler = ContextFactory.getMainHandler();
    /**
     * Set by each public entry point and replaced by any non-empty uuid the server returns; it is
     * sent again by every later query, submit and close.
     */
    private String uuid;
    /**
     * Set only by close and never reset, so a closed controller stays silent for good.
     */
    private boolean closed;
    /**
     * The one poll waiting on the handler, or null when none is scheduled.
     */
    private Runnable pendingQuery;

    private interface ContentListener {
        void onContent(EncryptInfoResponse response, String json);

        void onFailed(String message, int subCode, String json);
    }

    /**
     * The bound makes one object serve as both callback and cancel flag, so the same reference is
     * kept in two typed fields without a cast.
     */
    public <T extends TransactionCallback & Cancelable> DecryptController(String qrCode, String companyId, T callback) {
        this.qrCode = qrCode;
        this.companyId = companyId;
        this.callback = callback;
        this.cancelable = callback;
    }

    /**
     * 查询解密内容，结果回调onDecryptFinished
     *
     * @param uuid 通道UUID(可空)
     */
    public void queryDecryptContent(String uuid) {
        this.uuid = uuid;
        query(new ContentListener() {
            @Override
            public void onContent(EncryptInfoResponse response, String json) {
                // Reads the field rather than the parameter because query may have replaced it
                // with the server's uuid.
                callback.onDecryptFinished(true, "", qrCode, DecryptController.this.uuid, response.getDecryptInfos(), json);
            }

            @Override
            public void onFailed(String message, int subCode, String json) {
                // An empty list rather than null on failure.
                callback.onDecryptFinished(false, message, qrCode, DecryptController.this.uuid, new ArrayList<EncryptInfo>(), json);
            }
        });
    }

    /**
     * 查询解密内容后解密
     */
    public void decrypt(String uuid, final String pin) {
        this.uuid = uuid;
        query(new ContentListener() {
            @Override
            public void onContent(EncryptInfoResponse response, String json) {
                // The decrypt path feeds the queried envelopes, key and algorithm straight into
                // decryptWithCache.
                decryptWithCache(DecryptController.this.uuid, pin, response.getDecryptInfos(), response.getThirdPubKey(), response.getAlgorithm());
            }

            @Override
            public void onFailed(String message, int subCode, String json) {
                // subCode is the server's code when the query request failed, and 0 for invalid
                // content or an expired channel.
                callback.onDecryptFailed(false, message, ERROR_CONTENT, subCode);
            }
        });
    }

    /**
     * 解密已查询到的数字信封并提交
     *
     * @param thirdPubKey 第三方公钥，空时密钥以明文提交
     * @param algorithm   第三方公钥的算法
     */
    public void decryptWithCache(String uuid, String pin, List<EncryptInfo> infos, String thirdPubKey, Integer algorithm) {
        this.uuid = uuid;
        // No algorithm gives a null thirdAlgorithm; it is used only when thirdPubKey is non-empty.
        EnumAlgorithm thirdAlgorithm = algorithm == null ? null : EnumAlgorithm.fromValue(algorithm);
        // A fresh results list whose size is always the index of the next envelope to open.
        decryptNext(pin, infos, new ArrayList<DecryptInfo>(), thirdPubKey, thirdAlgorithm);
    }

    /**
     * 关闭通道：停止轮询和解密，并通知服务器
     */
    public void close() {
        // Set before anything else, so any request or security callback still in flight returns
        // without reaching the callback.
        closed = true;
        if (pendingQuery != null) {
            handler.removeCallbacks(pendingQuery);
            pendingQuery = null;
        }
        // The close request is sent whatever state the channel is in; uuid is null here if no
        // entry point ever set it.
        JSONObject body = new JSONObject().fluentPut("qrCode", qrCode).fluentPut("uuid", uuid);
        TradeRequest.post("/trade/closeChannel", body, new TradeRequest.Listener() {
            @Override
            public void onResult(boolean success, String message, int code, String data) {
                Logger.info(LogModule.TRANSACTION, "closeChannel, qrCode: [%s], success: [%s], message: [%s]", qrCode, success, message);
            }
        });
    }

    private boolean isActive() {
        return !closed && !cancelable.isCanceled();
    }

    private void query(final ContentListener listener) {
        // Cleared on entry because the runnable that may have called this has already run.
        pendingQuery = null;
        if (!isActive()) {
            return;
        }
        JSONObject body = new JSONObject().fluentPut("qrCode", qrCode).fluentPut("companyId", companyId).fluentPut("uuid", uuid);
        TradeRequest.post("/trade/getDecryptContent", body, new TradeRequest.Listener() {
            @Override
            public void onResult(boolean success, String message, int code, String data) {
                if (!isActive()) {
                    return;
                }
                // Parsed before success is checked; a null response with success true yields the
                // "响应为空" message instead of the server's.
                EncryptInfoResponse response = JsonUtils.fromJson(data, EncryptInfoResponse.class);
                if (!success || response == null) {
                    listener.onFailed(String.format("获取解密内容失败 [%s]", success ? "响应为空" : message), code, data);
                    return;
                }
                String answeredUuid = JsonUtils.fromJson(data, JSONObject.class).getString("uuid");
                if (StringUtils.isNotEmpty(answeredUuid)) {
                    uuid = answeredUuid;
                }
                // Keep-polling reposts the same listener after POLL_INTERVAL_MS, e.g. three
                // keep-polling replies mean about 6 s before the fourth request. Polling ends on
                // any other status, on close, or on cancel.
                switch (response.getStatus()) {
                    case EncryptInfoResponse.STATUS_CONTINUE_POOLING: {
                        pendingQuery = new Runnable() {
                            @Override
                            public void run() {
                                query(listener);
                            }
                        };
                        handler.postDelayed(pendingQuery, POLL_INTERVAL_MS);
                        break;
                    }
                    case EncryptInfoResponse.STATUS_COMPLETE: {
                        // Only complete content that passes its own validation reaches onContent.
                        ValidationResult<Boolean, String> validation = response.isValid();
                        if (validation.isValid()) {
                            listener.onContent(response, data);
                        } else {
                            listener.onFailed(String.format("解密内容不合法 [%s]", validation.getMessage()), 0, data);
                        }
                        break;
                    }
                    default:
                        // Any status other than the two handled above is reported as an expired
                        // channel.
                        listener.onFailed("获取解密内容失败 [通道已失效]", 0, data);
                        break;
                }
            }
        });
    }

    /**
     * 依次解密，全部完成后提交
     */
    private void decryptNext(final String pin, final List<EncryptInfo> infos, final List<DecryptInfo> results, final String thirdPubKey, final EnumAlgorithm thirdAlgorithm) {
        // Base case: all envelopes are done. With an empty infos list this submits an empty list
        // at once.
        if (results.size() == infos.size()) {
            submit(results);
            return;
        }
        // E.g. three infos with one result already stored opens infos[1].
        final EncryptInfo info = infos.get(results.size());
        BSCloudCertInfo certInfo = info.getCertInfo();
        final boolean cloudShield = certInfo.getCloudShield();
        SecurityUser user = new SecurityUser(info.getCaId());
        user.setCaUserId(info.getCaUserId());
        user.setPin(pin);
        user.setCloudShield(cloudShield);
        // The next envelope is started only from this completion callback, so only one decryption
        // is in flight at a time.
        SecurityManager.getInstance().decryptData(qrCode, cloudShield, certInfo.getCaKeyLabel(), certInfo.getLicToken(), info.getCaId(),
                EnumAlgorithm.fromValue(info.getAlgorithm()), user, info.getEncryptedSecret(), new SecurityCallbackAdapter() {
                    @Override
                    public void onDecryptDataComplete(boolean result, String errorMsg, String clearText) {
                        super.onDecryptDataComplete(result, errorMsg, clearText);
                        if (!isActive()) {
                            return;
                        }
                        // A failure ends the chain; the results gathered so far are never
                        // submitted.
                        if (!result) {
                            Logger.warn(LogModule.TRANSACTION, "decrypt failed, qrCode: [%s], errorMsg: [%s]", qrCode, errorMsg);
                            callback.onDecryptFailed(false, errorMsg, ERROR_DECRYPT, 0);
                        } else if (StringUtils.isEmpty(thirdPubKey)) {
                            // With no third-party key, the plaintext is stored next to its
                            // encrypted secret.
                            results.add(new DecryptInfo(info.getEncryptedSecret(), clearText, null));
                            decryptNext(pin, infos, results, thirdPubKey, thirdAlgorithm);
                        } else {
                            seal(info, clearText, cloudShield, pin, infos, results, thirdPubKey, thirdAlgorithm);
                        }
                    }
                });
    }

    /**
     * 密钥用第三方公钥加密后再提交
     */
    private void seal(final EncryptInfo info, String clearText, boolean cloudShield, final String pin, final List<EncryptInfo> infos,
                      final List<DecryptInfo> results, final String thirdPubKey, final EnumAlgorithm thirdAlgorithm) {
        PublicKeyEncryptInfo plain = new PublicKeyEncryptInfo();
        plain.setPlaintext(clearText);
        // A one-element batch, so the reply is read from index 0.
        SecurityManager.getInstance().batchPublicKeyEncData(qrCode, cloudShield, thirdAlgorithm, thirdPubKey, Collections.singletonList(plain), new SecurityCallbackAdapter() {
            @Override
            public void onBatchPublicKeyEncDataComplete(List<PublicKeyEncryptInfo> list) {
                super.onBatchPublicKeyEncDataComplete(list);
                if (!isActive()) {
                    return;
                }
                PublicKeyEncryptInfo sealed = list.get(0);
                // An empty ciphertext is treated as a failure, and that entry's error message is
                // passed on.
                if (StringUtils.isEmpty(sealed.getCiphertext())) {
                    callback.onDecryptFailed(false, sealed.getErrorMsg(), ERROR_ENCRYPT, 0);
                } else {
                    results.add(new DecryptInfo(info.getEncryptedSecret(), sealed.getCiphertext(), null));
                    decryptNext(pin, infos, results, thirdPubKey, thirdAlgorithm);
                }
            }
        });
    }

    private void submit(List<DecryptInfo> results) {
        // Results are sent in the same order as infos.
        JSONObject body = new JSONObject().fluentPut("qrCode", qrCode).fluentPut("uuid", uuid).fluentPut("decryptInfos", results);
        TradeRequest.post("/trade/submitDecryptResult", body, new TradeRequest.Listener() {
            @Override
            public void onResult(boolean success, String message, int code, String data) {
                if (!isActive()) {
                    return;
                }
                if (success) {
                    // onOperationFinished is reached only here and only on success; every failure
                    // goes to onDecryptFailed.
                    callback.onOperationFinished(true, "");
                } else {
                    callback.onDecryptFailed(false, String.format("提交解密结果失败 [%s]", message), ERROR_SUBMIT, code);
                }
            }
        });
    }
}
