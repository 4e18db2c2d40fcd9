/*
 * Manages offline web packages through a process-wide singleton that keeps two lists of route
 * modules and maps remote URLs to local file paths. Lookups check a custom converter first, then
 * modules added at runtime, then modules loaded from the route database. init must run first: it
 * stores the application context, builds the OkHttp client, fetches a whitelist, loads database
 * routes in the main process and warms up the WebView engine when idle. start then requests
 * platform data and passes any package to the download service. The cleanup methods delete package
 * folders with rm -rf and keep only the current version of each module.
 */
package cn.com.cyvonex.libs.milelia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.cyvonex.libs.milelia.config.ConfigContract;
import cn.com.cyvonex.libs.milelia.config.PlatformBean;
import cn.com.cyvonex.libs.milelia.config.PlatformContract;
import cn.com.cyvonex.libs.milelia.filemanager.DownloadAndReleaseMonitor;
import cn.com.cyvonex.libs.milelia.filemanager.DownloadEntry;
import cn.com.cyvonex.libs.milelia.filemanager.DownloadService;
import cn.com.cyvonex.libs.milelia.filemanager.ReleaseInnerMonitor;
import cn.com.cyvonex.libs.milelia.mapping.IUrlMapping;
import cn.com.cyvonex.libs.milelia.mapping.QueryCallback;

import com.cyvonex.apm.eventenum.EventType;

