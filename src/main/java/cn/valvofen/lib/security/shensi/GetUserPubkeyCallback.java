package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.util.model.LogModule;

import h4.ShenSiCallback;
import h4.ShenSiCallbackAdapter;

import cn.valvofen.lib.util.log.Logger;

/**
 * 获取userkeylable pubkey回调
 */
class GetUserPubkeyCallback extends ShenSiCallbackAdapter {
	final String requestId;
	final ShenSiCallback callback;


	/**
	 * Instantiates a new Get user pubkey callback.
	 *
	 * @param securityImpl the security impl
	 * @param requestId    the request id
	 * @param callback     the callback
	 */
	GetUserPubkeyCallback(ShenSiSecurityImpl securityImpl, String requestId,
						  ShenSiCallback callback) {
		this.requestId = requestId;
		this.callback = callback;
	}

	/**
	 * Starts the task only when the label lookup succeeded. Otherwise it reports the same prefixed
	 * message and empty key the task uses, so callers see one failure shape from either stage.
	 */
	@Override
	public void onUserKeyAndTicket(boolean isSuccess, String serverUserKeyLabel, String ticket, String errorMsg) {
		super.onUserKeyAndTicket(isSuccess, serverUserKeyLabel, ticket, errorMsg);
		if (isSuccess) {
			new GetUserPubkeyTask(this, ticket, serverUserKeyLabel)
					.executeOnExecutor(ShenSiSecurityImpl.decryptExecutor);
		} else {
			Logger.warn(LogModule.SHENSI, "getUserPubkey failed, requestId = %s, errorMsg = %s",
					requestId, errorMsg);
			callback.onUserPubkey(false, String.format("获取userkeylable pubkey失败 [%s]", errorMsg), "");
		}
	}
}
