/*
 * Click listener for a cookie's action control. It runs the configured action callback, then
 * dismisses the cookie, then reports the click to Sensors Data auto-tracking.
 */
package ui.cookiebar;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.cookiebar.Cookie;

public class CookieActionClickListener implements View.OnClickListener {

    public final Cookie cookie;
    public final CookieBar.Options options;

    public CookieActionClickListener(Cookie cookie, CookieBar.Options options) {
        this.cookie = cookie;
        this.options = options;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Requires actionListener to have been set by one of the Builder's action setters.
        options.actionListener.onClick();
        cookie.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
