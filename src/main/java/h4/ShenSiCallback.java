/*
 * Declares the callbacks of the cloud shield steps. Each step reports its outcome through its own
 * method, with an error message and, where the step yields data, that data: a key label, shield
 * id, ticket, telephone, user list, public key or decrypted text. Implementers must follow each
 * signature exactly, because the position of errorMsg changes from method to method.
 */
package h4;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;
import cn.valvofen.lib.security.model.net.BSGCompanyUserInfo;
import cn.valvofen.lib.security.model.net.InitShieldAuthResponse;

import java.util.List;

/**
 * Answers of the SHENSI (cloud shield) steps: ShenSiSecurityImpl reports each step under one of
 * these names.
 */
public interface ShenSiCallback {

    void onResult(boolean isSuccess, String errorMsg);

    void onBackupKeyResult(boolean isSuccess, String errorMsg);

    void onRestoreResult(boolean isSuccess, String errorMsg);

    void onGrantAuthResult(boolean isSuccess, String errorMsg);

    void onAuthSignResult(boolean isSuccess, String errorMsg);

    void onSaveUserKeyResult(boolean isSuccess, String errorMsg);

    void onCheckResult(boolean isSuccess, String errorMsg);

    /**
     * The outcome here is the key's existence status, not a boolean, and the key label is passed
     * with it.
     */
    void onUserKeyStatus(EnumUserKeyExistStatus status, String userKeyLabel, String errorMsg);

    void onUserKeyCreated(EnumUserKeyExistStatus status, String userKeyLabel, String errorMsg);

    void onSignKeyReqResult(boolean isSuccess, String cloudShieldId, String errorMsg);

    void onCloudShieldId(boolean isSuccess, String cloudShieldId, String errorMsg);

    void onUserTelephone(boolean isSuccess, String telephone, String errorMsg);

    void onTicket(boolean isSuccess, String ticket, String errorMsg);

    void onServerUserKey(boolean isSuccess, String userKeyLabel, String errorMsg);

    void onCompanyAdmins(boolean isSuccess, List<BSGCompanyUserInfo> admins, String errorMsg);

    void onCompanyUserList(boolean isSuccess, List<BSGCompanyUserInfo> users, String errorMsg);

    /**
     * hasSigned is a separate flag from isSuccess, so a successful call can still report false for
     * it.
     */
    void onInitShieldAuth(boolean isSuccess, boolean hasSigned, InitShieldAuthResponse response, String errorMsg);

    /**
     * errorMsg is the second argument here, before licToken, signPubKey and signKeyLabel, not the
     * last one as in most methods.
     */
    void onPersonalSignReq(boolean isSuccess, String errorMsg, String licToken, String signPubKey, String signKeyLabel);

    void onUserKeyAndTicket(boolean isSuccess, String userKeyLabel, String ticket, String errorMsg);

    /**
     * errorMsg comes before pubKey here, so match the arguments by position.
     */
    void onUserPubkey(boolean isSuccess, String errorMsg, String pubKey);

    /**
     * errorMsg comes before plainData here, the same order as onUserPubkey.
     */
    void onUserKeyDecrypt(boolean isSuccess, String errorMsg, String plainData);

    void onCheckUserKeyComplete(boolean isSuccess, String errorMsg);

    void onSendRestoreCodeComplete(boolean isSuccess, String errorMsg);
}
