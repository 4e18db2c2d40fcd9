/*
 * Singleton dismiss listener that ignores the dismissal and keeps no state.
 */
package app.login.listeners

object EmptyDismissListener : android.content.DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: android.content.DialogInterface?) {}
}
