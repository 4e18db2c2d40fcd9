/*
 * Route path and query parameter key names for the web container page.
 */
package app.hybrid.constants

object WebConstants {
    const val WEBKITPAGE = "/webview/controller"

    const val KEY_URL = "url"
    const val KEY_REFERER = "aereferer"
}
