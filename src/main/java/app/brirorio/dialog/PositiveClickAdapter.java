/*
 * Passes a positive-button click to DialogCallbacks.onPositiveClick with the dialog and button
 * code unchanged. Only after that callback returns does it report the click to Sensors Data
 * through trackDialog.
 */
package app.brirorio.dialog;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PositiveClickAdapter implements DialogInterface.OnClickListener {

    public final DialogCallbacks callbacks;

    public PositiveClickAdapter(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        this.callbacks.onPositiveClick(dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
