/*
 * Reads a color attribute from the context's current theme and falls back to a default, which is
 * transparent for getThemeColor.
 */
package ui.cookiebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.annotation.AttrRes;

public class ThemeColorUtils {
    public static int getThemeColor(Context context, @AttrRes int attr) {
        return getThemeColorOrDefault(context, attr, Color.TRANSPARENT);
    }

    public static int getThemeColorOrDefault(Context context, @AttrRes int attr, int defaultColor) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});

        try {
            return array.getColor(0, defaultColor);
        } finally {
            // Recycling in finally releases the TypedArray even when getColor throws.
            array.recycle();
        }
    }
}
