/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent hand the intent to an IWXAPI,
 * which calls onReq or onResp, and the activity finishes after either. Auth responses become a
 * success flag, message and code for the OAuthCallback set through setWeChatOAuthCallback;
 * mini-program launch responses are only logged. The callback is held in a static weak reference,
 * so the caller must register it before starting auth and keep its own strong reference until the
 * result arrives.
 */
package cn.valvofen.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.util.model.LogModule;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;

import cn.valvofen.lib.util.log.Logger;

import wechatapi.WeChatApiProvider;

import oauth.OAuthCallback;

/**
 * 微信客户端入口页面
 */
@Keep
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Starts empty; if nothing was registered, get() returns null and an auth result is dropped.
     */
    private static WeakReference<OAuthCallback> weChatOAuthCallback = new WeakReference<>(null);

    private IWXAPI api;

    //region AppOAuth

    private void handleOAuthResponse(BaseResp resp) {
        // The cast relies on onResp routing only COMMAND_SENDAUTH responses here.
        SendAuth.Resp response = (SendAuth.Resp) resp;
        int errCode = response.errCode;
        String code = response.code;
        String errMsg = getOAuthErrorMsg(errCode);
        // 授权码不写入日志
        Logger.info(LogModule.WECHAT, "Auth completed, errCode: [%s], code: [%s], errorMsg: [%s]", errCode,
                StringUtils.isNotEmpty(code) ? "***" : code, errMsg);
        OAuthCallback oAuthCallback = weChatOAuthCallback.get();
        if (oAuthCallback != null) {
            // Success needs both ERR_OK and a non-empty code; an ERR_OK response without a code is
            // reported as failure while errMsg still reads "同意授权".
            oAuthCallback.onOAuthResult(errCode == BaseResp.ErrCode.ERR_OK && StringUtils.isNotEmpty(code), errMsg, code);
        }
    }

    public static void setWeChatOAuthCallback(OAuthCallback weChatOAuthCallback) {
        WXEntryActivity.weChatOAuthCallback = new WeakReference<>(weChatOAuthCallback);
    }

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WeChatApiProvider.create(this);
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
        // Updating the stored intent keeps later getIntent calls consistent when the activity is
        // reused instead of recreated.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.info(LogModule.WECHAT, "req: [%s]", req);
        // Requests from WeChat are only logged, then the activity closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info(LogModule.WECHAT, "resp: [%s]", resp);
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                // 授权页面返回
                handleOAuthResponse(resp);
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                // 微信小程序跳转
                WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
                Logger.info(LogModule.WECHAT, "launchMiniProResp: [%s]", launchMiniProResp.extMsg);
                break;
        }
        // Finishes for every response type, including ones the switch ignores.
        finish();
    }

    /**
     * Builds the message passed to the callback; any code not listed maps to the unknown-error
     * text.
     */
    private String getOAuthErrorMsg(int errCode) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                return "授权失败 [用户拒绝]";
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return "授权失败 [用户取消]";
            case BaseResp.ErrCode.ERR_OK:
                return "同意授权";
            default:
                return "授权失败 [未知错误]";
        }
    }

}
