/*
 * Builds one cookie bar's view from CookieBar.Options in setParams, then animates itself.
 * Attaching to a window starts a 300 ms slide in from the edge the bar sits on, and dismiss starts
 * the slide back out. The ui.cookiebar listener classes handle what follows each animation and
 * each click. destroy posts a CookieRemovalTask to take the view off. setParams must run before
 * the view is attached, since the slide direction comes from the gravity it stores.
 */
package com.cyvonex.app.cookiebar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.cookiebar.CookieActionClickListener;
import ui.cookiebar.CookieBar;
import ui.cookiebar.CookieHideAnimationListener;
import ui.cookiebar.CookieRemovalTask;
import ui.cookiebar.CookieShowAnimationListener;
import ui.cookiebar.CookieViewClickListener;

/**
 * The view of one cookie bar: icon, title, message and action in a row at the top or bottom of the
 * page. It slides in, stays for its duration and slides out again; the action also closes it.
 */
public class Cookie extends LinearLayout {
    /**
     * Length of both the slide in and the slide out.
     */
    private static final long ANIMATION_MILLIS = 300;

    /**
     * Copied from options.durationMillis; read by code outside this class, not here.
     */
    public long duration;
    /**
     * Top by default. Only Gravity.BOTTOM slides from below; every other value slides from above.
     */
    private int layoutGravity = Gravity.TOP;

    public Cookie(Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp of padding on every side, converted to pixels; at density 2.0 that is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setParams(CookieBar.Options options) {
        duration = options.durationMillis;
        layoutGravity = options.gravity;
        if (options.iconRes != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(options.iconRes);
            addView(icon);
        }
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        // Width 0 with weight 1 lets the text column take whatever width the icon and the action
        // leave.
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (!TextUtils.isEmpty(options.title)) {
            texts.addView(text(options.title, options.titleColorRes));
        }
        if (!TextUtils.isEmpty(options.message)) {
            texts.addView(text(options.message, options.textColorRes));
        }
        // An action appears only with a listener and with an icon or text. When both are given the
        // icon wins and the text is not shown.
        if (options.actionListener != null && (!TextUtils.isEmpty(options.actionText) || options.actionIconRes != 0)) {
            if (options.actionIconRes != 0) {
                ImageView action = new ImageView(getContext());
                action.setImageResource(options.actionIconRes);
                action.setOnClickListener(new CookieActionClickListener(this, options));
                addView(action);
            } else {
                Button action = new Button(getContext());
                action.setText(options.actionText);
                if (options.actionColorRes != 0) {
                    action.setTextColor(getContext().getColor(options.actionColorRes));
                }
                action.setOnClickListener(new CookieActionClickListener(this, options));
                addView(action);
            }
        }
        if (options.backgroundColorRes != 0) {
            setBackgroundColor(getContext().getColor(options.backgroundColorRes));
        }
        // Clicks anywhere on the bar go to CookieViewClickListener.
        setOnClickListener(new CookieViewClickListener(this));
        // FrameLayout params: the gravity pins the bar to the top or bottom only when its parent
        // is a FrameLayout.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, layoutGravity));
    }

    private TextView text(CharSequence text, int colorRes) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // A colour resource of 0 keeps the TextView's default text colour.
        if (colorRes != 0) {
            view.setTextColor(getContext().getColor(colorRes));
        }
        return view;
    }

    public int getLayoutGravity() {
        return layoutGravity;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Animation in = slide(false);
        in.setAnimationListener(new CookieShowAnimationListener(this));
        startAnimation(in);
    }

    /** Slides out, then goes away. */
    public void dismiss() {
        Animation out = slide(true);
        out.setAnimationListener(new CookieHideAnimationListener(this));
        startAnimation(out);
    }

    /** Takes the view off the page. */
    public void destroy() {
        // Posted, so the removal runs later on the UI thread rather than during the current call.
        post(new CookieRemovalTask(this));
    }

    private Animation slide(boolean out) {
        // Offsets are fractions of the bar's own height: -1 is one height above its place, 1 is
        // one height below. With BOTTOM, the slide in goes from 1 to 0 and the slide out from 0 to
        // 1.
        float away = layoutGravity == Gravity.BOTTOM ? 1f : -1f;
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, out ? 0 : away, Animation.RELATIVE_TO_SELF, out ? away : 0);
        a.setDuration(ANIMATION_MILLIS);
        // Only the slide out keeps its end position, so the bar stays off its edge until it is
        // removed instead of jumping back.
        a.setFillAfter(out);
        return a;
    }
}
