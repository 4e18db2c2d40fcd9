/*
 * Registered as a routing provider, this service passes a text to ToastConsumer. It delivers the
 * text through a zero-delay RxJava timer observed on the Android main thread.
 */
package com.cyvonex.study.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import app.util.ToastConsumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/system/disenable")
public class ToastService implements IProvider {

    @Override
    public void init(Context context) {

    }

    /**
     * A zero-second timer delivers the toast asynchronously on the main-thread scheduler instead of
     * inline.
     */
    public void method(@Parameter(name = "text") String text, @Parameter(name = "type") String type) {
        Observable.timer(0L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastConsumer(this, text));
    }
}
