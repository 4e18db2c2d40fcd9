/*
 * Stateless singleton dismiss listener; its callback ignores the dialog entirely.
 */
package app.login.listeners

object NoOpDismissListener : android.content.DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: android.content.DialogInterface?) {}
}
