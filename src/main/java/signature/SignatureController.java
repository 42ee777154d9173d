/*
 * Both entry points run the same query loop and differ only in the ContentListener they pass.
 * querySignatureContent hands the content to onSignInfoResult. sign checks the type and goes on
 * into signWithSignInfo, which chains the signature, an optional certificate upload and the
 * submission. Each asynchronous step checks isActive again, so stop() or a canceled callback cuts
 * the chain at the next answer. The only scheduled work is the poll held in pendingQuery.
 */
package signature;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;

import cn.valvofen.biz.transaction.model.BSCloudCertInfo;
import cn.valvofen.biz.transaction.model.BSSignInfo;
import cn.valvofen.biz.transaction.model.BSStamp;
import cn.valvofen.biz.transaction.model.EnumSignType;
import cn.valvofen.biz.transaction.model.SignInfoResponse;
import cn.valvofen.biz.transaction.model.SignResultParameter;
import cn.valvofen.biz.transaction.model.UploadCertParameter;
import cn.valvofen.lib.security.SecurityManager;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumExistStatus;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.utils.JsonUtils;

import decrypt.TradeRequest;
import decrypt.TransactionCallback;

import securitycallback.SecurityCallbackAdapter;

import java.util.List;

/**
 * 签名通道：扫码所得通道中要签名的文件摘要
 * <p>
 * The content is fetched from /trade/getSignatureContent, polled while nothing is put yet
 * (status 0). The digest is signed with the certificate the content's signInfo names, through
 * SecurityManager (cloud or phone shield by its certInfo.cloudShield). When asked, the user's SM2
 * public keys and the stamps go to /trade/uploadCert; the signature goes back by
 * /trade/submitSignResult. Nothing reaches the callback after stop() or once it is canceled.
 */
public class SignatureController {

    /**
     * 轮询间隔
     */
    public static final long POLL_INTERVAL_MS = 2000;

    /**
     * Sent unchanged with each getSignatureContent request; caUserId and stamps also go into the
     * certificate upload.
     */
    private final String shieldId;
    private final String companyId;
    private final String qrCode;
    /**
     * Only Boolean.TRUE adds the upload step before submitting; null or false submits directly.
     */
    private final Boolean needUploadCert;
    private final String caUserId;
    /**
     * Decides how uploadCert finds the public keys, and a null value takes the phone-shield path.
     * The signature call itself goes by the content's certInfo.getCloudShield instead.
     */
    private final Boolean cloudShield;
    private final List<BSStamp> stamps;
    private final TransactionCallback callback;
    private final Cancelable cancelable;
    /**
     * Main-thread handler, so each delayed poll runs on the main thread.
     */
    private final Handler handler = ContextFactory.getMainHandler();
    /**
     * Set by stop() and never cleared, so a stopped controller stays stopped.
     */
    private boolean stopped;
    /**
     * The poll waiting on the handler, or null. query clears it on entry, so a poll that has
     * already started is not removed by stop() or run a second time by resume().
     */
    private Runnable pendingQuery;

    /**
     * One answer per query chain: onContent once the content is complete and valid, onFailed
     * otherwise. Polling in between calls neither.
     */
    private interface ContentListener {
        void onContent(SignInfoResponse response, String body);

        void onFailed(String message);
    }

    /**
     * The bound on T makes one object serve as both the result sink and the cancel flag, which is
     * why callback is stored in two fields.
     */
    public <T extends TransactionCallback & Cancelable> SignatureController(String shieldId, String companyId, String qrCode, Boolean needUploadCert,
                                                                             String caUserId, Boolean cloudShield, List<BSStamp> stamps, T callback) {
        this.shieldId = shieldId;
        this.companyId = companyId;
        this.qrCode = qrCode;
        this.needUploadCert = needUploadCert;
        this.caUserId = caUserId;
        this.cloudShield = cloudShield;
        this.stamps = stamps;
        this.callback = callback;
        this.cancelable = callback;
    }

    /**
     * 查询签名内容，结果回调onSignInfoResult
     */
    public void querySignatureContent() {
        query(new ContentListener() {
            @Override
            public void onContent(SignInfoResponse response, String body) {
                // Passes the raw JSON as well, which is the form signWithSignInfo takes as
                // signInfoBody.
                callback.onSignInfoResult(true, "", qrCode, body, response);
            }

            @Override
            public void onFailed(String message) {
                callback.onSignInfoResult(false, message, qrCode, "", null);
            }
        });
    }

