/*
 * Builds error records that pair an integer code with a message, through a factory that fills in a
 * default message when none is given. The negative constants are the codes passed around by
 * playback and request handling.
 */
package media.error;

public class ErrorInfo {

    public int code;

    public String msg;

    public static final int ERROR_NET_WORK = -1;
    public static final int ERROR_INVALID_URL = -2;
    public static final int ERROR_COURSE = -3;
    public static final int ERROR_COURSE_TIMEOUT = -4;
    public static final int ERROR_LOAD_ROOM = -5;

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static ErrorInfo create(int code, String msg) {
        ErrorInfo error = new ErrorInfo();
        error.code = code;
        // Only a null or empty msg is replaced, and ERROR_INVALID_URL and ERROR_LOAD_ROOM have no
        // case of their own, so they get the default text.
        if (msg == null || msg.length() == 0) {
            switch (code) {
                case ERROR_NET_WORK:
                    msg = "网络异常";
                    break;
                case ERROR_COURSE:
                    msg = "课件播放出错";
                    break;
                case ERROR_COURSE_TIMEOUT:
                    msg = "课件获取超时";
                    break;
                default:
                    msg = "unknown error";
                    break;
            }
        }
        error.msg = msg;
        return error;
    }

    public static ErrorInfo create(int code) {
        return create(code, null);
    }
}
