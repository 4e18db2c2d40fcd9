/*
 * Runs on the UI thread after CaptchaStateListener.onError sets the ready and logo-tinted flags,
 * and redraws the button as an error. It uses the error background, fills in and shows the code
 * area, picks the text from the code, shows the help view and leaves the text half-transparent.
 */
package app.captcha.ui;

import android.view.View;

import com.geetest.gt3unbindsdk.GT3GeetestButton;
import com.geetest.sdk.R;

/**
 * Shows an error code and message on the captcha button.
 */
public class ErrorStateRunnable implements Runnable {

    /**
     * The parent supplies the button whose views are changed.
     */
    public final CaptchaStateListener parent;
    /**
     * Holds the error code, which CaptchaStateListener.onError passes in as its tag argument.
     */
    public final String status;
    public final String message;

    public ErrorStateRunnable(CaptchaStateListener parent, String status, String message) {
        this.parent = parent;
        this.status = status;
        this.message = message;
    }

    @Override
    public void run() {
        GT3GeetestButton.getGeetestView(parent.button).showError();
        parent.button.setBackground(parent.button.getResources().getDrawable(R.drawable.gt3_lin_file_shape));
        // onError sets the tinted flag true just before posting, so on that path the grey logo is
        // normally applied.
        if (GT3GeetestButton.isLogoTinted(parent.button) == true) {
            //logo为灰色
            GT3GeetestButton.getLogoView(parent.button).setImageResource(R.mipmap.gt3logogray);
        }
        //设置文字
        GT3GeetestButton.getCodeView(parent.button).setText(status);
        //显示报错代码区域
        GT3GeetestButton.getCodeView(parent.button).setVisibility(View.VISIBLE);
        //判断当前状态
        if ("202".equals(status) || "204".equals(status)) {
            //判断是否为英文界面
            if (("en").equals(GT3GeetestButton.getLang(parent.button))) {
                // Only the exact language "en" gets the English text, and any other language,
                // including null, uses StringResources.
                GT3GeetestButton.getTextView(parent.button).setText("Timeout");
            } else {
                GT3GeetestButton.getTextView(parent.button).setText(new StringResources().getTextHttpTimeout());
            }
        } else if ("203".equals(status)) {
            //captcha close
            //判断是否为英文界面
            if (("en").equals(GT3GeetestButton.getLang(parent.button))) {
                GT3GeetestButton.getTextView(parent.button).setText("Closed");
            } else {
                GT3GeetestButton.getTextView(parent.button).setText(new StringResources().getTextClose());
            }
        } else {
            // Any other code falls through to the caller's message, including null or empty. For
            // example, status "500" shows the message as given, while "204" shows the timeout
            // text.
            GT3GeetestButton.getTextView(parent.button).setText(message);
        }
        // The help view is shown for every code, whichever text branch ran.
        GT3GeetestButton.getHelpView(parent.button).setVisibility(View.VISIBLE);
        //文字黑色
        GT3GeetestButton.getTextView(parent.button).setTextColor(-13092808);
        //半透明
        GT3GeetestButton.getTextView(parent.button).setAlpha(0.5f);
    }
}
