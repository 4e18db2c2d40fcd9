/*
 * Persists a module's URL mappings in router_entry, one row per origin-to-target pair, each tagged
 * with the module name. Like ModuleDao, each static method queues a Runnable on RouterManager's
 * single-threaded executor and returns immediately, so the writes run in submission order after
 * any earlier queued work. These rows are read back in RouterManager.queryAll, which regroups them
 * by module name.
 */
package milelia.router;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.com.cyvonex.libs.milelia.mapping.IDao;

import java.util.Map;

/**
 * 基于{@link RouterEntry}的数据库操作
 */
public final class RouterDao implements IDao {

    /**
     * 保存module
     *
     * @param module module
     */
    public static void saveModule(RouterModule module) {
        RouterManager.getInstance().getExecutor().execute(new InsertRouterTask(module));
    }

    /**
     * 删除module
     *
     * @param moduleName module名称
     */
    public static void deleteModule(String moduleName) {
        RouterManager.getInstance().getExecutor().execute(new DeleteRouterTask(moduleName));
    }

    /**
     * 清空所有路由表
     */
    public static void clearRoutes() {
        RouterManager.getInstance().getExecutor().execute(new ClearRouterTask());
    }

    private static class InsertRouterTask implements Runnable {
        public RouterModule module;

        public InsertRouterTask(RouterModule module) {
            this.module = module;
        }

        @Override
        public void run() {
            SQLiteDatabase db = RouterManager.getInstance().getDbHelper().getWritableDatabase();
            db.beginTransaction();
            // The module's old rows are removed before the new ones are inserted, in the same
            // transaction, so a save replaces the previous mappings instead of adding to them. A
            // module whose map is empty ends up with no rows, and a null module still commits an
            // empty transaction.
            try {
            if (module != null) {
                // 1.先删除旧路由表
                db.delete(RouterEntry.TABLE_NAME, RouterEntry.COL_MODULE_NAME + "= ?", new String[]{module.moduleName});
                // 2.插入新的路由表
                if (module.urlMappings != null && module.urlMappings.size() > 0) {
                    Map<String, String> mapList = module.urlMappings;
                    // Each map entry becomes its own row; HashMap keys are unique, so one save
                    // never writes two rows with the same origin URL for a module.
                    for (Map.Entry<String, String> entry : mapList.entrySet()) {
                        ContentValues values = new ContentValues();
                        values.put(RouterEntry.COL_MODULE_NAME, module.moduleName);
                        values.put(RouterEntry.COL_ORIGIN_URL, entry.getKey());
                        values.put(RouterEntry.COL_TARGET_URL, entry.getValue());
                        db.insert(RouterEntry.TABLE_NAME, null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private static class DeleteRouterTask implements Runnable {
        public String moduleName;

        public DeleteRouterTask(String moduleName) {
            this.moduleName = moduleName;
        }

        @Override
        public void run() {
            SQLiteDatabase db = RouterManager.getInstance().getDbHelper().getWritableDatabase();
            db.beginTransaction();
            try {
            // 删除该module的路由表
            db.delete(RouterEntry.TABLE_NAME, RouterEntry.COL_MODULE_NAME + "= ?", new String[]{moduleName});

            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private static class ClearRouterTask implements Runnable {
        public ClearRouterTask() {
        }

        @Override
        public void run() {
            SQLiteDatabase db = RouterManager.getInstance().getDbHelper().getWritableDatabase();
            db.beginTransaction();
            // 清空所有路由表
            db.delete(RouterEntry.TABLE_NAME, null, null);

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

}
