/*
 * Tap handler for one list row. It opens a two-button dialog showing the row's eventId and
 * properties, and the buttons copy either value to the clipboard.
 */
package app.brirorio;

import android.app.Activity;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.brirorio_manager.BriroRioAdapter;
import app.brirorio.dialog.BriroRioDialogs;

public class ItemClickListener implements View.OnClickListener {
    public final BriroRioAdapter adapter;
    public final int position;

    /**
     * The position is the row index at bind time, and it is later applied to whatever the
     * adapter's item list holds.
     */
    public ItemClickListener(BriroRioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // This cast needs the adapter's context to be an Activity. Each button listener receives
        // this object so it can look up the same row.
        BriroRioDialogs.showConfirmAlert((Activity) BriroRioAdapter.getContext(adapter),
                BriroRioAdapter.getItems(adapter).get(position).eventId,
                BriroRioAdapter.getItems(adapter).get(position).properties,
                "复制title",
                new CopyEventIdListener(this),
                "复制内容",
                new CopyPropertiesListener(this),
                new ItemClickDismissListener(this));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
