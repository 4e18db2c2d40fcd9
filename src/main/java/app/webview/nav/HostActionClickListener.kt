package app.webview.nav

import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class HostActionClickListener(private val host: WebContainerPresenter) :
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Back handling is left to WebContainerPresenter.callGoBack, and the click is tracked
        // after it returns.
        WebContainerPresenter.callGoBack(host)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
