/*
 * Show-all button. It replaces the activity's track list with every bean from the manager, undoing
 * any filter, then redraws and scrolls to the newest entry.
 */
package app.brirorio;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.brirorio_manager.BriroRioActivity;

public class ShowAllListener implements View.OnClickListener {
    public final BriroRioActivity activity;

    public ShowAllListener(final BriroRioActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clearing before addAll keeps beans from appearing twice when the list already held them.
        BriroRioActivity.getTracks(activity).clear();
        BriroRioActivity.getTracks(activity).addAll(BriroRioManager.getInstance(activity).getBeans());
        BriroRioActivity.getAdapter(activity).notifyDataSetChanged();
        // An empty list passes -1 here.
        BriroRioActivity.getRecyclerView(activity).scrollToPosition(BriroRioActivity.getTracks(activity).size() - 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
