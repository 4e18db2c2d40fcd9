/*
 * Forwards a click on the nav bar's right text to the BaseNavBar's mOnRightTextClickListener if
 * present, then reports it to Sensors Data auto-tracking.
 */
package navbar.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.appengine.vkwebkit.wiget.BaseNavBar;

public class RightTextClickListener implements View.OnClickListener {

    public final BaseNavBar navBar;

    public RightTextClickListener(BaseNavBar navBar) {
        this.navBar = navBar;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (navBar.mOnRightTextClickListener != null) {
            navBar.mOnRightTextClickListener.onClick(v);
        }
        // Reached whether or not a right-text listener was set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
