package com.cyvonex.raptor.observer;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.seminole.ISAsyncWorker;
import com.cyvonex.seminole.ISEventLooper;

/**
 * The event loop the engine posts its work to: each worker runs on the main looper, in order.
 */
public class SeminoleVKEventLoop extends ISEventLooper {
    public SeminoleCallBack callBack;
    public Handler handler = new Handler(Looper.getMainLooper());

    public SeminoleVKEventLoop(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void post(ISAsyncWorker worker) {
        if (worker != null)
            handler.post(worker::execute);
    }
}
