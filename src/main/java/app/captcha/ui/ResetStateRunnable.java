package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3GeetestButton;
import com.geetest.sdk.R;

/**
 * Resets the captcha button to its clickable look.
 */
public class ResetStateRunnable implements Runnable {

    public final CaptchaStateListener parent;

    public ResetStateRunnable(CaptchaStateListener parent) {
        this.parent = parent;
    }

    /**
     * Posted by CaptchaStateListener.onReset(), which changes no flags before posting.
     */
    @Override
    public void run() {
        // Same calls as ReadyStateRunnable, but showReady() runs first instead of last.
        GT3GeetestButton.getGeetestView(parent.button).showReady();
        parent.button.setBackground(parent.button.getResources().getDrawable(R.drawable.gt3_lin_click_shape));
        if (GT3GeetestButton.isLogoTinted(parent.button) == true) {
            //logo为灰色
            GT3GeetestButton.getLogoView(parent.button).setImageResource(R.mipmap.gt3logogray);
        }
        //设置文字
        if (("en").equals(GT3GeetestButton.getLang(parent.button))) {
            // English only for exactly "en"; otherwise the click text from StringResources.
            GT3GeetestButton.getTextView(parent.button).setText("Please click captcha button");
        } else {
            GT3GeetestButton.getTextView(parent.button).setText(new StringResources().getTextClick());
        }
        //文字黑色
        GT3GeetestButton.getTextView(parent.button).setTextColor(-13092808);
        //取消半透明
        GT3GeetestButton.getTextView(parent.button).setAlpha(1f);
    }
}
