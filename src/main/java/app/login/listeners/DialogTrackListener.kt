/*
 * Singleton dialog click listener that only forwards the dialog and the pressed button index to
 * the Sensors dialog tracker, with no other action.
 */
package app.login.listeners

import android.content.DialogInterface
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * # DialogTrackListener
 *
 * Dialog点击跟踪
 *
 */
object DialogTrackListener : DialogInterface.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(dialog: DialogInterface?, which: Int) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }
}