    /**
     * 查询签名内容后签名
     *
     * @param signType 页面要签的类型(EnumSignType)
     */
    public void sign(final int signType, final String pin, final Boolean pretreatmentPlaintext) {
        query(new ContentListener() {
            @Override
            public void onContent(SignInfoResponse response, String body) {
                // The channel's type must equal the one the page asked for. EnumSignType.fromValue
                // turns the int into the enum, and a mismatch fails without any signing.
                if (response.getSignType() != EnumSignType.fromValue(signType)) {
                    callback.onOperationFinished(false, String.format("签名失败 [签名类型不符: %s]", response.getSignType()));
                } else {
                    signWithSignInfo(body, pin, pretreatmentPlaintext, response);
                }
            }

            @Override
            public void onFailed(String message) {
                callback.onOperationFinished(false, message);
            }
        });
    }

    /**
     * 用查询到的签名内容签名并提交
     *
     * @param signInfoBody          签名内容响应JSON(含uuid)
     * @param pretreatmentPlaintext 是否由签名SDK先计算摘要
     */
    public void signWithSignInfo(String signInfoBody, String pin, Boolean pretreatmentPlaintext, final SignInfoResponse response) {
        // uuid comes from the raw JSON rather than from the parsed response. If the body does not
        // parse, uuid stays null and is still sent on.
        JSONObject body = JsonUtils.fromJson(signInfoBody, JSONObject.class);
        final String uuid = body != null ? body.getString("uuid") : null;
        final BSSignInfo signInfo = response.getSignInfo();
        // A missing signInfo is given a failing result, so both cases share the one error report
        // below.
        ValidationResult<Boolean, String> validation = signInfo != null ? signInfo.isValid() : new ValidationResult<>(false, "signInfo不能为空");
        if (!validation.isValid()) {
            callback.onOperationFinished(false, String.format("签名失败 [%s]", validation.getMessage()));
            return;
        }
        BSCloudCertInfo certInfo = signInfo.getCertInfo();
        // The signing user is built from signInfo's CA ids and the given pin, with the shield kind
        // taken from certInfo.
        SecurityUser user = new SecurityUser(signInfo.getCaId());
        user.setCaUserId(signInfo.getCaUserId());
        user.setPin(pin);
        user.setCloudShield(certInfo.getCloudShield());
        // Boolean.TRUE.equals turns a null pretreatmentPlaintext into false.
        SecurityManager.getInstance().signature(qrCode, certInfo.getCloudShield(), certInfo.getCaKeyLabel(), certInfo.getLicToken(),
                EnumAlgorithm.fromValue(signInfo.getAlgorithm()), user, response.getFileDigest(), Boolean.TRUE.equals(pretreatmentPlaintext),
                new SecurityCallbackAdapter() {
                    @Override
                    public void onSignatureComplete(boolean result, String errorMsg, String signature) {
                        super.onSignatureComplete(result, errorMsg, signature);
                        // An answer that arrives after stop() or a cancel is ignored, so no
                        // callback follows.
                        if (isActive()) {
                            if (!result) {
                                callback.onOperationFinished(false, errorMsg);
                            } else if (Boolean.TRUE.equals(needUploadCert)) {
                                // The same SignResultParameter is carried through the upload and
                                // is submitted once the upload succeeds.
                                uploadCert(uuid, signInfo, new SignResultParameter(uuid, response.getFileDigest(), signature, null));
                            } else {
                                submit(new SignResultParameter(uuid, response.getFileDigest(), signature, null));
                            }
                        }
                    }
                });
    }

    /**
     * 停止轮询和签名(不通知服务器)
     */
    public void stop() {
        // The flag is set first, so any network or SDK answer still in flight is dropped by
        // isActive.
        stopped = true;
        if (pendingQuery != null) {
            // Removing the scheduled poll ends the loop. A request that was already sent is
            // ignored, not aborted.
            handler.removeCallbacks(pendingQuery);
            pendingQuery = null;
        }
    }

    /**
     * 页面回到前台：等待中的轮询立即进行
     */
    public void resume() {
        if (!stopped && pendingQuery != null) {
            handler.removeCallbacks(pendingQuery);
            // Runs synchronously: query clears pendingQuery and sends the next request now instead
            // of after the remaining delay.
            pendingQuery.run();
        }
    }

    private boolean isActive() {
        return !stopped && !cancelable.isCanceled();
    }

