/*
 * Uploads full log files to the APM collection endpoint as multipart posts. Each encrypted file
 * goes up alone. Plain files are batched in fileChunk and flushed in three cases: at least
 * TIME_DELAY ms has passed since the last report, the batch reaches MAX_COUNT files, or a
 * main-thread check that re-posts every CHECK_TIME ms sees that the delay has passed. A batch of
 * several files is concatenated into a numbered temp file in the app files directory before
 * upload. Uploads run on the IO scheduler, and NymphSubscriber receives the temp file, the source
 * files and the delete flag.
 */
package cn.com.cyvonex.nymph;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.observables.SyncOnSubscribe;
import rx.schedulers.Schedulers;

public class ApmReport extends BaseReport {
    public static final String BASE_URL = "https://apm-report.example";

    public static final String TAG = "ApmReport";
    public static final long TIME_DELAY = 1000;
    public static final long CHECK_TIME = 200;
    public static final int MAX_COUNT = 40;
    /**
     * Held as a copy, so later changes to the caller's Config do not reach this reporter.
     */
    public Config config;

    public ApmReportService reportService;
    public List<File> fileChunk;
    public boolean useEncrypt = false;
    /**
     * This is the uptimeMillis of the last plain flush. Because it starts at 0, the first plain
     * file is sent at once whenever uptime is at least 1000 ms.
     */
    public long lastReportTime = 0;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a delayed check is pending, which keeps at most one check queued.
     */
    public boolean hasChecker = false;

    public int tempFileSuffix = 0;
    public String TEMP_FILE_LOGS = "temp_apm_logs";
    public String vkTraceId = "";

    public ApmReport(Config config) {
        this.config = new Config(config);
    }

    public void setUseEncrypt(boolean useEncrypt) {
        this.useEncrypt = useEncrypt;
    }

    public void setConfig(Config config) {
        this.config = new Config(config);
    }

