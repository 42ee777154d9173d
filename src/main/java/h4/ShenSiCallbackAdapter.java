/*
 * Gives every ShenSiCallback method an empty body, so a subclass can override only the results it
 * waits for, and any result it does not override is dropped. The class is concrete, so each method
 * added to ShenSiCallback needs an empty body here too, or this class stops compiling.
 */
package h4;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;
import cn.valvofen.lib.security.model.net.BSGCompanyUserInfo;
import cn.valvofen.lib.security.model.net.InitShieldAuthResponse;

import java.util.List;

/**
 * ShenSiCallback doing nothing, for callers to override the answers they wait for.
 */
public class ShenSiCallbackAdapter implements ShenSiCallback {

    @Override
    public void onResult(boolean isSuccess, String errorMsg) {
    }

    @Override
    public void onBackupKeyResult(boolean isSuccess, String errorMsg) {
    }

    @Override
    public void onRestoreResult(boolean isSuccess, String errorMsg) {
    }

    @Override
    public void onGrantAuthResult(boolean isSuccess, String errorMsg) {
    }

    @Override
    public void onAuthSignResult(boolean isSuccess, String errorMsg) {
    }

    @Override
    public void onSaveUserKeyResult(boolean isSuccess, String errorMsg) {
    }

    @Override
    public void onCheckResult(boolean isSuccess, String errorMsg) {
    }

    /**
     * Gets a status, not a success flag, so an override has to branch on the enum value itself.
     */
    @Override
    public void onUserKeyStatus(EnumUserKeyExistStatus status, String userKeyLabel, String errorMsg) {
    }

    @Override
    public void onUserKeyCreated(EnumUserKeyExistStatus status, String userKeyLabel, String errorMsg) {
    }

    @Override
    public void onSignKeyReqResult(boolean isSuccess, String cloudShieldId, String errorMsg) {
    }

    @Override
    public void onCloudShieldId(boolean isSuccess, String cloudShieldId, String errorMsg) {
    }

    @Override
    public void onUserTelephone(boolean isSuccess, String telephone, String errorMsg) {
    }

    @Override
    public void onTicket(boolean isSuccess, String ticket, String errorMsg) {
    }

    @Override
    public void onServerUserKey(boolean isSuccess, String userKeyLabel, String errorMsg) {
    }

    @Override
    public void onCompanyAdmins(boolean isSuccess, List<BSGCompanyUserInfo> admins, String errorMsg) {
    }

    @Override
    public void onCompanyUserList(boolean isSuccess, List<BSGCompanyUserInfo> users, String errorMsg) {
    }

    /**
     * An override should read hasSigned only as the caller passes it. An empty default gives no
     * hint of how the two flags combine.
     */
    @Override
    public void onInitShieldAuth(boolean isSuccess, boolean hasSigned, InitShieldAuthResponse response, String errorMsg) {
    }

    /**
     * An override must keep this parameter order: errorMsg, then licToken, signPubKey and
     * signKeyLabel.
     */
    @Override
    public void onPersonalSignReq(boolean isSuccess, String errorMsg, String licToken, String signPubKey, String signKeyLabel) {
    }

    @Override
    public void onUserKeyAndTicket(boolean isSuccess, String userKeyLabel, String ticket, String errorMsg) {
    }

    /**
     * The public key comes after errorMsg, so an override that swaps the two strings compiles but
     * reads the wrong values.
     */
    @Override
    public void onUserPubkey(boolean isSuccess, String errorMsg, String pubKey) {
    }

    /**
     * The same order trap as onUserPubkey: the decrypted text is the last argument.
     */
    @Override
    public void onUserKeyDecrypt(boolean isSuccess, String errorMsg, String plainData) {
    }

    @Override
    public void onCheckUserKeyComplete(boolean isSuccess, String errorMsg) {
    }

    /**
     * The last empty body. It stays in step with the last method of the interface.
     */
    @Override
    public void onSendRestoreCodeComplete(boolean isSuccess, String errorMsg) {
    }
}
