/*
 * On each click, looks up the AEHybridWebview with id aeWebView in the given activity, reloads it,
 * and then reports the click to Sensors Data auto-tracking; the lookup is repeated per click, not
 * cached.
 */
package app.webview.nav

import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.R
import com.cyvonex.appengine.vkwebkit.webview.AEHybridWebview
import com.cyvonex.appengine.vkwebkit.webview.AEWebviewActivity

internal class ActivityReloadClickListener(private val activity: AEWebviewActivity) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val webView = activity.findViewById<AEHybridWebview>(R.id.aeWebView)
        webView.reload()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
