/*
 * Process-wide singleton that owns the routing database helper and a single-threaded executor on
 * which all reads and writes of both tables run. init must be called with a Context before
 * getInstance, ModuleDao, RouterDao or RouterConfigLoader are used, since getInstance only returns
 * the stored field. saveModule, removeModule and clearAll each queue one ModuleDao task followed
 * by one RouterDao task. queryAll queues a load that rebuilds RouterModule objects from both
 * tables and passes them to the callback.
 */
package milelia.router;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.com.cyvonex.libs.milelia.mapping.QueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 路由管理
 */
public final class RouterManager {

    public static RouterManager instance;

    public static final String TABLE_NAME = "milelia_router_table";

    public Executor executor;

    public volatile RouterDbHelper dbHelper;

    /**
     * Only the first call creates the instance; later calls keep the first Context and ignore
     * their own.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new RouterManager(context);
        }
    }

    public static RouterManager getInstance() {
        return instance;
    }

    public RouterManager(Context context) {
        // TABLE_NAME is used here as the database file name, so both tables live in one database
        // called milelia_router_table. Version 3 is what decides when onUpgrade runs.
        dbHelper = new RouterDbHelper(context, TABLE_NAME, null, 3);
        // With one worker thread, queued tasks never overlap, so a queryAll submitted after a save
        // reads the saved rows.
        executor = Executors.newSingleThreadExecutor();
    }

    public RouterDbHelper getDbHelper() {
        return dbHelper;
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * 查询所有已存储的路由表
     *
     * @param callback 回调
     */
    public void queryAll(QueryCallback callback) {
        // The callback is invoked on the executor's thread, not the caller's, after all earlier
        // queued work has finished.
        getInstance().getExecutor().execute(new LoadRunnable(callback));
    }

    /**
     * 保存module到本地数据库
     *
     * @param module module
     */
    public void saveModule(RouterModule module) {
        if (module == null) {
            return;
        }
        // Metadata and URL mappings go to separate tables through two tasks queued in this order;
        // they are committed as two transactions, not one.
        ModuleEntry entry = new ModuleEntry(module.moduleName, module.version, module.baseUrl, module.baseStaticUrl);
        ModuleDao.saveModule(entry);
        RouterDao.saveModule(module);
    }

    public void removeModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        ModuleDao.deleteModule(moduleName);
        RouterDao.deleteModule(moduleName);
    }

    /**
     * 清空所有module
     */
    public void clearAll() {
        ModuleDao.clearModules();
        RouterDao.clearRoutes();
    }

    private class LoadRunnable implements Runnable {
        public QueryCallback callback;

        public LoadRunnable(QueryCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // 1.查询路由表
            SQLiteDatabase db = RouterManager.getInstance().getDbHelper().getReadableDatabase();
            db.beginTransaction();
            // Rows are grouped into one RouterModule per module name. The DESC ordering does not
            // carry through, because the HashMap below decides the final order.
            Cursor cursor = db.query(RouterEntry.TABLE_NAME, RouterEntry.COLUMNS, null, null, null, null, RouterEntry.COL_MODULE_NAME + " DESC");
            int moduleColIndex = -1, oriColIndex = -1, tarColIndex = -1;
            Map<String, RouterModule> moduleMap = new HashMap<>();
            while (cursor.moveToNext()) {
                // Column indexes are looked up once, on the first row, and reused for the
                // remaining rows.
                if (moduleColIndex == -1) {
                    moduleColIndex = cursor.getColumnIndex(RouterEntry.COL_MODULE_NAME);
                    oriColIndex = cursor.getColumnIndex(RouterEntry.COL_ORIGIN_URL);
                    tarColIndex = cursor.getColumnIndex(RouterEntry.COL_TARGET_URL);
                }
                String moduleName = cursor.getString(moduleColIndex);
                String originUrl = cursor.getString(oriColIndex);
                String targetUrl = cursor.getString(tarColIndex);
                RouterModule tempModule = moduleMap.get(moduleName);
                if (tempModule == null) {
                    tempModule = new RouterModule(moduleName);
                    moduleMap.put(moduleName, tempModule);
                }
                tempModule.addMapping(originUrl, targetUrl);
            }
            cursor.close();

            // 2.查询module基本信息
            cursor = db.query(ModuleEntry.TABLE_NAME, ModuleEntry.COLUMNS, null, null, null, null, ModuleEntry.COL_MODULE_NAME + " DESC");
            int moduleColIndex2 = -1, versionColIndex = -1, baseUrlColIndex = -1, staticBaseUrlColIndex = -1;
            while (cursor.moveToNext()) {
                if (versionColIndex == -1) {
                    moduleColIndex2 = cursor.getColumnIndex(ModuleEntry.COL_MODULE_NAME);
                    versionColIndex = cursor.getColumnIndex(ModuleEntry.COL_MODULE_VERSION);
                    baseUrlColIndex = cursor.getColumnIndex(ModuleEntry.COL_MODULE_BASE_URL);
                    staticBaseUrlColIndex = cursor.getColumnIndex(ModuleEntry.COL_MODULE_BASE_STATIC_URL);
                }
                String moduleName = cursor.getString(moduleColIndex2);
                String moduleVersion = cursor.getString(versionColIndex);
                String moduleBaseUrl = cursor.getString(baseUrlColIndex);
                String moduleStaticBaseUrl = cursor.getString(staticBaseUrlColIndex);
                RouterModule tempModule = moduleMap.get(moduleName);
                // Metadata rows for a module that has no router rows are skipped. For example, a
                // module stored with version "2" but no mappings does not appear in the result at
                // all.
                if (tempModule != null) {
                    tempModule.version = moduleVersion;
                    tempModule.baseUrl = moduleBaseUrl;
                    tempModule.baseStaticUrl = moduleStaticBaseUrl;
                }
            }
            cursor.close();

            db.setTransactionSuccessful();
            db.endTransaction();

            // 对外的Module
            List<RouterModule> modules = new ArrayList<>();
            for (String key : moduleMap.keySet()) {
                modules.add(moduleMap.get(key));
            }
            callback.onResult(modules);
        }
    }
}
