/*
 * Bridge that lets a web page run decryption and signing. Each JavaScript entry point parses its
 * JSON argument into a parameter object and validates it. Inside a runnable passed to execute, it
 * then builds a DecryptController or SignatureController with this object as callback, or reports
 * the failure straight away. Results come back through the callback methods. These look up
 * TransactionJSMethod and notify the page, and they drop the result when no live page is found.
 * Per-QR-code caches tie the steps together: getDecryptContent must succeed before decryptData
 * with preDecrypt, and getSignatureContent must succeed before signature with signature content.
 */
package cn.valvofen.biz.transaction.jsinterface;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.webview.component.jsinterface.SimpleJSInterface;

import cn.valvofen.biz.transaction.model.AppGetSignatureInfoJSParameter;
import cn.valvofen.biz.transaction.model.DecryptDataJSParameter;
import cn.valvofen.biz.transaction.model.EncryptInfo;
import cn.valvofen.biz.transaction.model.EncryptInfoResponse;
import cn.valvofen.biz.transaction.model.EnumTransactionActionType;
import cn.valvofen.biz.transaction.model.GetDecryptContentJSParameter;
import cn.valvofen.biz.transaction.model.GetSignatureContentJSParameter;
import cn.valvofen.biz.transaction.model.ProjectData;
import cn.valvofen.biz.transaction.model.SignInfoResponse;
import cn.valvofen.biz.transaction.model.SignatureJSParameter;
import cn.valvofen.lib.network.net.entity.ContentType;
import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.util.utils.JsonUtils;
import cn.valvofen.lib.util.utils.Validator;

import toast.ToastUtils;

import decrypt.DecryptController;
import decrypt.TransactionCallback;

import jsmethod.TransactionJSMethod;

import signature.Cancelable;
import signature.SignatureController;

import cn.valvofen.lib.util.collections.CollectionsUtil;

import cn.valvofen.lib.util.context.ContextFactory;

import http.HttpRequest;
import http.HttpRequestCallback;

import cn.valvofen.lib.util.log.Logger;

import jsbridge.Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易JS接口
 */
public class TransactionJSInterface extends SimpleJSInterface implements Cancelable, TransactionCallback {
    /**
     * Records which kind of operation was last started, so closeChannel knows which controller to
     * stop. It stays UNKNOWN until a valid decrypt or signature call, and then closeChannel does
     * nothing.
     */
    private EnumTransactionActionType actionType = EnumTransactionActionType.UNKNOWN;
    /**
     * Replaced by a new instance on every valid decrypt request; the previous controller is simply
     * dropped here.
     */
    private DecryptController decryptController;
    /**
     * Replaced on every valid signature request and kept after closeChannel stops it, so
     * onControllerStart can resume it.
     */
    private SignatureController signatureController;
    /**
     * Both signature maps are keyed by QR code and filled together by a successful
     * onSignInfoResult. signature reads them back; a repeated QR code overwrites the old entry,
     * and nothing here removes entries.
     */
    private Map<String, SignInfoResponse> signInfoCache = new HashMap<>();
    private Map<String, String> signDataCache = new HashMap<>();
    /**
     * Keyed by QR code and filled by onDecryptFinished. It lets preDecrypt requests skip querying
     * the decrypt content again.
     */
    private final Map<String, DecryptCache> decryptCache = new HashMap<>();

    @Keep
    private static class DecryptCache {
        private String uuid;
        private List<EncryptInfo> infos;
        private String json;

        public DecryptCache() {
        }

        public DecryptCache(String uuid, List<EncryptInfo> infos, String json) {
            this.uuid = uuid;
            this.infos = infos;
            this.json = json;
        }
    }

    /**
     * 获取JS交易方法模块
     *
     * @return JS交易方法
     */
    private TransactionJSMethod getTransactionMethod() {
        // 查找出模块
        TransactionJSMethod jsMethod = findJSMethod(TransactionJSMethod.class);
        // Null means either that the module was not found or that the WebView is detached. Callers
        // treat null as "no page to notify" and silently discard their result.
        if (jsMethod != null) {
            if (isWebViewDetached()) {
                Logger.warn(LogModule.TRANSACTION, "WebView detached");
                return null;
            }
        } else {
            Logger.warn(LogModule.TRANSACTION, "Can not find [TransactionJSMethod]");
        }

        return jsMethod;
    }

    /**
     * 操作完毕
     *
     * @param success 成功与否
     * @param message 消息
     */
    @Override
    public void onOperationFinished(boolean success, String message) {
        TransactionJSMethod jsMethod = getTransactionMethod();
        if (jsMethod == null) {
            return;
        }

        // A toast appears only on success; a failure message reaches only the page.
        if (success) {
            ToastUtils.show(ContextFactory.getContext(), "操作完成");
        }

        jsMethod.notifyOperationFinished(success, message);
    }


