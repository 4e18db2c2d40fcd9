/*
 * Sets up the Logger library's console and CSV disk adapters, decides whether writing logs to disk
 * is active, and scans the on-disk log folders on a background scheduler. isLogDirReady gates the
 * disk work: it is true whenever AppContext.isEnabled() holds, and otherwise only when a given
 * package is installed and a folder under external storage exists, with the answer cached in
 * externalState. checkPermissions caches the storage read and write grant in permissionState the
 * same way, and reportConfigInfo and uploadLogs stop early when either is missing. init installs
 * the adapters that Logger.log in log() writes through, then calls uploadLogs, which hands this
 * instance to RxJava helper objects for each sorted file list.
 */
package app.logging2;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import app.analytics.SensorsHelper;
import app.util.AppContext;
import app.util.AppLog;
import app.util.DeviceUtils2;
import network.monitor.NetworkUtils2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DiskLogger {
    /**
     * Byte totals for the logger and normalLogCat folders, zeroed by uploadLogs before each scan;
     * trimFiles takes its own logSize argument, which shadows this field, so its subtractions
     * leave the field unchanged.
     */
    public long logSize = 0;
    public long normalSize = 0;
    /**
     * Cached result of checkPermissions: 0 means not checked yet, 1 means both granted, and -1
     * means at least one is missing; resetPermissionState sets it back to 0 so the next check
     * queries the system again.
     */
    public int permissionState = 0;
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes; trimFiles deletes a file only while the running size
     * passed to it is above this.
     */
    public long maxSize = 3 * 1024 * 1024;
    public int maxFileCount = 6;
    public int writePermission;
    public int readPermission;
    /**
     * Static tri-state shared by all callers: 0 unresolved, 1 folder found, -1 unavailable.
     */
    public static int externalState = 0;
    /**
     * init switches this to the release tag when AppContext.isEnabled() is false, so only adapters
     * built after that use the new value.
     */
    public static String tag = "exampleapp-debug";
    public static DiskLogger instance;
    public static String appDirPath = "com/cyvonex/studypad/cyvonex_doctor";
    public static String packageName = "com.cyvonex.study.doctor";
    public static File logDir;
    public File[] logFiles;
    public ArrayList<File> cachedFiles;

    /**
     * Creates the shared instance lazily on the first call; getLogger returns the same object.
     */
    public static DiskLogger getInstance() {
        if (instance == null) {
            instance = new DiskLogger();
        }
        return instance;
    }

    public static boolean isLogDirReady() {
        if (AppContext.isEnabled()) {
            return true;
        }
        // The lookup reruns while the state is unresolved or logDir is null, so once logDir is set
        // and the state is -1, later calls return false without checking the disk again.
        if (externalState == 0 || logDir == null) {
            if (isPackageInstalled(packageName)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +appDirPath;
                logDir = new File(path);
                if (logDir != null && logDir.exists()) {
                    externalState = 1;
                } else {
                    externalState = -1;
                }
            }else{
                externalState = -1;
            }
        }
        if (externalState == 1) {
            return true;
        }
        // Reached only when the state is -1.
        externalState = -1;
        return false;
    }

    public static DiskLogger getLogger() {
        return getInstance();
    }

    public void resetPermissionState() {
        permissionState = 0;
    }

    /**
     * Writes a short device and account summary through ConfigInfoWriter after removing an older
     * file from the configInfo folder.
     */
    public void reportConfigInfo(long studentId, String parentId) {
        if(isLogDirReady()) {
            if(!checkPermissions()) {
                return;
            }
            StringBuilder stringBuilder;
            try {
                stringBuilder = new StringBuilder();
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                String savePath = path + File.separatorChar + "logger" + File.separatorChar + "configInfo";
                File normalConfigDir = new File(savePath);
                // Only the first entry returned by listFiles is deleted, and listFiles gives no
                // fixed order, so when several files exist which one goes is not set.
                if (normalConfigDir.exists() && normalConfigDir.isDirectory()) {

                    File[] normalFiles = normalConfigDir.listFiles();
                    if (normalFiles!=null &&normalFiles.length > 0
                            && normalFiles[0] != null
                            && normalFiles[0].exists()
                            && normalFiles[0].isFile()) {
                        normalFiles[0].delete();

                    }
                }
                // Each line has the form key:value, for example "StudentId:42" followed by "ovc:"
                // and the SDK level.
                stringBuilder.append("vn:" + DeviceUtils2.getVersionName(AppContext.getApplication()))
                        .append("\nStudentId:" + studentId)
                        .append("\nParentId:" + parentId)
                        .append("\novc:" + Build.VERSION.SDK_INT)
                        .append("\nman:" + DeviceUtils2.getBrand())
                        .append("\nmod:" + DeviceUtils2.getModel())
                        .append("\nnetIsConnect:" + NetworkUtils2.isNetworkConnected(AppContext.getApplication()))
                        .append("\nchannel:" + SensorsHelper.channel)
                ;
                ConfigInfoWriter.write(stringBuilder.toString(), "");
            } catch (Exception e2) {
            }
        }
    }

    public void init(long ppuid, String uid) {
        if (!AppContext.isEnabled()) {
            tag = "exampleapp-release";
        }
        PrettyFormatStrategy perettyFormatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(2)
                .methodOffset(7)
                .tag(tag)
                .build();
        // Console output is added unconditionally and the adapter receives this instance.
        Logger.addLogAdapter(new PrettyLogAdapter(this, perettyFormatStrategy));

        // The condition reduces to AppContext.isEnabled() || isLogDirReady(), and isLogDirReady
        // already returns true when enabled.
        if (AppContext.isEnabled() || (!AppContext.isEnabled() && isLogDirReady())) {
            CsvFormatStrategy csvStrategy = CsvFormatStrategy.newBuilder()
                    .tag(tag)
                    .build();
            Logger.addLogAdapter(new DiskLogAdapter(csvStrategy));
        }
        getLogger().uploadLogs(ppuid, uid);
    }

    /**
     * Scans the logger folder and its normalLogCat subfolder, newest file first, and streams each
     * file to helper consumers on the io scheduler, so the method returns before the files are
     * processed.
     */
    public void uploadLogs(long ppuid, String uid) {
        if(isLogDirReady()) {
            if(!checkPermissions()) {
                return;
            }
            AppLog.logWithId(ppuid, uid);

            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String savePath = path + File.separatorChar + "logger";
            File cacheDirExtra = new File(savePath);
            if (cacheDirExtra.exists() && cacheDirExtra.isDirectory()) {
                if (cacheDirExtra.exists() && cacheDirExtra.isDirectory()) {
                    File[] files = cacheDirExtra.listFiles();
                    // A fresh list replaces the previous one on every scan, and logSize is zeroed
                    // before subscribing so the helpers, which get this instance, start from
                    // empty.
                    if (cachedFiles != null) {
                        cachedFiles.clear();
                        cachedFiles = null;
                    }
                    cachedFiles = new ArrayList<>();

                    logSize = 0;
                    if (files != null) {
                        // Sorted newest first by FileTimeComparator.
                        Arrays.sort(files, new FileTimeComparator());
                        Observable.fromArray(files).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                .doOnComplete(new LoggerFileDoOnCompleteAction(this))
                                .subscribe(new LoggerFileNextConsumer(this), new LoggerFileErrorConsumer(this),
                                        new LoggerFileCompleteAction(this));
                    }

                }

                // This folder is only looked at when the logger folder exists, because it is
                // checked inside that branch.
                String normalSavePath = path + File.separatorChar + "logger" + File.separatorChar + "normalLogCat";
                File normalLogDir = new File(normalSavePath);
                if (normalLogDir.exists() && normalLogDir.isDirectory()) {

                    File[] normalFiles = normalLogDir.listFiles();
                    normalSize = 0;
                    if (normalFiles != null) {
                        Arrays.sort(normalFiles, new FileTimeComparator());
                        // The completion action also gets the sorted array itself.
                        Observable.fromArray(normalFiles).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                .doOnComplete(new NormalLogDoOnCompleteAction(this, normalFiles))
                                .subscribe(new NormalLogNextConsumer(this), new NormalLogErrorConsumer(this),
                                        new NormalLogCompleteAction(this));
                    }
                }
            }
        }
    }

    /**
     * Queries the system only when permissionState is 0; later calls return the cached answer
     * until resetPermissionState runs.
     */
    public boolean checkPermissions() {
        if (permissionState == 0) {
            writePermission = ContextCompat.checkSelfPermission(AppContext.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            readPermission = ContextCompat.checkSelfPermission(AppContext.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
            AppLog.logInfo(writePermission + " " + readPermission + " rpy");

            if (writePermission == PackageManager.PERMISSION_GRANTED &&
                    readPermission == PackageManager.PERMISSION_GRANTED) {
                permissionState = 1;
                return true;
            } else {
                permissionState = -1;
                return false;
            }
        } else {
            return permissionState == 1;
        }
    }

    /**
     * A null message is dropped; console output happens only when AppContext.isEnabled(), and the
     * message goes to FileLogger only when saveMsg is set and the log folder is ready.
     */
    public static void log(String msg, String category, boolean saveMsg, int level) {
        if (msg == null) {
            return;
        }
        if (AppContext.isEnabled()) {
            Logger.log(level, category, msg, null);
        }
        if (isLogDirReady() && saveMsg) {
            FileLogger.log(msg, category, level);
        }

    }

    /**
     * Deletes files from the end of the array, which holds the oldest entries when it is sorted by
     * FileTimeComparator.
     */
    public void trimFiles(File[] cacheFiles, long logSize) {
        try {
            // Example: 8 files with maxFileCount 6 gives deltaCount 2, so at most indexes 7 and 6
            // are tried, each deleted only while logSize is above 3,145,728.
            if (cacheFiles.length > maxFileCount) {
                int deltaCount = cacheFiles.length - maxFileCount;
                int deletedCount = 0;
                while (deletedCount != deltaCount) {
                    int length = cacheFiles.length;
                    deletedCount++;
                    File file = cacheFiles[length - deletedCount];
                    if (file != null && file.exists() && logSize > maxSize && !file.isDirectory()) {
                        logSize -= file.length();
                        file.delete();
                        AppLog.logInfoTagged("keke", "删除文件" + file.getName() + " " + file.getAbsolutePath() + " " + logSize + "  " + maxSize);
                        continue;
                    } else {
                        AppLog.logInfoTagged("keke", "删除文件else" + logSize + "  " + maxSize);
                        // When a file is skipped but the size is still over the limit, the loop
                        // moves on to the next index; once the size is at or under the limit it
                        // stops.
                        if (logSize > maxSize) {
                            continue;
                        } else {
                            break;
                        }
                    }
                }
            } else if (cacheFiles.length == maxFileCount) {
                // With exactly maxFileCount files the last one is deleted whatever the total size;
                // with fewer, nothing is removed.
                File file = cacheFiles[cacheFiles.length - 1];
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, which leaves
     * applicationInfo null and returns false.
     */
    public static boolean isPackageInstalled(String packageName) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = AppContext.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Orders files newest first by lastModified.
     */
    static class FileTimeComparator implements Comparator<File> {
        public FileTimeComparator() {
        }

        @Override
        public int compare(File o1, File o2) {
            long time1 = o1.lastModified();
            long time2 = o2.lastModified();
            long delta = time1 - time2;

            // Example: times 200 and 100 give delta 100, so -1 places the file modified at 200
            // first.
            if (delta > 0) {
                return -1;
            } else if (delta == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public boolean equals(Object obj) {
            return true;
        }
    }
}
