/* Stand-in for the carrier one-click login SDK: how the auth page looks. Only what the stand-in page
   draws is kept (texts, colours, the privacy links and checkbox, the nav bar); positions and sizes are
   accepted and not used. */
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    public int statusBarColor;
    public int numberColor = 0xFF333333;
    public int numberSize = 18;
    public String logBtnText = "本机号码一键登录";
    public int logBtnTextColor = 0xFFFFFFFF;
    public String logBtnBackgroundPath;
    public String[] privacyOne;
    public String[] privacyTwo;
    public String privacyBefore = "";
    public boolean checkboxHidden;
    public boolean privacyState;
    public boolean switchAccHidden;
    public String switchAccText = "切换到其他方式";
    public boolean navHidden;
    public String navText = "";
    public String navReturnImgPath;
    public String sloganText;
    public boolean sloganHidden;

    public static class Builder {
        private final AuthUIConfig c = new AuthUIConfig();
        /**
         * The page transition animations, screen orientation, status-bar light mode and logo
         * visibility are dropped, where the SDK applies them to its auth page.
         */
        public Builder setAuthPageActIn(String a, String b) { return this; }
        public Builder setAuthPageActOut(String a, String b) { return this; }
        public Builder setScreenOrientation(int v) { return this; }
        public Builder setStatusBarColor(int v) { c.statusBarColor = v; return this; }
        public Builder setLightColor(boolean v) { return this; }
        public Builder setLogoHidden(boolean v) { return this; }
        public Builder setNumberColor(int v) { c.numberColor = v; return this; }
        public Builder setNumberSize(int v) { c.numberSize = v; return this; }
        public Builder setNumFieldOffsetY_B(int v) { return this; }
        public Builder setLogBtnText(String v) { c.logBtnText = v; return this; }
        public Builder setLogBtnTextColor(int v) { c.logBtnTextColor = v; return this; }
        public Builder setLogBtnTextSize(int v) { return this; }
        public Builder setLogBtnWidth(int v) { return this; }
        public Builder setLogBtnHeight(int v) { return this; }
        public Builder setLogBtnBackgroundPath(String v) { c.logBtnBackgroundPath = v; return this; }
        public Builder setLogBtnOffsetY_B(int v) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { c.privacyOne = new String[]{name, url}; return this; }
        public Builder setAppPrivacyTwo(String name, String url) { c.privacyTwo = new String[]{name, url}; return this; }
        /**
         * The privacy text colours are dropped, unlike the SDK, which colours the plain and the
         * linked privacy text with them.
         */
        public Builder setAppPrivacyColor(int a, int b) { return this; }
        public Builder setPrivacyOffsetY_B(int v) { return this; }
        public Builder setProtocolGravity(int v) { return this; }
        public Builder setPrivacyTextSize(int v) { return this; }
        public Builder setPrivacyBefore(String v) { c.privacyBefore = v; return this; }
        /**
         * The checked and unchecked images are dropped, so the checkbox keeps the platform look
         * instead of the SDK's drawables.
         */
        public Builder setCheckedImgPath(String v) { return this; }
        public Builder setUncheckedImgPath(String v) { return this; }
        public Builder setCheckboxHidden(boolean v) { c.checkboxHidden = v; return this; }
        public Builder setPrivacyState(boolean v) { c.privacyState = v; return this; }
        public Builder setProtocolLayoutGravity(int v) { return this; }
        public Builder setPrivacyMargin(int v) { return this; }
        public Builder setWebNavTextColor(int v) { return this; }
        public Builder setWebNavTextSize(int v) { return this; }
        public Builder setWebNavReturnImgPath(String v) { return this; }
        public Builder setWebNavColor(int v) { return this; }
        public Builder setSwitchAccHidden(boolean v) { c.switchAccHidden = v; return this; }
        public Builder setSwitchAccText(String v) { c.switchAccText = v; return this; }
        public Builder setSwitchAccTextColor(int v) { return this; }
        public Builder setSwitchAccTextSize(int v) { return this; }
        public Builder setSwitchOffsetY_B(int v) { return this; }
        public Builder setNavHidden(boolean v) { c.navHidden = v; return this; }
        public Builder setNavText(String v) { c.navText = v; return this; }
        public Builder setNavReturnImgPath(String v) { c.navReturnImgPath = v; return this; }
        public Builder setNavReturnImgWidth(int v) { return this; }
        public Builder setNavReturnImgHeight(int v) { return this; }
        public Builder setNavColor(int v) { return this; }
        public Builder setSloganText(String v) { c.sloganText = v; return this; }
        public Builder setSloganTextColor(int v) { return this; }
        public Builder setSloganTextSize(int v) { return this; }
        public Builder setSloganHidden(boolean v) { c.sloganHidden = v; return this; }
        public Builder setSloganOffsetY_B(int v) { return this; }
        public AuthUIConfig create() { return c; }
    }
}
