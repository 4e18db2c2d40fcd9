package unnamed

import android.graphics.Color

/** The colour of a hex text such as "#ff8800" or "ff8800", or null when it is none. */
fun String.parseHexColor(): Int? = try {
    Color.parseColor(if (startsWith("#")) this else "#$this")
} catch (e: IllegalArgumentException) {
    null
}
