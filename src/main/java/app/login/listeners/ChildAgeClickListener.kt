/*
 * Click handler bound to one row position of the child-age list, fixed when it is built: it
 * forwards the click, marks that row as selected and redraws the list.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.ChildAgeSelectActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ChildAgeClickListener(
    private val adapter: ChildAgeSelectActivity.ChildAgeAdapter,
    private val position: Int
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        adapter.itemClickListener?.onItemClicked(v, position)
        // Selection is stored after the callback runs, so the callback still sees the previous
        // selectedPosition.
        adapter.selectedPosition = position
        adapter.notifyDataSetChanged()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
