/*
 * Decrypts one cipher string with the server user key label. doInBackground calls
 * DoeApi.JniDoeUserKeyDecrypt with the ticket, the label and the cipherData held by
 * UserKeyDecryptCallback, and keeps the PlainData it returns. onPostExecute, on the main thread,
 * passes the plain text or a wrapped error to callback.onUserKeyDecrypt.
 */
package cn.valvofen.lib.security.shensi;

import android.os.AsyncTask;

import cn.valvofen.lib.security.util.SecurityConfigUtil;
import cn.valvofen.lib.util.model.LogModule;

import com.sense.data.api.DoeApi;
import com.sense.data.api.bean.RetPlainData;

import cn.valvofen.lib.util.log.Logger;

class UserKeyDecryptTask extends AsyncTask<Void, Void, Void> {
	final UserKeyDecryptCallback userKeyDecryptCallback;
	final String ticket;
	final String serverUserKeyLabel;
	/**
	 * Stays false unless the native call returns 0; the catch block sets it back to false.
	 */
	private boolean succeeded = false;
	private String plainData;
	private String errorMsg;

	/**
	 * Instantiates a new User key decrypt task.
	 *
	 * @param callback           the callback
	 * @param ticket             the ticket
	 * @param serverUserKeyLabel the server user key label
	 */
	UserKeyDecryptTask(UserKeyDecryptCallback callback, String ticket,
					   String serverUserKeyLabel) {
		this.userKeyDecryptCallback = callback;
		this.ticket = ticket;
		this.serverUserKeyLabel = serverUserKeyLabel;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// The cipher text is logged in full, while the plain text is masked in the completion log
		// below.
		Logger.info(LogModule.SHENSI, "userKeylabelDecrypt begin, requestId = %s, cipherData = %s",
				userKeyDecryptCallback.requestId, userKeyDecryptCallback.cipherData);
		try {
			// Output holder that the native call fills; its PlainData is read only when the call
			// returns 0.
			RetPlainData outRetPlainData = new RetPlainData();
			int result = DoeApi.JniDoeUserKeyDecrypt(ticket, serverUserKeyLabel,
					userKeyDecryptCallback.cipherData, outRetPlainData);
			Logger.info(LogModule.SHENSI, "userKeylabelDecrypt completed, requestId = %s, errorCode = " +
							"%s, plainData = %s",
					userKeyDecryptCallback.requestId, result, "***");

			if (result == 0) {
				succeeded = true;
				plainData = outRetPlainData.PlainData;
			} else {
				errorMsg = SecurityConfigUtil.describeErrorCode(result);
				// Set to "" on both failure paths, but the failure callback below passes a literal
				// "" and never reads this field.
				plainData = "";
			}
		} catch (Exception e) {
			succeeded = false;
			plainData = "";
			errorMsg = String.format("发生异常 %s", e.getMessage());
			Logger.error(LogModule.SHENSI, e, "userKeylabelDecrypt error, requestId = %s, errorMsg = %s",
					userKeyDecryptCallback.requestId, errorMsg);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (succeeded) {
			// 解密成功
			Logger.info(LogModule.SHENSI, "userKeylabelDecrypt success, requestId = %s",
					userKeyDecryptCallback.requestId);
			userKeyDecryptCallback.callback.onUserKeyDecrypt(true, "", plainData);
		} else {
			Logger.warn(LogModule.SHENSI, "userKeylabelDecrypt failed, requestId = %s, errorMsg = %s",
					userKeyDecryptCallback.requestId, errorMsg);
			// Uses the same message format as UserKeyDecryptCallback's ticket failure, so the
			// caller sees a single error format for both steps.
			userKeyDecryptCallback.callback.onUserKeyDecrypt(false, String.format("userkeylabel解密失败 [%s]",
					errorMsg), "");
		}
	}
}
