/*
 * Runs one module update per intent. start queues the service, onHandleIntent validates the entry
 * and gates it by version and by the last handled target, and handleDownload then performs the
 * steps in order, stopping at the first failure. subDir must be set to the module name before any
 * path helper runs, since prepareDownloadFile, getBackupFile, getUnzipDir and moveToBackup all
 * build paths from it. currentVersion and the static retryCounts carry state across calls. Every
 * exit after validation sends one APM event through reportErrorCode.
 */
package cn.com.cyvonex.libs.milelia.filemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.com.cyvonex.libs.milelia.MileLia;
import cn.com.cyvonex.libs.milelia.PatchUtil;

import app.apm.ApmEngine;
import app.milelia.AppInfoUtils2;
import app.milelia.download.ZipUtils;
import milelia.log.Logger2;
import milelia.router.RouterConfigLoader;
import network.monitor.NetworkUtils2;

import com.cyvonex.apm.eventenum.EventType;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a module package and applies it as a diff if isPatch is set. It then checks md5,
 * unzips into milelia_offline/<targetVersion>, loads project.json and keeps the archive as the
 * next patch base. Each outcome is reported: 0 for success, a negative code for each failure
 * point.
 */
public final class DownloadService extends BaseFileManagerService {
    /**
     * start stores the entry under this key and onHandleIntent reads it back with the same key.
     */
    public static final String EXTRA_DOWNLOAD_ENTRY = "download_entry";

    /**
     * Holds the target version now being, or last, handled. A second intent for the same target
     * returns silently. Only resetCurrentVersion clears it, so a failure before unzip leaves it
     * set and blocks a repeat of that version.
     */
    public volatile String currentVersion = "";

    /**
     * Counts extra attempts after an IOException: the counter starts at 0 and retries while it is
     * below 3, so one download gets at most four attempts.
     */
    public static final int MAX_RETRY_COUNT = 3;

    /**
     * Keyed by module name; onHandleIntent stores a fresh counter of 0 for each request, and
     * downloadFile reads it back by entry.moduleName.
     */
    public static final HashMap<String, AtomicInteger> retryCounts = new HashMap<>();

    public long lastStartTime;

    /**
     * Validation, the version checks and the whole download and unpack all run while this monitor
     * is held.
     */
    public final Object lock = new Object();

