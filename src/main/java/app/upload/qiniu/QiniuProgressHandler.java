/*
 * Stores each Qiniu progress fraction as a whole percent under its key and has the wrapper
 * recompute the batch average. An unknown key reports failure and raises the cancel flag.
 */
package app.upload.qiniu;

import com.qiniu.android.storage.UpProgressHandler;

import app.upload.UploadConstants;

class QiniuProgressHandler implements UpProgressHandler {

    private final QiniuUploadWrapper wrapper;

    QiniuProgressHandler(QiniuUploadWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void progress(String key, double percent) {
        if (wrapper.getProgressMap() == null || !wrapper.getProgressMap().containsKey(key)) {
            wrapper.reportFailure(UploadConstants.UPLOAD_ERROR, "上传进度的回调progress方法key不对");
            wrapper.setCancelled(true);
            return;
        }

        // The SDK gives a fraction from 0.0 to 1.0, which is scaled and truncated: 0.456 becomes
        // 45.
        int percentUsed = (int) (percent * 100);
        wrapper.getProgressMap().put(key, percentUsed);
        wrapper.refreshProgress();

    }
}
