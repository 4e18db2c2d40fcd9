/*
 * Turns an RxJava stream of BaseModel responses into callbacks for subclasses: onSuccess with the
 * payload when the model reports OK, otherwise onFailure with a code and message. Stream errors
 * are sorted by type: IO failures map to NETWORK, captcha failures to CAPUN, and any other type to
 * UNKNOW. HTTP errors first try to read a BaseModel from the error body. If that fails, they use
 * the Throwable overload with the HTTP status. onSubscribe and onComplete do nothing here.
 */
package app.login.net

import cn.com.cyvonex.engine.suits.vklogincore.gt3.CaptchaCheckException
import cn.com.cyvonex.engine.suits.vklogincore.net.BaseModel

import com.google.gson.Gson

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.IOException

import retrofit2.HttpException

abstract class BaseModelObserver<T> : Observer<BaseModel<T>> {

    override fun onSubscribe(d: Disposable) {}

    @Suppress("UNCHECKED_CAST")
    override fun onNext(t: BaseModel<T>) {
        if (t.isOK()) {
            onSuccess(t.data)
        } else {
            // A missing code becomes UNKNOW and a missing desc becomes an empty string.
            onFailure(t.code ?: NetResult.ErrorCode.UNKNOW, t.desc ?: "")
        }
    }

    override fun onComplete() {
    }

    override fun onError(error: Throwable) {
        when (error) {
            is IOException -> {
                //一些异常回调(断网, 后台挂了)
                onFailure(NetResult.ErrorCode.NETWORK, error.message)
            }
            is HttpException -> {
                //一些数据异常的回掉
                val response = error.response()
                val responseCode = error.code()
                try {
                    // Throwing on a missing body sends control to the catch below, so a 500 with
                    // no body reaches onFailure(500, error).
                    val errorBody = response?.errorBody() ?: throw NullPointerException()
                    val baseModel = Gson().fromJson(errorBody.string(), BaseModel::class.java)
                    val code = baseModel?.code
                    // A body that parses but carries no code also falls back to the status code.
                    if (baseModel != null && code != null) {
                        onFailure(code, baseModel.desc)
                    } else {
                        onFailure(responseCode, error)
                    }
                } catch (e: Exception) {
                    onFailure(responseCode, error)
                }
            }
            is CaptchaCheckException -> {
                onFailure(NetResult.ErrorCode.CAPUN, "")
            }
            else -> {
                onFailure(NetResult.ErrorCode.UNKNOW, "")
            }
        }
    }


    /**
     * 接口请求结果为真时，调用此方法
     * @param data
     * */
    abstract fun onSuccess(data: T?)


    /**
     * 接口请求结果不为真时，调用此方法
     *
     * @param code
     * @param message
     * */
    abstract fun onFailure(code: Int, message: String?)

    /**
     * HTTP错误且错误信息无法解析时，调用此方法
     * */
    abstract fun onFailure(code: Int, error: Throwable)

}
