/*
 * Holds the shared payment state. init stores the application context and config, registers
 * PayModule with HyperEngine and injects the pay cookie. Native payment goes through startPay,
 * which launches PingppResultActivity, and outcomes reach the stored PingppResultListener through
 * notifyResult. H5 payment depends on a JS callback held weakly in callbackRef: interceptPayUrl
 * lets the Alipay SDK take pay URLs only while that callback lives. H5PayResultHandler feeds SDK
 * results to dispatchH5Result, and PayResultRunnable maps them onto the dispatch methods, each of
 * which answers the JS side with a JSON result code.
 */
package app.pay

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import cn.com.cyvonex.engine.pay.PayChannel
import cn.com.cyvonex.engine.pay.PayConfig
import cn.com.cyvonex.engine.pay.PayResult
import cn.com.cyvonex.engine.pay.PingppResultListener
import cn.com.cyvonex.engine.pay.hybrid.PayModule
import cn.com.cyvonex.engine.pay.pingpp.PingppResultActivity

import com.alipay.sdk.app.PayTask
import com.alipay.sdk.util.H5PayResultModel
import com.taobao.weex.bridge.JSCallback
import com.cyvonex.appengine.utils.ActivityHelper
import com.cyvonex.libs.hyper.HyperEngine

import hyper.bridge.HyperResponse

import app.pay.log.HybridLogger

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

internal object PayManager {

    var appContext: Context? = null
    var payConfig: PayConfig? = null

    /**
     * Only the listener from the latest startPay call is kept. notifyResult forwards to it and
     * does nothing while it is null.
     */
    private var resultListener: PingppResultListener? = null
    /**
     * PayResultRunnable also reads this and clears it after delivering an H5 result, so a
     * registered callback receives one intercepted result.
     */
    var callbackRef: WeakReference<JSCallback>? = null

    fun init(context: Context, payConfig: PayConfig) {
        this.appContext = context.applicationContext
        this.payConfig = payConfig


        HyperEngine.registerModule(PayModule::class.java)

        // Must run after payConfig is assigned above, because the injector dereferences it with
        // !!.
        PayCookieInjector.injectPayCookie()
    }

    fun startPay(
        context: Context, payChannel: PayChannel?, pingppData: String,
        resultListener: PingppResultListener,
    ) {
        // Stored before the channel check, so a null or unsupported channel reports PayResult.fail
        // with NOT_SUPPORT to this listener straight away.
        this.resultListener = resultListener

        if (payChannel == null || (payChannel != PayChannel.PINGPP_ALIPAY
                    && payChannel != PayChannel.PINGPP_WECHAT)
        ) {
            this.resultListener?.onResult(PayResult.fail, "NOT_SUPPORT")
            return
        }

        if (payChannel == PayChannel.PINGPP_ALIPAY || payChannel == PayChannel.PINGPP_WECHAT) {
            // The activity gets the raw pingppData string and the channel under the extras
            // pingppData and channel.
            val intent = Intent(context, PingppResultActivity::class.java)
            intent.putExtra("pingppData", pingppData)
            intent.putExtra("channel", payChannel)
            context.startActivity(intent)
            return
        }

    }


    //===============================================================================================
    // H5支付拦截
    //===============================================================================================

    /**
     * 拦截支付跳转
     *
     * @param url
     * @return true表示支付拦截处理了，无需加载该url
     */
    fun interceptPayUrl(url: String?): Boolean {
        val currentActivity = ActivityHelper.topActivity()
        // Without a live JS callback no result could be delivered, so the URL is left for the
        // WebView to load.
        if (callbackRef?.get() == null) {
            // 没有回调，则不拦截
            return false
        }
        // PayTask is built on the top activity. If there is none, or it is finishing, the URL is
        // not intercepted.
        if (currentActivity != null && !currentActivity.isFinishing) {
            val aliPayTask = PayTask(currentActivity)
            // The SDK decides whether it takes the URL. When it does, H5PayResultHandler later
            // receives the outcome and true tells the caller not to load it.
            val interceptor = aliPayTask.payInterceptorWithUrl(url, true, H5PayResultHandler)
            if (interceptor) {
                HybridLogger.sendAlipayIntercept()
            }
            return interceptor
        }
        return false
    }

    fun dispatchH5Result(resultModel: H5PayResultModel) {
        postResultCode(resultModel)
    }

    private fun postResultCode(model: H5PayResultModel) {
        // Posting to the main looper makes PayResultRunnable run on the main thread, whatever
        // thread delivered the model.
        val mainHandler = Handler(Looper.getMainLooper())
        val resultCode: String = model.resultCode
        mainHandler.post(PayResultRunnable(resultCode))
    }

    fun dispatchFailure() {
        sendFailure()
    }

    fun dispatchCancelled() {
        sendCancelled()
    }

    fun dispatchSuccess() {
        sendSuccess()
    }

    fun dispatchWithReason(reason: String?) {
        sendWithReason(reason)
    }

    /**
     * Result 3 carries an optional reason, added only when it is non-empty. Like the other send
     * methods, it does nothing once the callback has been collected or cleared.
     */
    private fun sendWithReason(reason: String?) {
        val data = JSONObject()
        try {
            data.put("result", 3)
            if (!TextUtils.isEmpty(reason)) {
                data.put("reason", reason)
            }
        } catch (ignored: JSONException) { // no-op
        }
        if (callbackRef?.get() != null) {
            callbackRef?.get()?.invoke(HyperResponse(200, "", data))
        }
    }

    private fun sendCancelled() {
        val data = JSONObject()
        try {
            data.put("result", 2)
        } catch (ignored: JSONException) { // no-op
        }
        if (callbackRef?.get() != null) {
            callbackRef?.get()?.invoke(HyperResponse(200, "", data))
        }
    }

    private fun sendFailure() {
        val data = JSONObject()
        try {
            data.put("result", 1)
        } catch (ignored: JSONException) { // no-op
        }
        if (callbackRef?.get() != null) {
            callbackRef?.get()?.invoke(HyperResponse(200, "", data))
        }
    }

    private fun sendSuccess() {
        val data = JSONObject()
        try {
            data.put("result", 0)
        } catch (ignored: JSONException) { // no-op
        }
        if (callbackRef?.get() != null) {
            callbackRef?.get()?.invoke(HyperResponse(200, "", data))
        }
    }

    /**
     * Because the reference is weak, the JS callback can be collected. After that, interceptPayUrl
     * stops intercepting and the send methods drop results.
     */
    fun setJsCallback(jSCallback: JSCallback) {
        // use weak ref for callback.
        callbackRef = WeakReference(jSCallback)
    }

    fun notifyResult(result: PayResult, errReason: String?) {
        resultListener?.onResult(result, errReason)
    }

}
