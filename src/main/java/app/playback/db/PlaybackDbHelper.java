/*
 * Lazily creates one SQLiteOpenHelper for the "open_playback_db" database at schema version 1,
 * shared through double-checked locking on a volatile field. When the database file is first
 * created, onCreate runs the CREATE TABLE statement built by the OpenRecordStore table. onUpgrade
 * does nothing, so a version bump leaves existing tables as they are.
 */
package app.playback.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvonex.openclassback.db.OpenRecordStore;

public class PlaybackDbHelper extends SQLiteOpenHelper {

    public static volatile PlaybackDbHelper instance;
    public Context context;

    public PlaybackDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context.getApplicationContext();
    }

    public static PlaybackDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PlaybackDbHelper.class) {
                if (instance == null) {
                    // The application context keeps the long-lived singleton from holding an
                    // Activity. Contexts passed to later calls are not used.
                    instance = new PlaybackDbHelper(context.getApplicationContext(), "open_playback_db", null, 1);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(OpenRecordStore.getInstance(context).buildCreateSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
