/*
 * Turns a payment listener's outcome into the pay module's result codes. It logs that code with
 * the protocol and channel given at construction, then reports it to the module.
 */
package app.pay.bridge

import app.pay.log.HybridLogger
import cn.com.cyvonex.engine.pay.PayResult
import cn.com.cyvonex.engine.pay.PingppResultListener
import cn.com.cyvonex.engine.pay.hybrid.PayModule

class PayResultBridge(private val payModule: PayModule, private val protocol: String, private val channel: String?) :
  PingppResultListener {

  override fun onResult(payResult: PayResult, errorMsg: String?) {
    // Used as an expression, the when has to cover every PayResult value, so adding one without a
    // branch will not compile.
    val result: Int = when (payResult) {
      PayResult.success -> payModule.RESULT_SUCCESS
      PayResult.cancel -> payModule.RESULT_CANCEL
      PayResult.fail -> payModule.RESULT_FAIL
      PayResult.exception -> payModule.RESULT_EXCEPTION
    }
    HybridLogger.sendHybridResult(protocol, channel, result, errorMsg)
    payModule.notifyPayResult(result, errorMsg)
  }

}
