import android.util.Log

/** Writes an error line to the app's log. */
fun logError(msg: String) {
    Log.e("App", msg)
}
