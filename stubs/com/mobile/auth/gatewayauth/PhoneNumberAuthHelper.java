/* Stand-in for the carrier one-click login SDK's entry point (number authentication through the mobile
   carrier, a sign-in service not reachable here). It lets the app run both of its branches:
   - environment check: available when the device has a SIM number, read from the TelephonyManager's
     line 1 number or, where the device has none, from the system property "gatewayauth.phone";
     unavailable otherwise (the app then opens its code login);
   - getLoginToken: without a number, onTokenFailed 600008; with one, it opens the auth page
     (AuthPageActivity, reported as 600001) where the user confirms with the login button (token
     600000), switches to another login (700001) or goes back (700000). The token stands for the
     carrier's proof of the number: "carrier:" + Base64(number), checked by the account service. */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    public static final String CODE_TOKEN_SUCCESS = "600000";
    public static final String CODE_PAGE_SHOWN = "600001";
    public static final String CODE_NO_NUMBER = "600008";
    public static final String CODE_BACK = "700000";
    public static final String CODE_SWITCH = "700001";

    private static PhoneNumberAuthHelper instance;

    final Context context;
    TokenResultListener listener;
    AuthUIControlClickListener uiClickListener;
    AuthUIConfig uiConfig = new AuthUIConfig();
    final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    AuthRegisterXmlConfig xmlConfig;
    String sdkInfo;
    boolean loggerEnabled;
    WeakReference<AuthPageActivity> page = new WeakReference<>(null);

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper(context);
        instance.listener = listener;
        return instance;
    }

    static PhoneNumberAuthHelper current() {
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) { this.listener = listener; }

    public void setUIClickListener(AuthUIControlClickListener listener) { this.uiClickListener = listener; }

    public void setLoggerEnable(boolean enable) { loggerEnabled = enable; }

    public void setAuthSDKInfo(String info) { sdkInfo = info; }

    public void setAuthUIConfig(AuthUIConfig config) { uiConfig = config == null ? new AuthUIConfig() : config; }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) { viewConfigs.put(id, config); }

    public void removeAuthRegisterViewConfig() { viewConfigs.clear(); }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) { xmlConfig = config; }

    public void removeAuthRegisterXmlConfig() { xmlConfig = null; }

    /** The SIM's number, or null when the device has none. */
    String phoneNumber() {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) number = tm.getLine1Number();
        } catch (RuntimeException ignored) {
            // no permission to read the number: as if there were none
        }
        if (TextUtils.isEmpty(number)) number = System.getProperty("gatewayauth.phone");
        if (number != null && number.startsWith("+86")) number = number.substring(3);
        return TextUtils.isEmpty(number) ? null : number;
    }

    public boolean checkEnvAvailable() {
        return phoneNumber() != null;
    }

    public void getLoginToken(Context from, int timeoutMs) {
        TokenResultListener l = listener;
        if (phoneNumber() == null) {
            if (l != null) l.onTokenFailed(result(CODE_NO_NUMBER, "无法获取本机号码", null));
            return;
        }
        Intent intent = new Intent(from, AuthPageActivity.class);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
        if (l != null) l.onTokenSuccess(result(CODE_PAGE_SHOWN, "唤起授权页成功", null));
    }

    /** The login button's spinner; the page shows it while the token is used. */
    public void hideLoginLoading() {
        AuthPageActivity p = page.get();
        if (p != null) p.setLoading(false);
    }

    public void quitLoginPage() {
        AuthPageActivity p = page.get();
        if (p != null && !p.isFinishing()) p.finish();
    }

    // ---- from the page ----
    void confirm() {
        TokenResultListener l = listener;
        String number = phoneNumber();
        if (l == null) return;
        if (number == null) {
            l.onTokenFailed(result(CODE_NO_NUMBER, "无法获取本机号码", null));
            return;
        }
        String token = "carrier:" + Base64.encodeToString(number.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        l.onTokenSuccess(result(CODE_TOKEN_SUCCESS, "获取token成功", token));
    }

    void fail(String code, String msg) {
        TokenResultListener l = listener;
        if (l != null) l.onTokenFailed(result(code, msg, null));
    }

    void click(String code, Context ctx, JSONObject json) {
        AuthUIControlClickListener l = uiClickListener;
        if (l != null) l.onClick(code, ctx, json);
    }

    static String result(String code, String msg, String token) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        if (token != null) o.put("token", token);
        return o.toJSONString();
    }
}
