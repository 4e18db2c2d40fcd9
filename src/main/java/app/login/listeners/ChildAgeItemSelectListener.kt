/*
 * Item callback for the child-age screen: it logs a selection event, enables
 * txv_selected_age_login and stores the chosen position in the activity's ageSelectPosition.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.ChildAgeSelectActivity
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

class ChildAgeItemSelectListener(
    private val activity: ChildAgeSelectActivity
) : ChildAgeSelectActivity.OnItemClickListener {

    override fun onItemClicked(v: View?, position: Int) {
        // Log: 孩子年龄选择
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.event_id = "aelogin_childAge_selectAge"
        VKAELogger.log(bean, 4, VKAELogDest.DEST_S)

        // If txv_selected_age_login is null the enable step is skipped, but the position below is
        // still recorded.
        activity.txv_selected_age_login?.isEnabled = true
        activity.ageSelectPosition = position
    }
}
