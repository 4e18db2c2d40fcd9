/*
 * Clear button of the event screen. It empties the list returned by the manager's getBeans and the
 * activity's displayed track list, then redraws.
 */
package app.brirorio;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.brirorio_manager.BriroRioActivity;

public class ClearClickListener implements View.OnClickListener {
    public final BriroRioActivity activity;

    public ClearClickListener(final BriroRioActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        BriroRioManager.getInstance(activity).getBeans().clear();
        BriroRioActivity.getTracks(activity).clear();

        // Both lists are emptied before the adapter is notified, so the redraw shows zero rows.
        BriroRioActivity.getAdapter(activity).notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
