/*
 * Drives the SMS verification screen through one full pass under Robolectric: it fills the phone
 * field, taps get-code, steps the main looper through the countdown, then types a wrong code and
 * the right one and confirms. A result callback is set on the QPOneLogin singleton before the
 * screen is built. Results land in one list in arrival order, so index 0 is the send answer and
 * index 1 the confirm answer.
 */
package com.welronia.yp.onelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.welronia.yp.onelogin.callback.QPResultCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsVerificationTest {

    @Test
    public void sendCountDownAndConfirm() throws Exception {
        // Failures are stored with a "fail " prefix, so the JSONObject parses of results.get(0)
        // and results.get(1) throw if the fail path fired instead.
        final List<String> results = new ArrayList<>();
        QPOneLogin.getInstance().setResultCallback(new QPResultCallback() {
            @Override
            public void onFail(String result) {
                results.add("fail " + result);
            }

            @Override
            public void onSuccess(String result) {
                results.add(result);
            }
        });
        ActivityYunpianSMSVerification screen = Robolectric.buildActivity(ActivityYunpianSMSVerification.class).setup().get();
        TextView getCode = screen.findViewById(R.id.qp_get_code_tv);
        TextView confirm = screen.findViewById(R.id.qp_confirm_btn);
        // The get-code button starts disabled and turns on once the phone field holds a number.
        assertFalse(getCode.isEnabled());
        ((EditText) screen.findViewById(R.id.qp_phone_et)).setText("13800138000");
        assertTrue(getCode.isEnabled());

        getCode.performClick();
        // idle runs what the click posted to the main looper, so the countdown label and the send
        // callback are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60s后重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        assertTrue(new JSONObject(results.get(0)).has("cid"));
        // After 58 of the 60 seconds the button is still locked; 3 more seconds (61 in all) pass
        // the countdown's end, which restores the first label and re-enables it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        ((EditText) screen.findViewById(R.id.qp_code_et)).setText("000");
        // A three-digit code keeps confirm disabled.
        assertFalse(confirm.isEnabled());
        ((EditText) screen.findViewById(R.id.qp_code_et)).setText(QPOneLogin.getInstance().readSms("13800138000"));
        // The field now holds the code QPOneLogin.readSms returns for the same number, so confirm
        // succeeds, its answer carries the phone, and the screen finishes.
        confirm.performClick();
        assertEquals("13800138000", new JSONObject(results.get(1)).getString("phone"));
        assertTrue(screen.isFinishing());
    }
}
