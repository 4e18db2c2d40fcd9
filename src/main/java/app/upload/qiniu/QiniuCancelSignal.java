/*
 * Lets the Qiniu upload manager poll the wrapper's shared cancelled flag, so raising it on any
 * failure stops the other puts.
 */
package app.upload.qiniu;

import com.qiniu.android.storage.UpCancellationSignal;

class QiniuCancelSignal implements UpCancellationSignal {
    private final QiniuUploadWrapper wrapper;

    QiniuCancelSignal(QiniuUploadWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public boolean isCancelled() {
        return wrapper.isCancelled();
    }
}
