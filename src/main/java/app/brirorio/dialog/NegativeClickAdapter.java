/*
 * Passes a negative-button click to DialogCallbacks.onNegativeClick with the dialog and button
 * code unchanged. Only after that callback returns does it report the click to Sensors Data
 * through trackDialog.
 */
package app.brirorio.dialog;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NegativeClickAdapter implements DialogInterface.OnClickListener {

    public final DialogCallbacks callbacks;

    public NegativeClickAdapter(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        this.callbacks.onNegativeClick(dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
