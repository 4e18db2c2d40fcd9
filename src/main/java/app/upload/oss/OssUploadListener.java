/*
 * Bridges ThreadSchedule to the OSS client. The schedule calls doUpload for each file it starts
 * and reports the batch size once. Calling cancelUpload ends the batch, and the wrapper reports it
 * as a failure.
 */
package app.upload.oss;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.logging.AppLogger;
import app.upload.UploadConstants;
import cyvonex.app.uploadsdk.upload.ThreadSchedule;

class OssUploadListener implements ThreadSchedule.UploadListener {
    private final OssUploadWrapper wrapper;

    OssUploadListener(OssUploadWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void doUpload(String filePath, String key) {

        AppLogger.debug(wrapper.tag, "阿里云上传文件名字为：" + key);
        AppLogger.debug(wrapper.tag, "阿里云上传路径为：" + filePath);

        // The bucket is the one initClient stored from the token model, and the key is the file's
        // entry from the names list.
        PutObjectRequest put = new PutObjectRequest(wrapper.getBucket(), key, filePath);
        put.setProgressCallback(wrapper.getProgressCallback());
        OSSAsyncTask task = wrapper.getOssClient().asyncPutObject(put, wrapper.getCompletedCallback());
        // The task is kept so cancelTasks can cancel it if any other file in the batch fails.
        wrapper.getTasks().add(task);
    }

    @Override
    public void uploadTotalSize(int size) {
        AppLogger.debug(wrapper.tag, "阿里云共上传" + size + "个文件");
        // OssCompletionHandler compares the completed count against this total.
        wrapper.setTotalCount(size);
    }

    @Override
    public void cancelUpload() {
        wrapper.reportFailure(UploadConstants.UPLOAD_ERROR, "阿里云所传数据错误");
    }

}
