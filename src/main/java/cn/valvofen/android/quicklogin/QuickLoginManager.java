/*
 * Runs the one-tap phone number login and hands the outcome to an IQuickLoginCallback.
 * initSDKAndStart builds a TokenResultListener, obtains the PhoneNumberAuthHelper with it, and
 * installs the click listener and the authorization page config. Only then does it call
 * oneKeyLogin to request the login token, so every setting is in place before the page appears.
 * The helper and listener fields are replaced on every initSDKAndStart call and are shared by that
 * method, the listener callbacks and oneKeyLogin. The callback receives (true, token) on success
 * and (false, "") on a failed or unparsable result.
 */
package cn.valvofen.android.quicklogin;

import android.graphics.Color;
import android.graphics.Typeface;

import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.system.DevicesUtils;
import cn.valvofen.lib.util.utils.DomainManager;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class QuickLoginManager {
    /**
     * Hash-route paths that DomainManager.buildH5Url joins to the H5 domain for the two agreement
     * links on the authorization page.
     */
    private static final String PATH_SERVICE = "/#/protocol/service";
    private static final String PATH_SECRET = "/#/protocol/secret";

    private  static QuickLoginManager instance = new QuickLoginManager();
    public  static QuickLoginManager getInstance(){
        return instance;
    }
    private QuickLoginManager(){

    }

    private TokenResultListener mTokenResultListener;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * Precondition: mPhoneNumberAuthHelper is set, and its only caller assigns it first. The
     * result of checkEnvAvailable is not read here, so the token request at the end runs either
     * way.
     */
    private void oneKeyLogin() {
        mPhoneNumberAuthHelper.checkEnvAvailable();
        mPhoneNumberAuthHelper.userControlAuthPageCancel();
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
        mPhoneNumberAuthHelper.keepAllPageHideNavigationBar();
        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(true);

        mPhoneNumberAuthHelper.getLoginToken(ContextFactory.getContext(), 3000);
    }

    public void initSDKAndStart(final IQuickLoginCallback callback) {
        // The listener reads mPhoneNumberAuthHelper when a result arrives; the field is assigned
        // just below, before any token is requested.
        mTokenResultListener = new TokenResultListener() {

            @Override
            public void onTokenFailed(String result) {
                Logger.info(LogModule.APP, "QuickLoginManager onTokenFailed result=[%s]", result);

                // Hides the loading view and closes the page before reporting, so the page is gone
                // by the time the caller sees the failure.
                mPhoneNumberAuthHelper.hideLoginLoading();
                mPhoneNumberAuthHelper.quitLoginPage();
                callback.onQuickLoginCallback(false, "");
            }

            @Override
            public void onTokenSuccess(String result) {
                Logger.info(LogModule.APP, "QuickLoginManager onTokenSuccess result=[%s]", result);
                try {
                    // TokenRet.fromJson can throw; that path goes to the catch below and reports
                    // failure.
                    TokenRet ret = TokenRet.fromJson(result);
                    // Per the log text, this code means the authorization page opened; it only
                    // logs and leaves the page up to wait for a later result.
                    if ("600001".equals(ret.getCode())) {
                        Logger.info(LogModule.APP, "QuickLoginManager onTokenSuccess 唤起授权页成功");

                    }
                    // Per the log text, this code means a token was obtained. The auth listener is
                    // cleared first so no later result reaches this listener, then the page
                    // closes, the caller gets the token, and the device is marked as having agreed
                    // to the privacy terms shown on the page. Any code other than these two falls
                    // through with no callback.
                    if ("600000".equals(ret.getCode())) {
                        Logger.info(LogModule.APP, "QuickLoginManager onTokenSuccess 获取token成功, s=%s", result);
                        mPhoneNumberAuthHelper.setAuthListener(null);
                        mPhoneNumberAuthHelper.hideLoginLoading();
                        mPhoneNumberAuthHelper.quitLoginPage();
                        callback.onQuickLoginCallback(true, ret.getToken());

                        DevicesUtils.setAgreedPrivacy(true);

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    Logger.info(LogModule.APP, "QuickLoginManager onTokenSuccess 获取token成功, 解析失败");
                    mPhoneNumberAuthHelper.hideLoginLoading();
                    mPhoneNumberAuthHelper.quitLoginPage();
                    callback.onQuickLoginCallback(false, "");
                    return;
                }
            }
        };


        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(ContextFactory.getContext(), mTokenResultListener);

        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);


        mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");


        // Per the existing comment, 700001 is the click that switches to another login method. It
        // only closes the page and never calls the IQuickLoginCallback, so the web caller gets no
        // result in that case.
        mPhoneNumberAuthHelper.setUIClickListener((code, context, json) -> {
            switch (code) {
                case "700001": // 切换其他登录方式
                    Logger.info(LogModule.APP, "QuickLoginManager 点击了授权页默认切换其他登录方式");
                    mPhoneNumberAuthHelper.quitLoginPage();
                    break;
            }

        });
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        mPhoneNumberAuthHelper.removePrivacyAuthRegisterViewConfig();
        mPhoneNumberAuthHelper.removePrivacyRegisterXmlConfig();
        // The vertical offsets stack the elements top to bottom: logo at 135 (80 high, ending at
        // 215), number at 278, slogan at 311, login button at 360 (44 high, ending at 404),
        // privacy text at 415 and switch button at 490. Moving one offset without the others can
        // make elements overlap.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("同意并接受")
                .setPrivacyEnd("并授权标信通授权本机号码")
                .setAppPrivacyOne("《服务协议》",DomainManager.buildH5Url(PATH_SERVICE))
                .setAppPrivacyTwo("《隐私政策》",DomainManager.buildH5Url(PATH_SECRET))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setProtocolAction("com.aliqin.mytel.protocolWeb")
                .setPackageName("cn.valvofen.android")
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#358BEF"))
                .setStatusBarHidden(true)
                .setNavHidden(true)
                // 授权页slogan文字颜色
                .setSloganTextColor(Color.parseColor("#999999"))
                // 授权页号码文字颜色，可根据实际情况调整颜色
                .setNumberColor(Color.parseColor("#333333"))
                // 切换账号按钮文字颜色
                .setSwitchAccTextColor(Color.parseColor("#333333"))
                // 授权页登录按钮高，可根据实际情况调整高度
                .setLogBtnHeight(44)
                // 授权页登录按钮背景drawable
                .setLogBtnBackgroundPath("gradient_bx_button")
                // 授权页slogan字体大小
                .setSloganTextSize(13)
                // 授权页Logo隐藏与展示
                .setLogoHidden(false)

                // 授权页Logo配置
                .setLogoImgPath("quick_login_logo_new")
                // Logo宽度
                .setLogoWidth(80)
                // Logo高度，可根据实际情况调整高度
                .setLogoHeight(80)
                // 授权号码字体大小
                .setNumberSize(21)
                .setNumberTypeface(Typeface.DEFAULT_BOLD)
                // Logo纵向偏移量
                .setLogoOffsetY(135)
                .setNumFieldOffsetY(278)
                .setSloganOffsetY(311)
                .setLogBtnOffsetY(360)
                .setPrivacyOffsetY(415)
                // 切换账号按钮纵向偏移量
                .setSwitchOffsetY(490)
                // 自定义授权页loading框
                .setLoadingImgPath("lib_widget_shape_progressbar_cycle")
                .setSwitchAccText("其他手机号登录")
                .create());
        // Must stay last: it requests the token, which shows the page with the config set above.
        oneKeyLogin();
    }
}
