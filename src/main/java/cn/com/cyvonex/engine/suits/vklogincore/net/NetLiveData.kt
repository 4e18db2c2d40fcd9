package cn.com.cyvonex.engine.suits.vklogincore.net

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.login.net.NetLiveDataObserver
import app.login.net.NetResult
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.LinkedHashSet

/**
 * Exposes the Observable request as LiveData, so results reach observers only while a lifecycle owner is
 * active.
 */
class NetLiveData<T>(
        val observable: Observable<BaseModel<T>>,
        val url: String,
        val cacheKey: String? = null,
        val stoken: String? = null,
        val digit4th: String? = null
) : LiveData<NetResult<T>>() {
    var disposable: Disposable? = null

    /** The result the request came back with; setting it tells the observers (main thread). */
    var netResult: NetResult<T>?
        get() = value
        set(result) { value = result }
    private val observers: MutableSet<Observer<in NetResult<T>>> = LinkedHashSet()

    /**
     * Every observer is also kept in observers, in registration order; adding the same observer
     * twice stores it once.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in NetResult<T>>) {
        super.observe(owner, observer)
        this.observers.add(observer)
    }

    override fun observeForever(observer: Observer<in NetResult<T>>) {
        super.observeForever(observer)
        this.observers.add(observer)
    }

    override fun removeObserver(observer: Observer<in NetResult<T>>) {
        super.removeObserver(observer)
        this.observers.remove(observer)
    }

    /**
     * A new subscription starts each time this becomes active while disposable is null or
     * disposed; results are delivered through NetLiveDataObserver.
     */
    override fun onActive() {
        if (disposable == null || disposable!!.isDisposed) {
            observable.subscribe(NetLiveDataObserver(this))
        }
    }
}
