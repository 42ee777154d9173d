/*
 * Last step of the automatic phone backup: it receives the result of backupUserKeyLocal and logs
 * success, or failure with its error message. It reaches the request id through
 * queryCallback.phoneListCallback and notifies nobody else.
 */
package cn.valvofen.lib.security.shensi;

import h4.ShenSiCallbackAdapter;

import cn.valvofen.lib.util.model.LogModule;

import cn.valvofen.lib.util.log.Logger;

/**
 * 备份用户密钥
 */
class BackupUserKeyCallback extends ShenSiCallbackAdapter {
	final BackupPhoneQueryCallback queryCallback;

	/**
	 * Instantiates a new Backup user key callback.
	 *
	 * @param queryCallback the query callback
	 */
	BackupUserKeyCallback(BackupPhoneQueryCallback queryCallback) {
		this.queryCallback = queryCallback;
	}

	@Override
	public void onBackupKeyResult(boolean isSuccess, String errorMsg) {
		super.onBackupKeyResult(isSuccess, errorMsg);
		if (isSuccess) {
			Logger.info(LogModule.SHENSI,
					"autoBackupPhone, backupUserKey success, requestId = %s",
					queryCallback.phoneListCallback.requestId);
		} else {
			Logger.warn(LogModule.SHENSI,
					"autoBackupPhone, backupUserKey failed, requestId = %s, errorMsg = %s",
					queryCallback.phoneListCallback.requestId, errorMsg);
		}
	}
}
