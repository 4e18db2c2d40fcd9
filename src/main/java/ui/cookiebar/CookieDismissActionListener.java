/*
 * Click listener that runs the configured action callback, then dismisses the cookie, then reports
 * the click to Sensors Data auto-tracking.
 */
package ui.cookiebar;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.cookiebar.Cookie;

public class CookieDismissActionListener implements View.OnClickListener {

    public final Cookie cookie;
    public final CookieBar.Options options;

    public CookieDismissActionListener(Cookie cookie, CookieBar.Options options) {
        this.cookie = cookie;
        this.options = options;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Requires actionListener to have been set by a Builder action setter.
        options.actionListener.onClick();
        cookie.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