    @Override
    public void ensureServiceSafe(Retrofit retrofit) {
        if (reportService == null) {
            reportService = retrofit.create(ApmReportService.class);
        }
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    public void reportFile(File file) {
        reportApm(file);
    }

    /**
     * Example for plain files: if the last flush was 300 ms ago and 39 files are waiting, the 40th
     * file triggers a flush through MAX_COUNT. With 10 files waiting, a check is posted instead.
     */
    private void reportApm(File file) {
        if (useEncrypt) {
            List<File> files = new ArrayList<>();
            files.add(file);
            reportChunk(files);
        } else {
            if (fileChunk == null) {
                fileChunk = new ArrayList<>();
            }
            fileChunk.add(file);
            if (outOfDelayTime()) { // log产生的条数太少 要保证过一段时间后还可以被上报
                reportChunk();
            } else if (fileChunk.size() >= MAX_COUNT) {
                reportChunk();
            } else {
                postCheck();
            }
        }
    }

    private boolean outOfDelayTime() {
        return ((SystemClock.uptimeMillis() - lastReportTime) >= TIME_DELAY);
    }

    /**
     * Each run on the main looper either flushes the batch or re-posts itself 200 ms later. A
     * pending batch is therefore sent within about CHECK_TIME after the delay expires.
     */
    private void postCheck() {
        if (hasChecker) {
            return;
        }
        hasChecker = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before deciding, so that the re-post inside postCheck is not blocked by
                // the guard.
                hasChecker = false;
                if (outOfDelayTime()) {
                    reportChunk();
                } else {
                    postCheck();
                }
            }
        }, CHECK_TIME);
    }

    /**
     * Detaches the batch first, so files arriving during the upload start a new list.
     */
    private void reportChunk() {
        List<File> sendFiles = fileChunk;
        fileChunk = null;
        reportChunk(sendFiles);
    }

    private void reportChunk(List<File> files) {
        // Only plain uploads update the timestamp, because encrypted files are not batched. It is
        // updated even for an empty batch, which restarts the delay.
        if (!useEncrypt) {
            lastReportTime = SystemClock.uptimeMillis();
        }
        if (files == null || files.size() == 0) {
            return;
        }
        File tempFile = null;
        if (!useEncrypt && files.size() > 1) { // 对于非加密文件来说 如果包含多个文件 那么先合并到临时文件
            tempFile = createTempFile();
        }
        Observable<UploadFileResponse> uploadObservable = createReportFileObservable(tempFile, files);

        uploadObservable.subscribeOn(Schedulers.io())
            .subscribe(new NymphSubscriber(tempFile, files, deleteWhenUploadSuccess));
    }

    /**
     * 合并文件 并上报
     *
     * @param temp  合并文件
     * @param files 需要合并的文件
     */
    private Observable<UploadFileResponse> createReportFileObservable(final File temp, final List<File> files) {
        return Observable.create(new SyncOnSubscribe<Integer, File>() {
            @Override
            public Integer generateState() {
                return 0;
            }

            @Override
            public Integer next(Integer state, Observer<? super File> observer) {
                // The merged temp file is uploaded only when there are several files. Otherwise
                // the first file is uploaded, and it is the only file in both the encrypted case
                // and the single plain case.
                if (files.size() != 1 && temp != null) {
                    // Concatenation runs on subscription, on the IO scheduler rather than on the
                    // caller's thread.
                    copyFile(temp, files);
                    observer.onNext(temp);
                } else {
                    observer.onNext(files.get(0));
                }
                observer.onCompleted();
                return 0;
            }
        }).flatMap(new Func1<File, Observable<UploadFileResponse>>() {
            @Override
            public Observable<UploadFileResponse> call(File file) {
                MultipartBody.Part filePart = buildFileBody(file, "text/html", "file");
                return reportService.reportApmFile(config.vTraceOnlyKey, getUserAgent(), filePart);
            }
        });
    }

    /**
     * Appends each file's bytes in list order through a 4 KB buffer. An I/O error is printed and
     * ends the copy early, and the temp file is emitted either way.
     */
    private void copyFile(File temp, List<File> files) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(temp);
            byte[] buf = new byte[1024 * 4];
            int len;
            for (File f : files) {
                fis = new FileInputStream(f);
                while ((len = fis.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronized so that concurrent callers get distinct suffixes, giving names such as
     * temp_apm_logs_0 and then temp_apm_logs_1. A leftover file with the same name is deleted
     * first, and the output stream creates the file later.
     */
    private synchronized File createTempFile() {
        File tempFile = new File(config.context.getFilesDir(), TEMP_FILE_LOGS + "_" + tempFileSuffix);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        tempFileSuffix++;
        return tempFile;
    }

    /**
     * Example: appVersion 2.1 on Android 13 gives SampleApp/2.1(Android;13).
     */
    public String getUserAgent() {
        return "SampleApp/" + (config != null ? config.appVersion : "") + "(Android;" + Build.VERSION.RELEASE + ")";
    }

    /**
     * Identity and device fields for reports. Within this class, only context, vTraceOnlyKey and
     * appVersion are read.
     */
    public static class Config {
        public Context context;
        public String appVersion;
        public String serviceId;
        public String userId;
        public String appVer;
        public String hwId;
        public String osCat;
        public String osVer;
        public String vTraceOnlyKey;
        public String GUID;
        public String outsideIp;


        public Config(Context context) {
            this.context = context;
        }

        /**
         * Copies all eleven fields by reference, so the copy shares the same Context.
         */
        public Config(Config config) {
            this.context = config.context;
            this.userId = config.userId;
            this.serviceId = config.serviceId;
            this.hwId = config.hwId;
            this.GUID = config.GUID;
            this.outsideIp = config.outsideIp;
            this.appVersion = config.appVersion;
            this.appVer = config.appVer;
            this.vTraceOnlyKey = config.vTraceOnlyKey;
            this.osCat = config.osCat;
            this.osVer = config.osVer;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAppVer(String appVer) {
            this.appVer = appVer;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        public void setOsCat(String osCat) {
            this.osCat = osCat;
        }

        public void setOsVer(String osVer) {
            this.osVer = osVer;
        }

        public void setvTraceOnlyKey(String vTraceOnlyKey) {
            this.vTraceOnlyKey = vTraceOnlyKey;
        }

        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public void setOutsideIp(String outsideIp) {
            this.outsideIp = outsideIp;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }
}
