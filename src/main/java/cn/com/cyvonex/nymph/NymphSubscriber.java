/*
 * Cleans up after one log upload. The merged temp file is removed when the stream ends either way,
 * and the sent files only when the server answered success and deletion was requested.
 */
package cn.com.cyvonex.nymph;

import android.util.Log;

import java.io.File;
import java.util.List;

import rx.Subscriber;

/**
 * Follows one upload: the merged temp file always goes, the sent files go once the server took them
 * (when asked to).
 */
public class NymphSubscriber extends Subscriber<UploadFileResponse> {
    public final File tempFile;
    public final List<File> files;
    public final boolean deleteWhenUploadSuccess;

    public NymphSubscriber(File tempFile, List<File> files, boolean deleteWhenUploadSuccess) {
        this.tempFile = tempFile;
        this.files = files;
        this.deleteWhenUploadSuccess = deleteWhenUploadSuccess;
    }

    @Override
    public void onNext(UploadFileResponse response) {
        // A null answer or one with a non-zero code leaves the sent files in place.
        if (response != null && response.isSuccess() && deleteWhenUploadSuccess) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public void onCompleted() {
        // Rx ends a stream with either onCompleted or onError, so the temp file is removed on both
        // paths.
        deleteTemp();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(BaseReport.TAG, "upload failed", e);
        deleteTemp();
    }

    private void deleteTemp() {
        if (tempFile != null) {
            tempFile.delete();
        }
    }
}
