package app.webview.nav

import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class HostActionClickListener(private val host: WebContainerPresenter) :
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Back handling is left to the presenter's goBack, and the click is tracked after it
        // returns.
        host.goBack()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
