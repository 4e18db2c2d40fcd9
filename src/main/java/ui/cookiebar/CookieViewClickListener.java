/*
 * Click listener whose only effect is reporting the clicked view to the Sensors Data auto-track
 * helper; it starts no cookie action.
 */
package ui.cookiebar;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.cookiebar.Cookie;

public class CookieViewClickListener implements View.OnClickListener {

    public final Cookie cookie;

    public CookieViewClickListener(Cookie cookie) {
        this.cookie = cookie;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
