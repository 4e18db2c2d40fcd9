/*
 * Receives the OSS SDK's result for each put and turns it into batch progress for the wrapper.
 * Each success bumps the wrapper's completed count, asks the ThreadSchedule for the next file, and
 * fires the batch success callback once the count reaches the total that uploadTotalSize set. Any
 * failure cancels the wrapper's unfinished tasks and reports UPLOAD_ERROR with the best message
 * available.
 */
package app.upload.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import app.logging.AppLogger;
import app.upload.UploadConstants;

class OssCompletionHandler implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    private final OssUploadWrapper wrapper;

    OssCompletionHandler(OssUploadWrapper wrapper) {
        this.wrapper = wrapper;
    }

    // The SDK calls back on its own threads, several puts at once: one count and check at a time
    @Override
    public synchronized void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // reportFailure only reaches a callback that is still set, so with a null callback the
        // remaining tasks are cancelled and nothing is reported.
        if (wrapper.getCallback() == null || request == null) {
            wrapper.abortUploads();
            wrapper.reportFailure(UploadConstants.UPLOAD_ERROR, "上传结果的回调complete：mCallBack或request为null");
            return;
        }
        wrapper.incrementCompletedCount();
        AppLogger.debug(wrapper.tag, "阿里云上传进度为：" + wrapper.getCompletedCount() + "/" +wrapper.getTotalCount());
        wrapper.getThreadSchedule().uploadNext();
        // Equality rather than a range check means onSuccess fires once per batch: with a total of
        // 3, only the third success triggers it.
        if (wrapper.getCompletedCount() == wrapper.getTotalCount()) {
            wrapper.getCallback().onSuccess(wrapper.getTotalCount());
        }
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException e, ServiceException e1) {
        //取消还没上传完成的任务
        wrapper.abortUploads();
        // A client-side exception takes precedence over a service exception when both are given.
        if (e != null) {
            AppLogger.debug(wrapper.tag, "阿里云上传错误：本地异常");
            wrapper.reportFailure(UploadConstants.UPLOAD_ERROR, e.getMessage());
        } else if (e1 != null) {
            AppLogger.debug(wrapper.tag, "阿里云上传错误：服务异常");
            wrapper.reportFailure(UploadConstants.UPLOAD_ERROR, e1.getRawMessage());
        } else {
            AppLogger.debug(wrapper.tag, "阿里云上传错误：暂无错误信息");
            wrapper.reportFailure(UploadConstants.UPLOAD_ERROR, "阿里云上传错误：暂无错误信息");
        }
    }
}
