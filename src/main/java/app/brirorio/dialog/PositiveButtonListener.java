/*
 * Handles a tap on the standard layout's positive button. It first calls the stored positive
 * listener, if any, with the dialog and BUTTON_POSITIVE, so the listener runs while the dialog is
 * still open. It then dismisses the dialog whether or not a listener exists, and finally reports
 * the view click to Sensors Data.
 */
package app.brirorio.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import android.content.DialogInterface;

public class PositiveButtonListener implements View.OnClickListener {

    public final BriroRioDialogController controller;

    public PositiveButtonListener(BriroRioDialogController controller) {
        this.controller = controller;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (BriroRioDialogController.getPositiveListener(controller) != null) {
            BriroRioDialogController.getPositiveListener(controller).onClick(BriroRioDialogController.getDialog(controller), DialogInterface.BUTTON_POSITIVE);
        }
        BriroRioDialogController.getDialog(controller).dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
