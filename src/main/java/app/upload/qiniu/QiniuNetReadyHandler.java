/*
 * Supplies the UploadOptions net-ready hook; waitReady returns at once, so no put waits on it.
 */
package app.upload.qiniu;

import com.qiniu.android.storage.NetReadyHandler;

class QiniuNetReadyHandler implements NetReadyHandler {

    private final QiniuUploadWrapper wrapper;

    QiniuNetReadyHandler(QiniuUploadWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void waitReady() {
    }
}
