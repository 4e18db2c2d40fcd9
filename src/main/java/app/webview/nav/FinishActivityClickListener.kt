/*
 * Finishes the given activity on click and then reports the click to Sensors Data auto-tracking,
 * so tracking runs after finish is requested.
 */
package app.webview.nav

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class FinishActivityClickListener(private val activity: AppCompatActivity) :
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        activity?.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
