/*
 * Receives WeChat Pay results. onCreate builds an IWXAPI with the app id from PayManager's config
 * and hands it the intent. onResp forwards only pay responses to handlePayResult and then
 * finishes. setParameter and setWeChatPayCallback are static and must be called before payment
 * starts, because handlePayResult reads both to build and deliver a PayResult. The callback is
 * weakly held, so the caller must keep a strong reference to it.
 */
package cn.valvofen.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.pay.PayManager;
import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.model.PayPlatform;
import cn.valvofen.lib.util.model.LogModule;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import payresult.PayResult;

import paycallback.PayCallback;

import java.lang.ref.WeakReference;

import cn.valvofen.lib.util.log.Logger;

/**
 * 支付 - 回调 - WeChat
 */
@Keep
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Order details for the payment in progress, shared by every instance of this activity.
     */
    private static PayParameter parameter;

    /**
     * Starts empty; with no registered callback, get() returns null and the result is only logged.
     */
    private static WeakReference<PayCallback> weChatPayCallback = new WeakReference<>(null);

    private IWXAPI api;

    //region WeChatPay

    private void handlePayResult(BaseResp resp) {
        if (resp instanceof PayResp) {
            PayResp payResp = (PayResp) resp;

            // Without a parameter the result carries an empty order id and goods type 0.
            PayResult result;
            if (parameter != null) {
                result = new PayResult(parameter.getOrderId(), parameter.getGoodsType());
            } else {
                // 无支付参数时使用空订单信息
                result = new PayResult("", 0);
            }
            // Success means exactly ERR_OK; the message starts as the SDK's errStr.
            result.setSuccess(resp.errCode == BaseResp.ErrCode.ERR_OK);
            result.setMessage(resp.errStr);
            // Custom failure texts replace errStr only when an order id is present; with no
            // parameter the id is "", so errStr stays. Example: ERR_USER_CANCEL with an order id
            // gives "支付失败 [用户取消]", and an unlisted code n gives "支付失败 [n]".
            if (!result.isSuccess() && StringUtils.isNotBlank(result.getOrderId())) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        // 支付用户取消
                        result.setMessage("支付失败 [用户取消]");
                        break;
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                        // 发送失败
                        result.setMessage("支付失败 [发送失败]");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        // 认证被拒绝
                        result.setMessage("支付失败 [授权失败]");
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        // 不支持错误
                        result.setMessage("支付失败 [不支持的操作]");
                        break;
                    default:
                        result.setMessage(String.format("支付失败 [%s]", resp.errCode));
                }
            }
            // prepayId is copied whether the payment succeeded or failed.
            result.setPrepayId(payResp.prepayId);
            Logger.info(LogModule.WECHAT_PAY, "WeChatPay complete, result: [%s]", result);

            PayCallback payCallback = weChatPayCallback.get();
            if (payCallback != null) {
                // The callback receives the static parameter, which is null if setParameter was
                // never called, together with the result.
                payCallback.onPayResult(parameter, result);
            }
        }
    }

    public static void setParameter(PayParameter parameter) {
        WXPayEntryActivity.parameter = parameter;
    }

    public static void setWeChatPayCallback(PayCallback wechatPayCallback) {
        WXPayEntryActivity.weChatPayCallback = new WeakReference<>(wechatPayCallback);
    }

    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this,
                PayManager.getInstance().getConfig().getAppId());
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    /**
     * Requests are ignored and, unlike responses, do not finish the activity.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are not handled, but the activity still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 支付请求回复
            handlePayResult(resp);
        }
        finish();
    }

}
