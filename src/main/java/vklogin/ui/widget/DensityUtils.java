/*
 * Converts between dp and pixels with the display density of the context's resources, rounding to
 * the nearest int; for example, 10 dp at density 2.75 is 27.5, which rounds to 28.
 */
package vklogin.ui.widget;

import android.content.Context;

/**
 * dp/px conversions for the login screens.
 */
public final class DensityUtils {
    private DensityUtils() {}

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

}
