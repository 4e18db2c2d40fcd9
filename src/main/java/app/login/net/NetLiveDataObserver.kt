/*
 * Connects BaseModelObserver to a NetLiveData. The subscription handle is stored on the live data.
 * Each outcome is written to netResult and reported to LoginEventTracker with the live data's url,
 * cacheKey, stoken and digit4th. Successes are reported with a fixed 200.
 */
package app.login.net

import cn.com.cyvonex.engine.suits.vklogincore.net.NetLiveData

import io.reactivex.disposables.Disposable

class NetLiveDataObserver<T>(private val liveData: NetLiveData<T>) : BaseModelObserver<T>() {
    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        liveData.disposable = d
    }

    override fun onSuccess(data: T?) {
        liveData.netResult = NetResult(true, data = data)
        LoginEventTracker.reportBusiness(liveData.url, liveData.cacheKey, 200, "", liveData.stoken, liveData.digit4th)
    }

    override fun onFailure(code: Int, message: String?) {
        liveData.netResult = NetResult<T>(false).apply {
            this.code = code
            this.msg = message
        }

        LoginEventTracker.reportBusinessError(liveData.url, liveData.cacheKey, code, message, liveData.stoken, liveData.digit4th)
    }

    /**
     * The stored result gets UNKNOW and an empty message. The tracker still receives the HTTP
     * status code and the exception's message.
     */
    override fun onFailure(code: Int, error: Throwable) {
        liveData.netResult = NetResult<T>(false).apply {
            this.code = NetResult.ErrorCode.UNKNOW
            this.msg = ""
        }

        LoginEventTracker.reportBusinessError(liveData.url, liveData.cacheKey, code, error.message, liveData.stoken, liveData.digit4th)
    }

}
