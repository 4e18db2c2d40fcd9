package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3GeetestButton;
import com.geetest.sdk.R;

/**
 * Puts the captcha button into its clickable look.
 */
public class ClickableStateRunnable implements Runnable {

    public final CaptchaStateListener parent;

    public ClickableStateRunnable(CaptchaStateListener parent) {
        this.parent = parent;
    }

    /**
     * Must run on the UI thread; CaptchaStateListener posts it with runOnUiThread.
     */
    @Override
    public void run() {
        // Unlike ReadyStateRunnable, the helper call comes first here, and it is showClickable()
        // rather than showReady().
        GT3GeetestButton.getGeetestView(parent.button).showClickable();
        parent.button.setBackground(parent.button.getResources().getDrawable(R.drawable.gt3_lin_click_shape));
        if (GT3GeetestButton.isLogoTinted(parent.button) == true) {
            //logo为灰色
            GT3GeetestButton.getLogoView(parent.button).setImageResource(R.mipmap.gt3logogray);
        }
        //设置文字
        if (("en").equals(GT3GeetestButton.getLang(parent.button))) {
            // English text is used only when the value equals "en" exactly; null or any other code
            // falls through to StringResources.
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
