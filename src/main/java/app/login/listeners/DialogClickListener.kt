/*
 * Dialog button handler that asks the login activity for a voice verification code, whichever
 * button index was pressed, then reports the dialog click for tracking.
 */
package app.login.listeners

import android.content.DialogInterface
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class DialogClickListener(
    private val activity: LoginWithVerifyCodeActivity
) : DialogInterface.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.requestVoiceCode()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }
}
