package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;

import h4.ShenSiCallbackAdapter;

/**
 * 校验本地用户userKeyLabel是否存在回调
 */
class UserKeyExistCallback extends ShenSiCallbackAdapter {
	/**
	 * Second step of the user key check. It is reached only after the label lookup in
	 * UserKeyCheckCallback succeeded, and it carries that lookup's ticket and label.
	 */
	final UserKeyCheckCallback userKeyCheckCallback;
	final String ticket;
	final String serverUserKeyLabel;

	/**
	 * Instantiates a new User key exist callback.
	 *
	 * @param userKeyCheckCallback the user key check callback
	 * @param ticket               the ticket
	 * @param serverUserKeyLabel      the server user key label
	 */
	UserKeyExistCallback(UserKeyCheckCallback userKeyCheckCallback, String ticket,
						 String serverUserKeyLabel) {
		this.userKeyCheckCallback = userKeyCheckCallback;
		this.ticket = ticket;
		this.serverUserKeyLabel = serverUserKeyLabel;
	}

	@Override
	public void onUserKeyStatus(EnumUserKeyExistStatus userStatus, String userKeyLabel, String errorMsg) {
		super.onUserKeyStatus(userStatus, userKeyLabel, errorMsg);
		// EXIST ends the check as success and QUERY_FAIL as failure. NOT_EXIST hands off to
		// createUserKey, whose answer becomes the check's result. Any other status reports nothing.
		switch (userStatus) {
			// 已存在
			case EXIST:
				userKeyCheckCallback.callback.onCheckUserKeyComplete(true, "");
				break;
			// 查询失败
			case QUERY_FAIL:
				userKeyCheckCallback.callback.onCheckUserKeyComplete(false, errorMsg);
				break;
			// 不存在
			case NOT_EXIST:
				// 创建serverUserKeyLabel
				userKeyCheckCallback.securityImpl.createUserKey(userKeyCheckCallback.requestId, new ShenSiCallbackAdapter() {
					@Override
					public void onUserKeyCreated(EnumUserKeyExistStatus status, String userKeyLabel, String message) {
						userKeyCheckCallback.callback.onCheckUserKeyComplete(status == EnumUserKeyExistStatus.EXIST, message);
					}
				});
				break;
			default:
				break;
		}
	}
}
