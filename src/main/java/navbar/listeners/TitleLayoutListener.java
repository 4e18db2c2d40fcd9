/*
 * Calls changeTitleLocationRreal on its BaseNavBar on every global layout pass of the observed
 * view tree while registered, not just once.
 */
package navbar.listeners;

import android.view.ViewTreeObserver;

import com.cyvonex.appengine.vkwebkit.wiget.BaseNavBar;

public class TitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BaseNavBar navBar;

    public TitleLayoutListener(BaseNavBar navBar) {
        this.navBar = navBar;
    }

    @Override
    public void onGlobalLayout() {
        navBar.changeTitleLocationRreal();
    }
}
