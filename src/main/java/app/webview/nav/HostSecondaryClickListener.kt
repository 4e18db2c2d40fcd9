package app.webview.nav

import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

 internal class HostSecondaryClickListener(private val host: WebContainerPresenter) :
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Closing goes through the stored host's finishActivity, and the click is tracked
        // afterwards.
        host.finishActivity()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
