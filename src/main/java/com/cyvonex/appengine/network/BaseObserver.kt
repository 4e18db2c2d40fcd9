/*
 * Turns RxJava callbacks into success and failure calls: each emitted value goes to onSuccess, and
 * every error goes to onFailure. Before onFailure is called, the throwable is tagged with a
 * failure cause chosen by matching its message text. Connectivity is checked separately, so
 * subclasses get both the tagged cause and an independent no-network flag. onComplete and
 * onSubscribe do nothing.
 */
package com.cyvonex.appengine.network

import android.text.TextUtils
import com.cyvonex.appengine.network.kt.ext.HttpApiWrongState
import com.cyvonex.appengine.network.kt.ext.httpApiFailureCause
import com.cyvonex.appengine.utils.ApplicationHelper
import network.monitor.NetworkUtils2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 接口调取
 */
abstract class BaseObserver<T : Any> : Observer<T> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        // Calling toString on a null message gives the text "null". A throwable with no message is
        // therefore not empty here and reaches the FAILURE_CAUSE_OHTHER tag at the end.
        val exceptionMsg = e.message.toString()
        //断网了也走这个失败回调了
        val isNoNet = !NetworkUtils2.isNetworkConnected(ApplicationHelper.getAppContext())
        if (TextUtils.isEmpty(exceptionMsg)) {
            e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_OHTHER
            onFailure(e, isNoNet)
            return
        }
        // Substring matches; both this and the next text map to
        // FAILURE_CAUSE_NO_NET.
        if (exceptionMsg.contains("No address")) {
            e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_NET
            onFailure(e, isNoNet)
            return
        }
        if (exceptionMsg.contains("failed to connect to", ignoreCase = true)) {
            e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_NET
            onFailure(e, isNoNet)
            return
        }
        e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_OHTHER
        onFailure(e, isNoNet)
    }

    /**
     * 请求成功
     *
     * @param baseModule 返回的数据
     */
    abstract fun onSuccess(baseModule: T)

    /**
     * 请求失败
     *
     * @param e       异常信息
     * @param isNoNet 是否无网络，true为无网络
     */
    abstract fun onFailure(e: Throwable, isNoNet: Boolean)
}
