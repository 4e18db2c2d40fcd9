/*
 * Filter button that keeps only beans mentioning "pageview". It rebuilds the activity's track list
 * from the manager's beans, removes the rest, redraws, and jumps to the last row.
 */
package app.brirorio;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.brirorio_manager.BriroRioActivity;
import com.cyvonex.app.brirorio_manager.BriroRioBean;

import java.util.Iterator;

public class PageviewFilterListener implements View.OnClickListener {
    public final BriroRioActivity activity;

    public PageviewFilterListener(final BriroRioActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Refilling from the manager's full list on each press means this filter always starts
        // from every bean, not from another filter's result.
        BriroRioActivity.getTracks(activity).clear();
        BriroRioActivity.getTracks(activity).addAll(BriroRioManager.getInstance(activity).getBeans());
        Iterator<BriroRioBean> iterator = BriroRioActivity.getTracks(activity).iterator();
        while (iterator.hasNext()) {
            BriroRioBean next = iterator.next();
            // The match is a case-sensitive substring test across three fields that must be
            // non-null. An event "app_pageview" matches; "PageView" counts only if another field
            // has lowercase "pageview".
            boolean contains = next.properties.contains("pageview") || next.event.contains("pageview") || next.eventId.contains("pageview");
            if (!contains)
                iterator.remove();
        }
        BriroRioActivity.getAdapter(activity).notifyDataSetChanged();
        // If nothing matched, the position passed is -1.
        BriroRioActivity.getRecyclerView(activity).scrollToPosition(BriroRioActivity.getTracks(activity).size() - 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
