/*
 * Makes a LiveData whose observers get only values set after they subscribed. Each observer is
 * wrapped with the version current when it subscribed, and the wrapper forwards a value only once
 * setValue has moved the version past it. removeObserver maps the caller's observer back to its
 * wrapper.
 */
package cn.com.cyvonex.engine.suits.vklogincore;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

import app.live.pending.PendingValueRunnable;

/**
 * LiveData whose observers hear only the values set after they subscribed: the value held when an
 * observer subscribes is not delivered to it.
 */
public class PreValueIgnoredLiveData<T> extends LiveData<T> {
    public static final Object NOT_SET = new Object();

    public final Object mDataLock = new Object();
    public volatile Object mPendingData = NOT_SET;
    private int mVersion;
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setValue(T value) {
        // Bumped before super.setValue, which may deliver at once, so the wrappers already see the
        // new version.
        mVersion++;
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        boolean postTask;
        synchronized (mDataLock) {
            // Only the first post while a value is pending schedules a task; later posts just
            // replace the pending value.
            postTask = mPendingData == NOT_SET;
            mPendingData = value;
        }
        if (postTask) {
            mainHandler.post(new PendingValueRunnable(this));
        }
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrap(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrap(observer));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        if (wrapper == null) {
            wrappers.values().remove(observer);
        }
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    private Observer<T> wrap(Observer<? super T> observer) {
        // Example: an observer subscribes at version 3, and the held value replayed on subscribe
        // meets 3 > 3, so it is dropped; after one setValue the version is 4 and values pass.
        final int since = mVersion;
        Observer<T> wrapper = value -> {
            if (mVersion > since) {
                observer.onChanged(value);
            }
        };
        wrappers.put(observer, wrapper);
        return wrapper;
    }
}
