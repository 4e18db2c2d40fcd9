/*
 * Returns the tapped region to the caller. It reads the entry at the bound position, sets it as
 * the RESULT_OK result under "regionCode", and closes the picker.
 */
package app.login.listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import app.login.region.LoginConfig
import cn.com.cyvonex.engine.suits.vkloginui.RegionSelectActivity

/**
 * 地区列表被点击了
 */
class RegionItemClickListener(val adapter: RegionSelectActivity.RegionListAdapter, val position: Int): View.OnClickListener {
    /**
     * regionInfos must be non-null and must contain position, or the !! and the index throw.
     */
    override fun onClick(v: View?) {
        LoginConfig.baseUrl = adapter.activity.regionInfos!![position].countryCode
        val intent = Intent()
        intent.putExtra("regionCode", adapter.activity.regionInfos!![position].countryCode)
        adapter.activity.setResult(Activity.RESULT_OK, intent)
        adapter.activity.finish()
    }
}
