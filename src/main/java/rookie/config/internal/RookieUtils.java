/*
 * Helpers that look up Chinese error text for a status code and read the app's version name from
 * PackageManager. They also pull a code out of a socket timeout message and build EmasInfo records
 * whose error message comes from the same lookup table.
 */
package rookie.config.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import cn.com.cyvonex.libs.rookieconfig.core.EmasInfo;

import java.net.SocketTimeoutException;

public class RookieUtils {
    /**
     * Covers codes -1 to -17 and 200; any other code yields null from getErrorMessage.
     */
    public static SparseArray<String> ERROR_MESSAGES = new SparseArray<>();

    static {
        ERROR_MESSAGES.put(-1, "未知网络异常");
        ERROR_MESSAGES.put(-2, "参数非法或为空");
        ERROR_MESSAGES.put(-3, "服务端异常");
        ERROR_MESSAGES.put(-4, "消息过大");
        ERROR_MESSAGES.put(-5, "上行数据域名为空");
        ERROR_MESSAGES.put(-6, "鉴权参数异常或为空");
        ERROR_MESSAGES.put(-7, "鉴权异常");
        ERROR_MESSAGES.put(-8, "未知错误");
        ERROR_MESSAGES.put(-9, "请求超时");
        ERROR_MESSAGES.put(-10, "连接中断");
        ERROR_MESSAGES.put(-11, "获取网络session失败");
        ERROR_MESSAGES.put(-12, "ping超时");
        ERROR_MESSAGES.put(-13, "无网络");
        ERROR_MESSAGES.put(-14, "APPKEY为空");
        ERROR_MESSAGES.put(-15, "app secret为空");
        ERROR_MESSAGES.put(-16, "bindapp传入的callback为空");
        ERROR_MESSAGES.put(-17, "ACCS被禁用");
        ERROR_MESSAGES.put(200, "OK");
    }

    /**
     * 获取appVersion
     *
     * @param context context
     * @return versionName
     */
    public static String getVersionName(Context context) {
        // Returned when the package lookup throws NameNotFoundException.
        String appVersionName = "1.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            // versionName can itself be null, and in that case null is returned.
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

    public static int parseTimeoutCode(SocketTimeoutException timeoutException) {
        int code = -1;
        try {
            // Takes the text after the first colon; for example, "timeout:-9" gives -9. With no
            // colon, a null message, nothing after the colon, or text that does not parse as an
            // integer, the result stays -1.
            if (timeoutException.getMessage().contains(":")) {
                code = Integer.parseInt(timeoutException.getMessage().split(":")[1]);
            }
        } catch (Exception ignored) {
        }
        return code;
    }

    public static EmasInfo createEmasInfo(String event, int statusCode, @Nullable String serviceId) {
        EmasInfo emasInfo = new EmasInfo();
        emasInfo.event = event;
        emasInfo.errorCode = statusCode;
        // errorMsg is null for any code missing from ERROR_MESSAGES.
        emasInfo.errorMsg = getErrorMessage(statusCode);
        emasInfo.serviceId = serviceId;
        return emasInfo;
    }

    public static String getErrorMessage(int code) {
        return ERROR_MESSAGES.get(code);
    }
}
