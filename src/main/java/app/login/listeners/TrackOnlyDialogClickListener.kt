/*
 * Dialog button handler with no behavior of its own; it only forwards the click to Sensors
 * tracking.
 */
package app.login.listeners

object TrackOnlyDialogClickListener : android.content.DialogInterface.OnClickListener {
    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    override fun onClick(dialogInterface: android.content.DialogInterface?, i: Int) {
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i)
    }
}
