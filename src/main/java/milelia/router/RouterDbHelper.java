/*
 * Creates the SQLite schema for routing: onCreate builds router_entry and module_entry, and
 * onUpgrade drops both tables and recreates them, so stored mappings and module rows are lost
 * whenever the version passed to the constructor rises.
 */
package milelia.router;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 路由数据库帮助类
 */
public final class RouterDbHelper extends SQLiteOpenHelper {

    public RouterDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(RouterEntry.CREATE_TABLE_SQL);
        sqLiteDatabase.execSQL(ModuleEntry.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL(RouterEntry.DROP_TABLE_SQL);
        sqLiteDatabase.execSQL(ModuleEntry.DROP_TABLE_SQL);
        onCreate(sqLiteDatabase);
    }
}
