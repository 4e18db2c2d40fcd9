/*
 * Handles the Qiniu result for each put. An OK response counts toward the batch, clears the cancel
 * flag and starts the next file, and it fires onSuccess when the count reaches the total. A bad
 * response raises the cancel flag and reports the server's status code and error.
 */
package app.upload.qiniu;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import app.logging.AppLogger;
import app.upload.UploadConstants;

class QiniuCompletionHandler implements UpCompletionHandler {
    private final QiniuUploadWrapper wrapper;

    QiniuCompletionHandler(QiniuUploadWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
        if (wrapper.getCallback() == null || info == null) {
            wrapper.setCancelled(true);
            wrapper.reportFailure(UploadConstants.UPLOAD_ERROR, "上传结果的回调complete：mCallBack或info为null");
            return;
        }
        if (info.isOK()) {
            wrapper.incrementCompletedCount();
            // Clearing the flag lets later puts run; only the failure paths set it.
            wrapper.setCancelled(false);
            AppLogger.debug(wrapper.tag, "七牛上传进度为：" + wrapper.getCompletedCount() + "/" + wrapper.getTotalCount());
            wrapper.getThreadSchedule().uploadNext();
            if (wrapper.getCompletedCount() == wrapper.getTotalCount()) {
                wrapper.getCallback().onSuccess(wrapper.getTotalCount());
            }
        } else {
            AppLogger.debug(wrapper.tag, "七牛上传错误，状态码为：" + info.statusCode + "错误信息为" + info.error);
            wrapper.setCancelled(true);
            // Unlike the other failures here, this passes the HTTP status code in place of
            // UPLOAD_ERROR.
            wrapper.reportFailure(info.statusCode, info.error);
        }
    }
}
