/*
 * Dialog button handler that takes no action itself and only reports the click to the Sensors
 * tracker.
 */
package app.login.listeners

object NoOpDialogClickListener : android.content.DialogInterface.OnClickListener {
    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    override fun onClick(dialogInterface: android.content.DialogInterface?, i: Int) {
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i)
    }
}
