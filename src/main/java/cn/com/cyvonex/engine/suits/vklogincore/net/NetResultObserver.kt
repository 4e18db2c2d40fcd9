/*
 * Splits each NetResult a LiveData observer receives into success or failure, passing the result's
 * code and msg to onFailure.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import androidx.lifecycle.Observer
import app.login.net.NetResult

abstract class NetResultObserver : Observer<NetResult<*>> {
    override fun onChanged(netResult: NetResult<*>) {
        if (netResult.isSuccess) {
            onSuccess()
        } else {
            onFailure(netResult.code, netResult.msg)
        }
    }

    abstract fun onSuccess()

    abstract fun onFailure(code: Int, msg: String?)
}
