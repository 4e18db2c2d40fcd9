package com.cyvonex.study.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import app.util.ToastConsumer;

import j.c.a.b.b_2;
import j.c.f_2;

import java.util.concurrent.TimeUnit;

@Route(path = "/system/disenable")
public class ToastService implements IProvider {

    @Override
    public void init(Context context) {

    }

    /**
     * A zero-second timer delivers the toast asynchronously on the b_2.a() scheduler instead of
     * inline.
     */
    public void method(@Parameter(name = "text") String text, @Parameter(name = "type") String type) {
        f_2.timer(0L, TimeUnit.SECONDS)
                .observeOn(b_2.a())
                .subscribe(new ToastConsumer(this, text));
    }
}
