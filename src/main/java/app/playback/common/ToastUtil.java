/*
 * Shows toasts while reusing two static Toast instances, one plain long toast and one with a
 * custom layout. A new message replaces the text or view of the existing toast instead of creating
 * another.
 */
package app.playback.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonex.openclassback.R;

public class ToastUtil {

    public static Toast shortToast;
    public static Toast systemToast;

    /**
     * 复用同一个Toast显示长时提示
     */
    public static void showToast(Context context, String message) {
        if (shortToast == null) {
            // Created once, with the first context passed in; later calls only change the text and
            // reset the duration.
            shortToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            shortToast.setText(message);
            shortToast.setDuration(Toast.LENGTH_LONG);
        }
        shortToast.show();
    }

    /**
     * 使用自定义布局居中显示短时提示
     */
    public static void showCustomToast(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.open_playback_layout_toast, null);
        TextView tv = view.findViewById(R.id.tv_toast);
        tv.setText(msg);
        if (systemToast == null) {
            systemToast = new Toast(context);
        }
        // A fresh view is inflated on each call and swapped into the shared toast.
        systemToast.setView(view);
        systemToast.setDuration(Toast.LENGTH_SHORT);
        systemToast.show();
        systemToast.setGravity(Gravity.CENTER, 0, 0);
    }
}
