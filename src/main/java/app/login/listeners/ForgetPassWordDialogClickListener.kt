/*
 * Dialog button handler for the forgotten-password screen: for whatever button index i arrives, it
 * asks the activity to request a voice code, then reports the dialog click.
 */
package app.login.listeners

class ForgetPassWordDialogClickListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.ForgetPassWordActivity) : android.content.DialogInterface.OnClickListener {
    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    override fun onClick(dialogInterface: android.content.DialogInterface?, i: Int) {

        activity.requestVoiceCode()

        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i)
    }
}
