/*
 * Implements IUploadKit over the Qiniu UploadManager. upload checks the token, seeds a per-key
 * progress map at zero and starts a ThreadSchedule that calls QiniuUploadListener for each file.
 * The handlers built in the constructor share this wrapper's counters, progress map and cancelled
 * flag through package-private accessors. The SDK reads that flag through QiniuCancelSignal to
 * stop puts once any file fails. Progress is averaged across keys, and every report is dropped
 * unless setCallback was called first.
 */
package app.upload.qiniu;

import android.text.TextUtils;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.NetReadyHandler;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.HashMap;
import java.util.List;

import app.logging.AppLogger;
import app.upload.UploadConstants;
import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.oss.IUploadKit;
import cyvonex.app.uploadsdk.upload.ThreadSchedule;

public class QiniuUploadWrapper implements IUploadKit {

    final String tag = "KodoUploadWrapper";
    private ThreadSchedule threadSchedule;
    private ThreadSchedule.UploadListener listener;
    private IUploadCallback callback;
    private int totalCount;
    private UpCancellationSignal cancelSignal;
    private UpCompletionHandler completionHandler;
    private NetReadyHandler netReadyHandler;
    private UpProgressHandler progressHandler;
    private HashMap<String, Integer> progressMap;
    private UploadManager uploadManager;
    private String uploadToken;
    private int completedCount;
    /**
     * Shared by all puts in a batch; any failure sets it, and each success and release clear it.
     */
    private boolean cancelled;
    /**
     * Holds the caller's list itself, so the clear in release also empties it.
     */
    private List<String> keys;

    /**
     * Uses the SDK's default configuration.
     */
    public QiniuUploadWrapper() {
        this(new Configuration.Builder().build());
    }

    public QiniuUploadWrapper(Configuration config) {
        listener = new QiniuUploadListener(this);
        cancelSignal = new QiniuCancelSignal(this);
        completionHandler = new QiniuCompletionHandler(this);
        netReadyHandler = new QiniuNetReadyHandler(this);
        progressHandler = new QiniuProgressHandler(this);
        progressMap = new HashMap<>();
        // The manager is built only here, and release nulls it, so doUpload must not run after
        // release.
        this.uploadManager = new UploadManager(config);
    }

    @Override
    public void release() {
        progressMap.clear();
        if (keys != null)
            keys.clear();
        callback = null;
        uploadManager = null;
        threadSchedule = null;
        cancelled = false;
    }


    @Override
    public void setCallback(IUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void upload(AccessTokenModel tokenModel, List<String> paths, List<String> names) {
        // A null token model is reported through onFail rather than only logged.
        if (tokenModel == null) {
            reportFailure(UploadConstants.UPLOAD_ERROR, "解析accessToken错误");
            return;
        }
        // The token field is the upload token itself and is passed unchanged with each put.
        uploadToken = tokenModel.getToken();
        if (TextUtils.isEmpty(uploadToken)) {
            AppLogger.debug(tag, "七牛uploadToken为空，取消上传");
            reportFailure(UploadConstants.UPLOAD_ERROR, "uploadToken为空");
            return;
        }
        //获取需要上传文件的key
        this.keys = names;
        completedCount = 0;
        // The map is reused across batches, so it is cleared before the new keys are seeded;
        // progress for any name not in it is treated as a failure.
        progressMap.clear();
        for (String key : names) {
            progressMap.put(key, 0);
        }
        //启动上传任务
        threadSchedule = new ThreadSchedule(paths, names, listener);
        threadSchedule.startUploads();
    }


    /**
     * Sums each key's stored percent and divides by the map size with int division: 30 and 91 give
     * 121 / 2 = 60. A missing or empty map or key list reports failure without raising the
     * cancelled flag.
     */
    private void updateProgress() {
        if (progressMap != null && keys != null && progressMap.size() > 0 && keys.size() > 0) {
            int progress = 0;
            for (String key : keys) {
                if (progressMap.containsKey(key))
                    progress += progressMap.get(key);
            }
            if (callback != null) {
                int finalProgress = progress / progressMap.size();
                AppLogger.debug(tag, "KTV资源下载进度：" + finalProgress);
                callback.updataProgress(finalProgress);
            }
        } else {
            AppLogger.debug(tag, "progressHashMap无法获取其中存储的url");
            reportFailure(UploadConstants.UPLOAD_ERROR, "progressHashMap无法获取其中存储的url");
        }
    }

    private void notifyFailure(int errorCode, String error) {
        if (callback == null)
            return;
        callback.onFail(errorCode, error);
    }

    /**
     * Package-private entry for the handler classes; it does nothing while no callback is set.
     */
    void reportFailure(int errorCode, String error) {
        notifyFailure(errorCode, error);
    }

    int getTotalCount() {
        return totalCount;
    }

    void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    int getCompletedCount() {
        return completedCount;
    }

    void incrementCompletedCount() {
        completedCount++;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    ThreadSchedule getThreadSchedule() {
        return threadSchedule;
    }

    IUploadCallback getCallback() {
        return callback;
    }

    HashMap getProgressMap() {
        return progressMap;
    }

    void refreshProgress() {
        updateProgress();
    }

    UpCancellationSignal getCancelSignal() {
        return cancelSignal;
    }

    UpProgressHandler getProgressHandler() {
        return progressHandler;
    }

    NetReadyHandler getNetReadyHandler() {
        return netReadyHandler;
    }

    String getUploadToken() {
        return uploadToken;
    }

    UpCompletionHandler getCompletionHandler() {
        return completionHandler;
    }

    UploadManager getUploadManager() {
        return uploadManager;
    }
}
