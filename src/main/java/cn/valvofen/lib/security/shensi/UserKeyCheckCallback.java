package cn.valvofen.lib.security.shensi;

import h4.ShenSiCallback;
import h4.ShenSiCallbackAdapter;

/**
 * 校验user key label回调
 */
class UserKeyCheckCallback extends ShenSiCallbackAdapter {
	/**
	 * First step of the user key check. It keeps the licToken, user key and text that
	 * signWithUserKey was given.
	 */
	final ShenSiSecurityImpl securityImpl;
	final String requestId;
	final ShenSiCallback callback;
	final String licToken;
	final String userKey;
	final String plainText;

	/**
	 * Instantiates a new User key check callback.
	 *
	 * @param securityImpl the security impl
	 * @param requestId    the request id
	 * @param callback     the callback
	 * @param licToken     the lic token
	 * @param userKey      the user key
	 * @param plainText    the plain text
	 */
	UserKeyCheckCallback(ShenSiSecurityImpl securityImpl, String requestId, ShenSiCallback callback,
						 String licToken, String userKey, String plainText) {
		this.securityImpl = securityImpl;
		this.requestId = requestId;
		this.callback = callback;
		this.licToken = licToken;
		this.userKey = userKey;
		this.plainText = plainText;
	}

	/**
	 * A found label is then checked locally through UserKeyExistCallback, which reuses the same
	 * ticket and label. A failed lookup ends the check here with the lookup error.
	 */
	@Override
	public void onUserKeyAndTicket(boolean isSuccess, String serverUserKeyLabel, String ticket, String errorMsg) {
		super.onUserKeyAndTicket(isSuccess, serverUserKeyLabel, ticket, errorMsg);

		if (isSuccess) {
			// 校验用户userKeyLabel是否存在
			securityImpl.checkLocalUserKeyStatus(requestId,
					ticket,
					serverUserKeyLabel,
					new UserKeyExistCallback(this, ticket, serverUserKeyLabel));
		} else {
			callback.onCheckUserKeyComplete(false, errorMsg);
		}
	}
}
