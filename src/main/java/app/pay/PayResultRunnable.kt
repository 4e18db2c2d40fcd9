/*
 * Turns an Alipay H5 result code into a single PayManager dispatch call, run on the main thread
 * after PayManager.postResultCode posts it.
 */
package app.pay

import android.text.TextUtils

import app.pay.log.HybridLogger

internal class PayResultRunnable(private val resultCode: String?) : Runnable {
    override fun run() {
        // If the JS callback is already gone, nothing is logged or dispatched, and callbackRef is
        // left as it is.
        if (PayManager.callbackRef?.get() == null) {
            return
        }
        HybridLogger.sendAlipayInterceptResult(resultCode)
        // For example, 9000 yields result 0, 4000 and 6002 both yield result 1, and a null or
        // unlisted code falls to the else branch as result 3 with reason UNKNOWN.
        if (TextUtils.equals(resultCode, "9000")) {
            PayManager.dispatchSuccess()
        } else if (TextUtils.equals(resultCode, "8000")) {
            PayManager.dispatchWithReason("IN_PROCESS")
        } else if (TextUtils.equals(resultCode, "4000")) {
            PayManager.dispatchFailure()
        } else if (TextUtils.equals(resultCode, "5000")) {
            PayManager.dispatchWithReason("REPEAT_REQUEST")
        } else if (TextUtils.equals(resultCode, "6002")) {
            PayManager.dispatchFailure()
        } else if (TextUtils.equals(resultCode, "6001")) {
            PayManager.dispatchCancelled()
        } else {
            PayManager.dispatchWithReason("UNKNOWN")
        }
        // Clearing makes the callback one-shot: later results and interceptPayUrl calls see no
        // callback until setJsCallback registers another.
        PayManager.callbackRef?.clear()
    }

}
