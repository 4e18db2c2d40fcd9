/*
 * Dialog button handler on the phone-binding screen: for any button index it asks the activity for
 * a call verification code, then reports the dialog click.
 */
package app.login.listeners

class MobileBindDialogClickListener(@JvmField val activity: cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity) : android.content.DialogInterface.OnClickListener {
    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    override fun onClick(dialogInterface: android.content.DialogInterface?, i: Int) {

        activity.requestCallVerifyCode()

        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i)
        
    }
}