    /**
     * 关闭渠道
     */
    @JavascriptInterface
    public void closeChannel() {
        Logger.info(LogModule.TRANSACTION, "Close channel, actionType: [%s]", actionType);

        // The controller is stopped or closed but the reference is kept. A later onControllerStart
        // can therefore resume a stopped signature controller.
        execute(new Runnable() {
            @Override
            public void run() {
                // 只是停止控制器(不清除)
                switch (actionType) {
                    case SIGNATURE: {
                        if (signatureController != null) {
                            signatureController.stop();
                        }
                        break;
                    }
                    case DECRYPT: {
                        if (decryptController != null) {
                            decryptController.close();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 解密数据
     *
     * @param json 参数JSON
     */
    @JavascriptInterface
    public void decryptData(String json) {
        // 参数含PIN码，不记录原文
        Logger.info(LogModule.TRANSACTION, "decryptData");


        execute(new Runnable() {
            @Override
            public void run() {
                // Invalid parameters are reported through onDecryptFailed with code and subCode 0,
                // not through onDecryptFinished.
                DecryptDataJSParameter parameter = JsonUtils.fromJson(json, DecryptDataJSParameter.class);

                ValidationResult validation = Validator.validate(parameter);
                if (validation.isValid()) {
                    // 设置行为类型
                    actionType = EnumTransactionActionType.DECRYPT;

                    // 创建解密通道
                    decryptController = new DecryptController(parameter.getQrCode(), parameter.getCompanyId(), TransactionJSInterface.this);

                    // Pre-decryption reuses the content cached by an earlier getDecryptContent for
                    // the same QR code. The public key and algorithm are parsed from the cached
                    // JSON and passed as null if it cannot be parsed.
                    if (parameter.getPreDecrypt()) {
                        DecryptCache cache = decryptCache.get(parameter.getQrCode());
                        if (cache != null) {
                            EncryptInfoResponse response = JsonUtils.fromJson(cache.json, EncryptInfoResponse.class);
                            String pubKey = response != null ? response.getThirdPubKey() : null;
                            Integer algorithm = response != null ? response.getAlgorithm() : null;
                            decryptController.decryptWithCache(cache.uuid, parameter.getPin(), cache.infos, pubKey, algorithm);
                        } else {
                            Logger.warn(LogModule.TRANSACTION, "解密失败 [未找到解密信息]");
                            // Reached when no successful content query has been cached for this QR
                            // code, for example when it returned an empty info list.
                            onDecryptFailed(false, "解密失败 [未找到解密信息]", 0, 0);
                        }
                    } else {
                        // 开始解密
                        decryptController.decrypt(parameter.getUuid(), parameter.getPin());
                    }
                } else {
                    onDecryptFailed(false, String.format("参数不合法 [%s]", validation.getMessage()), 0, 0);
                }
            }
        });
    }

    /**
     * 获取解密内容
     *
     * @param json 参数JSON
     */
    @JavascriptInterface
    public void getDecryptContent(String json) {
        Logger.info(LogModule.TRANSACTION, "getDecryptContent, json = %s", json);

        execute(new Runnable() {
            @Override
            public void run() {
                GetDecryptContentJSParameter parameter = JsonUtils.fromJson(json, GetDecryptContentJSParameter.class);

                ValidationResult validation = Validator.validate(parameter);
                if (validation.isValid()) {
                    // 预解密时优先使用缓存的解密信息
                    if (parameter.getPreDecrypt()) {
                        DecryptCache cache = decryptCache.get(parameter.getQrCode());
                        if (cache != null) {
                            onDecryptFinished(true, "", parameter.getQrCode(), cache.uuid, cache.infos, cache.json);
                            return;
                        }
                    }

                    // 设置行为类型
                    actionType = EnumTransactionActionType.DECRYPT;

                    // 创建解密通道
                    decryptController = new DecryptController(parameter.getQrCode(), parameter.getCompanyId(), TransactionJSInterface.this);
                    // The controller was given this object as callback, so its outcome is expected
                    // through the callback methods below.
                    decryptController.queryDecryptContent(parameter.getUuid());
                } else {
                    // An empty QR code and an empty info list make onDecryptFinished skip caching,
                    // so a rejected request never enters decryptCache.
                    String qrCode = parameter != null ? parameter.getQrCode() : null;
                    String uuid = parameter != null ? parameter.getUuid() : null;
                    onDecryptFinished(false, String.format("参数不合法 [%s]", validation.getMessage()),
                            qrCode == null ? "" : qrCode, uuid, new ArrayList<>(), "");
                }
            }
        });
    }

    /**
     * 获取签名内容
     *
     * @param json 参数JSON
     */
    @JavascriptInterface
    public void getSignatureContent(String json) {
        Logger.info(LogModule.TRANSACTION, "getSignatureContent, json = %s", json);

        execute(new Runnable() {
            @Override
            public void run() {
                GetSignatureContentJSParameter parameter = JsonUtils.fromJson(json, GetSignatureContentJSParameter.class);

                ValidationResult validation = Validator.validate(parameter);
                if (validation.isValid()) {
                    // 设置行为类型
                    actionType = EnumTransactionActionType.SIGNATURE;

                    // 创建签名通道
                    signatureController = new SignatureController(parameter.getShieldId(), parameter.getCompanyId(), parameter.getQrCode(),
                            parameter.isNeedUploadCert(), parameter.getCaUserId(), parameter.getCloudShield(), parameter.getStamp(),
                            TransactionJSInterface.this);
                    // The controller holds this object as callback; a successful content result
                    // reaching onSignInfoResult is what fills the signature caches.
                    signatureController.querySignatureContent();
                } else {
                    // Passing success false with a null response means nothing is cached and the
                    // page receives an empty digest.
                    onSignInfoResult(false, String.format("参数不合法 [%s]", validation.getMessage()), "", "", null);
                }
            }
        });
    }

    /**
     * 判断是否已经取消
     *
     * @return 是否已经取消
     */
    @Override
    public boolean isCanceled() {
        // Cancellation is tied to the WebView being detached; there is no separate cancel flag.
        return isWebViewDetached();
    }

    /**
     * 当控制器开始
     *
     * @param controller 控制器
     */
    @Override
    public void onControllerStart(Controller controller) {
        // Pairs with closeChannel: a signature controller that was stopped there is resumed when
        // the controller starts again.
        super.onControllerStart(controller);

        if (signatureController != null) {
            signatureController.resume();
        }
    }

    /**
     * 解密内容结果
     *
     * @param success 成功与否
     * @param message 消息
     * @param qrCode  二维码
     * @param uuid    UUID
     * @param infos   加密信息
     * @param json    加密信息响应JSON
     */
    @Override
    public void onDecryptFinished(boolean success, String message, String qrCode, String uuid, List<EncryptInfo> infos, String json) {
        TransactionJSMethod jsMethod = getTransactionMethod();
        if (jsMethod == null) {
            return;
        }
        // All four conditions must hold. For example, a success with an empty info list is not
        // cached, and a later preDecrypt decryptData for that QR code fails with "未找到解密信息".
        if (success && StringUtils.isNotEmpty(qrCode) && StringUtils.isNotEmpty(uuid) && CollectionsUtil.isNotEmpty(infos)) {
            decryptCache.put(qrCode, new DecryptCache(uuid, infos, json));
        }
        // The response JSON is forwarded whether or not it was cached.
        jsMethod.notifyDecryptFinished(success, message, json);
    }

    /**
     * 签名数据
     *
     * @param json 参数JSON
     */
    @JavascriptInterface
    public void signature(String json) {
        // 参数含PIN码，不记录原文
        Logger.info(LogModule.TRANSACTION, "signature");

        execute(new Runnable() {
            @Override
            public void run() {
                SignatureJSParameter parameter = JsonUtils.fromJson(json, SignatureJSParameter.class);

                ValidationResult validation = Validator.validate(parameter);
                if (validation.isValid()) {
                    // 设置行为类型
                    actionType = EnumTransactionActionType.SIGNATURE;

                    // 创建签名通道
                    signatureController = new SignatureController(parameter.getShieldId(), parameter.getCompanyId(), parameter.getQrCode(),
                            parameter.isNeedUploadCert(), parameter.getCaUserId(), parameter.getCloudShield(), parameter.getStamp(),
                            TransactionJSInterface.this);
                    //网页传签名信息时直接签名
                    if (StringUtils.isNotEmpty(parameter.getSignatureContent())) {
                        // When the page supplies signature content, that value only selects this
                        // path. The data actually signed is the body cached for this QR code by
                        // getSignatureContent.
                        SignInfoResponse response = signInfoCache.get(parameter.getQrCode());
                        String signData = signDataCache.get(parameter.getQrCode());
                        // Both the cached response and a non-empty cached body are required;
                        // otherwise the failure goes to the page through onOperationFinished.
                        if (response == null || !StringUtils.isNotEmpty(signData)) {
                            Logger.warn(LogModule.TRANSACTION, "签名失败 [未找到签名信息]");
                            onOperationFinished(false, "签名失败 [未找到签名信息]");
                            return;
                        }
                        // Signs the cached body with the response cached for the same QR code.
                        signatureController.signWithSignInfo(signData, parameter.getPin(), parameter.isPretreatmentPlaintext(), response);
                    } else {
                        // 开始签名
                        signatureController.sign(parameter.getSignType(), parameter.getPin(), parameter.isPretreatmentPlaintext());
                    }
                } else {
                    onOperationFinished(false, String.format("参数不合法 [%s]", validation.getMessage()));
                }
            }
        });
    }

    /**
     * Posts the raw JSON to the signature-info endpoint and only logs the outcome; the page is
     * never notified.
     */
    @JavascriptInterface
    public void testAppGetSignatureInfo(final String json) {
        Logger.info(LogModule.TRANSACTION, "json: [%s]", json);
        execute(new Runnable() {
            @Override
            public void run() {
                AppGetSignatureInfoJSParameter parameter = JsonUtils.fromJson(json, AppGetSignatureInfoJSParameter.class);
                if (parameter != null && parameter.isValid()) {
                    // 获取签名信息
                    new HttpRequest.Builder()
                            .url(DomainManager.buildApiUrl("/trade/appGetSignatureInfo"))
                            .method(HttpMethod.HttpPost)
                            .body(RequestBody.create(ContentType.JSON, json))
                            .tag("appGetSignatureInfoApi")
                            .setSilent(true)
                            .callback(new HttpRequestCallback() {
                                @Override
                                public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                                    super.onDidCompleted(request, response);
                                    // A reply counts as success only when the HTTP exchange
                                    // succeeded and the body's code is 0.
                                    if (response.isSuccess() && response.getCode() == 0) {
                                        Logger.info(LogModule.TRANSACTION, "success, json: [%s]", response.getBody());
                                    } else {
                                        Logger.warn(LogModule.TRANSACTION, "fail, json: [%s]", response.getBody());
                                    }
                                }
                            }).build().execute();
                } else {
                    Logger.warn(LogModule.TRANSACTION, "参数非法");
                }
            }
        });
    }

    @JavascriptInterface
    public void testEncData() {
        // Builds a sample record with fixed values and prints its JSON to standard output. It runs
        // directly rather than through execute.
        ProjectData projectData = new ProjectData();
        projectData.setFileHash("123456789");
        projectData.setUserSignatureTimestamp(System.currentTimeMillis());
        projectData.setUserName("测试用户");
        projectData.setUserSignatureValue("signData");
        projectData.setUserSignatureCert("signCert");
        projectData.setChainTimestamp(System.currentTimeMillis());
        projectData.setProjectName("测试项目名");
        projectData.setTradingCenterName("name");
        projectData.setRecordTimestamp(System.currentTimeMillis());
        projectData.setFileStatus(0);
        System.out.println("data:" + JsonUtils.toJson(projectData));
    }


    /**
     * 解密信息失败
     *
     * @param success 是否成功
     * @param message 消息
     * @param code    错误代码
     * @param subCode 子错误代码
     */
    @Override
    public void onDecryptFailed(boolean success, String message, int code, int subCode) {
        // The failure is only forwarded; controllers and caches are left as they are.
        TransactionJSMethod jsMethod = getTransactionMethod();
        if (jsMethod == null) {
            return;
        }
        jsMethod.notifyDecryptFailed(success, message, code, subCode);
    }

    /**
     * 签名信息结果
     *
     * @param success      是否成功
     * @param message      消息
     * @param qrCode       二维码
     * @param signInfoBody 签名信息
     * @param response     签名信息响应
     */
    @Override
    public void onSignInfoResult(boolean success, String message, String qrCode, String signInfoBody, SignInfoResponse response) {
        TransactionJSMethod jsMethod = getTransactionMethod();
        if (jsMethod == null) {
            return;
        }

        // 签名信息
        String signInfo = "";
        // Caching needs both success and a response, because signature later requires both maps.
        // The page is sent the file digest, or an empty string on failure.
        if (success && response != null) {
            // 缓存签名信息报文(为了后面签名使用)
            signInfoCache.put(qrCode, response);
            signDataCache.put(qrCode, signInfoBody);

            // 摘要
            signInfo = response.getFileDigest();
        }
        // qrCode is echoed back so the page can match the result to its request.
        jsMethod.notifySignInfoResult(success, message, qrCode, signInfo);
    }


}
