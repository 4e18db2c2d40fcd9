/* Stand-in for the carrier one-click login SDK's auth page: shows the masked number, the slogan, the
   login button, the privacy line with its checkbox, the switch link and the views the app registered,
   as its AuthUIConfig says. Its views carry the ids authsdk_* where the app defines them (so a tester can
   tap them by name), otherwise generated ones. */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class AuthPageActivity extends Activity {
    private PhoneNumberAuthHelper helper;
    private CheckBox checkBox;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.current();
        if (helper == null) {
            finish();
            return;
        }
        helper.page = new WeakReference<>(this);
        AuthUIConfig c = helper.uiConfig;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(20);
        root.setPadding(pad, pad, pad, pad);

        if (!c.navHidden) {
            // The back row is plain text and navReturnImgPath is never read, while the SDK's nav
            // bar shows the return image the config names.
            TextView back = text(TextUtils.isEmpty(c.navText) ? "‹ 返回" : c.navText, 16, 0xFF333333);
            back.setId(id("authsdk_back_view"));
            back.setOnClickListener(v -> onBackPressed());
            root.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        }
        if (helper.xmlConfig != null && helper.xmlConfig.layoutId != 0) {
            View top = LayoutInflater.from(this).inflate(helper.xmlConfig.layoutId, root, false);
            root.addView(top);
            if (helper.xmlConfig.delegate != null) helper.xmlConfig.delegate.onViewCreated(top);
        }
        TextView number = text(masked(helper.phoneNumber()), c.numberSize + 6, c.numberColor);
        number.setId(id("authsdk_number_view"));
        number.setPadding(0, dp(60), 0, dp(8));
        root.addView(number);
        if (!c.sloganHidden && !TextUtils.isEmpty(c.sloganText) && !TextUtils.isEmpty(c.sloganText.trim())) {
            root.addView(text(c.sloganText, 14, 0xFF999999));
        } else {
            // This fixed China Mobile line is also shown when sloganHidden is true, and whatever
            // the number's carrier, whereas the SDK hides the slogan when asked and otherwise
            // names the carrier that serves the number.
            root.addView(text("认证服务由中国移动提供", 12, 0xFF999999));
        }

        TextView login = text(c.logBtnText, 16, c.logBtnTextColor);
        login.setId(id("authsdk_login_view"));
        // The button is always this orange rounded shape: logBtnBackgroundPath is kept in the
        // config but not read here, whereas the SDK draws the drawable that path names.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFF8A00);
        bg.setCornerRadius(dp(22));
        login.setBackground(bg);
        login.setOnClickListener(v -> onLoginClick());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        lp.topMargin = dp(32);
        root.addView(login, lp);
        loading = new ProgressBar(this);
        loading.setVisibility(View.GONE);
        root.addView(loading);

        if (!c.switchAccHidden) {
            TextView sw = text(c.switchAccText, 13, 0xFF666666);
            sw.setId(id("authsdk_switch_view"));
            sw.setPadding(0, dp(16), 0, dp(16));
            sw.setOnClickListener(v -> helper.fail(PhoneNumberAuthHelper.CODE_SWITCH, "用户切换其他登录方式"));
            root.addView(sw);
        }
        for (AuthRegisterViewConfig vc : helper.viewConfigs.values()) {
            if (vc.view == null) continue;
            if (vc.view.getParent() instanceof ViewGroup) ((ViewGroup) vc.view.getParent()).removeView(vc.view);
            if (vc.customInterface != null) vc.view.setOnClickListener(v -> vc.customInterface.onClick(this));
            root.addView(vc.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout privacy = new LinearLayout(this);
        privacy.setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(this);
        checkBox.setId(id("authsdk_checkbox_view"));
        checkBox.setChecked(c.privacyState);
        checkBox.setVisibility(c.checkboxHidden ? View.GONE : View.VISIBLE);
        checkBox.setOnCheckedChangeListener((b, checked) -> {
            JSONObject o = new JSONObject();
            o.put("isChecked", checked);
            helper.click("700003", this, o);
        });
        privacy.addView(checkBox);
        privacy.addView(text(c.privacyBefore, 11, 0xFF999999));
        for (String[] p : new String[][]{c.privacyOne, c.privacyTwo}) {
            if (p == null || TextUtils.isEmpty(p[0])) continue;
            TextView link = text(p[0], 11, 0xFF00AFF5);
            link.setOnClickListener(v -> {
                JSONObject o = new JSONObject();
                o.put("name", p[0]);
                o.put("url", p[1]);
                helper.click("700004", this, o);
            });
            privacy.addView(link);
        }
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pp.topMargin = dp(24);
        root.addView(privacy, pp);
        setContentView(root);
    }

    private void onLoginClick() {
        helper.click("700002", this, new JSONObject());
        if (checkBox.getVisibility() == View.VISIBLE && !checkBox.isChecked()) {
            Toast.makeText(this, "请先阅读并同意服务条款", Toast.LENGTH_SHORT).show();
            return;
        }
        setLoading(true);
        helper.confirm();
    }

    void setLoading(boolean on) {
        if (loading != null) loading.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        helper.fail(PhoneNumberAuthHelper.CODE_BACK, "用户取消登录");
        finish();
    }

    @Override
    protected void onDestroy() {
        if (helper != null && helper.page.get() == this) helper.page = new WeakReference<>(null);
        super.onDestroy();
    }

    private static String masked(String n) {
        if (n == null) return "";
        return n.length() >= 11 ? n.substring(0, 3) + "****" + n.substring(n.length() - 4) : n;
    }

    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private int id(String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
