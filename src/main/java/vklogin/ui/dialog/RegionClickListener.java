/*
 * Forwards a click to the listener that the NewRegionPhoneView holds in mOnRegionClickListenter,
 * reading the field at click time so later changes take effect; with none set, the tap is only
 * reported to the Sensors analytics helper.
 */
package vklogin.ui.dialog;

import android.view.View;

import cn.com.cyvonex.engine.suits.vkloginui.view.NewRegionPhoneView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RegionClickListener implements View.OnClickListener {
    public final NewRegionPhoneView phoneView;

    public RegionClickListener(NewRegionPhoneView phoneView) {
        this.phoneView = phoneView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (phoneView.mOnRegionClickListenter != null) {
            phoneView.mOnRegionClickListenter.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
