/*
 * Implements IUploadKit over the OSS SDK. upload builds an OSSClient from STS credentials parsed
 * out of the access token, seeds a per-key progress map at zero and hands paths and names to a
 * ThreadSchedule that drives OssUploadListener. The three helpers built in the constructor call
 * back into this wrapper through package-private accessors, sharing the counters, the progress map
 * and the task list. Progress is averaged across keys, and failures cancel unfinished tasks before
 * reaching the callback. Call setCallback before upload, because every report is dropped while
 * callback is null.
 */
package app.upload.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.logging.AppLogger;
import app.upload.UploadConstants;
import app.upload.token.TokenParser;
import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.model.OssTokenModel;
import cyvonex.app.uploadsdk.oss.IUploadKit;
import cyvonex.app.uploadsdk.upload.ThreadSchedule;

public class OssUploadWrapper implements IUploadKit {

    final String tag = "OssUploadWrapper";
    private OSSProgressCallback<PutObjectRequest> progressCallback;
    private OSSClient ossClient;
    private OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback;
    private Context context;
    private String bucket;
    /**
     * Grows with each doUpload and is emptied only by release; cancelTasks skips entries already
     * completed.
     */
    private List<OSSAsyncTask> tasks;
    /**
     * Maps each key to its last whole percent (0–100). startUpload creates it fresh for each
     * batch, so it is null before the first upload.
     */
    private HashMap<String, Integer> progressMap;
    private ThreadSchedule.UploadListener listener;
    private ThreadSchedule threadSchedule;
    private int totalCount;
    private int completedCount;
    private IUploadCallback callback;
    /**
     * Holds the caller's names list itself rather than a copy, so the clear in release also
     * empties the caller's list.
     */
    private List<String> keys;

    /**
     * The helpers hold this wrapper, so they are built once and reused across batches; the client
     * is created per upload.
     */
    public OssUploadWrapper(Context context) {
        listener = new OssUploadListener(this);
        progressCallback = new OssProgressListener(this);
        completedCallback = new OssCompletionHandler(this);
        this.context = context;
        tasks = new ArrayList<>();
    }

    /**
     * After release, a later upload rebuilds the client, map and schedule, but setCallback must be
     * called again.
     */
    @Override
    public void release() {
        ossClient = null;
        if (keys != null)
            keys.clear();
        callback = null;
        threadSchedule = null;
        bucket = null;
        if (tasks != null)
            tasks.clear();
        if (progressMap != null)
            progressMap.clear();
    }


    @Override
    public void setCallback(IUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void upload(AccessTokenModel tokenModel, List<String> paths, List<String> names) {
        // A null token model is only logged; no onFail is sent from here.
        if (tokenModel == null) {
            AppLogger.debug(tag, "阿里云解析accessToken错误");
            return;
        }

        // initClient sets the bucket and client that startUpload and doUpload then read.
        initClient(tokenModel.getToken(), tokenModel.getBucket(), tokenModel.getEndpoint());

        startUpload(paths, names);
    }


    /**
     * Averages the stored percents over the map size: keys at 50 and 100 give 150 / 2 = 75,
     * truncated by int division. A missing or empty map or key list instead cancels tasks and
     * reports failure.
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
            cancelTasks();
            AppLogger.debug(tag, "progressHashMap无法获取其中存储的url");
            notifyFailure(UploadConstants.UPLOAD_ERROR, "progressHashMap无法获取其中存储的url");
        }
    }

    private void notifyFailure(int errorCode, String error) {
        if (callback == null)
            return;
        callback.onFail(errorCode, error);
    }

    /**
     * Package-private entry for the helper classes, which share one failure path through
     * notifyFailure.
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

    ThreadSchedule getThreadSchedule() {
        return threadSchedule;
    }

    IUploadCallback getCallback() {
        return callback;
    }

    String getBucket() {
        return bucket;
    }

    OSSProgressCallback getProgressCallback() {
        return progressCallback;
    }

    OSSCompletedCallback getCompletedCallback() {
        return completedCallback;
    }

    OSSClient getOssClient() {
        return ossClient;
    }

    List getTasks() {
        return tasks;
    }

    HashMap getProgressMap() {
        return progressMap;
    }

    void refreshProgress() {
        updateProgress();
    }

    void abortUploads() {
        cancelTasks();
    }

    private void initClient(String accessToken, String bucket, String endpoint) {
        this.bucket = bucket;
        // 从解析accesstoken 阿里云OSS初始化
        OssTokenModel ossTokenModel = TokenParser.parseOssToken(accessToken);
        // On a parse failure ossClient is cleared here. startUpload reports failure when it is
        // null.
        if (ossTokenModel == null) {
            AppLogger.debug(tag, "阿里云解析token错误");
            ossClient = null;
            return;
        }
        // The key id, the secret and the security token all come from the parsed token.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossTokenModel
                .getAccessKeyId()
                , ossTokenModel.getAccessKeySecret(), ossTokenModel.getSecurityToken());
        ossClient = new OSSClient(context, endpoint, credentialProvider);
    }

    /**
     * Per-batch state is reset before the schedule starts, because the progress listener aborts on
     * any key it cannot find in the map.
     */
    private void startUpload(List<String> paths, List<String> names) {
        if (ossClient == null) {
            notifyFailure(UploadConstants.UPLOAD_ERROR, "ossClient不能为null");
            return;
        }
        progressMap = new HashMap<>();
        completedCount = 0;
        //获取需要上传文件的key
        keys = names;
        // Each name starts at 0 so it counts in the average from the start and its progress
        // callbacks are accepted.
        for (String key : names) {
            progressMap.put(key, 0);
        }
        //启动上传任务
        threadSchedule = new ThreadSchedule(paths, names, listener);
        threadSchedule.startUploads();
    }

    /**
     * Only tasks that are not yet completed are cancelled; finished puts are left alone.
     */
    private void cancelTasks() {
        for (OSSAsyncTask task : tasks) {
            if (!task.isCompleted()) {
                task.cancel();
                AppLogger.debug(tag, "阿里云上传错误：取消正在上传的任务");
            }
        }
    }
}
