/*
 * Turns page calls into security operations. Each exposed method only describes its operation to
 * handle: the name, the raw JSON, the parameter class, the answer interface, a lambda making the
 * real call and a lambda building a failure answer of the same shape. handle finds the answer
 * proxy, parses and validates, then runs one of the two lambdas. The first eight methods call
 * SecurityManager; the last four call the platform object from shenSi().
 */
package route;

import android.webkit.JavascriptInterface;

import cn.valvofen.lib.security.SecurityManager;
import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.EnumAESModel;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumExistStatus;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.model.PublicKeyEncryptInfo;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.js.ApplyCertJSParameter;
import cn.valvofen.lib.security.model.js.AuthCAJSParameter;
import cn.valvofen.lib.security.model.js.BackupUserKeyInfo;
import cn.valvofen.lib.security.model.js.BackupUserKeyJSParameter;
import cn.valvofen.lib.security.model.js.BatchDecryptDatasJSParameter;
import cn.valvofen.lib.security.model.js.DecDataJSParameter;
import cn.valvofen.lib.security.model.js.DecryptDigitalEnvelopeAndDataJSParameter;
import cn.valvofen.lib.security.model.js.EncDataJSParameter;
import cn.valvofen.lib.security.model.js.GetCertStatusResult;
import cn.valvofen.lib.security.model.js.QueryCertStatusJSParameter;
import cn.valvofen.lib.security.model.js.RestoreUserKeyJSParameter;
import cn.valvofen.lib.security.model.js.SendRestoreUserKeyCodeJSParameter;
import cn.valvofen.lib.security.model.js.SignatureJSParameter;
import cn.valvofen.lib.security.model.js.VerifySignatureJSParameter;
import cn.valvofen.lib.security.shensi.ShenSiSecurityImpl;
import cn.valvofen.lib.pdf.model.EnumSymmetricEncryptAlgorithm;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.model.Validatable;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.utils.JsonUtils;
import cn.valvofen.lib.util.utils.Validator;
import cn.valvofen.lib.webview.component.jsinterface.SimpleJSInterface;

