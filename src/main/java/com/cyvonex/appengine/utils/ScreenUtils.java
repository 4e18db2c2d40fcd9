package com.cyvonex.appengine.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

/**
 * Screen sizes and dp conversion for the room's native views.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The height the app's window can use (the screen less the status bar and any bars it lacks).
     */
    public static int getAppScreenHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int height = frame.height();
        return height > 0 ? height : activity.getResources().getDisplayMetrics().heightPixels;
    }
}
