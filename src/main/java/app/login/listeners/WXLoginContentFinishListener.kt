/*
 * On click, finishes the activity held by the given task.
 */
package app.login.listeners

import android.view.View

class WXLoginContentFinishListener(val task: WXLoginContentClickRunnable): View.OnClickListener {
    override fun onClick(v: View?) {
        task.activity.finish()
    }
}