    /**
     * With ten-minute connect and read timeouts, a stalled transfer can wait that long before the
     * IOException that triggers a retry.
     */
    public OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.MINUTES)
            .readTimeout(10, TimeUnit.MINUTES)
            .build();

    public DownloadService(String name) {
        // IntentService uses this name for its worker thread.
        super("milelia download service：" + name);
    }

    /**
     * The system creates a manifest-declared service through a public no-argument constructor.
     */
    public DownloadService() {
        this("");
    }

    /**
     * Nothing is queued when no network is available, and no event is reported. On API 26 and
     * above the service is started in the foreground, so it must call startForeground soon, which
     * onHandleIntent does first.
     */
    public static void start(Context context, DownloadEntry downloadEntry) {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            Intent downLoadIntent = new Intent(context, DownloadService.class);
            downLoadIntent.putExtra(EXTRA_DOWNLOAD_ENTRY, downloadEntry);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(downLoadIntent);
            } else {
                context.startService(downLoadIntent);
            }
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The channel is created only if missing; startForeground with id 1000 runs before any
        // work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager managerCompat = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (managerCompat.getNotificationChannel("milelia") == null) {
                NotificationChannel channel = new NotificationChannel("milelia", "milelia", NotificationManager.IMPORTANCE_LOW);

                managerCompat.createNotificationChannel(channel);
            }

            Notification notification = new Notification.Builder(this).setChannelId("milelia").build();
            startForeground(1000, notification);
        }

        synchronized (lock) {
            // 记录启动时间
            lastStartTime = System.currentTimeMillis();

            DownloadEntry entry = intent.getParcelableExtra(EXTRA_DOWNLOAD_ENTRY);
            // isValid runs first, so hasContainedPaths only sees non-empty fields thanks to
            // short-circuit evaluation.
            if (entry == null || !entry.isValid() || !hasContainedPaths(entry)) {
                reportErrorCode(entry, -8007);
                return;
            }

            String currentModuleVersion = MileLia.getInstance().getVersion(entry.moduleName);
            // Continues when no version is installed or the target is newer than the current
            // version; otherwise it reports -8005.
            if (!TextUtils.isEmpty(currentModuleVersion) && AppInfoUtils2.isVersionAtLeast(currentModuleVersion, entry.targetVersion)) {
                reportErrorCode(entry, -8005);
                Logger2.log("current module's version is too lower");
                return;
            }

            // An equal target means this version is in progress or its handling stopped early, so
            // the request is dropped without a report.
            if (!currentVersion.equals(entry.targetVersion)) {
                currentVersion = entry.targetVersion;
            } else {
                // 已经处理过该版本的下载了，直接返回
                return;
            }

            // Every path helper below reads subDir, so it must be set before handleDownload.
            subDir = entry.moduleName;
            retryCounts.put(subDir, new AtomicInteger(0));

            handleDownload(entry);
        }
    }

    /**
     * Returns nothing. Each outcome is reported: -8001 download, -8006 patch, -8003 md5, -8002
     * unzip, -8004 missing project.json, and 0 for success.
     */
    private void handleDownload(DownloadEntry entry) {
        File downLoadFile = prepareDownloadFile(entry);

        long downTime = System.currentTimeMillis();
        boolean result = downloadFile(entry, downLoadFile);
        Logger2.log("downloadTime:" + (System.currentTimeMillis() - downTime) + " :down result:" + result);
        
        if (result) {
            if (entry.isPatch) {
                // If no base.back exists, getBackupFile returns null and the patch call below
                // throws; the catch turns that into -8006.
                File baseFile = getBackupFile();

                // The patched output goes next to the download as all.milelia, starting from an
                // empty file.
                File patchedFile = new File(downLoadFile.getParentFile(), "all.milelia");
                if (patchedFile.exists()) {
                    patchedFile.delete();
                }

                try {
                    boolean createNewFile = patchedFile.createNewFile();
                    Logger2.log("createNewFile: " + patchedFile.getAbsolutePath() + "： createNewFile result " + createNewFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    reportErrorCode(entry, -8006);
                    return;
                }

                try {
                    PatchUtil.patch(baseFile.getAbsolutePath(), patchedFile.getAbsolutePath(), downLoadFile.getPath());
                    // An empty output after patching counts as a failed patch.
                    if (patchedFile.length() <= 0) {
                        MileLia.getInstance()
                                .getDownloadAndReleaseMonitor()
                                .onBsPathError(entry.fileUrl);
                        reportErrorCode(entry, -8006);
                        return;
                    }

                    boolean deleteResult = downLoadFile.delete();
                    Logger2.log("delete: " + downLoadFile.getAbsolutePath() + ": delete result " + deleteResult);

                    // From here on, downLoadFile points at the rebuilt full archive, so md5, unzip
                    // and backup act on it, not on the diff.
                    downLoadFile = patchedFile;
                } catch (Exception e) {
                    e.printStackTrace();
                    reportErrorCode(entry, -8006);
                    return;
                }
            }

            String localMd5 = AppInfoUtils2.computeMd5(downLoadFile);
            // The comparison ignores case, so an upper-case hex md5 from the server still matches.
            if (!entry.md5.equalsIgnoreCase(localMd5)) {
                Logger2.log("md5 checkError,local md5 is " + localMd5 + "; online md5 is " + entry.md5);
                MileLia.getInstance().getDownloadAndReleaseMonitor().onMD5CheckError(entry.fileUrl, localMd5);
                deleteIfExists(downLoadFile);
                reportErrorCode(entry, -8003);
                return;
            }

            // getUnzipDir reuses an existing version directory, so files from an earlier attempt
            // can remain alongside the new ones.
            File unZipFileDir = getUnzipDir(entry.targetVersion);
            boolean unzipResult;
            long unZipTotalTime = System.currentTimeMillis();
            unzipResult = ZipUtils.unzip(downLoadFile, unZipFileDir);
            Logger2.log("unzipTime:" + (System.currentTimeMillis() - unZipTotalTime) + " : unzip result:" + unzipResult);
            if (!unzipResult) {
                MileLia.getInstance()
                        .getDownloadAndReleaseMonitor()
                        .onUnZipFileError(entry.fileUrl);
                deleteIfExists(downLoadFile);
                // The partly unzipped version directory is removed with rm -rf.
                removePath(unZipFileDir.getAbsolutePath());
                reportErrorCode(entry, -8002);
                Logger2.log("unzip failed");
                return;
            }

            File config = new File(unZipFileDir, "project.json");
            // The presence of project.json alone decides success.
            if (config.exists()) {
                RouterConfigLoader.loadRouterConfig(entry.moduleName, entry.targetVersion, config.getAbsolutePath());
                // Renaming the archive to base.back makes it the base for the next isPatch
                // download. Its result is only logged, and 0 is reported either way.
                boolean result1 = moveToBackup(downLoadFile);

                Logger2.log("backUp : " + downLoadFile.getAbsolutePath() + ": result" + result1);
                reportErrorCode(entry, 0);
            } else {
                MileLia.getInstance()
                        .getDownloadAndReleaseMonitor()
                        .onRouterConfigFileNoExist(entry.fileUrl);
                deleteIfExists(downLoadFile);
                removePath(unZipFileDir.getAbsolutePath());

                reportErrorCode(entry, -8004);
            }
            // Reached after both the success and the -8004 outcome, so the same version may be
            // requested again later.
            resetCurrentVersion();
        } else {
            deleteIfExists(downLoadFile);
            MileLia.getInstance()
                    .getDownloadAndReleaseMonitor()
                    .onDownloadError(entry.fileUrl);

            reportErrorCode(entry, -8001);
        }
    }

    private void resetCurrentVersion() {
        currentVersion = "empty";
    }

    /**
     * Rejects entries whose names would resolve outside their folders. For example, moduleName
     * "../x" gives the canonical path filesDir/x, which does not start with filesDir/milelia/, so
     * the result is false and the request reports -8007.
     */
    private boolean hasContainedPaths(DownloadEntry entry) {
        File root = new File(getFilesDir(), "milelia");
        File moduleDir = new File(root, entry.moduleName);
        return isInside(root, moduleDir)
                && isInside(new File(moduleDir, "hyboster_download"), new File(moduleDir, "hyboster_download/" + entry.fileName))
                && isInside(new File(moduleDir, "milelia_offline"), new File(moduleDir, "milelia_offline/" + entry.targetVersion));
    }

    /**
     * The trailing separator stops a sibling prefix from matching: base /f/milelia does not
     * contain /f/milelia2. A child equal to the base is rejected. An unresolvable path counts as
     * outside.
     */
    private static boolean isInside(File base, File child) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return child.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private void deleteIfExists(File downloadFile) {
        if (downloadFile.exists()) {
            downloadFile.delete();
        }
    }

    private void reportErrorCode(DownloadEntry entry, int errorCode) {
        // Serializes the whole entry, md5 and URL included, into JSON and adds a message looked up
        // from the code. If a JSONException occurs, the event is sent with whatever jsonObject
        // holds at that point, possibly null.
        Gson converter = new Gson();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(converter.toJson(entry));
            jsonObject.put("download_err_message", AppInfoUtils2.getErrorMessage(errorCode));
        } catch (JSONException ignore) {

        }

        ApmEngine.getInstance()
                .reportEvent(EventType.performance, "milelia", jsonObject);
    }

    /**
     * Always starts from an empty file: an existing file of the same name is deleted first. A
     * failed createNewFile is only printed, and the File is still returned.
     */
    private File prepareDownloadFile(DownloadEntry entry) {
        File downLoadDir = new File(getFilesDir(), "milelia" + "/" + subDir + "/" + "hyboster_download");
        ensureDirExists(downLoadDir);

        File downLoadFile = new File(downLoadDir, entry.fileName);
        if (downLoadFile.exists()) {
            deleteIfExists(downLoadFile);
        }

        try {
            boolean createResult = downLoadFile.createNewFile();
            Logger2.log("ensureTargetDownloadFileSafe: " + downLoadFile.getAbsolutePath() + " createNewFile result " + createResult);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return downLoadFile;
    }

    private boolean downloadFile(DownloadEntry entry, File targetFile) {
        // The resume offset is the file's current length. After prepareDownloadFile this is 0, so
        // the first request asks for bytes=0-.
        try (RandomAccessFile output = new RandomAccessFile(targetFile, "rw")) {
            long pos = output.length();
            Request request = new Request.Builder()
                    .header("RANGE", "bytes=" + pos + "-")
                    .url(entry.fileUrl)
                    .build();

            Call call = httpClient.newCall(request);
            Response response = call.execute();
            // Only 206 Partial Content takes the append path. Any other status falls back to a
            // plain GET that accepts only 200, and every other code or a null body returns false.
            if (response.code() == 206) {
                if (response.body()
                        != null) {

                    InputStream fileInputStream = response.body()
                            .byteStream();
                    byte[] buffer = new byte[2048];
                    int len;//每次读取的长度
                    while ((len = fileInputStream.read(buffer)) != -1) {
                        // Seeking to the end before each write keeps the chunks appended after any
                        // existing bytes.
                        output.seek(output.length());
                        output.write(buffer, 0, len);
                    }
                    fileInputStream.close();
                    return true;
                }
            } else {
                response.close();
                call.cancel();
                Request newRequest = new Request.Builder()
                        .url(entry.fileUrl)
                        .build();
                Response newResponse = httpClient.newCall(newRequest).execute();
                if (newResponse.code() == 200) {
                    if (newResponse.body() != null) {
                        InputStream fileInputStream = newResponse.body().byteStream();
                        byte[] buffer = new byte[2048];
                        int len;
                        long total = 0;
                        while ((len = fileInputStream.read(buffer)) != -1) {
                            // Writes at a running offset starting at 0, so the full body replaces
                            // the file's content from its start.
                            output.seek(total);
                            output.write(buffer, 0, len);
                            total += len;
                        }
                        fileInputStream.close();
                        return true;
                    }
                }
            }

            return false;
        } catch (IOException e) {
            e.printStackTrace();
            // try-with-resources has already closed the file when the catch runs, so the recursive
            // call reopens it and resumes. For example, after 1000 bytes it sends bytes=1000-.
            AtomicInteger integer = retryCounts.get(entry.moduleName);
            if (integer != null && integer.get() < MAX_RETRY_COUNT) {
                integer.incrementAndGet();
                return downloadFile(entry, targetFile);
            }

        }
        return false;
    }
}