import app.core.AppNav;
import app.milelia.preload.PreloadApi;
import milelia.log.Logger2;
import app.milelia.download.DownloadMonitorLogger;
import app.milelia.download.ReleaseMonitorLogger;
import milelia.router.RouterManager;
import milelia.router.RouterModule;
import app.apm.ApmEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class MileLia {

    /**
     * Modules loaded from the route database; init fills this list in place and cleanMileLia
     * replaces it with a new copy. Copy-on-write lists let lookups iterate while a callback
     * changes them.
     */
    public volatile List<RouterModule> firstTables = new CopyOnWriteArrayList<>();
    /**
     * Modules registered at runtime through addRouterTable, newest at index 0; convertToLocal
     * consults them before firstTables.
     */
    public volatile List<RouterModule> secondTables = new CopyOnWriteArrayList<>();
    public LinkedList<WebView> mCacheWebView = new LinkedList<>();
    public Context mContext;
    public SpeedMonitor mMonitor;
    public Convert mConvert;
    /**
     * Replaced wholesale by the config response in init; it stays empty until that request
     * succeeds.
     */
    public ArrayList whiteList = new ArrayList();
    public MileLia.GetAllModuleCallback mGetAllModuleCallback;
    public boolean disableMileLia = false;
    public IUrlMapping mMapping;
    public Map<String, String> header = new HashMap<>();
    /**
     * Default monitors that log; the setters below swap them.
     */
    public ReleaseInnerMonitor mReleaseInnerMonitor = new ReleaseMonitorLogger();
    public DownloadAndReleaseMonitor mDownloadAndReleaseMonitor = new DownloadMonitorLogger();
    public OkHttpClient mOkHttpClient;
    public boolean mEnableMD5Check = false;
    public boolean mDebugMode = false;
    public HitMonitor mHitMonitor;

    /**
     * Set true once a database query returns; registerCallback reads it to call back at once
     * instead of waiting.
     */
    public volatile boolean mDBInintSuccess = false;

    public static String convertToLocal(String url) {
        if (INSTANCE.getConvert() != null) {
            String urlMapping = INSTANCE.getConvert().convert(url);
            if (!TextUtils.isEmpty(urlMapping)) {
                return urlMapping;
            }
        }

        for (RouterModule module : INSTANCE.secondTables) {
            String localUrl = module.getTargetUrl(url);
            if (!TextUtils.isEmpty(localUrl)) {
                return "file://" + localUrl;
            }
        }

        for (RouterModule module : INSTANCE.firstTables) {
            String localUrl = module.getTargetUrl(url);
            if (!TextUtils.isEmpty(localUrl)) {
                return "file://" + localUrl;
            }
        }

        return "";
    }

    @SuppressLint("StaticFieldLeak")
    public volatile static MileLia INSTANCE;

    /**
     * Double-checked locking: the volatile field makes the second check under the lock see a fully
     * built instance, and only the first caller creates it.
     */
    public static MileLia getInstance() {
        if (INSTANCE == null) {
            synchronized (MileLia.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MileLia();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 用于记录请求命中率
     */
    public void setHitMonitor(HitMonitor hitMonitor) {
        mHitMonitor = hitMonitor;
    }

    /**
     * 清除离线包所占用的存储空间
     */
    public void cleanMileLia() {
        // Needs mContext from init and runs only in the main process; elsewhere it returns without
        // doing anything.
        if (mContext != null && AppNav.isMainProcess(mContext)) {
            File fileDir = new File(mContext.getFilesDir(), "milelia");
            if (fileDir.exists()) {
                deleteFiles(fileDir.getAbsolutePath());
            }
            // After clearing the route store it queries it again. On the result, secondTables is
            // emptied, firstTables becomes a new copy of what the query returned, a registered
            // callback receives it, and stale version folders are removed on a new thread because
            // clearOldVersion rejects the main thread.
            RouterManager.getInstance().clearAll();
            RouterManager.getInstance().queryAll(new QueryCallback() {
                @Override
                public void onResult(List<RouterModule> routerModules) {
                    secondTables.clear();
                    firstTables = new CopyOnWriteArrayList<>(routerModules);
                    mDBInintSuccess = true;
                    if (mGetAllModuleCallback != null) {
                        mGetAllModuleCallback.onGetAllModules(firstTables);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            clearOldVersion();
                        }
                    }).start();
                }
            });
            // Logged once the delete command is launched; rm runs as a separate process and may
            // still be working.
            Logger2.log("清除离线文件成功");
        }
    }

    /**
     * add router table, consulted before the others
     */
    public void addRouterTable(RouterModule routerModule) {
        // Because it inserts at index 0, the most recently added module wins over earlier ones in
        // convertToLocal and getVersion.
        secondTables.add(0, routerModule);
    }

    /**
     * 清除离线包所占用的存储空间
     */
    public void clearModule(String moduleName) {
        if (mContext == null || !AppNav.isMainProcess(mContext)) {
            return;
        }
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }

        // Names are matched ignoring case, and only the first match in each list is removed.
        RouterModule deleteModule = null;
        for (RouterModule module : firstTables) {
            if (module.moduleName.equalsIgnoreCase(moduleName)) {
                deleteModule = module;
                break;
            }
        }
        firstTables.remove(deleteModule);

        for (RouterModule module : secondTables) {
            if (module.moduleName.equalsIgnoreCase(moduleName)) {
                deleteModule = module;
                break;
            }
        }
        secondTables.remove(deleteModule);

        File fileDir = new File(mContext.getFilesDir(), "milelia");
        // The folder filesDir/milelia/<moduleName> and its database entry are dropped only when
        // the milelia directory exists as a directory.
        if (fileDir.exists() && !fileDir.isFile()) {
            deleteFiles(new File(fileDir, moduleName).getPath());
            RouterManager.getInstance().removeModule(moduleName);
        }
    }


    /**
     * 清除旧文件
     */
    public void clearOldVersion() {
        // Compares the current thread id with the main looper's thread and throws there, because
        // this walks and deletes folders; the query callbacks here run it on a new Thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new IllegalStateException("clear old version must in sub thread");
        }
        File fileDir = new File(mContext.getFilesDir(), "milelia");
        // Does nothing until firstTables holds at least one module, so folders are kept until
        // database routes are loaded.
        if (fileDir.exists() && !fileDir.isFile() && !firstTables.isEmpty()) {
            for (RouterModule module : firstTables) {
                if (module != null) {
                    // Layout is milelia/<module>/milelia_offline/<version>. Every entry whose
                    // name differs from module.version, ignoring case, is deleted. For example,
                    // with version 12, folders 11 and 12 leave only 12.
                    String moduleName = module.moduleName + "/milelia_offline";
                    File moduleFile = new File(fileDir, moduleName);
                    if (moduleFile.exists() && moduleFile.isDirectory()) {
                        File[] files = moduleFile.listFiles();
                        for (File file : files) {
                            if (!file.getName().equalsIgnoreCase(module.version)) {
                                Logger2.log("deleting the old version:" + moduleName);
                                deleteFiles(file.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除本地文件
     */
    private void deleteFiles(String dirPath) {
        // Paths that do not exist are skipped. The path goes to rm -rf in a separate process.
        // Runtime.exec does not wait for it, so the files may still exist when this returns, and
        // an IOException from starting the process is only printed.
        File dir = new File(dirPath);
        if (dir.exists()) {
            // pass the path as a single argument so spaces cannot split it
            String[] cmd = {"rm", "-rf", dirPath};
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(cmd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Convert getConvert() {
        return mConvert;
    }

    public IUrlMapping getCustomUrlMapping() {
        return mMapping;
    }

    public void setCustomUrlMapping(IUrlMapping IUrlMapping) {
        mMapping = IUrlMapping;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public boolean getDebugModel() {
        return mDebugMode;
    }

    public void setDebugMode(boolean mDebugMode) {
        this.mDebugMode = mDebugMode;
    }

    public HitMonitor getHitMonitor() {
        return mHitMonitor;
    }

    /**
     * Must run before start, convertToLocal and the cleanup methods, which read mContext, mConvert
     * and mOkHttpClient.
     */
    public void init(Context context, Convert convert, SpeedMonitor monitor) {
        mContext = context.getApplicationContext();
        mConvert = convert;
        mMonitor = monitor;

        // Default headers exposed through getHeader; max-age=86400 is 24 hours in seconds.
        header.put("Cache-Control", "max-age=86400;");
        header.put("Access-Control-Allow-Origin", "*");
        header.put("vk-native-cache", "true");

        File cacheFile = new File(context.getFilesDir(), "milelia_cache");
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        // The cache holds 1024*1024*10 = 10,485,760 bytes under filesDir/milelia_cache.
        mOkHttpClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cache(new Cache(cacheFile, 1024 * 1024 * 10)).build();// 10M

        // On success the whitelist is replaced by the returned array; on failure only the message
        // is logged and the list stays as it was.
        PreloadApi.requestConfigData(mOkHttpClient, new ConfigContract() {
            @Override
            public void getConfigDataFailed(String msg) {
                Logger2.log(msg);
            }

            @Override
            public void getConfigDataSuccess(ArrayList array) {
                whiteList = array;

            }
        });
        // The route database is opened and read only in the main process; in other processes
        // firstTables stays empty and mDBInintSuccess stays false.
        if (AppNav.isMainProcess(context)) {
            RouterManager.init(context);
            RouterManager.getInstance().queryAll(new QueryCallback() {
                @Override
                public void onResult(List<RouterModule> routerModules) {
                    // Cleared and refilled in place, so code holding a reference to firstTables
                    // sees the new modules.
                    firstTables.clear();
                    firstTables.addAll(routerModules);
                    mDBInintSuccess = true;
                    if (mGetAllModuleCallback != null) {
                        mGetAllModuleCallback.onGetAllModules(firstTables);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            clearOldVersion();
                        }
                    }).start();
                }
            });
        }

        preloadWebView(context.getApplicationContext());
    }

    public ReleaseInnerMonitor getReleaseInnerMonitor() {
        return mReleaseInnerMonitor;
    }

    public void setReleaseInnerMonitor(ReleaseInnerMonitor releaseInnerMonitor) {
        mReleaseInnerMonitor = releaseInnerMonitor;
    }

    public DownloadAndReleaseMonitor getDownloadAndReleaseMonitor() {
        return mDownloadAndReleaseMonitor;
    }

    public void setDownloadAndReleaseMonitor(DownloadAndReleaseMonitor downloadAndReleaseMonitor) {
        mDownloadAndReleaseMonitor = downloadAndReleaseMonitor;
    }

    private void downloadPackage(Context context, PlatformBean platformBean) {
        // Without platform data there is nothing to download, so it only prunes old version
        // folders, which needs a non-main thread.
        if (platformBean == null) {
            Logger2.log("配置平台数据缺失");
            clearOldVersion();
            return;
        }
        // The project id names the entry and its zip, and the version becomes text: project "demo"
        // with version 3 gives "demo.zip" and "3". The false flag and the md5 pass to
        // DownloadEntry unchanged.
        DownloadEntry downloadEntry = new DownloadEntry(platformBean.getProjectId(), platformBean.getProjectId() + ".zip", platformBean.getFull_zip_url(),
                platformBean.getVersion() + "", false, platformBean.getMd5());

        DownloadService.start(context, downloadEntry);
    }

    private void preloadWebView(Context context) {
        // Looper.getQueue exists from API 23 (M), so older devices skip the warm-up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 预热Webview
            try {
                // The handler runs when the main queue is idle; returning false removes it after
                // one run.
                context.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        startChromiumEngine();
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses reflection to get the provider from android.webkit.WebViewFactory and call
     * startYourEngines(true), which starts the Chromium engine early, then logs the elapsed uptime
     * in ms. Any Throwable, such as a missing hidden method, is caught and logged, so a failure
     * only loses the warm-up.
     */
    public static void startChromiumEngine() {
        try {
            long startTime = SystemClock.uptimeMillis();
            Class WebViewFactory = Class.forName("android.webkit.WebViewFactory");
            Object objProvider = PreloadApi.invokeStatic(WebViewFactory, "getProvider");
            Object[] objParams = new Object[]{true};
            PreloadApi.invokeMethod(objProvider, "startYourEngines",
                    new Class[]{boolean.class},
                    objParams);
            Logger2.log("Start chromium engine complete: " + (SystemClock.uptimeMillis() - startTime) + " ms");
        } catch (Throwable t) {
            Logger2.log("Start chromium engine error" + t);
        }
    }

    /**
     * Looks in firstTables and then secondTables, matching names ignoring case, and returns "0"
     * when no module matches.
     */
    public String getVersion(String moduleId) {
        for (RouterModule router : firstTables
        ) {
            if (router.moduleName.equalsIgnoreCase(moduleId)) {
                return router.version;
            }
        }
        for (RouterModule routerModule : secondTables) {
            if (routerModule.moduleName.equalsIgnoreCase(moduleId)) {
                return routerModule.version;
            }
        }
        return "0";
    }

    /**
     * Works like getVersion, but the name must match exactly, including case: "Home" does not find
     * a module named "home" and yields "0".
     */
    public String getModuleVersion(String moduleId) {
        for (RouterModule router : INSTANCE.firstTables
        ) {
            if (moduleId.equals(router.moduleName)) {
                return router.version;
            }
        }
        for (RouterModule router : INSTANCE.secondTables
        ) {
            if (moduleId.equals(router.moduleName)) {
                return router.version;
            }
        }
        return "0";
    }

    /**
     * Keeps a single callback and replaces any earlier one. If the database load has already
     * finished, the callback is called at once with firstTables; otherwise the query callback
     * calls it later.
     */
    public void registerCallback(GetAllModuleCallback callback) {
        mGetAllModuleCallback = callback;
        if (mDBInintSuccess) {
            mGetAllModuleCallback.onGetAllModules(firstTables);
        }
    }

    public boolean isDisableMileLia() {
        return disableMileLia;
    }

    public void setDisableMileLia(boolean disableMileLia) {
        this.disableMileLia = disableMileLia;
    }

    public ArrayList getWhiteList() {
        return whiteList;
    }

    public SpeedMonitor getSpeedMonitor() {
        return mMonitor;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }


    /**
     * Reports msg under key "error" in a performance event tagged milelia.
     */
    public void APMTrack(String msg) {
        JSONObject generalAPMData = new JSONObject();
        try {
            generalAPMData.put("error", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApmEngine.getInstance().reportEvent(EventType.performance, "milelia", generalAPMData);
    }

    public void start(String projectId, String appVersion) {
        // Both arguments must be non-empty; if either is empty, only a log line is written.
        if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(appVersion)) {
            PreloadApi.requestPlatformData(mContext, getOkHttpClient(), projectId, appVersion, new PlatformContract() {
                @Override
                public void getPlatformDataFailed(String msg) {
                    APMTrack(msg);
                    clearOldVersion();
                    Logger2.log(msg);
                }

                @Override
                public void getPlatformDataSuccess(PlatformBean platformBean) {
                    // A package is downloaded only when the response carries a non-empty project
                    // id.
                    if (platformBean != null && !TextUtils.isEmpty(platformBean.getProjectId())) {
                        downloadPackage(mContext, platformBean);
                    } else {
                        Logger2.log("离线包数据不完整");
                    }
                }
            });
        } else {
            Logger2.log("projectId or releaseRule is empty");
        }

    }

    /**
     * Custom URL mapping that convertToLocal consults first; returning null or "" falls through to
     * the route tables.
     */
    public interface Convert {
        String convert(String url);
    }

    public interface GetAllModuleCallback {
        void onGetAllModules(List<RouterModule> routerModules);
    }
}
