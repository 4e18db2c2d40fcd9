/*
 * On click, reloads the hybrid web view's inner super web view, if any, then reports the click to
 * Sensors Data even when no reload happened.
 */
package app.webview.nav

import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vkwebkit.webview.AEHybridWebview

internal class WebViewReloadClickListener(private val webView: AEHybridWebview) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        this.webView.aeSuperWebView?.reload()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
