/*
 * When run, makes a tap anywhere on the activity's root content view close the activity, through
 * WXLoginContentFinishListener.
 */
package app.login.listeners

import android.view.View
import cn.com.cyvonex.engine.suits.vkloginui.WXLoginActivity

class WXLoginContentClickRunnable(val activity: WXLoginActivity): Runnable {
    override fun run() {
        activity.findViewById<View>(android.R.id.content).setOnClickListener(
            WXLoginContentFinishListener(this)
        )
    }
}
