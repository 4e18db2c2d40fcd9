/*
 * Runnable that detaches its cookie from whatever parent holds it.
 */
package ui.cookiebar;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyvonex.app.cookiebar.Cookie;

public class CookieRemovalTask implements Runnable {

    public final Cookie cookie;

    public CookieRemovalTask(Cookie cookie){
        this.cookie = cookie;
    }

    @Override
    public void run() {
        ViewParent parent = cookie.getParent();
        // With no parent, run does nothing, so running it again after removal is harmless.
        if (parent != null) {
            cookie.clearAnimation();
            ((ViewGroup) parent).removeView(cookie);
        }
    }
}
