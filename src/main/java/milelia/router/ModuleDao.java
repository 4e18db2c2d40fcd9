/*
 * Persists module metadata rows (name, version, base URL and static base URL) in the module_entry
 * table. Each public static method only wraps the work in a Runnable and hands it to
 * RouterManager's shared executor, so the caller returns at once and the write happens later.
 * RouterManager.init must have run first, or getInstance() returns null. Because that executor is
 * single-threaded, these tasks and the RouterDao tasks queued on it run one at a time in
 * submission order. Each task opens the writable database and does its writes inside one
 * transaction.
 */
package milelia.router;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.com.cyvonex.libs.milelia.mapping.IDao;

/**
 * 基于{@link ModuleEntry}的数据库操作
 */
public final class ModuleDao implements IDao {

    /**
     * 保存module
     *
     * @param module module
     */
    public static void saveModule(ModuleEntry module) {
        RouterManager.getInstance().getExecutor().execute(new InsertModuleTask(module));
    }

    /**
     * 删除module
     *
     * @param moduleName module名称
     */
    public static void deleteModule(String moduleName) {
        RouterManager.getInstance().getExecutor().execute(new DeleteModuleTask(moduleName));
    }

    /**
     * 清空所有module
     */
    public static void clearModules() {
        RouterManager.getInstance().getExecutor().execute(new ClearModulesTask());
    }

    private static class InsertModuleTask implements Runnable {
        public ModuleEntry module;

        public InsertModuleTask(ModuleEntry module) {
            this.module = module;
        }

        @Override
        public void run() {
            SQLiteDatabase db = RouterManager.getInstance().getDbHelper().getWritableDatabase();
            db.beginTransaction();
            // Deleting and then inserting in one transaction acts as an upsert keyed by module
            // name. The table has no unique key, so without the delete a second save of module "a"
            // would leave two rows for "a". If the insert throws, endTransaction runs without
            // setTransactionSuccessful and the delete is rolled back too.
            try {
            // 1.先删除旧module
            db.delete(ModuleEntry.TABLE_NAME, ModuleEntry.COL_MODULE_NAME + " = ?", new String[]{module.moduleName});
            // 2.插入新的module
            ContentValues moduleItem = new ContentValues();
            moduleItem.put(ModuleEntry.COL_MODULE_NAME, module.moduleName);
            moduleItem.put(ModuleEntry.COL_MODULE_VERSION, module.moduleVersion);
            moduleItem.put(ModuleEntry.COL_MODULE_BASE_URL, module.moduleBaseUrl);
            moduleItem.put(ModuleEntry.COL_MODULE_BASE_STATIC_URL, module.moduleBaseStaticUrl);
            db.insert(ModuleEntry.TABLE_NAME, null, moduleItem);

            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private static class DeleteModuleTask implements Runnable {
        public String moduleName;

        public DeleteModuleTask(String moduleName) {
            this.moduleName = moduleName;
        }

        @Override
        public void run() {
            SQLiteDatabase db = RouterManager.getInstance().getDbHelper().getWritableDatabase();
            db.beginTransaction();
            try {
            // 删除module
            db.delete(ModuleEntry.TABLE_NAME, ModuleEntry.COL_MODULE_NAME + " = ?", new String[]{moduleName});

            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private static class ClearModulesTask implements Runnable {
        public ClearModulesTask() {
        }

        @Override
        public void run() {
            // With a null where clause, SQLiteDatabase.delete removes every row of module_entry.
            SQLiteDatabase db = RouterManager.getInstance().getDbHelper().getWritableDatabase();
            db.beginTransaction();
            // 清空所有module
            db.delete(ModuleEntry.TABLE_NAME, null, null);

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

}
