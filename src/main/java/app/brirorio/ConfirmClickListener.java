/*
 * Confirm button of the long-press dialog. It passes the pressed row's eventId to the manager
 * singleton's addPath, then reports the click to the auto-track helper.
 */
package app.brirorio;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.brirorio_manager.BriroRioAdapter;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ItemLongClickListener itemLongClickListener;

    public ConfirmClickListener(final ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {

        // The row index was fixed when the long-click listener was built, so the adapter's item
        // list must still hold that index when confirm is pressed.
        BriroRioManager.getInstance(BriroRioAdapter.getContext(itemLongClickListener.adapter)).addPath(BriroRioAdapter.getItems(itemLongClickListener.adapter).get(itemLongClickListener.position).eventId);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
