/*
 * Downloads audio files into one "/audio/" folder under the path that MyFilePathUtils gives,
 * either as a numbered group or as a single URL, and reports each result through DownLoadCallback.
 * Each public down method first asks for storage read and write permission, and only after it is
 * granted calls the matching private download method. Built tasks are cached, by group id in
 * cacheMid and by URL in urlTask, so a repeated call, cancel and onDestroy all work on the same
 * DownloadTask objects. The shared MyOkListener adapter is subclassed inline, and only taskEnd is
 * acted on.
 */
package com.cyvonex.appengine.mixservice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.permission.PermissionRequestFactory;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class KitDownLoadManager {

    /**
     * Holds the task array built on the first request for a group id; a later call with the same
     * gid reuses that array and ignores the URLs it was given.
     */
    public HashMap<Integer, DownloadTask[]> cacheMid = new HashMap<>();
    /**
     * Holds one task per URL for single-file downloads, so the same task is re-enqueued and can be
     * cancelled by URL.
     */
    public HashMap<String, DownloadTask> urlTask = new HashMap<>();

    public Context context;             //上下文
    /**
     * Subfolder name passed to MyFilePathUtils.getParentFile, so both the group and single
     * download paths write into the same parent directory.
     */
    public final String filePathName = "/audio/";

    public KitDownLoadManager(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list does nothing. Empty URLs are reported through error and dropped, so the
     * count that allSuccess waits for covers only the non-empty ones; for example, ["a", "", "b"]
     * gives one error and two tasks, and allSuccess fires after both complete.
     */
    private void dowloadMulFile(int gid, List<String> urls, DownLoadCallback callback) {
        if (urls != null && urls.size() > 0) {
            DownloadTask[] tasks;
            // Collects URL-to-path pairs for this call only; the listener fills it as tasks
            // complete.
            HashMap<String, String> multeMap = new HashMap<>();

            DownloadTask[] oldTasks = cacheMid.get(gid);
            if (oldTasks == null) {
                List<DownloadTask> validTasks = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        // setPassIfAlreadyCompleted(true) lets a file that was already downloaded
                        // end as completed without being fetched again.
                        DownloadTask.Builder task = new DownloadTask.Builder(url, MyFilePathUtils.getParentFile(context, filePathName)).setPassIfAlreadyCompleted(true);
                        DownloadTask build = task.build();
                        validTasks.add(build);
                    } else {
                        if (callback != null) {
                            callback.error(url, "url不能为空");
                        }
                    }
                }
                tasks = validTasks.toArray(new DownloadTask[0]);
                // The tasks are cached before they are enqueued, so cancel(gid) can reach them
                // while they are still running.
                cacheMid.put(gid, tasks);
            } else {
                tasks = oldTasks;
            }
            int finalTasksSize = tasks.length;
            DownloadTask.enqueue(tasks, new MyOkListener() {
                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                    String causeName = cause.name();
                    // Only COMPLETED and ERROR lead to a callback; a cancelled task, or one that
                    // ends with any other cause, reports nothing.
                    if (causeName.equals(EndCause.COMPLETED.name())) {
                        if (callback != null && task != null) {
                            callback.success(task.getUrl(), task.getFile().getAbsolutePath());
                            multeMap.put(task.getUrl(), task.getFile().getAbsolutePath());
                            // allSuccess fires once the number of completed URLs equals the number
                            // of tasks, so a single failed file keeps it from ever firing for that
                            // call.
                            if (multeMap.size() == finalTasksSize)
                                callback.allSuccess(multeMap);
                        }
                    } else if (causeName.equals(EndCause.ERROR.name())) {
                        if (callback != null) {
                            callback.error(task.getUrl(), realCause.getMessage());

                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless the context is an Activity, because the permission request needs one; in
     * that case the callback is never called.
     */
    public void down(int gid, List<String> urls, DownLoadCallback callback) {
        if (context instanceof Activity) {
            PermissionRequestFactory.newRequest((Activity) context)
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .setOnGranted(result -> {
                        dowloadMulFile(gid, urls, callback);
                    })
                    .start();

        }
    }

    /**
     * Reuses the cached task for the URL if there is one. setPassIfAlreadyCompleted(false) makes
     * the file download again each time, and progress callbacks are spaced at least 30 ms apart.
     */
    private void dowLoadSigleFile(String url, DownLoadCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            DownloadTask task = urlTask.get(url);
            if (task == null) {
                task = new DownloadTask.Builder(url, MyFilePathUtils.getParentFile(context, filePathName)).setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false).build();
                urlTask.put(url, task);
            }
            task.enqueue(new MyOkListener() {
                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                    String causeName = cause.name();
                    if (causeName.equals(EndCause.COMPLETED.name())) {
                        if (callback != null && task != null) {
                            // A new one-entry map is made here, so allSuccess gets only this
                            // file's URL and path.
                            HashMap<String, String> multeMap = new HashMap<>();
                            callback.success(task.getUrl(), task.getFile().getAbsolutePath());
                            multeMap.put(task.getUrl(), task.getFile().getAbsolutePath());
                            callback.allSuccess(multeMap);
                        }
                    } else if (causeName.equals(EndCause.ERROR.name())) {
                        if (callback != null) {
                            callback.error(task.getUrl(), realCause.getMessage());
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.error(url, "url不能为空");
            }
        }
    }

    /**
     * Same permission gate as the group version: with no Activity context nothing starts and no
     * callback is made.
     */
    public void down(String url, DownLoadCallback callback) {
        if (context instanceof Activity) {
            PermissionRequestFactory.newRequest((Activity) context)
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .setOnGranted(result -> {
                        dowLoadSigleFile(url, callback);
                    })
                    .start();

        }
    }

    /**
     * Cancels the cached tasks but leaves them in cacheMid, so a later down with the same gid
     * enqueues the same tasks again.
     */
    public void cancel(int gid) {
        DownloadTask[] tasks = cacheMid.get(gid);
        if (tasks != null && tasks.length > 0)
            DownloadTask.cancel(tasks);
    }

    public void cancel(String url) {
        if (urlTask != null) {
            DownloadTask task = urlTask.get(url);
            if (task != null) {
                task.cancel();
            }
        }
    }

    /**
     * Cancels every group and single task, then empties both caches, so later calls build new
     * tasks.
     */
    public void onDestroy() {
        if (cacheMid != null) {
            Collection<DownloadTask[]> values = cacheMid.values();
            if (values != null && !values.isEmpty()) {
                for (DownloadTask[] tasks : values) {
                    if (tasks != null)
                        DownloadTask.cancel(tasks);
                }
            }
            cacheMid.clear();
        }
        if (urlTask != null) {
            Collection<DownloadTask> values = urlTask.values();
            if (values != null && !values.isEmpty()) {
                for (DownloadTask task : values) {
                    task.cancel();
                }
            }
            urlTask.clear();
        }


    }

    /**
     * success is called once per finished file, allSuccess once the whole set has finished, and
     * error with the URL that failed and a message.
     */
    public interface DownLoadCallback {
        void success(String tag, String path);

        /**
         * Keyed by download URL, with each file's absolute path as the value.
         */
        void allSuccess(HashMap<String, String> map);

        void error(String url, String error);
    }


}
