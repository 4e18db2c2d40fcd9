/*
 * Receives Alipay H5 payment results and passes each one to PayManager.dispatchH5Result.
 */
package app.pay

import com.alipay.sdk.app.H5PayCallback
import com.alipay.sdk.util.H5PayResultModel

internal object H5PayResultHandler : H5PayCallback {
    override fun onPayResult(resultModel: H5PayResultModel) {
        PayManager.dispatchH5Result(resultModel)
    }
}
