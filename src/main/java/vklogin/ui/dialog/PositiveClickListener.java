/*
 * Handles taps on the positive button: it calls the positive listener, if one is set, with the
 * dialog and R.id.txv_positive as the which value. It then always dismisses, so the dismiss
 * listener runs after the callback, and finally reports the click to the Sensors analytics helper.
 */
package vklogin.ui.dialog;

import android.view.View;

import cn.com.cyvonex.engine.suits.vkloginui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PositiveClickListener implements View.OnClickListener {
    public final DialogController controller;

    public PositiveClickListener(DialogController controller) {
        this.controller = controller;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //callback
        if (DialogController.getPositiveListener(controller) != null) {
            DialogController.getPositiveListener(controller).onClick(DialogController.getDialog(controller), R.id.txv_positive);
        }
        DialogController.getDialog(controller).dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
