/*
 * Handles taps on the negative button: it calls the negative listener, if one is set, with the
 * dialog and R.id.txv_negative as the which value. It then always dismisses, so the dismiss
 * listener runs after the callback, and finally reports the click to the Sensors analytics helper.
 */
package vklogin.ui.dialog;

import android.view.View;

import cn.com.cyvonex.engine.suits.vkloginui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NegativeClickListener implements View.OnClickListener {
    public final DialogController controller;

    public NegativeClickListener(DialogController controller) {
        this.controller = controller;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //callback
        if (DialogController.getNegativeListener(controller) != null) {
            DialogController.getNegativeListener(controller).onClick(DialogController.getDialog(controller), R.id.txv_negative);
        }
        DialogController.getDialog(controller).dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
