package app.login.net

import cn.com.cyvonex.engine.suits.vklogincore.net.NetLiveData

import io.reactivex.disposables.Disposable

class NetLiveDataObserver(private val liveData: NetLiveData) : BaseModelObserver<Any?>() {
    override fun onSubscribe(d: Disposable?) {
        super.onSubscribe(d)
        liveData.disposable = d
    }

    override fun onSuccess(data: Any?) {
        liveData.netResult = NetResult(true, data = data)
        LoginEventTracker.reportBusiness(liveData.url, liveData.cacheKey, 200, null, liveData.fallbackUrl, liveData.sourceTag)
    }

    override fun onFailure(code: Int, message: String?) {
        liveData.netResult = NetResult(false).apply {
            this.code = code
            this.msg = message
        }

        LoginEventTracker.reportBusinessError(liveData.url, liveData.cacheKey, code, message, liveData.fallbackUrl, liveData.sourceTag)
    }

    override fun onFailure(code: Int, error: Throwable) {
        liveData.netResult = NetResult(false).apply {
            this.code = NetResult.ErrorCode.UNKNOW
            this.msg = ""
        }

        LoginEventTracker.reportBusinessError(liveData.url, liveData.cacheKey, code, error.message, liveData.fallbackUrl, liveData.sourceTag)
    }

}
