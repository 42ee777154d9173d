/*
 * Runs the batch decrypt on a background thread once BatchDecryptCallback has obtained a ticket.
 * doInBackground sends every cipher string to DoeApi.JniDoeDecData in one call. It builds one
 * DecryptResult per non-null returned item, plus a failure entry for each input cipher that came
 * back with no result. onPostExecute runs on the main thread: it gives the list to the handler, or
 * sends the original datas and an error to securityImpl.failBatchDecrypt. succeeded, errorMsg and
 * decryptResults are written in the background step and read only in onPostExecute.
 */
package cn.valvofen.lib.security.shensi;

import android.os.AsyncTask;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.security.model.DecryptResult;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.util.SecurityConfigUtil;
import cn.valvofen.lib.util.model.LogModule;

import com.sense.data.api.DoeApi;
import com.sense.data.api.bean.RetDecResult;

import java.util.ArrayList;
import java.util.List;

import cn.valvofen.lib.util.log.Logger;

/**
 * 批量解密异步任务
 */
class BatchDecryptTask extends AsyncTask<Void, Void, Void> {
	final BatchDecryptCallback batchDecryptCallback;
	final String ticket;
	/**
	 * Stays false unless the native call returns 0, so early returns and exceptions both lead to
	 * the failure path.
	 */
	private boolean succeeded;
	private String errorMsg;
	private final List<DecryptResult> decryptResults = new ArrayList<>();

	/**
	 * Instantiates a new Batch decrypt task.
	 *
	 * @param callback         the callback
	 * @param ticket           the ticket
	 */
	BatchDecryptTask(BatchDecryptCallback callback, String ticket) {
		this.batchDecryptCallback = callback;
		this.ticket = ticket;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// encLicToken is logged as a mask, while the ciphers themselves are logged in full.
		Logger.info(LogModule.SECURITY, "BatchDecryptDatas begin, requestId = %s, algorithm = %s, " +
				"encCAKeyLabel = %s, encLicToken = %s, caId = %s, algorithm = %s, caUserId = %s, " +
				"datas = %s", batchDecryptCallback.requestId,
				batchDecryptCallback.algorithm, batchDecryptCallback.encCAKeyLabel,
				"***", batchDecryptCallback.caId,
				batchDecryptCallback.algorithm, batchDecryptCallback.user.getCaUserId(),
				batchDecryptCallback.datas);
		try {
			// Any algorithm other than SM2 returns with succeeded still false, so onPostExecute
			// reports this message through failBatchDecrypt.
			if (batchDecryptCallback.algorithm != EnumAlgorithm.SM2) {
				errorMsg = "深思不支持非SM2算法";
				return null;
			}

			ArrayList<RetDecResult> decResultList = new ArrayList<>();
			// decResultList is filled by the native call; the int it returns is the status of the
			// whole batch.
			int result = DoeApi.JniDoeDecData(ticket, batchDecryptCallback.encCAKeyLabel,
					((List<String>) batchDecryptCallback.datas).toArray(new String[0]),
					batchDecryptCallback.encLicToken,
					decResultList);
			Logger.info(LogModule.SECURITY, "BatchDecryptDatas completed, requestId = %s, decResultList = " +
							"%s, errorCode = %s",
					batchDecryptCallback.requestId, decResultList,
					result);

			// A status of 0 marks the batch as succeeded even when single items fail; each item's
			// own code decides its entry.
			if (result == 0) {
				succeeded = true;
				// Collects the cipher strings that came back, for the check on unreturned inputs
				// below.
				List<String> datas = new ArrayList<>();
				for (RetDecResult decResult : decResultList) {
					if (decResult == null) {
						continue;
					}
					datas.add(decResult.cipherData);
					// An item counts as decrypted only with code 0 and non-empty plain text; code
					// 0 with empty plain text becomes a failure entry.
					if (decResult.code == 0 && StringUtils.isNotEmpty(decResult.plainData)) {
						decryptResults.add(new DecryptResult(
								decResult.cipherData,
								decResult.plainData,
								""));
					} else {
						decryptResults.add(new DecryptResult(
								decResult.cipherData,
								"",
								String.format("批量解密失败 [%s]",
										SecurityConfigUtil.describeErrorCode(
												decResult.code))));
					}
				}
				// Example: inputs A, B, C with results for A and C gives entries A, C, then B
				// marked as not returned. Missing entries always follow the returned ones.
				for (String cipherData : (List<String>) batchDecryptCallback.datas) {
					if (!datas.contains(cipherData)) {
						// 加密数据的未返回结果
						decryptResults.add(new DecryptResult(
								cipherData,
								"",
								"批量解密失败 [此解密数据未返回]"));
					}
				}

			} else {
				// On a non-zero status, decryptResults stays empty and only this message reaches
				// onPostExecute.
				errorMsg = SecurityConfigUtil.describeErrorCode(result);
			}
		} catch (Exception e) {
			// An exception thrown inside the result loop clears a success already set, so any
			// partial decryptResults are only logged.
			succeeded = false;
			errorMsg = String.format("发生异常 %s", e.getMessage());
			Logger.error(LogModule.SECURITY, e, "BatchDecryptDatas error, requestId = %s, " +
							"decryptResults = %s, errorMsg = %s",
					batchDecryptCallback.requestId, decryptResults, errorMsg);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (succeeded) {
			Logger.info(LogModule.SECURITY, "BatchDecryptDatas success, requestId = %s, " +
					"decryptResults = %s", batchDecryptCallback.requestId, decryptResults);
			// 解密成功
			batchDecryptCallback.handler.onBatchDecryptDatasComplete(true, "", decryptResults);
		} else {
			// On failure the handler never sees the per-item results; failBatchDecrypt receives
			// the original datas and this wrapped message.
			errorMsg = String.format("批量解密失败 [%s]", errorMsg);
			Logger.warn(LogModule.SECURITY, "BatchDecryptDatas failed, requestId = %s, " +
					"decryptResults = %s, errorMsg = %s",
					batchDecryptCallback.requestId, decryptResults, errorMsg);
			batchDecryptCallback.securityImpl.failBatchDecrypt(
					batchDecryptCallback.datas, errorMsg, batchDecryptCallback.handler);
		}
	}
}
