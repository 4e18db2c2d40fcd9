/*
 * Bridges ThreadSchedule to the Qiniu UploadManager. Each doUpload starts one put with the shared
 * token and handlers, the batch size goes to the wrapper, and cancelUpload reports a failure.
 */
package app.upload.qiniu;

import com.qiniu.android.storage.UploadOptions;

import app.logging.AppLogger;
import app.upload.UploadConstants;
import cyvonex.app.uploadsdk.upload.ThreadSchedule;

class QiniuUploadListener implements ThreadSchedule.UploadListener {
    final private QiniuUploadWrapper wrapper;

    QiniuUploadListener(QiniuUploadWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void doUpload(String filePath, String key) {

        AppLogger.debug(wrapper.tag, "七牛上传文件名字为：" + key);
        AppLogger.debug(wrapper.tag, "七牛上传路径为：" + filePath);

        // These options set no extra params, no MIME type and no CRC check, and every file shares
        // the wrapper's progress, cancel and net-ready handlers.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, wrapper.getProgressHandler(), wrapper.getCancelSignal(), wrapper.getNetReadyHandler());
        // Completion arrives asynchronously at QiniuCompletionHandler, which asks the schedule for
        // the next file.
        wrapper.getUploadManager().put(filePath, key, wrapper.getUploadToken(), wrapper.getCompletionHandler(), uploadOptions);
    }

    @Override
    public void uploadTotalSize(int size) {
        AppLogger.debug(wrapper.tag, "七牛共上传" + size + "个文件");
        wrapper.setTotalCount(size);
    }

    @Override
    public void cancelUpload() {
        wrapper.reportFailure(UploadConstants.UPLOAD_ERROR, "所传数据错误");
    }

}
