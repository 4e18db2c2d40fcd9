/*
 * Animation listener that calls destroy on its cookie once the hide animation ends; start and
 * repeat events do nothing.
 */
package ui.cookiebar;

import android.view.animation.Animation;

import com.cyvonex.app.cookiebar.Cookie;

public class CookieHideAnimationListener implements Animation.AnimationListener {

    public final Cookie cookie;

    public CookieHideAnimationListener(Cookie cookie){
        this.cookie = cookie;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        cookie.destroy();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
