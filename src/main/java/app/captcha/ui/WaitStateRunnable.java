/*
 * Puts the button held by a CaptchaStateListener into its waiting look when run: waiting
 * animation, wait background, dim text and a wait message. It touches views, so it has to run on
 * the UI thread.
 */
package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3GeetestButton;
import com.geetest.sdk.R;

public class WaitStateRunnable implements Runnable {
    public final CaptchaStateListener holder;

    public WaitStateRunnable(CaptchaStateListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        GT3GeetestButton.getGeetestView(holder.button).showWaiting();
        holder.button.setBackground(holder.button.getResources().getDrawable(R.drawable.gt3_lin_wait_shape));
        GT3GeetestButton.getTextView(holder.button).setTextColor(0xFF383838);

        String language = GT3GeetestButton.getLang(holder.button);
        // Only the language code "en" gets the fixed English text. Any other value, including
        // null, uses the textWait resource id, which reflects any earlier setTextWait call.
        if ("en".equals(language)) {
            GT3GeetestButton.getTextView(holder.button).setText("Please complete verification");
        } else {
            GT3GeetestButton.getTextView(holder.button).setText(new StringResources().getTextWait());
        }

        // Half alpha dims the waiting text on top of the text color set above.
        GT3GeetestButton.getTextView(holder.button).setAlpha(0.5f);
    }
}
