/*
 * Implements every ISecurityResultHandler method as a no-op, so a caller subclasses it anonymously
 * and overrides only the completion it waits for, as SignatureController does for
 * onSignatureComplete and onQueryCertsComplete. Answers that no subclass overrides are dropped
 * without effect, and isCanceled reports false.
 */
package securitycallback;

import cn.valvofen.lib.security.core.ISecurityResultHandler;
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
 * ISecurityResultHandler doing nothing, for callers to override the answers they wait for.
 */
public class SecurityCallbackAdapter implements ISecurityResultHandler {

    /**
     * Returning false means this handler never asks the security SDK to abandon work. A subclass
     * that must stop an operation overrides it; SignatureController leaves it alone and checks its
     * own isActive inside each callback instead.
     */
    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public void onApplyCertComplete(boolean result, String errorMsg, String companyId, List<Cert> certificates) {
    }

    /**
     * Overrides may call super without side effects, since the body is empty.
     */
    @Override
    public void onSignatureComplete(boolean result, String errorMsg, String signature) {
    }

    @Override
    public void onVerifySignatureComplete(boolean result, String errorMsg) {
    }

    @Override
    public void onDecryptDataComplete(boolean result, String errorMsg, String orignalData) {
    }

    @Override
    public void onDecryptDigitalEnvelopeAndDataComplete(boolean result, String errorMsg, String aesKeyBase64Str, String orignalData) {
    }

    @Override
    public void onDecryptDataWithAESComplete(boolean result, String errorMsg, byte[] orignalData) {
    }

    @Override
    public void onDecryptFileWithAESComplete(boolean result, String errorMsg, File orignalData) {
    }

    @Override
    public void onEncDataComplete(boolean result, String errorMsg, String encryptData) {
    }

    @Override
    public void onQueryCertComplete(EnumExistStatus state, String certMsg, Cert cert) {
    }

    /**
     * Overridden by SignatureController for its SM2 certificate lookup, where state EXIST with a
     * non-empty list selects the first certificate.
     */
    @Override
    public void onQueryCertsComplete(EnumExistStatus state, String certMsg, List<Cert> certStatusResultList) {
    }

    @Override
    public void onQueryCertStatusComplete(List<GetCertStatusResult> certStatusResultList) {
    }

    @Override
    public void onCreateApplyCertOrderComplete(String status, String msg, OrderResult orderResult) {
    }

    @Override
    public void onCreateUpdateCertDateOrderComplete(String status, String msg, OrderResult orderResult) {
    }

    @Override
    public void onUpdateCertDateComplete(boolean result, String errorMsg, List<Cert> mandateValidity) {
    }

    @Override
    public void onUpdatePinComplete(boolean result, String errorMsg) {
    }

    @Override
    public void onEncAndDecTestComplete(boolean result, String errorMsg) {
    }

    @Override
    public void onPinInputComplete(String status, String msg, String signature) {
    }

    @Override
    public void onPublicKeyEncDataComplete(boolean result, String errorMsg, String cipherText) {
    }

    @Override
    public void onBatchSignatureComplete(List<SignResult> signatureDatas) {
    }

    @Override
    public void onBatchPublicKeyEncDataComplete(List<PublicKeyEncryptInfo> encryptInfos) {
    }

    /**
     * Like each batch answer here, it is dropped unless overridden, so a batch caller that does
     * not override it gets no result through this handler.
     */
    @Override
    public void onBatchDecryptDatasComplete(boolean decryptAll, String msg, List<DecryptResult> decryptResults) {
    }
}
