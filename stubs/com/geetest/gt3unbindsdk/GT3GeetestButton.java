/* Stand-in for the Geetest GT3 SDK's captcha button (a captcha service's view, not served here): a row
   holding the SDK's check view, its logo, the state text, the error code and the help link, with the flags
   the app's button listener (app.captcha.ui.CaptchaStateListener) and its state runnables set and read.
   No layout or code of the app shows one. */
package com.geetest.gt3unbindsdk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GT3GeetestButton extends LinearLayout {
    private final GT3GeetestView geetestView;
    private final ImageView logoView;
    private final TextView textView;
    private final TextView codeView;
    private final TextView helpView;
    private String lang = "zh-cn";
    private boolean ready;
    private boolean running;
    private boolean logoTinted;
    private boolean logoClickable;
    private boolean analysing;
    private int tapCount;

    public GT3GeetestButton(Context context) {
        super(context);
        geetestView = new GT3GeetestView(context);
        logoView = new ImageView(context);
        textView = new TextView(context);
        codeView = new TextView(context);
        codeView.setVisibility(GONE);
        helpView = new TextView(context);
        helpView.setText("?");
        helpView.setVisibility(GONE);
        addView(geetestView, new LayoutParams(96, 96));
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(codeView);
        addView(helpView);
        addView(logoView, new LayoutParams(96, 96));
    }

    public static GT3GeetestView getGeetestView(GT3GeetestButton b) {
        return b.geetestView;
    }

    public static ImageView getLogoView(GT3GeetestButton b) {
        return b.logoView;
    }

    public static TextView getTextView(GT3GeetestButton b) {
        return b.textView;
    }

    public static TextView getCodeView(GT3GeetestButton b) {
        return b.codeView;
    }

    public static View getHelpView(GT3GeetestButton b) {
        return b.helpView;
    }

    public static String getLang(GT3GeetestButton b) {
        return b.lang;
    }

    public static boolean isReady(GT3GeetestButton b) {
        return b.ready;
    }

    public static void setReady(GT3GeetestButton b, boolean ready) {
        b.ready = ready;
    }

    public static void setTapCount(GT3GeetestButton b, int count) {
        b.tapCount = count;
    }

    public static void setRunning(GT3GeetestButton b, boolean running) {
        b.running = running;
    }

    public static boolean isLogoTinted(GT3GeetestButton b) {
        return b.logoTinted;
    }

    public static void setLogoTinted(GT3GeetestButton b, boolean tinted) {
        b.logoTinted = tinted;
    }

    public static void setLogoClickable(GT3GeetestButton b, boolean clickable) {
        b.logoClickable = clickable;
    }

    /** The button turns clickable again: a new check may start. */
    public void beginClickable() {
        analysing = false;
        tapCount = 0;
    }

    /** The button starts analysing the user's behaviour. */
    public void beginAnalysing() {
        analysing = true;
    }
}
