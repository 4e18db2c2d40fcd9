/*
 * Stores playback progress per online class in the SQLite table record_open, on top of DbTable,
 * which supplies openDatabase and closeDatabase. Reads and writes open the database per call and
 * close it again in finally blocks, and one shared instance comes from getInstance. Rows are
 * matched by online_class_id: save updates the matching row or inserts one, and
 * findByOnlineClassId reads the newest. trimRecords uses one student's recent rows to pick a time
 * cutoff for deleting older rows.
 */
package com.cyvonex.openclassback.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.playback.db.DbTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线课程回放记录
 */
public class OpenRecordStore extends DbTable {
    /**
     * Column definitions returned by getColumns; their order also fixes the order of names in
     * getColumnNames.
     */
    public static final List<Column> columns = new ArrayList();
    /**
     * Marked volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile OpenRecordStore instance;

    static {
        columns.add(new Column(1, ColumnName.online_class_id.name(), "TEXT"));
        columns.add(new Column(1, ColumnName.student_id.name(), "TEXT"));
        columns.add(new Column(1, ColumnName.start_time.name(), "LONG"));
        columns.add(new Column(1, ColumnName.current.name(), "LONG"));
        columns.add(new Column(1, ColumnName.time.name(), "LONG"));
    }

    public OpenRecordStore(Context context) {
        super(context);
    }

    /**
     * Double-checked locking takes the lock only while no instance exists. The context from the
     * first call is the one kept, and later contexts are ignored.
     */
    public static OpenRecordStore getInstance(Context context) {
        if (instance == null) {
            synchronized (OpenRecordStore.class) {
                if (instance == null) {
                    instance = new OpenRecordStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null ids are left out of the values rather than written as NULL, so an update keeps an
     * existing id; the three long fields are always written.
     */
    private ContentValues toContentValues(OpenRecord record) {
        ContentValues values = new ContentValues();
        if (record.onlineClassId != null) {
            values.put(ColumnName.online_class_id.name(), record.onlineClassId);
        }
        if (record.studentId != null) {
            values.put(ColumnName.student_id.name(), record.studentId);
        }

        values.put(ColumnName.start_time.name(), record.startTime);
        values.put(ColumnName.current.name(), record.currentPosition);
        values.put(ColumnName.time.name(), record.recordTime);

        return values;
    }

    private String[] getColumnNames() {
        String[] columnNames = new String[columns.size()];
        for (int i = 0; i < columns.size(); ++i) {
            columnNames[i] = columns.get(i).name;
        }

        return columnNames;
    }

    /**
     * Rows are sorted by time descending and only the first is read, so when one class has several
     * rows the most recently saved one wins. An empty or null id returns null without opening the
     * database. A read error also returns null, after the finally block closes the cursor and the
     * database.
     */
    public OpenRecord findByOnlineClassId(String onlineClassId) {
        if (TextUtils.isEmpty(onlineClassId)) {
            return null;
        }

        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query("record_open", getColumnNames(), buildWhereClause(ColumnName.online_class_id.name()),
                new String[]{onlineClassId}, null, null, ColumnName.time.name() + " DESC", null);
        if (cursor == null) {
            closeDatabase();
            return null;
        }
        OpenRecord record = null;
        try {
            int onlineClassIdIndex = cursor.getColumnIndex(ColumnName.online_class_id.name());
            int studentIdIndex = cursor.getColumnIndex(ColumnName.student_id.name());
            int timeIndex = cursor.getColumnIndex(ColumnName.time.name());
            int startTimeIndex = cursor.getColumnIndex(ColumnName.start_time.name());
            int currentIndex = cursor.getColumnIndex(ColumnName.current.name());
            if (cursor.moveToFirst()) {
                record = new OpenRecord();
                record.onlineClassId = cursor.getString(onlineClassIdIndex);
                record.studentId = cursor.getString(studentIdIndex);
                record.startTime = cursor.getLong(startTimeIndex);
                record.currentPosition = cursor.getLong(currentIndex);
                record.recordTime = cursor.getLong(timeIndex);
            }

        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
            closeDatabase();
        }

        return record;
    }

    @Override
    public List<Column> getColumns() {
        return columns;
    }

    @Override
    public String getTableName() {
        return "record_open";
    }

    /**
     * @return index, return 1 when succeed, else 0
     */
    public int save(OpenRecord record) {
        // Upsert by online_class_id inside one transaction: update first, and insert only when no
        // row matched. Returns 1 on success, and 0 for null input, a failed insert or any
        // throwable. The transaction is marked successful unless something was thrown.
        if (record == null) {
            return 0;
        }

        int index = 1;
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();

        try {
            ContentValues values = toContentValues(record);
            int rowsAffected = db.update("record_open", values, buildWhereClause(ColumnName.online_class_id.name()),
                    new String[]{record.onlineClassId});
            if (rowsAffected == 0) {
                // insert returns the new row id, or -1 on failure, hence the < 0 check.
                if (db.insert("record_open", null, toContentValues(record)) < 0) {
                    index = 0;
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable ignored) {
            index = 0;
        } finally {
            db.endTransaction();
            closeDatabase();
        }

        return index;
    }

    public long countByStudentId(String studentId) {
        long count = 0;
        SQLiteDatabase db = openDatabase();
        // The student id is bound as a query argument instead of being concatenated into the SQL.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM record_open WHERE " + ColumnName.student_id.name() + "=?;",
                new String[]{studentId});
        if (cursor == null) {
            return count;
        }
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
        } finally {
            cursor.close();
            closeDatabase();
        }

        return count;
    }

    /**
     * @param onlineClassId whose record to delete
     * @return count of rows that are deleted
     */
    public int deleteByOnlineClassId(String onlineClassId) {
        if (TextUtils.isEmpty(onlineClassId)) {
            return 0;
        }

        SQLiteDatabase db = openDatabase();
        try {
            return db.delete("record_open", ColumnName.online_class_id.name() + "=?", new String[]{onlineClassId});
        } finally {
            closeDatabase();
        }
    }

    /**
     * delete all records older than the student's limit-th newest record
     *
     * @param studentId which student's records decide the time bound
     * @param limit     count of the student's newest records looked at
     * @return count of rows that are deleted
     */
    public int trimRecords(String studentId, int limit) {
        // Reads up to limit time values for the student, newest first, and uses the last one read
        // as the cutoff. Example: limit 3 with times 50, 40, 30, 20 gives cutoff 30, so the row at
        // 20 is removed. The delete filters on time only, so older rows of other students are
        // removed as well. With fewer rows than limit the student's oldest time is the cutoff;
        // with no rows or limit 0 nothing is deleted.
        if (TextUtils.isEmpty(studentId) || limit < 0) {
            return 0;
        }
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query("record_open", new String[]{ColumnName.time.name()},
                buildWhereClause(ColumnName.student_id.name()), new String[]{studentId},
                null, null, ColumnName.time.name() + " DESC", String.valueOf(limit));
        if (cursor == null) {
            closeDatabase();
            return 0;
        }

        try {
            int timeIndex = cursor.getColumnIndex(ColumnName.time.name());
            if (cursor.moveToLast()) {
                long lastTime = cursor.getLong(timeIndex);
                return db.delete("record_open", ColumnName.time.name() + "<?", new String[]{String.valueOf(lastTime)});
            }
        } finally {
            cursor.close();
            closeDatabase();
        }

        return 0;
    }

    /**
     * Joins one "col=?" per column with AND, e.g. (student_id, time) gives "student_id=? AND
     * time=?". No columns gives null, which query treats as no filter.
     */
    private String buildWhereClause(String... columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }

        StringBuffer buffer = new StringBuffer(256);
        for (String column : columns) {
            if (buffer.length() > 0) {
                buffer.append(" AND ");
            }
            buffer.append(column);
            buffer.append("=?");
        }

        return buffer.toString();
    }

    /**
     * The constant names double as SQL column names through name().
     */
    enum ColumnName {
        online_class_id,
        student_id,
        time,
        start_time,
        current;

        ColumnName() {
        }
    }

    /**
     * One playback record; the long fields map to the start_time, current and time columns.
     */
    public static class OpenRecord {
        public String studentId;
        public String onlineClassId;
        public long startTime;
        public long currentPosition;
        public long recordTime;
    }
}
