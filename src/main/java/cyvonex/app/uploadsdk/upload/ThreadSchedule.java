/*
 * Turns parallel lists of local paths and upload keys into a queue of UploadFile entries, reports
 * the total count to the listener, then hands entries to the listener for uploading. The
 * constructor builds the queue and sets ready, startUploads dispatches an opening batch, and each
 * uploadNext call dispatches one more entry. If the lists are not ready, startUploads sends
 * cancelUpload instead.
 */
package cyvonex.app.uploadsdk.upload;

import android.text.TextUtils;

import app.logging.AppLogger;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import cyvonex.app.uploadsdk.model.UploadFile;

public class ThreadSchedule {
    public final String logTag = "ThreadSchedule";

    public interface UploadListener {
        void uploadTotalSize(int size);

        void doUpload(String path, String fileName);

        void cancelUpload();
    }

    public UploadListener listener;

    public ThreadSchedule(List<String> pathList, List<String> keyList, UploadListener listener) {
        this.listener = listener;
        prepareQueue(pathList, keyList);
    }

    public Queue<UploadFile> pendingFiles;
    /**
     * True only when both lists were non-null, equal in length, non-empty, and had no empty path
     * or key.
     */
    public boolean ready;//把所有的文件list初始化完毕

    private void prepareQueue(List<String> pathList, List<String> keyList) {
        if (pathList == null || keyList == null || pathList.size() != keyList.size()) {
            ready = false;
            return;
        }
        // Index i of pathList pairs with index i of keyList.
        boolean enqueueSuccess = enqueueFiles(pathList, keyList);
        if (enqueueSuccess && pendingFiles != null && pendingFiles.size() > 0) {
            listener.uploadTotalSize(pendingFiles.size());
            ready = true;
        } else {
            ready = false;
        }
    }

    /**
     * 开始下一个批次的上传
     */
    public void startUploads() {
        if (ready) {
            // The opening batch is capped at five: with 3 queued files max becomes 3, and with 12
            // it is 5, leaving 7 for uploadNext.
            int max = 5;
            max = pendingFiles.size() < max ? pendingFiles.size() : max;
            AppLogger.debug("ThreadSchedule", "允许并发上传个数为:" + max);
            for (int i = 0; i < max; i++) {
                UploadFile file = pendingFiles.poll();
                listener.doUpload(file.getUploadLocalPath(), file.getFileName());
            }
        } else {
            // Reached for any not-ready case, including empty lists or an empty path or key.
            listener.cancelUpload();
            AppLogger.debug("ThreadSchedule", "pathList和keyList的长度不匹配");
        }
    }

    /**
     * 继续上传
     */
    public void uploadNext() {
        if (pendingFiles.size() > 0) {
            UploadFile uploadFile = pendingFiles.poll();
            if (listener != null && uploadFile != null) {
                listener.doUpload(uploadFile.getUploadLocalPath(), uploadFile.getFileName());
            }
        }
    }


    // 排队当前的队列
    private boolean enqueueFiles(List<String> pathList, List<String> keyList) {
        pendingFiles = new LinkedBlockingQueue<>();
        for (int i = 0; i < pathList.size(); i++) {
            String fileName = keyList.get(i);
            String path = pathList.get(i);
            // One empty entry makes the whole queue invalid, even if earlier entries were already
            // added.
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
                return false;
            }
            UploadFile file = new UploadFile();
            file.setFileName(fileName);
            file.setUploadLocalPath(path);
            pendingFiles.add(file);
        }
        return true;
    }
}
