/*
 * A `FrameLayout` that inflates the network-error layout from any of its three constructors. Taps
 * on its check-network and refresh views go to two optional listeners, and then each click is
 * reported to Sensors Data auto-tracking. The root's background colour can be set from a colour
 * string.
 */
package com.cyvonex.appengine.vkwebkit.wiget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.R

class NetErrorView : FrameLayout, View.OnClickListener {

    /**
     * Public fields, so they can be set directly or through the setters below.
     */
    var mOnCheckNetClickListener: View.OnClickListener? = null
    var mOnRefreshClickListener: View.OnClickListener? = null
    private var mNetErrorRoot: LinearLayout? = null

    constructor(context: Context):super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        init()
    }

    constructor(context: Context, attrs: AttributeSet? , defStyleAttr : Int):super(context, attrs, defStyleAttr){
        init()
    }

    private fun init(){
        LayoutInflater.from(context).inflate(R.layout.base_webview_erro, this, true)
        findViewById<View>(R.id.checknet).setOnClickListener(this)
        findViewById<View>(R.id.refresh).setOnClickListener(this)
        // The cast fails if `net_error_rrot` is absent or is not a `LinearLayout`.
        mNetErrorRoot=findViewById<View>(R.id.net_error_rrot) as LinearLayout
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Clicks on any other id reach neither listener.
        when(v.id){
            R.id.refresh -> {
                mOnRefreshClickListener?.onClick(v)
            }
            R.id.checknet -> {
                mOnCheckNetClickListener?.onClick(v)
            }
        }
        // Runs for every click, matched or not, after the listener has been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    fun setNetViewBackGroundColor(color: String?){
        // A null or empty string leaves the background unchanged. "#FF0000" sets red, while an
        // unparseable value makes `parseColor` throw, and that exception is swallowed silently.
        if (!TextUtils.isEmpty(color)){
            try {
                mNetErrorRoot?.setBackgroundColor(Color.parseColor(color))
            } catch (e: Exception) {

            }
        }
    }

    fun setOnCheckNetClickListener(listener: View.OnClickListener?){
        mOnCheckNetClickListener=listener
    }

    fun setOnRefreshClickListener(listener: View.OnClickListener?){
        mOnRefreshClickListener=listener
    }

}
