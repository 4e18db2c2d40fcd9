/*
 * Cancel button of the long-press filter dialog. It changes neither the manager's data nor the
 * displayed list. It only reports the dialog click to the SensorsData auto-track helper.
 */
package app.brirorio;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final ItemLongClickListener itemLongClickListener;

    public CancelClickListener(final ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
