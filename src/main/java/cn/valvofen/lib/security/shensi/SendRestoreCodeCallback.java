package cn.valvofen.lib.security.shensi;

import h4.ShenSiCallback;
import h4.ShenSiCallbackAdapter;

/**
 * 发送深思恢复用户密钥的验证码回调
 */
class SendRestoreCodeCallback extends ShenSiCallbackAdapter {
	final String requestId;
	final String phoneNumber;
	final ShenSiCallback callback;

	/**
	 * Instantiates a new Send restore code callback.
	 *
	 * @param securityImpl the security impl
	 * @param requestId    the request id
	 * @param phoneNumber  the phone number
	 * @param callback     the callback
	 */
	SendRestoreCodeCallback(ShenSiSecurityImpl securityImpl, String requestId,
							String phoneNumber, ShenSiCallback callback) {
		this.requestId = requestId;
		this.phoneNumber = phoneNumber;
		this.callback = callback;
	}

	/**
	 * Runs once the server user key label and ticket are known. A lookup failure reaches the
	 * caller unwrapped, unlike task failures, which are prefixed.
	 */
	@Override
	public void onUserKeyAndTicket(boolean isSuccess, String serverUserKeyLabel, String ticket, String errorMsg) {
		super.onUserKeyAndTicket(isSuccess, serverUserKeyLabel, ticket, errorMsg);
		if (isSuccess) {
			new SendRestoreCodeTask(this, ticket, serverUserKeyLabel)
					.executeOnExecutor(ShenSiSecurityImpl.decryptExecutor);
		} else {
			callback.onSendRestoreCodeComplete(false, errorMsg);
		}
	}
}
