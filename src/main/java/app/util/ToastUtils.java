/*
 * Static toast helpers that drop a zero resource id or an empty message and pass everything else
 * to ToastHelper with the application context from AppContext.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.util.toast.ToastHelper;

public final class ToastUtils {

    public static Toast toast;

    /**
     * The context parameter is not used; the toast is always shown with the application context.
     */
    public static void showResToast(Context context, int strId) {
        // Zero is never a valid resource id, so it is treated as having no message.
        if (strId == 0) {
            return;
        }
        Context appContext = AppContext.getApplication();
        ToastHelper.showRes(appContext, strId);
    }

    public static void showTextToast(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Context appContext = AppContext.getApplication();
        ToastHelper.showText(appContext, message);
    }

    public static void showResToastNoContext(int strId) {
        if (strId == 0) {
            return;
        }
        Context appContext = AppContext.getApplication();
        ToastHelper.showRes(appContext, strId);
    }

    public static void showTextToastNoContext(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Context appContext = AppContext.getApplication();
        ToastHelper.showText(appContext, message);
    }

}
