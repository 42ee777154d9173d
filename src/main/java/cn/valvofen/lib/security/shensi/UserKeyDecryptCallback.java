package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.util.model.LogModule;

import h4.ShenSiCallback;
import h4.ShenSiCallbackAdapter;

import cn.valvofen.lib.util.log.Logger;

/**
 * userkeylable解密回调
 */
class UserKeyDecryptCallback extends ShenSiCallbackAdapter {
	/**
	 * Holds the ciphertext until the ticket and server user key label are available.
	 */
	final String requestId;
	final String cipherData;
	final ShenSiCallback callback;

	/**
	 * Instantiates a new User key decrypt callback.
	 *
	 * @param securityImpl the security impl
	 * @param requestId    the request id
	 * @param cipherData   the cipher data
	 * @param callback     the callback
	 */
	UserKeyDecryptCallback(ShenSiSecurityImpl securityImpl, String requestId,
						   String cipherData, ShenSiCallback callback) {
		this.requestId = requestId;
		this.cipherData = cipherData;
		this.callback = callback;
	}

	/**
	 * Starts the task only when the label lookup succeeded. Otherwise it sends the same prefixed
	 * message and empty plaintext the task uses on failure.
	 */
	@Override
	public void onUserKeyAndTicket(boolean isSuccess, String serverUserKeyLabel, String ticket, String errorMsg) {
		super.onUserKeyAndTicket(isSuccess, serverUserKeyLabel, ticket, errorMsg);
		if (isSuccess) {
			new UserKeyDecryptTask(this, ticket, serverUserKeyLabel)
					.executeOnExecutor(ShenSiSecurityImpl.decryptExecutor);
		} else {
			Logger.warn(LogModule.SHENSI, "userKeylabelDecrypt failed, requestId = %s, errorMsg = %s",
					requestId, errorMsg);
			callback.onUserKeyDecrypt(false, String.format("userkeylabel解密失败 [%s]", errorMsg), "");
		}
	}
}