    private void query(final ContentListener listener) {
        // The poll that led here has already started, so it must not be left for stop() or
        // resume() to act on.
        pendingQuery = null;
        if (!isActive()) {
            return;
        }
        JSONObject body = new JSONObject().fluentPut("qrCode", qrCode).fluentPut("companyId", companyId).fluentPut("shieldId", shieldId)
                .fluentPut("caUserId", caUserId).fluentPut("cloudShield", cloudShield);
        TradeRequest.post("/trade/getSignatureContent", body, new TradeRequest.Listener() {
            @Override
            public void onResult(boolean success, String message, int code, String data) {
                if (!isActive()) {
                    return;
                }
                // data is parsed before success is checked. On success, a null parse result is
                // reported as an empty response; on failure, the server's message is used.
                SignInfoResponse response = JsonUtils.fromJson(data, SignInfoResponse.class);
                if (!success || response == null) {
                    listener.onFailed(String.format("获取签名内容失败 [%s]", success ? "响应为空" : message));
                    return;
                }
                switch (response.getStatus()) {
                    // Status 0 means nothing has been put yet, so the same listener is queried
                    // again POLL_INTERVAL_MS later. For example, three status-0 answers delay the
                    // content by about 6 s plus the request times.
                    case SignInfoResponse.STATUS_CONTINUE_POOLING: {
                        pendingQuery = new Runnable() {
                            @Override
                            public void run() {
                                query(listener);
                            }
                        };
                        handler.postDelayed(pendingQuery, POLL_INTERVAL_MS);
                        break;
                    }
                    case SignInfoResponse.STATUS_COMPLETE: {
                        // Even a complete answer must pass its own validation before the listener
                        // sees it.
                        ValidationResult<Boolean, String> validation = response.isValid();
                        if (validation.isValid()) {
                            listener.onContent(response, data);
                        } else {
                            listener.onFailed(String.format("签名内容不合法 [%s]", validation.getMessage()));
                        }
                        break;
                    }
                    // Any other status ends the polling with a channel-invalid failure.
                    default:
                        listener.onFailed("获取签名内容失败 [通道已失效]");
                        break;
                }
            }
        });
    }

    /**
     * 上传用户的SM2签名、加密公钥和签章：云盾用签名信息中的公钥，手机盾查询证书
     */
    private void uploadCert(final String uuid, BSSignInfo signInfo, final SignResultParameter result) {
        // A cloud shield uses signInfo.getPubKey() for both the signing key and the encryption
        // key, with no certificate lookup.
        if (Boolean.TRUE.equals(cloudShield)) {
            postCert(new UploadCertParameter(uuid, caUserId, signInfo.getPubKey(), signInfo.getPubKey(), stamps), result);
            return;
        }
        SecurityUser user = new SecurityUser(signInfo.getCaId());
        user.setCaUserId(caUserId);
        // A phone shield looks up SM2 certificates for the CA in signInfo and for this
        // controller's caUserId.
        SecurityManager.getInstance().queryPhoneShieldCerts(qrCode, new EnumAlgorithm[]{EnumAlgorithm.SM2}, user, new SecurityCallbackAdapter() {
            @Override
            public void onQueryCertsComplete(EnumExistStatus state, String certMsg, List<Cert> certs) {
                super.onQueryCertsComplete(state, certMsg, certs);
                if (!isActive()) {
                    return;
                }
                // Only EXIST with at least one certificate goes on, and the first certificate's
                // two keys are uploaded. Anything else fails with certMsg.
                if (state == EnumExistStatus.EXIST && !certs.isEmpty()) {
                    Cert cert = certs.get(0);
                    postCert(new UploadCertParameter(uuid, caUserId, cert.getSignPublicKey(), cert.getEncPublicKey(), stamps), result);
                } else {
                    callback.onOperationFinished(false, String.format("上传证书失败 [%s]", certMsg));
                }
            }
        });
    }

    private void postCert(UploadCertParameter parameter, final SignResultParameter result) {
        TradeRequest.post("/trade/uploadCert", parameter, new TradeRequest.Listener() {
            @Override
            public void onResult(boolean success, String message, int code, String data) {
                if (!isActive()) {
                    return;
                }
                // The signature is submitted only after the keys and stamps have been accepted.
                if (success) {
                    submit(result);
                } else {
                    callback.onOperationFinished(false, String.format("上传证书失败 [%s]", message));
                }
            }
        });
    }

    private void submit(SignResultParameter result) {
        TradeRequest.post("/trade/submitSignResult", result, new TradeRequest.Listener() {
            @Override
            public void onResult(boolean success, String message, int code, String data) {
                if (!isActive()) {
                    return;
                }
                if (success) {
                    Logger.info(LogModule.TRANSACTION, "signature submitted, qrCode: [%s]", qrCode);
                    // The one place that reports a finished signing as success.
                    callback.onOperationFinished(true, "");
                } else {
                    callback.onOperationFinished(false, String.format("提交签名失败 [%s]", message));
                }
            }
        });
    }
}
