// Stand-in for the carrier number-auth SDK's auth page settings (proprietary, not served). The
// stand-in page draws nothing, so the settings are taken and not kept.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;

public class AuthUIConfig {

    public static class Builder {
        public Builder setPrivacyBefore(String text) { return this; }
        public Builder setPrivacyEnd(String text) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setVendorPrivacyPrefix(String text) { return this; }
        public Builder setVendorPrivacySuffix(String text) { return this; }
        public Builder setProtocolAction(String action) { return this; }
        public Builder setPackageName(String packageName) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setStatusBarHidden(boolean hidden) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setSwitchAccTextColor(int color) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setLogBtnBackgroundPath(String drawable) { return this; }
        public Builder setSloganTextSize(int size) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setLogoImgPath(String drawable) { return this; }
        public Builder setLogoWidth(int width) { return this; }
        public Builder setLogoHeight(int height) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setNumberTypeface(Typeface typeface) { return this; }
        public Builder setLogoOffsetY(int offset) { return this; }
        public Builder setNumFieldOffsetY(int offset) { return this; }
        public Builder setSloganOffsetY(int offset) { return this; }
        public Builder setLogBtnOffsetY(int offset) { return this; }
        public Builder setPrivacyOffsetY(int offset) { return this; }
        public Builder setSwitchOffsetY(int offset) { return this; }
        public Builder setLoadingImgPath(String drawable) { return this; }
        public Builder setSwitchAccText(String text) { return this; }

        /**
         * The SDK's create() gives a config whose settings style its auth page, but here the
         * config is always empty, whatever the setters were given.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
