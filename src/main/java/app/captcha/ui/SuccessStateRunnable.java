/*
 * Runs on the UI thread after CaptchaStateListener.onSuccess sets the logo-tinted flag, and
 * switches the button to its success look. It sets the success background and localized success
 * text at full opacity, and, when tinted, the green logo.
 */
package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3GeetestButton;
import com.geetest.sdk.R;

/**
 * Puts the captcha button into its success look.
 */
public class SuccessStateRunnable implements Runnable {

    public final CaptchaStateListener parent;

    public SuccessStateRunnable(CaptchaStateListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        GT3GeetestButton.getGeetestView(parent.button).showSuccess();
        parent.button.setBackground(parent.button.getResources().getDrawable(R.drawable.gt3_lin_success_shape));
        //设置文字
        if (("en").equals(GT3GeetestButton.getLang(parent.button))) {
            // Only the exact language "en" gets the English text, and any other language, null
            // included, uses StringResources.
            GT3GeetestButton.getTextView(parent.button).setText("Success");
        } else {
            GT3GeetestButton.getTextView(parent.button).setText(new StringResources().getTextSuccess());
        }
        //文字绿色
        GT3GeetestButton.getTextView(parent.button).setTextColor(-15162286);
        //取消半透明
        GT3GeetestButton.getTextView(parent.button).setAlpha(1f);
        // Unlike the other state runnables, the logo check comes last, after the text. onSuccess
        // sets the flag true before posting, so the green logo normally shows.
        if (GT3GeetestButton.isLogoTinted(parent.button) == true) {
            //logo为绿色
            GT3GeetestButton.getLogoView(parent.button).setImageResource(R.mipmap.gt3logogreen);
        }
    }
}
