/*
 * Reads rows of the zyzx table for one zi_id, ordered by the sort column, selecting only the
 * columns whose bits are set in a flag mask. columnsFor turns the mask into column names, and
 * queryRows runs the query. readRow then fills a ZyzxRow at each cursor position using that same
 * name list. Fields whose columns were not selected keep their defaults, 0 or null.
 */
package com.kk.dict.database3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.stats.ErrorLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ZyzxQuery {

    private static final String TABLE_NAME = "zyzx";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_ZI_ID = "zi_id";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_MARK = "mark";
    private static final String COLUMN_IMAGE = "image";
    private static final String COLUMN_SORT = "sort";

    /**
     * Bit masks for column selection. sort has no bit, so it is never returned, but it still
     * orders the query.
     */
    public static final long FLAG_ID = 1;
    public static final long FLAG_ZI_ID = 1 << 1;
    public static final long FLAG_TYPE = 1 << 2;
    public static final long FLAG_MARK = 1 << 3;
    public static final long FLAG_IMAGE = 1 << 4;
    /**
     * Sets the low 16 bits, which include all five column bits above.
     */
    public static final long FLAG_ALL = 0xffffL;


    static List<ZyzxRow> queryRows(SQLiteDatabase database, int ziId, long columnFlag) {
        // _id is always added. For example, columnFlag FLAG_TYPE | FLAG_MARK (4 | 8 = 12) becomes
        // 13 and selects _id, type and mark.
        List<String> columns = columnsFor(FLAG_ID | columnFlag);
        Cursor cursor = null;
        List<ZyzxRow> result = new ArrayList<ZyzxRow>(0);
        // ziId is an int, so the concatenated selection holds only a number, such as "zi_id = 42".
        String selection = COLUMN_ZI_ID + " = " + ziId;
        try {
            cursor = database.query(TABLE_NAME, columns.toArray(new String[0]),
                    selection, null,
                    null, null, "sort ASC");
            if (cursor == null) {
                return result;
            }
            // A null or empty cursor returns the empty list.
            if (cursor.getCount() <= 0) {
                return result;
            }
            cursor.moveToFirst();
            result = new ArrayList<ZyzxRow>(cursor.getCount());
            do {
                result.add(readRow(columns, cursor));
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // After an exception, the error is reported with this file and line, and whatever rows
            // were read so far are returned.
            StackTraceElement[] elements = new Throwable().getStackTrace();
            ErrorLogger.reportError(elements[0].getFileName() + ":"
                    + elements[0].getLineNumber(), e.toString());
        } finally {
            // The cursor is closed on every path, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static ZyzxRow readRow(List<String> columns, Cursor cursor) {
        ZyzxRow row = new ZyzxRow();
        // The column index is looked up again for each row, and each field is read only if its
        // column was requested.
        if (columns.contains(COLUMN_ID)) {
            row.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        }
        if (columns.contains(COLUMN_ZI_ID)) {
            row.ziId = cursor.getInt(cursor.getColumnIndex(COLUMN_ZI_ID));
        }
        if (columns.contains(COLUMN_TYPE)) {
            row.type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
        }
        if (columns.contains(COLUMN_MARK)) {
            row.mark = cursor.getString(cursor.getColumnIndex(COLUMN_MARK));
        }
        if (columns.contains(COLUMN_IMAGE)) {
            row.image = cursor.getBlob(cursor.getColumnIndex(COLUMN_IMAGE));
        }
        return row;
    }

    private static List<String> columnsFor(long flags) {
        List<String> cols = new LinkedList<String>();
        if ((FLAG_ID & flags) != 0) {
            cols.add(COLUMN_ID);
        }
        if ((FLAG_ZI_ID & flags) != 0) {
            cols.add(COLUMN_ZI_ID);
        }
        if ((FLAG_TYPE & flags) != 0) {
            cols.add(COLUMN_TYPE);
        }
        if ((FLAG_MARK & flags) != 0) {
            cols.add(COLUMN_MARK);
        }
        if ((FLAG_IMAGE & flags) != 0) {
            cols.add(COLUMN_IMAGE);
        }
        return cols;
    }

    public static class ZyzxRow {
        public int id;
        public int ziId;
        public String type;
        public String mark;
        public byte[] image;
    }
}
