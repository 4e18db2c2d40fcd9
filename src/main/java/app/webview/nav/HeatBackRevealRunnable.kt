/*
 * Only ever sets heatBack to VISIBLE; a null nav bar, web view or button, or a bar that is not
 * GONE, changes nothing.
 */
package app.webview.nav

import android.view.View

/**
 * 导航栏隐藏时显示 heatBack 按钮
 */
internal class HeatBackRevealRunnable(private val host: WebContainerPresenter) : Runnable {

    override fun run() {
        host.navBar?.let {
            if (it.visibility == View.GONE) {
                host.webView?.getHeatBack()?.let {
                    it.visibility = View.VISIBLE
                }
            }
        }
    }
}
