// Stand-in for the one-login SDK's entry (proprietary, not served), its SMS
// verification part. No SMS service is here: sendVerificationCode issues a random 6-digit code
// and keeps it as the message the phone got (readSms); verifyCode takes that code once for its cid.
// The result callback is the one the app hands to setResultCallback.
package com.welronia.yp.onelogin;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.welronia.yp.onelogin.callback.QPResultCallback;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class QPOneLogin {
    private static final QPOneLogin INSTANCE = new QPOneLogin();
    private final SecureRandom random = new SecureRandom();
    /** cid → {phone, code} of codes sent and not yet used. */
    private final Map<String, String[]> sent = new HashMap<>();
    private final Map<String, String> inbox = new HashMap<>();
    private QPResultCallback resultCallback;

    public static QPOneLogin getInstance() {
        return INSTANCE;
    }

    /** The SDK's own page tracking: the stand-in tracks no pages. */
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return null;
    }

    public QPResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(QPResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /** Sends a code to an 11-digit number; success gives {"cid": …}. */
    public void sendVerificationCode(String phone, QPResultCallback callback) {
        if (phone == null || !phone.matches("\\d{11}")) {
            callback.onFail(new JSONObject().fluentPut("status", 1002).fluentPut("msg", "invalid phone number").toJSONString());
            return;
        }
        String cid = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sent.put(cid, new String[]{phone, code});
        inbox.put(phone, code);
        callback.onSuccess(new JSONObject().fluentPut("cid", cid).toJSONString());
    }

    /** The last code sent to the phone, as its SMS shows it. */
    public String readSms(String phone) {
        return inbox.get(phone);
    }

    /** Success gives {"cid": …, "phone": …}. */
    public void verifyCode(String cid, String code, QPResultCallback callback) {
        String[] entry = cid == null ? null : sent.get(cid);
        if (entry == null || !entry[1].equals(code)) {
            callback.onFail(new JSONObject().fluentPut("status", 1003).fluentPut("msg", "wrong verification code").toJSONString());
            return;
        }
        sent.remove(cid);
        callback.onSuccess(new JSONObject().fluentPut("cid", cid).fluentPut("phone", entry[0]).toJSONString());
    }
}
