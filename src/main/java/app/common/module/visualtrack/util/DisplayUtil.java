package app.common.module.visualtrack.util;

import android.content.Context;

/**
 * dp to pixels for the event viewer's bubble and dialogs.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
