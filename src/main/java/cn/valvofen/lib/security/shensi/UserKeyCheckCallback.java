package cn.valvofen.lib.security.shensi;

import h4.ShenSiCallback;
import h4.ShenSiCallbackAdapter;

/**
 * 校验user key label回调
 */
class UserKeyCheckCallback extends ShenSiCallbackAdapter {
	/**
	 * First step of the user key check. It keeps the CA fields so a missing key can be created
	 * later.
	 */
	final ShenSiSecurityImpl securityImpl;
	final String requestId;
	final ShenSiCallback callback;
	final String encCAKeyLabel;
	final String encLicToken;
	final String caId;

	/**
	 * Instantiates a new User key check callback.
	 *
	 * @param securityImpl the security impl
	 * @param requestId    the request id
	 * @param callback     the callback
	 * @param encCAKeyLabel     the ca key label
	 * @param encLicToken     the lic token
	 * @param caId             the ca id
	 */
	UserKeyCheckCallback(ShenSiSecurityImpl securityImpl, String requestId, ShenSiCallback callback,
						 String encCAKeyLabel, String encLicToken, String caId) {
		this.securityImpl = securityImpl;
		this.requestId = requestId;
		this.callback = callback;
		this.encCAKeyLabel = encCAKeyLabel;
		this.encLicToken = encLicToken;
		this.caId = caId;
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
