package h4;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;
import cn.valvofen.lib.security.model.net.BSGCompanyUserInfo;
import cn.valvofen.lib.security.model.net.InitShieldAuthResponse;

import java.util.List;

/**
 * Results of the cloud-shield (SHENSI) steps. Each step of ShenSiSecurityImpl reports through
 * exactly one of these methods; a caller overrides, through ShenSiCallbackAdapter, the ones its
 * call reports.
 */
public interface ShenSiCallback {

    /** A server request without data (key backups). */
    void onResult(boolean isSuccess, String errorMsg);

    void onBackupKeyResult(boolean isSuccess, String errorMsg);

    void onRestoreResult(boolean isSuccess, String errorMsg);

    void onGrantAuthResult(boolean isSuccess, String errorMsg);

    void onAuthSignResult(boolean isSuccess, String errorMsg);

    void onSaveUserKeyResult(boolean isSuccess, String errorMsg);

    /** checkExistKeylabelUsable: the user key encrypts and decrypts. */
    void onCheckResult(boolean isSuccess, String errorMsg);

    void onSendRestoreCodeComplete(boolean isSuccess, String errorMsg);

    /** signWithUserKey: the user key is on this device. */
    void onCheckUserKeyComplete(boolean isSuccess, String errorMsg);

    /** The local state of the user key with this label. */
    void onUserKeyStatus(EnumUserKeyExistStatus status, String userKeyLabel, String errorMsg);

    /** createUserKey: the user key of the logged-in user, made here or found. */
    void onUserKeyCreated(EnumUserKeyExistStatus status, String userKeyLabel, String errorMsg);

    void onSignKeyReqResult(boolean isSuccess, String cloudShieldId, String errorMsg);

    void onCloudShieldId(boolean isSuccess, String cloudShieldId, String errorMsg);

    void onUserTelephone(boolean isSuccess, String telephone, String errorMsg);

    void onTicket(boolean isSuccess, String ticket, String errorMsg);

    void onServerUserKey(boolean isSuccess, String userKeyLabel, String errorMsg);

    void onUserPubkey(boolean isSuccess, String errorMsg, String pubKey);

    void onUserKeyDecrypt(boolean isSuccess, String errorMsg, String plainData);

    void onCompanyAdmins(boolean isSuccess, List<BSGCompanyUserInfo> admins, String errorMsg);

    /** The user first, then at most four company admins. */
    void onCompanyUserList(boolean isSuccess, List<BSGCompanyUserInfo> users, String errorMsg);

    /** hasSigned: the shield was authorised before, response is then null. */
    void onInitShieldAuth(boolean isSuccess, boolean hasSigned, InitShieldAuthResponse response, String errorMsg);

    void onPersonalSignReq(boolean isSuccess, String errorMsg, String licToken, String signPubKey,
                           String signKeyLabel);

    void onUserKeyAndTicket(boolean isSuccess, String userKeyLabel, String ticket, String errorMsg);
}
