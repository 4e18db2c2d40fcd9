/*
 * Turns OSS byte progress for one request into a whole percent stored under its object key, then
 * has the wrapper recompute the batch average. A request whose key is not in the progress map
 * cancels the batch and reports failure.
 */
package app.upload.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.upload.UploadConstants;

class OssProgressListener implements OSSProgressCallback<PutObjectRequest> {

    private final OssUploadWrapper wrapper;

    OssProgressListener(OssUploadWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onProgress(PutObjectRequest request, long current, long total) {

        if (request == null || wrapper.getProgressMap() == null || !wrapper.getProgressMap()
                .containsKey(request.getObjectKey())) {
            wrapper.abortUploads();
            wrapper.reportFailure(UploadConstants.UPLOAD_ERROR, "上传进度的回调progress方法key不对");
            return;
        }
        // The long division happens before the float conversion, so the percent is truncated: 512
        // of 1024 bytes gives 50.
        float percent = (current * 100) / total;
        wrapper.getProgressMap().put(request.getObjectKey(), (int) percent);
        wrapper.refreshProgress();

    }
}
