package com.cyvonex.android.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;

import f.f.e.h_2;

import java.lang.reflect.Type;

/**
 * Every call creates a new h_2, so no instance is shared between calls, and init has nothing to
 * set up.
 */
@Route(path = "/__router__/service/jsonserialize")
public class JsonServiceImpl implements SerializationService {
    @Override
    public <T> T json2Object(String text, Class<T> clazz) {
        return new h_2().a(text, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return new h_2().a(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return new h_2().a(input, clazz);
    }

    @Override
    public void init(Context context) {
        
    }
}
