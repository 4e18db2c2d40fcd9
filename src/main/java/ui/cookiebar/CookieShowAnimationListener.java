package ui.cookiebar;

import android.view.animation.Animation;

import com.cyvonex.app.cookiebar.Cookie;

/**
* As the next operation after SHOW animation is end,
* setup task which will be invoke DISMISS animation after time in duration.
*/
public class CookieShowAnimationListener implements Animation.AnimationListener{

    public final Cookie cookie;

    public CookieShowAnimationListener(Cookie cookie){
        this.cookie = cookie;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The auto-dismiss countdown starts only when the show animation ends, so duration counts
        // from full visibility. The task is posted on the cookie view itself.
        cookie.postDelayed(new DismissCookieTask(this), cookie.duration);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
