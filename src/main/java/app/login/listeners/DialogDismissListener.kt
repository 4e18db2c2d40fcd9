/*
 * Singleton dismiss listener with an empty callback, so a dialog dismissal triggers nothing here.
 */
package app.login.listeners

import android.content.DialogInterface

/**
 * # DialogDismissListener
 *
 * Dialog dismiss监听
 *
 */
object DialogDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
    }

}
