/*
 * Seeds a module from an asset package shipped with the app. onHandleIntent returns early for a
 * missing entry, escaping paths, an installed version that is not older, or an already-present
 * version directory. processRelease then copies the asset to base.back, unzips it and loads
 * project.json. Unlike DownloadService, it sends no APM event; failures go to the release monitor,
 * and cleanupRelease removes what was written.
 */
package cn.com.cyvonex.libs.milelia.filemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.com.cyvonex.libs.milelia.MileLia;

import app.milelia.AppInfoUtils2;
import app.milelia.download.ZipUtils;
import milelia.router.RouterConfigLoader;
import network.monitor.NetworkUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unpacks a bundled asset package into milelia/<module>/milelia_offline/<targetVersion>. It
 * keeps the asset as base.back so later diff downloads have a base. Paths come from moduleName,
 * not subDir.
 */
public final class ReleaseService extends BaseFileManagerService {

    /**
     * start stores the entry under this key and onHandleIntent reads it back with the same key.
     */
    public static final String EXTRA_RELEASE_ENTRY = "release_entry";


    /**
     * The system creates a manifest-declared service through this no-argument constructor.
     */
    public ReleaseService() {
        this("release_server");
    }

    public static void start(Context context, ReleaseEntry releaseEntry) {
        // Nothing is started when no network is available.
        if (NetworkUtils2.isNetworkAvailable(context)) {
            Intent releaseIntent = new Intent(context, ReleaseService.class);
            releaseIntent.putExtra(EXTRA_RELEASE_ENTRY, releaseEntry);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(releaseIntent);
            } else {
                context.startService(releaseIntent);
            }
        }
    }

    public ReleaseService(String name) {
        super(name);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // On API 26 and above the service must call startForeground after startForegroundService;
        // this happens before any work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager managerCompat = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (managerCompat.getNotificationChannel("milelia") == null) {
                NotificationChannel channel = new NotificationChannel("milelia", "milelia", NotificationManager.IMPORTANCE_LOW);

                managerCompat.createNotificationChannel(channel);
            }

            Notification notification = new Notification.Builder(this).setChannelId("milelia").build();
            startForeground(1000, notification);
        }

        ReleaseEntry releaseEntry = intent.getParcelableExtra(EXTRA_RELEASE_ENTRY);
        // Every early return in this method is silent, with no monitor call.
        if (releaseEntry == null || !hasContainedPaths(releaseEntry)) {
            return;
        }

        String currentModuleVersion = MileLia.getInstance().getVersion(releaseEntry.moduleName);
        // Continues when no version is installed or the target is newer than the current version.
        if (!TextUtils.isEmpty(currentModuleVersion)
                && AppInfoUtils2.isVersionAtLeast(currentModuleVersion, releaseEntry.targetVersion)) {
            return;
        }

        File offlineDir = new File(getFilesDir(), "milelia/" + releaseEntry.moduleName + "/milelia_offline/" + releaseEntry.targetVersion);
        // An existing directory for the target version counts as a finished release.
        if (offlineDir.exists() && offlineDir.isDirectory()) {
            // Release 已经处理完毕的资源
            return;
        }

        processRelease(releaseEntry);
    }

    /**
     * The asset is copied to base.back first, then unzipped from there, so the same file serves as
     * the unzip source and later as the patch base.
     */
    private void processRelease(ReleaseEntry releaseEntry) {
        File backupDir = new File(getFilesDir(), "milelia/" + releaseEntry.moduleName + "/milelia_baskup");
        ensureDirExists(backupDir);

        File offlineDir = new File(getFilesDir(), "milelia/" + releaseEntry.moduleName + "/milelia_offline/" + releaseEntry.targetVersion);
        // 尝试删除旧的Offline目录后重新创建
        offlineDir.delete();
        ensureDirExists(offlineDir);

        File backupFile = new File(backupDir, "base.back");
        if (!backupFile.exists()) {
            try {
                boolean result = backupFile.createNewFile();
                Log.d("milelia", "file: " + backupFile.getAbsolutePath() + "  create result" + result);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // If base.back could not be created, the release stops here with nothing reported.
        if (!backupFile.exists()) {
            return;
        }

        boolean isSuccess = false;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = getAssets().open(releaseEntry.filePath);
            out = new FileOutputStream(backupFile);

            byte[] buffer = new byte[2048];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                out.flush();
            }
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
            MileLia.getInstance().getReleaseInnerMonitor().onReleaseAssetsError(releaseEntry.filePath);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // After a failed copy, the partial base.back and the version directory are both removed.
        if (!isSuccess) {
            cleanupRelease(releaseEntry);
            return;
        }

        ensureDirExists(offlineDir);

        boolean result = ZipUtils.unzip(backupFile, offlineDir);
        // An unzip failure is only reported here; the project.json check below decides whether to
        // clean up.
        if (!result) {
            MileLia.getInstance().getReleaseInnerMonitor().onUnZipFileError(releaseEntry.filePath);
        }

        File config = new File(offlineDir, "project.json");
        // On success, base.back is kept as the base for later diff downloads.
        if (config.exists()) {
            RouterConfigLoader.loadRouterConfig(releaseEntry.moduleName, releaseEntry.targetVersion, config.getAbsolutePath());
        } else {
            MileLia.getInstance().getReleaseInnerMonitor().onRouterConfigFileNoExist(releaseEntry.filePath);
            // 如果配置文件都不存在，那肯定不能用
            cleanupRelease(releaseEntry);
        }

    }

    private boolean hasContainedPaths(ReleaseEntry entry) {
        // Fields are not validated elsewhere in this class, and new File(parent, null) throws
        // NullPointerException, so nulls are rejected first.
        if (entry.moduleName == null || entry.targetVersion == null) {
            return false;
        }
        File root = new File(getFilesDir(), "milelia");
        File moduleDir = new File(root, entry.moduleName);
        return isInside(root, moduleDir)
                && isInside(new File(moduleDir, "milelia_offline"), new File(moduleDir, "milelia_offline/" + entry.targetVersion));
    }

    /**
     * Uses the same containment rule as DownloadService: the trailing separator blocks sibling
     * prefixes, and an IOException counts as outside.
     */
    private static boolean isInside(File base, File child) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return child.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Removing base.back here also leaves the module without a base for a later isPatch download.
     */
    private void cleanupRelease(ReleaseEntry entry) {
        File backupDir = new File(getFilesDir(), "milelia/" + entry.moduleName + "/milelia_baskup");

        File backupFile = new File(backupDir, "base.back");
        if (backupFile.exists()) {
            backupFile.delete();
        }

        File offlineDir = new File(getFilesDir(), "milelia/" + entry.moduleName + "/milelia_offline/" + entry.targetVersion);
        if (offlineDir.exists() && offlineDir.isDirectory()) {
            removePath(offlineDir.getAbsolutePath());
        }
    }
}
