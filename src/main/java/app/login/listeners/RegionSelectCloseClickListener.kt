/*
 * A click calls observeRegions on the activity; the activity is not finished here.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.RegionSelectActivity

class RegionSelectCloseClickListener(val activity: RegionSelectActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.observeRegions()
    }
}
