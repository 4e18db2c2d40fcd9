package app.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast from a string resource or a text.
 */
public class ToastHelper {

    public static void showRes(Context context, int strId) {
        Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
