/*
 * Forwards a click on a child-age row to an optional item listener, reading the row's position
 * from the holder at click time; with no listener only the tracking call runs.
 */
package app.login.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.com.cyvonex.engine.suits.vkloginui.ChildAgeSelectActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ChildAgeItemClickListener(
    private val holder: ChildAgeSelectActivity.ChildAgeAdapter.ChildAgeHolder,
    private val listener: ChildAgeSelectActivity.OnItemClickListener?
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (listener != null) {
            val position = holder.adapterPosition
            // NO_POSITION means the holder currently has no adapter position, for example after
            // its item was removed, so the click is dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClicked(v, position)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
