package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3GeetestButton;
import com.geetest.sdk.R;

/**
 * Restores the captcha button's clickable look.
 */
public class ReadyStateRunnable implements Runnable {

    public final CaptchaStateListener parent;

    public ReadyStateRunnable(CaptchaStateListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Same look as ClickableStateRunnable, but the helper's showReady() runs last, after text
        // and colour are set.
        parent.button.setBackground(parent.button.getResources().getDrawable(R.drawable.gt3_lin_click_shape));
        if (GT3GeetestButton.isLogoTinted(parent.button) == true) {
            //logo为灰色
            GT3GeetestButton.getLogoView(parent.button).setImageResource(R.mipmap.gt3logogray);
        }
        //设置文字
        if (("en").equals(GT3GeetestButton.getLang(parent.button))) {
            // Only the exact code "en" gives English text; null or any other code uses
            // StringResources.
            GT3GeetestButton.getTextView(parent.button).setText("Please click captcha button");
        } else {
            GT3GeetestButton.getTextView(parent.button).setText(new StringResources().getTextClick());
        }
        //文字黑色
        GT3GeetestButton.getTextView(parent.button).setTextColor(-13092808);
        //取消半透明
        GT3GeetestButton.getTextView(parent.button).setAlpha(1f);
        // The only step that differs from ResetStateRunnable, which makes this same call first
        // instead of last.
        GT3GeetestButton.getGeetestView(parent.button).showReady();
    }
}
