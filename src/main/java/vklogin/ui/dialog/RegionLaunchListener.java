/*
 * On every click, calls startActivity on the NewRegionPhoneView it was built with, then reports
 * the click to the Sensors analytics helper; there is no null check or replaceable callback.
 */
package vklogin.ui.dialog;

import android.view.View;

import cn.com.cyvonex.engine.suits.vkloginui.view.NewRegionPhoneView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RegionLaunchListener implements View.OnClickListener {
    public final NewRegionPhoneView phoneView;

    public RegionLaunchListener(NewRegionPhoneView phoneView) {
        this.phoneView = phoneView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        phoneView.startActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
