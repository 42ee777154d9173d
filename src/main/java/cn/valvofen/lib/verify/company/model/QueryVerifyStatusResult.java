/*
 * Reads an integer status from a JSON object; getIntValue gives 0 when the key is absent.
 */
package cn.valvofen.lib.verify.company.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

@Keep
public class QueryVerifyStatusResult {

    private int status;

    public QueryVerifyStatusResult(JSONObject value) {
        status = value.getIntValue("status");
    }

    public int getStatus() {
        return status;
    }
}
