package cn.com.cyvonex.libs.milelia.filemanager;

import android.app.IntentService;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Shared base for the milelia intent services. Paths are built as
 * getFilesDir()/milelia/<subDir>/..., and subDir stays "default" until a subclass sets it.
 */
public abstract class BaseFileManagerService extends IntentService {
    public String subDir = "default";

    public BaseFileManagerService(String name) {
        super(name);
    }

    /**
     * Keeps one backup slot per subDir: the file is renamed to milelia_baskup/base.back. The
     * result is renameTo's result, so false means the file stayed where it was.
     */
    public boolean moveToBackup(File file) {
        File backUpRoot = new File(getFilesDir(), "milelia/" + subDir + "/milelia_baskup");
        ensureDirExists(backUpRoot);

        File[] backUps = backUpRoot.listFiles();
        if (backUps != null) {
            for (File backup : backUps) {
                backup.deleteOnExit();
            }
        }

        return file.renameTo(new File(backUpRoot, "base.back"));
    }

    /**
     * Returns milelia_offline/<version> under subDir. If the directory already exists, mkdir
     * returns false, which is only logged, so the existing directory is reused.
     */
    public File getUnzipDir(String version) {
        File unZipRootDir = new File(getFilesDir(), "milelia/" + subDir + "/milelia_offline");
        ensureDirExists(unZipRootDir);

        File unZipDir = new File(unZipRootDir, version);
        unZipDir.deleteOnExit();

        boolean unZipResult = unZipDir.mkdir();
        Log.d("milelia", "getUnZipDirRoot: " + unZipDir.getAbsolutePath() + " mkdir result" + unZipResult);

        return unZipDir;
    }

    /**
     * Also creates any missing parents. A failure is only logged, so callers must cope with a
     * directory that is still missing.
     */
    public void ensureDirExists(File backUpRoot) {
        if (!backUpRoot.exists()) {
            boolean result = backUpRoot.mkdirs();
            Log.d("milelia", "ensureFileDirSafe: " + backUpRoot.getAbsolutePath() + " mkdirs result " + result);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The root is ensured here, so it is in place before any onHandleIntent call builds paths
        // under it.
        ensureRootDir();
    }

    /**
     * 约定hybooster的根目录文件为目录
     */
    private void ensureRootDir() {
        File root = new File(getFilesDir(), "milelia");
        if (root.exists() && root.isFile()) {
            root.delete();
        }

        if (!root.exists()) {
            boolean result = root.mkdir();
            Log.d("milelia", "ensureMileLiaDirSafe: " + root.getAbsolutePath() + "mkdir result " + result);
        }
    }

    /**
     * Returns null when no base.back exists. Callers that patch need a saved base first.
     */
    public File getBackupFile() {
        File backupDir = new File(getFilesDir(), "milelia/" + subDir + "/milelia_baskup");
        ensureDirExists(backupDir);

        File backup = new File(backupDir, "base.back");

        if (backup.exists()) {
            return backup;
        } else {
            return null;
        }
    }

    /**
     * Returns true when the directory already existed or was just created.
     */
    public boolean ensureDirectoryReady(File offlineDir) {
        if (offlineDir.isFile()) {
            offlineDir.delete();
        }

        if (!offlineDir.exists()) {
            return offlineDir.mkdir();
        }
        return true;
    }

    /**
     * Runtime.exec does not wait for the process, so the path may still exist when this method
     * returns.
     */
    public void removePath(String offlinePath) {
        File unzipDir = new File(offlinePath);
        if (unzipDir.exists()) {
            Runtime runtime = Runtime.getRuntime();
            try {
                // 路径作为单独参数传入，避免被拆分成多个参数
                runtime.exec(new String[]{"rm", "-rf", offlinePath});
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
