/*
 * Turns the result of the region list fetch into what the picker shows. A failure shows the
 * network error view, a null or empty list shows the empty view, and real data rebuilds
 * regionInfos and refreshes the adapter.
 */
package app.login.listeners

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import app.login.net.NetResult
import app.login.region.RegionInfo
import cn.com.cyvonex.engine.suits.vklogincore.data.RegionBean
import cn.com.cyvonex.engine.suits.vkloginui.RegionSelectActivity

class RegionListObserver(val activity: RegionSelectActivity): Observer<NetResult<List<RegionBean>>> {
    override fun onChanged(value: NetResult<List<RegionBean>>) {
        if (null == value || !value.isSuccess) {
            // 数据获取失败，显示网络异常页面
            activity.showNetErrorView()
            return
        }
        val regionList = value.data
        if (regionList.isNullOrEmpty()) {
            // 数据列表为空，显示提示空列表的页面
            activity.showEmptyView()
            return
        }
        activity.regionRecyclerView?.visibility = View.VISIBLE
        activity.emptyDataView?.visibility = View.GONE
        activity.netErrorView?.visibility = View.GONE

        // A fresh list replaces the old one, so repeated results never duplicate entries.
        // RegionItemClickListener positions index into this list.
        activity.regionInfos = arrayListOf()
        for (region in regionList) {
            val regionInfo = RegionInfo(region?.id, region?.country, region?.countryCnName, region?.enCode, region?.countryCode)
            // TextUtils.equals treats two nulls as equal, so when the current regionCode is null,
            // every entry without a countryCode is highlighted. For a current code "86", only the
            // row with "86" gets the #f8f9fa background.
            if (TextUtils.equals(activity.regionCode, regionInfo.countryCode)) {
                regionInfo.bgColor = Color.parseColor("#f8f9fa")
            }
            activity.regionInfos?.add(regionInfo)
        }
        activity.adapter?.notifyDataSetChanged()
    }
}
