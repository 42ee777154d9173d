/*
 * Verifies one signature over a plaintext with a public key through DoeApi on a background thread
 * and reports the result on the main thread. It keeps two flags apart: success means the native
 * call finished with a usable result, and verifySuccess means the signature matched. onPostExecute
 * turns these into one boolean and a message for the handler.
 */
package cn.valvofen.lib.security.shensi;

import android.os.AsyncTask;

import cn.valvofen.lib.security.util.SecurityConfigUtil;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.utils.JsonUtils;

import com.sense.data.api.DoeApi;
import com.sense.data.api.bean.RetVerifyResult;

import java.util.ArrayList;

import cn.valvofen.lib.util.log.Logger;

class VerifySignTask extends AsyncTask<Void, Void, Void> {

    final VerifySignCallback verifySignCallback;
    final String ticket;
    private boolean success = false;
    /**
     * Read only when success is true; stays false on every error path.
     */
    private boolean verifySuccess = false;
    /**
     * Stays null when the signature matches, so the handler then receives a null message.
     */
    private String errorMessage;

    VerifySignTask(VerifySignCallback verifySignCallback, String ticket) {
        this.verifySignCallback = verifySignCallback;
        this.ticket = ticket;
    }

    @Override
    protected Void doInBackground(Void... args) {
        Logger.info(LogModule.SHENSI, "verifySignature begin, requestId = %s, algorithm = %s, shieldId = %s, publicKey = %s, plaintext = %s, signature = %s, isSM3PreProcess = %s, signId = %s",
                verifySignCallback.requestId,
                verifySignCallback.algorithm,
                verifySignCallback.user.getCaUserId(),
                verifySignCallback.publicKey,
                verifySignCallback.plaintext,
                verifySignCallback.signature,
                verifySignCallback.isSM3PreProcess,
                "MTIzNDU2NzgxMjM0NTY3OA==");
        // The plaintext and signature are packed as a JSON array with one MsgSignData element,
        // which is why only the first verify result is read.
        String msgSignDatas = JsonUtils.toJson(new ShenSiSecurityImpl.MsgSignData[]{new ShenSiSecurityImpl.MsgSignData(verifySignCallback.plaintext, verifySignCallback.signature)});
        int errorCode;
        try {
            ArrayList<RetVerifyResult> retVerifyResultList = new ArrayList<>();
            errorCode = DoeApi.JniDoeVerifySign(ticket,
                    verifySignCallback.publicKey,
                    msgSignDatas,
                    verifySignCallback.isSM3PreProcess,
                    "MTIzNDU2NzgxMjM0NTY3OA==",
                    retVerifyResultList);
            Logger.info(LogModule.SHENSI, "verifySignature completed, requestId = %s, ticket = %s, msgSignDatas = %s, verifyResultList = %s, errorCode = %s",
                    verifySignCallback.requestId,
                    "***",
                    msgSignDatas,
                    retVerifyResultList,
                    errorCode);
            // A 0 code with an empty result list is a failure of the call, not a mismatch.
            if (errorCode == 0) {
                if (retVerifyResultList.size() > 0) {
                    success = true;
                    // A verifyRes of 0 means the signature matched; any other value counts as a
                    // mismatch, not as an error.
                    verifySuccess = retVerifyResultList.get(0).verifyRes == 0;
                } else {
                    success = false;
                    errorMessage = "verifyResultList为空";
                }
            } else {
                errorMessage = SecurityConfigUtil.describeErrorCode(errorCode);
            }
        } catch (Exception e) {
            success = false;
            errorMessage = String.format("发生异常 %s", e.getMessage());
            Logger.error(LogModule.SHENSI, e, "verifySignature error, requestId = %s, ticket = %s, msgSignDatas = %s, errorMsg = %s", verifySignCallback.requestId, "***", msgSignDatas, errorMessage);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A finished call with a mismatch still reports false, but with "验签不通过" rather than a
        // wrapped error.
        if (success) {
            if (!verifySuccess) {
                errorMessage = "验签不通过";
            }
            Logger.info(LogModule.SHENSI, "verifySignature success, requestId = %s, verifySuccess = %s, errorMsg = %s", verifySignCallback.requestId, verifySuccess, errorMessage);
            verifySignCallback.handler.onVerifySignatureComplete(verifySuccess, errorMessage);
        } else {
            // Call errors and exceptions are wrapped as "验签失败 [<reason>]" and reported as false.
            errorMessage = String.format("验签失败 [%s]", errorMessage);
            Logger.warn(LogModule.SHENSI, "verifySignature failed, requestId = %s, errorMsg = %s", verifySignCallback.requestId, errorMessage);
            verifySignCallback.handler.onVerifySignatureComplete(false, errorMessage);
        }
    }
}
