package com.cyvonex.appengine.module_controller.utils;

import android.util.Log;

/**
 * The AE modules' log.
 */
public class Vklogger {
    public static void e(String msg) {
        Log.e("Vklogger", msg);
    }
}
