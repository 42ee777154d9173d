/*
 * Reads the public key of a server user key label. doInBackground calls
 * DoeApi.JniDoeGetUserKeyPubKey with the ticket and label. onPostExecute then calls onUserPubkey
 * on the callback held by GetUserPubkeyCallback, with the key on success or a wrapped error
 * message on failure.
 */
package cn.valvofen.lib.security.shensi;

import android.os.AsyncTask;

import cn.valvofen.lib.security.util.SecurityConfigUtil;
import cn.valvofen.lib.util.model.LogModule;

import com.sense.data.api.DoeApi;
import com.sense.data.api.bean.RetPubKey;

import cn.valvofen.lib.util.log.Logger;

class GetUserPubkeyTask extends AsyncTask<Void, Void, Void> {
	final GetUserPubkeyCallback getUserPubkeyCallback;
	final String ticket;
	final String serverUserKeyLabel;
	/**
	 * Set to true only when the native call returns 0. The catch block sets it back to false.
	 */
	private boolean succeeded = false;
	private String pubKey;
	private String errorMsg;

	/**
	 * Instantiates a new Get user pubkey task.
	 *
	 * @param callback           the callback
	 * @param ticket             the ticket
	 * @param serverUserKeyLabel the server user key label
	 */
	GetUserPubkeyTask(GetUserPubkeyCallback callback, String ticket,
					  String serverUserKeyLabel) {
		this.getUserPubkeyCallback = callback;
		this.ticket = ticket;
		this.serverUserKeyLabel = serverUserKeyLabel;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		Logger.info(LogModule.SHENSI, "getUserPubkey begin, requestId = %s", getUserPubkeyCallback.requestId);
		try {
			// Output holder: the native call fills its PubKey field, which is read only when the
			// call returns 0.
			RetPubKey outRetPubKey = new RetPubKey();
			int result = DoeApi.JniDoeGetUserKeyPubKey(ticket, serverUserKeyLabel,
					outRetPubKey);
			Logger.info(LogModule.SHENSI, "getUserPubkey completed, requestId = %s, errorCode = %s",
					getUserPubkeyCallback.requestId, result);

			if (result == 0) {
				succeeded = true;
				pubKey = outRetPubKey.PubKey;
			} else {
				errorMsg = SecurityConfigUtil.describeErrorCode(result);
				// pubKey is set to "" on the error path and in the catch block, so the failure
				// callback gets an empty string rather than null.
				pubKey = "";
			}
		} catch (Exception e) {
			succeeded = false;
			pubKey = "";
			errorMsg = String.format("发生异常 %s", e.getMessage());
			Logger.error(LogModule.SHENSI, e, "getUserPubkey error, requestId = %s, errorMsg = %s",
					getUserPubkeyCallback.requestId, errorMsg);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Runs on the main thread after doInBackground, so the callback is reached from there on
		// both paths.
		if (succeeded) {
			Logger.info(LogModule.SHENSI, "getUserPubkey success, requestId = %s",
					getUserPubkeyCallback.requestId);
			getUserPubkeyCallback.callback.onUserPubkey(true, "", pubKey);
		} else {
			Logger.warn(LogModule.SHENSI, "getUserPubkey failed, requestId = %s, errorMsg = %s",
					getUserPubkeyCallback.requestId, errorMsg);
			// The native error description is wrapped in the same message format that
			// GetUserPubkeyCallback uses when the ticket step fails.
			getUserPubkeyCallback.callback.onUserPubkey(false, String.format("获取userkeylable pubkey失败 [%s]",
					errorMsg), pubKey);
		}
	}
}