import h4.ShenSiCallback;
import securityplatform.SecurityPlatformManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The security service pages reach under the name "security" (registered by
 * SecurityNodeExtension). Each method takes the page's JSON parameter, checks it and calls the
 * facade; the result reaches the page's window function named after the ISecurityResultHandler
 * (or, for the cloud shield's user key, ShenSiCallback) method, e.g. onSignatureComplete. A
 * parameter that fails its check gets the same function with a failure and the message.
 */
public class SecurityRouteService extends SimpleJSInterface {

    @JavascriptInterface
    public void applyCert(String json) {
        // Only a cloud-shield request reaches the facade, with true passed after the company id.
        // Any other is answered at once as a failure with an empty string and an empty list, the
        // same shape the check's failure uses.
        handle("applyCert", json, ApplyCertJSParameter.class, ISecurityResultHandler.class, (id, p, answer) -> {
            // A phone-shield apply needs the user's PIN, which the parameter does not carry.
            if (p.getCloudShield()) {
                SecurityManager.getInstance().applyCert(id, p.getCaId(), p.getOrderId(), p.getCompanyId(), true, answer);
            } else {
                answer.onApplyCertComplete(false, "手机盾申请证书需要PIN码", "", new ArrayList<>());
            }
        }, (answer, message) -> answer.onApplyCertComplete(false, message, "", new ArrayList<>()));
    }

    @JavascriptInterface
    public void queryCertStatus(String json) {
        // A failed check answers with a one-item list: a result with a null first field, UNKNOWN
        // status and the message.
        handle("queryCertStatus", json, QueryCertStatusJSParameter.class, ISecurityResultHandler.class, (id, p, answer) -> {
            List<SecurityUser> users = new ArrayList<>();
            // Each entry becomes its own SecurityUser with no CA id or PIN. It carries its own
            // public key and shield flag but the parameter's shared cert type, and all of them go
            // in one facade call.
            for (QueryCertStatusJSParameter.Data data : p.getDatas()) {
                SecurityUser user = user(null, data.getCaUserId(), null, data.getCloudShield());
                user.setPublicKey(data.getPublicKey());
                user.setCertType(p.getCertType());
                users.add(user);
            }
            SecurityManager.getInstance().queryCertStatus(id, users, answer);
        }, (answer, message) -> answer.onQueryCertStatusComplete(
                Collections.singletonList(new GetCertStatusResult(null, EnumExistStatus.UNKNOWN, message))));
    }

    @JavascriptInterface
    public void signature(String json) {
        // The algorithm string is mapped by EnumAlgorithm.fromValue. The PIN travels inside the
        // user rather than as its own argument, and no CA id is set.
        handle("signature", json, SignatureJSParameter.class, ISecurityResultHandler.class, (id, p, answer) ->
                SecurityManager.getInstance().signature(id, p.getCloudShield(), p.getSignCAKeyLabel(), p.getSignLicToken(),
                        EnumAlgorithm.fromValue(p.getAlgorithm()), user(null, p.getCaUserId(), p.getPin(), p.getCloudShield()),
                        p.getPlaintext(), p.isPretreatmentPlaintext(), answer),
                (answer, message) -> answer.onSignatureComplete(false, message, ""));
    }

    @JavascriptInterface
    public void verifySignature(String json) {
        // Verification passes a user with a null PIN; the failure answer carries only the flag and
        // the message.
        handle("verifySignature", json, VerifySignatureJSParameter.class, ISecurityResultHandler.class, (id, p, answer) ->
                SecurityManager.getInstance().verifySignature(id, p.getCloudShield(), EnumAlgorithm.fromValue(p.getAlgorithm()),
                        user(null, p.getCaUserId(), null, p.getCloudShield()), p.getPlaintext(), p.getSignature(),
                        p.getSignPublicKey(), p.isPretreatmentPlaintext(), answer),
                (answer, message) -> answer.onVerifySignatureComplete(false, message));
    }

    @JavascriptInterface
    public void decData(String json) {
        // Unlike signing, the decrypt calls give the user the CA id as well as passing it as its
        // own argument.
        handle("decData", json, DecDataJSParameter.class, ISecurityResultHandler.class, (id, p, answer) ->
                SecurityManager.getInstance().decryptData(id, p.getCloudShield(), p.getEncCAKeyLabel(), p.getEncLicToken(), p.getCaId(),
                        p.getCertAlgorithm(), user(p.getCaId(), p.getCaUserId(), p.getPin(), p.getCloudShield()), p.getCiphertext(), answer),
                (answer, message) -> answer.onDecryptDataComplete(false, message, ""));
    }

    @JavascriptInterface
    public void batchDecryptDatas(String json) {
        // Same arguments as decData but with a list of ciphertexts; a failed check answers an
        // empty list.
        handle("batchDecryptDatas", json, BatchDecryptDatasJSParameter.class, ISecurityResultHandler.class, (id, p, answer) ->
                SecurityManager.getInstance().batchDecryptDatas(id, p.getCloudShield(), p.getEncCAKeyLabel(), p.getEncLicToken(), p.getCaId(),
                        p.getCertAlgorithm(), user(p.getCaId(), p.getCaUserId(), p.getPin(), p.getCloudShield()), p.getCiphertexts(), answer),
                (answer, message) -> answer.onBatchDecryptDatasComplete(false, message, new ArrayList<>()));
    }

    @JavascriptInterface
    public void decryptDigitalEnvelopeAndData(String json) {
        // Only AES_CBC maps to CBC; any other value, null included, gives ECB.
        handle("decryptDigitalEnvelopeAndData", json, DecryptDigitalEnvelopeAndDataJSParameter.class, ISecurityResultHandler.class, (id, p, answer) ->
                SecurityManager.getInstance().decryptDigitalEnvelopeAndData(id, p.getCloudShield(), p.getEncCAKeyLabel(), p.getEncLicToken(),
                        p.getCaId(), p.getCertAlgorithm(), user(p.getCaId(), p.getCaUserId(), p.getPin(), p.getCloudShield()),
                        p.getSymmetricEncryptAlgorithm() == EnumSymmetricEncryptAlgorithm.AES_CBC ? EnumAESModel.CBC : EnumAESModel.ECB,
                        p.getDigitalEnvelope(), p.getCiphertext(), answer),
                (answer, message) -> answer.onDecryptDigitalEnvelopeAndDataComplete(false, message, "", ""));
    }

    /** Public-key encryption of the text for the holder of encPublicKey. */
    @JavascriptInterface
    public void encData(String json) {
        // The one text is sent as a one-item batch, so the page is answered through the batch
        // callback and gets a list of one, as it does when the check fails.
        handle("encData", json, EncDataJSParameter.class, ISecurityResultHandler.class, (id, p, answer) -> {
            PublicKeyEncryptInfo info = new PublicKeyEncryptInfo();
            info.setPlaintext(p.getText());
            SecurityManager.getInstance().batchPublicKeyEncData(id, p.getCloudShield(), p.getCertAlgorithm(), p.getEncPublicKey(),
                    Collections.singletonList(info), answer);
        }, (answer, message) -> {
            // The failure item carries only the message, in its error field.
            PublicKeyEncryptInfo info = new PublicKeyEncryptInfo();
            info.setErrorMsg(message);
            answer.onBatchPublicKeyEncDataComplete(Collections.singletonList(info));
        });
    }

    @JavascriptInterface
    public void backupUserKey(String json) {
        handle("backupUserKey", json, BackupUserKeyJSParameter.class, ShenSiCallback.class, (id, p, answer) -> {
            List<BackupUserKeyInfo> infos = new ArrayList<>();
            // A missing data list becomes an empty info list rather than a failure. Each entry
            // keeps its user id, name, phone and company flag.
            if (p.getDataList() != null) {
                for (BackupUserKeyJSParameter.Data data : p.getDataList()) {
                    infos.add(new BackupUserKeyInfo(data.getUserId(), data.getName(), data.getPhone(), data.isCompanyUser()));
                }
            }
            shenSi().backupUserKey(id, infos, p.getPassword(), answer);
        }, (answer, message) -> answer.onBackupKeyResult(false, message));
    }

    @JavascriptInterface
    public void sendRestoreUserKeyCode(String json) {
        // The code request goes to verifyUserKey, and its answer is onSendRestoreCodeComplete.
        handle("sendRestoreUserKeyCode", json, SendRestoreUserKeyCodeJSParameter.class, ShenSiCallback.class,
                (id, p, answer) -> shenSi().verifyUserKey(id, p.getPhoneNumber(), answer),
                (answer, message) -> answer.onSendRestoreCodeComplete(false, message));
    }

    @JavascriptInterface
    public void restoreUserKey(String json) {
        // Phone number, code and password go to restoreUserKey as the page sent them.
        handle("restoreUserKey", json, RestoreUserKeyJSParameter.class, ShenSiCallback.class,
                (id, p, answer) -> shenSi().restoreUserKey(id, p.getPhoneNumber(), p.getCode(), p.getPassword(), answer),
                (answer, message) -> answer.onRestoreResult(false, message));
    }

    /** Signs the authorisation with the user key; a cloud authorisation goes to the cloud grant. */
    @JavascriptInterface
    public void authCA(String json) {
        // The cloud flag is passed as isCloudAuth, and both outcomes answer through
        // onAuthSignResult.
        handle("authCA", json, AuthCAJSParameter.class, ShenSiCallback.class,
                (id, p, answer) -> shenSi().generateAuthSignWithUserKey(id, p.getAuthId(), p.getAuthInfos(), p.getTranOwner(), p.isCloudAuth(), answer),
                (answer, message) -> answer.onAuthSignResult(false, message));
    }

    /**
     * Parses and checks the page's parameter on the main thread, then runs the call with a new
     * request id, or answers the check's message; both through the page's answers.
     */
    private <T extends Validatable, A> void handle(final String name, final String json, final Class<T> type, final Class<A> answers,
                                                   final Call<T, A> call, final Failure<A> failure) {
        // Parameters may hold a PIN or password: the JSON is not logged.
        Logger.info(LogModule.SECURITY, "security.%s", name);
        // The answer lookup, the parse, the check and the call all run inside the task handed to
        // execute.
        execute(() -> {
            A answer = findJSMethod(answers);
            // A null answer means no proxy exists for the answer interface. The call is dropped
            // with a warning and the page is never answered.
            if (answer == null) {
                Logger.warn(LogModule.SECURITY, "Can not answer security.%s", name);
                return;
            }
            T parameter = JsonUtils.fromJson(json, type);
            ValidationResult<Boolean, String> validation = Validator.validate(parameter);
            // A parameter that fails its check never reaches the facade; failure gets only the
            // check's message.
            if (validation.isValid()) {
                // Each call gets a fresh random UUID as request id, so identical JSON sent twice
                // is still two requests.
                call.run(UUID.randomUUID().toString(), parameter, answer);
            } else {
                failure.run(answer, validation.getMessage());
            }
        });
    }

    /**
     * Any field may be null as the caller chooses: signing sets no CA id, and verification and
     * status queries set no PIN.
     */
    private static SecurityUser user(String caId, String caUserId, String pin, Boolean cloudShield) {
        SecurityUser user = new SecurityUser(caId);
        user.setCaUserId(caUserId);
        user.setPin(pin);
        user.setCloudShield(cloudShield);
        return user;
    }

    /**
     * Looked up on each call, not cached. The cast exposes the user-key and authorisation methods
     * that the last four page methods use.
     */
    private static ShenSiSecurityImpl shenSi() {
        return (ShenSiSecurityImpl) SecurityPlatformManager.getSecurity(EnumSecurityPlatform.SHENSI);
    }

    /**
     * The real operation, given a fresh request id, the checked parameter and the answer proxy.
     */
    private interface Call<T, A> {
        void run(String requestId, T parameter, A answer);
    }

    /**
     * Builds a failure answer in the callback's own shape from the message.
     */
    private interface Failure<A> {
        void run(A answer, String message);
    }
}
