/*
 * Signs a list of plaintexts through the DoeApi native calls on a background thread, using SM2 or,
 * for any other algorithm, RSA. doInBackground fills success, signResults and errorMessage, and
 * onPostExecute reads them on the main thread and calls the handler exactly once. The handler
 * always receives one SignResult per plaintext, in input order: either all signed or all failed
 * with the same message.
 */
package cn.valvofen.lib.security.shensi;

import android.os.AsyncTask;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.SignResult;
import cn.valvofen.lib.security.util.SecurityConfigUtil;
import cn.valvofen.lib.util.model.LogModule;

import com.sense.data.api.DoeApi;
import com.sense.data.api.bean.RetSignResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.valvofen.lib.util.log.Logger;

class BatchSignTask extends AsyncTask<Void, Void, Void> {

    final BatchSignCallback batchSignCallback;
    final String ticket;
    private boolean success = false;
    /**
     * Filled in input order during doInBackground; a failure clears it in onPostExecute before the
     * failed entries are added.
     */
    private List<SignResult> signResults = new ArrayList<>();
    private String errorMessage;
    /**
     * Starts at -1 so it counts as failure until a native call returns.
     */
    private int errorCode = -1;

    BatchSignTask(BatchSignCallback batchSignCallback, String ticket) {
        this.batchSignCallback = batchSignCallback;
        this.ticket = ticket;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // The license token is masked as "***" in the log, while plaintexts are logged as given.
        Logger.info(LogModule.SHENSI, "BatchSignature begin, requestId = %s, algorithm = %s, shieldId = %s, signCAKeyLabel = %s, signLicToken = %s, plaintextes = %s, isSM3PreProcess = %s, signId = %s",
                batchSignCallback.requestId,
                batchSignCallback.algorithm,
                batchSignCallback.user.getCaUserId(),
                batchSignCallback.signCAKeyLabel,
                "***",
                batchSignCallback.plaintexts,
                batchSignCallback.isSM3PreProcess,
                "MTIzNDU2NzgxMjM0NTY3OA==");
        try {
            ArrayList<RetSignResult> retSignResultList = new ArrayList<>();
            // Both native calls take the same ticket, label, plaintext array and license token;
            // the SM2 call takes isSM3PreProcess as a boolean plus a signId, the RSA call takes it
            // as 1 or 0.
            if (batchSignCallback.algorithm == EnumAlgorithm.SM2) {
                errorCode = DoeApi.JniDoeSignData(ticket,
                        batchSignCallback.signCAKeyLabel,
                        (String[]) batchSignCallback.plaintexts.toArray(new String[0]),
                        batchSignCallback.signLicToken,
                        batchSignCallback.isSM3PreProcess,
                        "MTIzNDU2NzgxMjM0NTY3OA==",
                        retSignResultList);
            } else {
                errorCode = DoeApi.JniDoeRSASignData(ticket,
                        batchSignCallback.signCAKeyLabel,
                        (String[]) batchSignCallback.plaintexts.toArray(new String[0]),
                        batchSignCallback.signLicToken,
                        batchSignCallback.isSM3PreProcess ? 1 : 0,
                        retSignResultList);
            }
            Logger.info(LogModule.SHENSI, "BatchSignature completed, requestId = %s, retSignResultList = %s, errorCode = %s",
                    batchSignCallback.requestId,
                    retSignResultList,
                    errorCode);
            // Only a return code of 0 leads to pairing results; every other code leaves success
            // false and its description becomes the error.
            if (errorCode == 0) {
                success = true;
                // 将签名结果整理
                Map<String, String> resultMap = new HashMap<>();
                // Results are keyed by the data they signed, so their order from the native call
                // does not matter; if the same data comes back twice, the later signature wins.
                for (RetSignResult retSignResult : retSignResultList) {
                    resultMap.put(retSignResult.data, retSignResult.sign);
                }
                // Walking the input list restores the caller's order. For inputs ["x", "y"] with
                // only x returned, y finds no signature, so the whole batch fails with "y签名结果未返回".
                for (String plaintext : (List<String>) batchSignCallback.plaintexts) {
                    String signature = resultMap.get(plaintext);
                    if (StringUtils.isEmpty(signature)) {
                        success = false;
                        errorMessage = String.format("%s签名结果未返回", plaintext);
                        // Returning here leaves the entries already added in signResults;
                        // onPostExecute clears them because success is false.
                        return null;
                    } else {
                        signResults.add(new SignResult(plaintext, signature, ""));
                    }
                }
            } else {
                errorMessage = SecurityConfigUtil.describeErrorCode(errorCode);
            }
        } catch (Exception e) {
            success = false;
            errorMessage = String.format("发生异常 %s", e.getMessage());
            Logger.error(LogModule.SHENSI, e, "BatchSignature error, requestId = %s errorMsg = %s", batchSignCallback.requestId, errorMessage);
            return null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (success) {
            Logger.info(LogModule.SHENSI, "BatchSignature success, requestId = %s, signResults = %s", batchSignCallback.requestId, signResults);
        } else {
            // The raw reason is wrapped, so a failed code becomes "签名失败 [<description>]" on every
            // entry.
            errorMessage = String.format("签名失败 [%s]", errorMessage);
            // Cleared so that a partly filled list from doInBackground cannot mix real signatures
            // with failures.
            signResults.clear();
            for (String plaintext : (List<String>) batchSignCallback.plaintexts) {
                signResults.add(new SignResult(plaintext, "", errorMessage));
            }
            Logger.warn(LogModule.SHENSI, "BatchSignature failed, requestId = %s, signResults = %s, errorMsg = %s", batchSignCallback.requestId, signResults, errorMessage);
        }
        batchSignCallback.handler.onBatchSignatureComplete(signResults);
    }
}
