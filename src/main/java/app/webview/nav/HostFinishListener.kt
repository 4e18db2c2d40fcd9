package app.webview.nav

import com.cyvonex.libs.hyper.FinishListener

internal class HostFinishListener(private val host: WebContainerPresenter) : FinishListener {

    override fun onFinish() {
        // Forwards each onFinish to the stored host's removeWebViewAndFinish.
        host.removeWebViewAndFinish()
    }
}
