package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3GeetestButton;
import com.geetest.sdk.R;

/**
 * Puts the captcha button into its "analysing" look.
 */
public class AnalysingStateRunnable implements Runnable {

    public final CaptchaStateListener parent;

    public AnalysingStateRunnable(CaptchaStateListener parent) {
        this.parent = parent;
    }

    /**
     * Posted by CaptchaStateListener.onAnalysing() after its flags are set, so those flags are
     * already changed when this runs.
     */
    @Override
    public void run() {
        GT3GeetestButton.getGeetestView(parent.button).showAnalysing();
        // Uses gt3_lin_bg_shape, while the clickable states use gt3_lin_click_shape.
        parent.button.setBackground(parent.button.getResources().getDrawable(R.drawable.gt3_lin_bg_shape));
        if (GT3GeetestButton.isLogoTinted(parent.button) == true) {
            //logo为灰色
            GT3GeetestButton.getLogoView(parent.button).setImageResource(R.mipmap.gt3logogray);
        }
        //设置文字
        if (("en").equals(GT3GeetestButton.getLang(parent.button))) {
            // English only for exactly "en"; otherwise the detecting text from StringResources.
            GT3GeetestButton.getTextView(parent.button).setText("Analysing...");
        } else {
            GT3GeetestButton.getTextView(parent.button).setText(new StringResources().getTextDetecting());
        }
        //文字黑色
        GT3GeetestButton.getTextView(parent.button).setTextColor(-13092808);
        //取消半透明
        GT3GeetestButton.getTextView(parent.button).setAlpha(1f);
    }
}
