/*
 * Shows a vertical list of RegionInfo entries loaded through AccountRepository, with an empty-data
 * view and a network-error view as fallbacks. onCreate binds views, attaches the adapter, then
 * starts observing the region list, in that order. The inner adapter reads the activity's
 * regionInfos field on every call instead of holding its own copy.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.cyvonex.engine.suits.vkloginui.view.EmptyDataView
import cn.com.cyvonex.engine.suits.vkloginui.view.NetErrorView

import app.login.net.AccountRepository
import app.login.listeners.RegionItemClickListener
import app.login.listeners.RegionListObserver
import app.login.listeners.RegionSelectCloseClickListener
import app.login.region.RegionInfo
import vklogin.ui.widget.StatusBarHelper

class RegionSelectActivity : AppCompatActivity() {

    var regionRecyclerView: RecyclerView? = null
    var emptyDataView: EmptyDataView? = null
    var netErrorView: NetErrorView? = null
    var adapter: RegionListAdapter? = null
    var regionInfos: ArrayList<RegionInfo>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    var regionCode: String = ""
    
    /**
     * Every finish, including the one from onBack, plays these two transition resources instead of
     * the default exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.vklogin_activity_int_out_without_anim, R.anim.vklogin_activity_out_to_bottom)
    }
    
    @Suppress("UNUSED_PARAMETER")
    fun onBack(view: View?) {
        finish()
        overridePendingTransition(R.anim.vklogin_activity_int_out_without_anim, R.anim.vklogin_activity_out_to_bottom)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vklogin_activity_region_select)
        // A missing extra leaves regionCode as the empty string rather than null.
        intent?.let {
            regionCode = it.getStringExtra("regionCode") ?: ""
        }
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);
        StatusBarHelper.setLightMode(this, true);
        // bindViews must run before setupRecyclerView, which dereferences regionRecyclerView with
        // !! and would throw if the view were not yet found.
        bindViews()
        setupRecyclerView()
        observeRegions()
    }
    
    fun observeRegions() {
        // The LiveData is tied to this activity's lifecycle, so RegionListObserver gets updates
        // only while the activity is active.
        AccountRepository.create(this).getRegionList().observe(this, RegionListObserver(this))
    }
    
    private fun setupRecyclerView() {
        // Starts empty, so getItemCount returns 0 until entries are added.
        regionInfos = ArrayList()
        adapter = RegionListAdapter()
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        regionRecyclerView!!.layoutManager = layoutManager
        regionRecyclerView!!.adapter = adapter
    }
    
    /**
     * Built during construction, before onCreate, so it already exists when bindViews attaches it
     * to both fallback views.
     */
    private val refreshClickListener: View.OnClickListener = RegionSelectCloseClickListener(this)

    private fun bindViews() {
        regionRecyclerView = findViewById(R.id.rv_region)
        emptyDataView = findViewById(R.id.emptyDataView)
        netErrorView = findViewById(R.id.networkErrorView)
        emptyDataView?.setOnRefreshClickListener(refreshClickListener)
        emptyDataView?.setEmptyText("地区加载失败")
        emptyDataView?.setGravityCenter()
        netErrorView?.setOnRefreshClickListener(refreshClickListener)
        netErrorView?.setGravityCenter()
    }
    
    /**
     * Hides the list and error view so only the empty-data view shows; showNetErrorView is the
     * mirror case.
     */
    fun showEmptyView() {
        regionRecyclerView?.visibility = View.GONE
        emptyDataView?.visibility = View.VISIBLE
        netErrorView?.visibility = View.GONE
    }
    
    fun showNetErrorView() {
        regionRecyclerView?.visibility = View.GONE
        emptyDataView?.visibility = View.GONE
        netErrorView?.visibility = View.VISIBLE
    }

    /**
     * 适配器---
     */
    inner class RegionListAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Exposes the enclosing activity to code holding only the adapter, such as the row click
         * listener created in onBindViewHolder.
         */
        val activity: RegionSelectActivity get() = this@RegionSelectActivity
        override fun getItemCount(): Int {
            // A null list yields 0 rows, so onBindViewHolder's !! is never reached without data.
            return regionInfos?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val regionInfo: RegionInfo = regionInfos!![position]
            val tv : TextView? = holder.itemView.findViewById(R.id.tv_region_name)
            tv?.let{
                it.text = regionInfo.countryCnName
            }
            holder.itemView.setBackgroundColor(regionInfo.bgColor)
            // A new listener per bind carries the current position, so a recycled view bound at
            // position 3 reports 3, not its earlier row.
            holder.itemView.setOnClickListener(RegionItemClickListener(this, position))
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val context = this@RegionSelectActivity
            val itemView: View = LayoutInflater.from(context).inflate(R.layout.vklogin_layout_region_item, parent, false)
            return object : RecyclerView.ViewHolder(itemView){}
        }


    }
}
