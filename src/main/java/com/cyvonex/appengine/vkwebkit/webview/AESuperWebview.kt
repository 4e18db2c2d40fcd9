/*
 * Extends HyperWebView with a bridge to native services and with a heartbeat that pings the loaded
 * page and tells a sub-view listener unless the countdown is restarted first. checkHeatBeat
 * launches a coroutine that waits 5 seconds, posts LoadReadyChecker to the UI thread and waits one
 * more second. Then, if showBar is set, it calls onJsHeartBackVisible. When the heartbeat path
 * reaches invokeJsToNative, the countdown restarts, which cancels the pending job before that
 * call. Detaching cancels the job, and reattaching restarts a cancelled one.
 */
package com.cyvonex.appengine.vkwebkit.webview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback
import com.cyvonex.appengine.module_controller.controller.AEController
import com.cyvonex.appengine.vkwebkit.interfaces.AESubViewListener
import com.cyvonex.libs.hyper.webview.HyperWebView

import app.hybrid.jsbridge.JsMessage
import app.hybrid.jsbridge.NavigationBarStyle
import app.webview.bridge.CommonBridgeImpl
import app.webview.nav.LoadReadyChecker

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AESuperWebview : HyperWebView {
    /**
     * Holds at most one countdown. Each checkHeatBeat cancels the previous job before replacing
     * it.
     */
    private var coundownJob: Job? = null
    private var mAeSubListner: AESubViewListener? = null

    /**
     * Each web view has one bridge, bound to it in every constructor. Service names and
     * invocations pass straight through to it.
     */
    private var aeBridManager: CommonBridgeImpl? = CommonBridgeImpl();

    private var aeController: AEController? = AEController(aeBridManager)
    /**
     * Set to true by every constructor. When false, the countdown still pings the page but never
     * calls onJsHeartBackVisible.
     */
    var showBar = false

    constructor(context: Context?) : super(context) {
        aeBridManager?.setSuperWebView(this)
        showBar = true
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        aeBridManager?.setSuperWebView(this)
        showBar = true
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context, attrs, defStyleAttr
    ) {
        aeBridManager?.setSuperWebView(this)
        showBar = true
    }

    fun addSuperLisener(aeSubLisener: AESubViewListener) {
        mAeSubListner = aeSubLisener
    }

    fun addServiceName(serviceName: String) {
        aeBridManager?.addServiceByName(serviceName)
    }

    fun invokeRoomKit(methodName: String, params: MutableMap<String, String>, callback: AECommonCallback) {
        aeBridManager?.invokeService(methodName, params, callback)
    }

    /**
     * Called from the countdown coroutine, so the check is posted to the UI thread. The view's
     * context must be an Activity for this cast.
     */
    private fun sendInvokeJs() {
        (context as Activity).runOnUiThread(LoadReadyChecker(this))
    }

    // Restarts the heartbeat countdown; after 5 seconds the page is pinged again
    fun checkHeatBeat() {
        coundownJob?.cancel()
        // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so startCountDown
        // and the listener call it makes run off the UI thread.
        coundownJob = GlobalScope.launch {
            delay(5 * 1000L)
            startCountDown()
        }
        coundownJob?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A countdown that was stopped by a detach is started again.
        if (coundownJob?.isCancelled == true) {
            checkHeatBeat()
        }
    }

    override fun onDetachedFromWindow() {
        coundownJob?.cancel()
        super.onDetachedFromWindow()
    }

    suspend fun startCountDown() {
        sendInvokeJs()
        // Both delays are cancellable: a restart or a detach during this second stops the listener
        // call.
        delay(1000)
        if (showBar) {
            mAeSubListner?.onJsHeartBackVisible()
        }
    }

    fun invokeJsMethod(message: JsMessage?) {
        try {
            // A null message does nothing, and an exception from the call is discarded instead of
            // reaching the caller.
            message?.let {
                invokeJsMethod(it.type, it.target, it.data, null)
            }
        } catch (e: Exception) {
        }
    }

    fun invokeJsToNative(path: String, params: Any?) {
        // Unknown paths are ignored. For the two flag paths only an Int param counts: 1 means true
        // and any other Int means false. A null or non-Int param sends nothing.
        when (path) {
            "aewebcontainer/close" -> {
                mAeSubListner?.onJsFinshContainer()
            }
            "aewebcontainer/navigationbarstatus" -> {
                (params as? Int)?.let {
                    mAeSubListner?.onJsControlerNavigitionBarVisible(it == 1)
                }
            }
            "aewebcontainer/heartbeat" -> {
                checkHeatBeat()
            }
            "aewebcontainer/navigationbarstyle" -> {
                (params as? NavigationBarStyle)?.let {
                    mAeSubListner?.onJsControlerNagitionBarStyle(it)
                }
            }
            "aewebcontainer/backCallJs" -> {
                (params as? Int)?.let {
                    mAeSubListner?.onJsBackContainer(it == 1)
                }
            }
        }
    }

}
