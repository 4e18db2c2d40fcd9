/*
 * Builds and shows a transient notification view, a Cookie, over an activity. Builder collects
 * settings into one Options object. build creates a CookieBar that makes a new Cookie and passes
 * it those Options through setParams. show then attaches the Cookie to the activity's window. The
 * layout gravity decides the parent: BOTTOM goes into the content frame, and anything else goes
 * into the decor view.
 */
package ui.cookiebar;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.cyvonex.app.cookiebar.Cookie;
import com.cyvonex.app.cookiebar.OnActionClickListener;

/**
 * Custom notification utility
 */
public class CookieBar {
    public static final String TAG = "cookie";

    public Cookie cookie;
    public Activity activity;

    public CookieBar(Activity activity, Options options, CookieBarPlaceholder placeholder) {
        this(activity, options);
    }

    public CookieBar(Activity activity, Options options) {
        this.activity = activity;
        // The Cookie is created and configured here, so it is ready before show is called; nothing
        // is attached to the window yet.
        this.cookie = new Cookie(activity);
        this.cookie.setParams(options);
    }

    public void show() {
        if (cookie != null) {
            // The decor view is the window's top-level view, and android.R.id.content is the frame
            // that holds the activity's layout.
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            ViewGroup contentView = (ViewGroup) rootView.findViewById(android.R.id.content);
            // Skips views that are already attached, because ViewGroup.addView throws
            // IllegalStateException for a child that has a parent. A second show call therefore
            // does nothing.
            if (cookie.getParent() == null) {
                // Only an exact Gravity.BOTTOM uses the content frame. A value that combines
                // BOTTOM with other flags fails this equality check and goes to the decor view.
                if (cookie.getLayoutGravity() == Gravity.BOTTOM) {
                    contentView.addView(cookie);
                } else {
                    rootView.addView(cookie);
                }
            }
        }
    }

    /**
     * The no-arg form leaves cookie and activity null, so show returns without doing anything.
     */
    public CookieBar() {
    }

    /**
     * Plain settings holder. Resource fields that are never set stay 0. By default the cookie
     * shows for 2000 ms with TOP gravity.
     */
    public static final class Options {
        public CharSequence message;
        public CharSequence title;

        @DrawableRes public int iconRes;
        @ColorRes public int titleColorRes;
        @ColorRes public int textColorRes;
        @ColorRes public int backgroundColorRes;

        @ColorRes public int actionColorRes;
        @DrawableRes public int actionIconRes;
        public String actionText;
        public OnActionClickListener actionListener;
        public long durationMillis = 2000;
        public int gravity = Gravity.TOP;
    }

    public static class Builder {
        public Activity activity;
        /**
         * One Options object per Builder. Every setter changes it and returns this for chaining,
         * and each build passes this same instance on.
         */
        public Options options = new Options();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(CharSequence charSequence) {
            options.title = charSequence;
            return this;
        }

        public Builder setMessage(CharSequence charSequence) {
            options.message = charSequence;
            return this;
        }

        public Builder setIconRes(@DrawableRes int resId) {
            options.iconRes = resId;
            return this;
        }

        public Builder setGravity(int gravity) {
            options.gravity = gravity;
            return this;
        }

        /**
         * The resource is resolved at once through activity.getString, so the stored title is
         * text, not an id. A later setTitle replaces it, and the reverse also holds.
         */
        public Builder setTitleRes(@StringRes int resId) {
            options.title = activity.getString(resId);
            return this;
        }

        public Builder setBackgroundColorRes(@ColorRes int colorRes) {
            options.backgroundColorRes = colorRes;
            return this;
        }

        public Builder setMessageRes(@StringRes int resId) {
            options.message = activity.getString(resId);
            return this;
        }

        public Builder setTitleColorRes(@ColorRes int colorRes) {
            options.titleColorRes = colorRes;
            return this;
        }

        public Builder setDuration(long millis) {
            options.durationMillis = millis;
            return this;
        }

        public Builder setTextColorRes(@ColorRes int colorRes) {
            options.textColorRes = colorRes;
            return this;
        }

        public Builder setActionColorRes(@ColorRes int colorRes) {
            options.actionColorRes = colorRes;
            return this;
        }

        /**
         * All three action setters overwrite the same actionListener, so the last one called wins.
         * The action text and icon fields are kept separately.
         */
        public Builder setActionIcon(@DrawableRes int iconRes, OnActionClickListener onActionClickListener) {
            options.actionIconRes = iconRes;
            options.actionListener = onActionClickListener;
            return this;
        }

        public Builder setActionText(String text, OnActionClickListener onActionClickListener) {
            options.actionText = text;
            options.actionListener = onActionClickListener;
            return this;
        }

        public Builder setActionRes(@StringRes int resId, OnActionClickListener onActionClickListener) {
            options.actionText = activity.getString(resId);
            options.actionListener = onActionClickListener;
            return this;
        }

        /**
         * build attaches nothing to the window; call show on the result, or use Builder.show,
         * which does both.
         */
        public CookieBar build() {
            CookieBar cookieBar = new CookieBar(activity, options, null);
            return cookieBar;
        }

        public CookieBar show() {
            CookieBar cookieBar = build();
            cookieBar.show();
            return cookieBar;
        }
    }

}
