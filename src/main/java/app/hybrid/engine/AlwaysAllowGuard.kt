/*
 * Guard whose inspect approves every URL, including null.
 */
package app.hybrid.engine

import com.cyvonex.libs.hyper.webview.Guard

internal object AlwaysAllowGuard : Guard {
    override fun inspect(url: String?) = true
}
