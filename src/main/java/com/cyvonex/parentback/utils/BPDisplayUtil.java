package com.cyvonex.parentback.utils;

import android.content.Context;

/**
 * Converts dp to pixels for the dialog kit.
 */
public class BPDisplayUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
