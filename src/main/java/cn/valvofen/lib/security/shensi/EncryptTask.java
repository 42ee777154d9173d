/*
 * Encrypts one plaintext with a public key through DoeApi on a background thread and reports the
 * ciphertext or an error to the handler on the main thread. Only SM2 is encrypted; any other
 * algorithm fails without a native call. doInBackground sets cipherText, errorMessage and
 * errorCode, and onPostExecute decides success from errorCode and cipherText together.
 */
package cn.valvofen.lib.security.shensi;

import android.os.AsyncTask;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.util.SecurityConfigUtil;
import cn.valvofen.lib.util.model.LogModule;

import com.sense.data.api.DoeApi;
import com.sense.data.api.bean.RetEncResult;

import java.util.ArrayList;

import cn.valvofen.lib.util.log.Logger;

class EncryptTask extends AsyncTask<Void, Void, Void> {

    final EncryptCallback encryptCallback;
    final String ticket;
    private String cipherText;
    private String errorMessage;
    /**
     * Defaults to 0, so a run that never calls DoeApi still has code 0; success then depends on
     * cipherText being set.
     */
    private int errorCode;

    EncryptTask(EncryptCallback encryptCallback, String ticket) {
        this.encryptCallback = encryptCallback;
        this.ticket = ticket;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // The plaintext is masked as "***" in the log, while the public key is logged as given.
        Logger.info(LogModule.SECURITY, "EncData begin, requestId = %s, algorithm = %s, publicKey = %s, text = %s",
                encryptCallback.requestId,
                encryptCallback.algorithm,
                encryptCallback.publicKey,
                "***");
        try {
            if (encryptCallback.algorithm == EnumAlgorithm.SM2) {
                ArrayList<RetEncResult> retEncResultList = new ArrayList<>();
                // The plaintext is sent as a one-element array, so only the first returned result
                // is read.
                errorCode = DoeApi.JniDoeEncData(ticket, encryptCallback.publicKey, new String[]{encryptCallback.plaintext}, retEncResultList);
                Logger.info(LogModule.SECURITY, "EncData completed, requestId = %s, ticket = %s, encResultList = %s, errorCode = %s",
                        encryptCallback.requestId,
                        "***",
                        retEncResultList,
                        errorCode);
                if (errorCode == 0) {
                    if (retEncResultList.size() > 0) {
                        // An item can come back without cipher data even when the call returns 0;
                        // its own ret code is then described as the error.
                        if (StringUtils.isNotEmpty(retEncResultList.get(0).cipherData)) {
                            cipherText = retEncResultList.get(0).cipherData;
                        } else {
                            errorMessage = SecurityConfigUtil.describeErrorCode(retEncResultList.get(0).ret);
                        }
                    } else {
                        errorMessage = "encResultList为空";
                    }
                } else {
                    errorMessage = SecurityConfigUtil.describeErrorCode(errorCode);
                }
            } else {
                // 深思只支持SM2加密
                errorMessage = "深思不支持非SM2算法";
            }
        } catch (Exception e) {
            // Cleared so that an exception after cipherText was set cannot be reported as success.
            cipherText = null;
            errorMessage = String.format("发生异常 %s", e.getMessage());
            Logger.error(LogModule.SECURITY, e, "EncData error, requestId = %s, ticket = %s, errorMsg = %s", encryptCallback.requestId, "***", errorMessage);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Success needs both a 0 code and a non-empty ciphertext, so an empty result list with
        // code 0 still fails.
        if (errorCode == 0 && StringUtils.isNotEmpty(cipherText)) {
            Logger.info(LogModule.SECURITY, "EncData success, requestId = %s, cipherText = %s", encryptCallback.requestId, cipherText);
            encryptCallback.handler.onPublicKeyEncDataComplete(true, "", cipherText);
        } else {
            // The reason is wrapped as "加密失败 [<reason>]" and the ciphertext passed is empty.
            errorMessage = String.format("加密失败 [%s]", errorMessage);
            Logger.warn(LogModule.SECURITY, "EncData failed, requestId = %s, errorMsg = %s", encryptCallback.requestId, errorMessage);
            encryptCallback.handler.onPublicKeyEncDataComplete(false, errorMessage, "");
        }
    }
}
