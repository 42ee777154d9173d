/*
 * Feeds WXEntryActivity and WXPayEntryActivity the intent WeChat would send back, built by the
 * SDK's MMessageActV2.send so it carries the same extras and checksum a real reply has. Each
 * screen is created on that intent. answer() returns whether the screen finished during onCreate,
 * and every case here expects it to. Sign-in replies reach the static OAuth callback as (ok,
 * message, code). Pay replies reach the static pay callback together with the PayParameter set
 * beforehand. Each callback call becomes a row in results, checked by assertRow.
 */
package cn.valvofen.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;


import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.wechatpay.WeChatPayParameter;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oauth.OAuthCallback;
import paycallback.PayCallback;
import payresult.PayResult;

/**
 * Both WeChat return screens started on the intent WeChat sends back (the SDK's own sender and
 * checksum), for success, user cancel and failure codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeChatReturnTest {

    /**
     * One row per callback call, in order, so row index matches the position of the code in the
     * loop.
     */
    private final List<Object[]> results = new ArrayList<>();

    /** Starts the screen on WeChat's answer and returns whether it closed itself. */
    private boolean answer(Class<? extends Activity> screen, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // toBundle writes the response fields that the screen reads back from the intent.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = screen.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send returns true once the intent is started, and Robolectric records the intent instead
        // of launching it.
        assertTrue(MMessageActV2.send(app, args));
        Intent sent = shadowOf(app).getNextStartedActivity();
        // create() alone is enough, because the screen is expected to handle the reply and finish
        // in onCreate.
        return Robolectric.buildActivity(screen, sent).create().get().isFinishing();
    }

    @Test
    public void signInAnswerReachesOAuthCallback() {
        OAuthCallback callback = (ok, message, code) -> results.add(new Object[]{ok, message, code});
        WXEntryActivity.setWeChatOAuthCallback(callback);
        // Each code maps to its own failure text in the expected rows, and -1 falls to the
        // unknown-error text.
        int[] codes = {0, -2, -4, -1};
        for (int errCode : codes) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = errCode;
            // Only a successful reply carries an auth code, and the failures must pass null
            // through to the callback.
            resp.code = errCode == 0 ? "auth-code" : null;
            assertTrue(answer(WXEntryActivity.class, resp));
        }
        assertEquals(4, results.size());
        assertRow(0, true, "同意授权", "auth-code");
        assertRow(1, false, "授权失败 [用户取消]", null);
        assertRow(2, false, "授权失败 [用户拒绝]", null);
        assertRow(3, false, "授权失败 [未知错误]", null);
    }

    @Test
    public void payAnswerReachesPayCallback() {
        WeChatPayParameter parameter = new WeChatPayParameter();
        parameter.setOrderId("order-1");
        parameter.setGoodsType(1);
        // The parameter is held statically on the screen and set before any reply, and every
        // callback must receive this same instance.
        WXPayEntryActivity.setParameter(parameter);
        List<PayParameter> parameters = new ArrayList<>();
        PayCallback callback = (p, result) -> {
            parameters.add(p);
            results.add(new Object[]{result.isSuccess(), result.getMessage(), result.getPrepayId(),
                    result.getOrderId(), result.getGoodsType()});
        };
        WXPayEntryActivity.setWeChatPayCallback(callback);
        int[] codes = {0, -2, -3, -4, -5, -1};
        for (int errCode : codes) {
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            resp.errStr = errCode == 0 ? "ok" : "wechat error";
            // A different prepayId per code shows that each row carries its own reply's id, for
            // example "prepay--2" for -2.
            resp.prepayId = "prepay-" + errCode;
            assertTrue(answer(WXPayEntryActivity.class, resp));
        }
        assertEquals(6, results.size());
        // On success the message is the reply's errStr; on failure it is fixed text per code, and
        // -1 shows the number itself.
        assertRow(0, true, "ok", "prepay-0", "order-1", 1);
        assertRow(1, false, "支付失败 [用户取消]", "prepay--2", "order-1", 1);
        assertRow(2, false, "支付失败 [发送失败]", "prepay--3", "order-1", 1);
        assertRow(3, false, "支付失败 [授权失败]", "prepay--4", "order-1", 1);
        assertRow(4, false, "支付失败 [不支持的操作]", "prepay--5", "order-1", 1);
        assertRow(5, false, "支付失败 [-1]", "prepay--1", "order-1", 1);
        // Identity check: the screen hands back the exact object set through setParameter.
        assertTrue(parameters.stream().allMatch(p -> p == parameter));
    }

    private void assertRow(int index, Object... expected) {
        // Wrapping the row in a list gives element-wise equals, nulls included.
        assertEquals(Arrays.asList(expected), Arrays.asList(results.get(index)));
    }
}
