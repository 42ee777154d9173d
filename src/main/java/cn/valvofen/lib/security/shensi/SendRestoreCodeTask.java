/*
 * Asks the native library to generate a restore code for the user key label, using the ticket and
 * the phone number held by SendRestoreCodeCallback. The background step records only whether the
 * call returned 0 and, if it did not, an error text. onPostExecute reports the outcome to
 * callback.onSendRestoreCodeComplete.
 */
package cn.valvofen.lib.security.shensi;

import android.os.AsyncTask;

import cn.valvofen.lib.security.util.SecurityConfigUtil;
import cn.valvofen.lib.util.model.LogModule;

import com.sense.data.api.DoeApi;

import cn.valvofen.lib.util.log.Logger;

class SendRestoreCodeTask extends AsyncTask<Void, Void, Void> {
	final SendRestoreCodeCallback sendRestoreCodeCallback;
	final String ticket;
	final String serverUserKeyLabel;
	private boolean succeeded = false;
	private String errorMsg;

	/**
	 * Instantiates a new Send restore code task.
	 *
	 * @param callback         the callback
	 * @param ticket           the ticket
	 * @param serverUserKeyLabel the server user key label
	 */
	SendRestoreCodeTask(SendRestoreCodeCallback callback, String ticket,
						String serverUserKeyLabel) {
		this.sendRestoreCodeCallback = callback;
		this.ticket = ticket;
		this.serverUserKeyLabel = serverUserKeyLabel;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// The ticket is masked in the log, while the label and phone number are written in full.
		Logger.info(LogModule.SHENSI, "SendRestoreCode begin, requestId = %s, ticket = %s, " +
						"serverUserKeyLabel = %s, phoneNumber = %s", sendRestoreCodeCallback.requestId,
				"***", serverUserKeyLabel,
				sendRestoreCodeCallback.phoneNumber);
		try {
			// A return value of 0 is the only success; any other value is turned into text by
			// SecurityConfigUtil.describeErrorCode.
			int result = DoeApi.JniDoeGenUserKeyRestoreCode(ticket, serverUserKeyLabel,
					sendRestoreCodeCallback.phoneNumber);
			if (result == 0) {
				succeeded = true;
			} else {
				errorMsg = SecurityConfigUtil.describeErrorCode(result);
			}
		} catch (Exception e) {
			succeeded = false;
			// An exception thrown by the native call ends up in the failure message, prefixed with
			// the exception text.
			errorMsg = String.format("发生异常 %s", e.getMessage());
			Logger.error(LogModule.SHENSI, e, "SendRestoreCode error, requestId = %s, errorMsg = %s",
					sendRestoreCodeCallback.requestId, errorMsg);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (succeeded) {
			Logger.info(LogModule.SHENSI, "SendRestoreCode success, requestId = %s",
					sendRestoreCodeCallback.requestId);
			// Success passes null as the message, while failure always passes a non-null wrapped
			// string.
			sendRestoreCodeCallback.callback.onSendRestoreCodeComplete(true, null);
		} else {
			Logger.warn(LogModule.SHENSI, "SendRestoreCode failed, requestId = %s, errorMsg = %s",
					sendRestoreCodeCallback.requestId, errorMsg);
			sendRestoreCodeCallback.callback.onSendRestoreCodeComplete(false, String.format("发送恢复用户密钥的验证码失败 [%s]",
					errorMsg));
		}
	}
}
