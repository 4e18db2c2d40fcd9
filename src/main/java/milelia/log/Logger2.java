package milelia.log;

import android.text.TextUtils;
import android.util.Log;

import cn.com.cyvonex.libs.milelia.MileLia;

/**
 * 日志记录器
 */
public class Logger2 {

    public static final String TAG = "MileliaLog";

    /**
     * Empty or null messages are dropped, and output is written only when MileLia is in debug
     * mode.
     */
    public static void log(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        if (MileLia.getInstance().getDebugModel()) {
            Log.e(TAG, log);
        }
    }

}
