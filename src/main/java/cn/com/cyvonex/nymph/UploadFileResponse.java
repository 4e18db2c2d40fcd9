package cn.com.cyvonex.nymph;

/**
 * The APM server's answer to an uploaded log file.
 */
public class UploadFileResponse {
    public int code = -1;
    public String msg;

    public boolean isSuccess() {
        return code == 0;
    }
}
