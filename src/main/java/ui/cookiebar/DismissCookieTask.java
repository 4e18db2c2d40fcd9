/*
 * Delayed runnable, posted after the show animation ends, that dismisses that listener's cookie.
 */
package ui.cookiebar;

public class DismissCookieTask implements Runnable {

    public final CookieShowAnimationListener showListener;

    public DismissCookieTask(CookieShowAnimationListener showListener){
        this.showListener = showListener;
    }

    @Override
    public void run() {
        showListener.cookie.dismiss();
    }
}
