/*
 * Base class for SQLite tables that share the PlaybackDbHelper singleton. Subclasses supply a
 * table name and a column list, and buildCreateSql turns them into a CREATE TABLE statement.
 * openDatabase and closeDatabase reference-count one writable connection per table object. Each
 * openDatabase call must be paired with one closeDatabase, and the connection is closed only when
 * the count returns to zero.
 */
package app.playback.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

public abstract class DbTable {
    public PlaybackDbHelper helper;
    public SQLiteDatabase database;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase. Both methods change it under
     * the object's lock, and it must never go below zero.
     */
    public int openCount = 0;

    public DbTable(Context context) {
        this.helper = PlaybackDbHelper.getInstance(context);
    }

    public abstract String getTableName();

    public abstract List<DbTable.Column> getColumns();

    public final String buildCreateSql() {
    StringBuffer buf = new StringBuffer(128);
    buf.append("CREATE TABLE IF NOT EXISTS ");
    buf.append(this.getTableName());
    buf.append(" ");
    // Every table gets an auto-increment _id key ahead of the subclass columns, so subclasses must
    // not declare _id. Example: name t with columns a TEXT and b INTEGER gives CREATE TABLE IF NOT
    // EXISTS t (_id INTEGER PRIMARY KEY AUTOINCREMENT, a TEXT, b INTEGER); with columns in list
    // order and Column.position ignored.
    buf.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
    Iterator iterator = this.getColumns().iterator();

    while(iterator.hasNext()) {
        DbTable.Column c = (DbTable.Column)iterator.next();
        buf.append(", ");
        buf.append(c.name);
        buf.append(" ");
        buf.append(c.type);
    }

    buf.append(");");
        return buf.toString();
    }

    public final SQLiteDatabase openDatabase() {
    synchronized(this) {
        if (this.openCount < 0) {
            throw new RuntimeException("Database count error: " + this.openCount);
        } else {
            // Only the first opener fetches the connection; nested openers reuse it.
            if (this.openCount == 0) {
                this.database = this.helper.getWritableDatabase();
            }

            ++this.openCount;
            return this.database;
        }
    }
    }

    public final void closeDatabase() {
    synchronized(this) {
        // Closing more times than opened throws instead of letting the count go negative.
        if (this.openCount < 1) {
            throw new RuntimeException("Database count error: " + this.openCount);
        } else {
            --this.openCount;
            if (this.openCount == 0) {
                this.database.close();
                this.database = null;
            }

        }
    }
    }

    public static class Column {
        public final int position;
        public final String name;
        public final String type;

        public Column(int position, String name, String type) {
            this.position = position;
            this.name = name;
            this.type = type;
        }
    }
}
