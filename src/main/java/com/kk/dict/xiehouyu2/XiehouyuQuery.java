/*
 * Loads one xiehouyu row by its primary key into a XiehouyuEntry. A flag mask picks the columns
 * through buildColumns, queryById runs the select, and readRow copies only the requested columns.
 * readRow also turns null text into "" and strips the outer character from py and pinyin. Query
 * errors are logged with the catch site, and an empty entry comes back, just as when no row
 * matches.
 */
package com.kk.dict.xiehouyu2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Xiehouyu row lookup.
 */
public class XiehouyuQuery {

    public static final int MODE_ID = 1;
    public static final int MODE_FIRST = 2;
    public static final int MODE_LAST = 3;

    public static final long FLAG_ID = 1;
    public static final long FLAG_FIRST = 2;
    public static final long FLAG_LAST = 4;
    public static final long FLAG_CIPIN = 8;
    public static final long FLAG_PY = 16;
    public static final long FLAG_PINYIN = 32;
    /**
     * -1 has every bit set, so all six columns are requested.
     */
    public static final long FLAG_ALL = -1;

    private static final String TABLE_NAME = "xiehouyu";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_FIRST = "first";
    private static final String COLUMN_LAST = "last";
    private static final String COLUMN_CIPIN = "cipin";
    private static final String COLUMN_PY = "py";
    private static final String COLUMN_PINYIN = "pinyin";

    public static class XiehouyuEntry {
        public int id;
        public String first;
        public String last;
        /**
         * Filled from the cipin column.
         */
        public int frequency;
        public String py;
        public String pinyin;
    }

    static XiehouyuEntry queryById(SQLiteDatabase database, int id, long flags) {
        // The id column is always included, whatever flags holds.
        List<String> columns = buildColumns(FLAG_ID | flags);
        String selection = COLUMN_ID + "='" + id + "'";
        XiehouyuEntry entry = new XiehouyuEntry();

        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME,
                    columns.toArray(new String[0]),
                    selection,
                    null, null, null, null);

            // Only the first matching row is read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                entry = readRow(columns, cursor);
            }
        } catch (Exception e) {
            // Frame 0 of a new Throwable is this method, so the log key is this file and line.
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            com.kk.dict.stats.ErrorLogger.logError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entry;
    }

    private static XiehouyuEntry readRow(List<String> columns, Cursor cursor) {
        XiehouyuEntry entry = new XiehouyuEntry();

        if (columns.contains(COLUMN_ID)) {
            entry.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        }

        if (columns.contains(COLUMN_FIRST)) {
            entry.first = cursor.getString(cursor.getColumnIndex(COLUMN_FIRST));
            if (entry.first == null) {
                entry.first = "";
            }
        }

        if (columns.contains(COLUMN_LAST)) {
            entry.last = cursor.getString(cursor.getColumnIndex(COLUMN_LAST));
            if (entry.last == null) {
                entry.last = "";
            }
        }

        if (columns.contains(COLUMN_CIPIN)) {
            entry.frequency = cursor.getInt(cursor.getColumnIndex(COLUMN_CIPIN));
        }

        // py and pinyin are stored with one wrapping character on each side
        if (columns.contains(COLUMN_PY)) {
            entry.py = cursor.getString(cursor.getColumnIndex(COLUMN_PY));
            // Example: a 5-character value keeps its characters at positions 1 to 3, and a
            // 3-character value keeps only its middle character. A null or empty value, or one of
            // 1 or 2 characters, becomes "".
            if (!TextUtils.isEmpty(entry.py) && entry.py.length() > 2) {
                entry.py = entry.py.substring(1, entry.py.length() - 1);
            } else {
                entry.py = "";
            }
        }

        if (columns.contains(COLUMN_PINYIN)) {
            entry.pinyin = cursor.getString(cursor.getColumnIndex(COLUMN_PINYIN));
            if (!TextUtils.isEmpty(entry.pinyin) && entry.pinyin.length() > 2) {
                entry.pinyin = entry.pinyin.substring(1, entry.pinyin.length() - 1);
            } else {
                entry.pinyin = "";
            }
        }

        return entry;
    }

    /**
     * The order of the columns comes from the checks below, not from the bit values, and bits
     * above 32 are ignored.
     */
    private static List<String> buildColumns(long flags) {
        List<String> columns = new LinkedList<>();
        if ((FLAG_ID & flags) != 0) {
            columns.add(COLUMN_ID);
        }
        if ((FLAG_FIRST & flags) != 0) {
            columns.add(COLUMN_FIRST);
        }
        if ((FLAG_LAST & flags) != 0) {
            columns.add(COLUMN_LAST);
        }
        if ((FLAG_CIPIN & flags) != 0) {
            columns.add(COLUMN_CIPIN);
        }
        if ((FLAG_PY & flags) != 0) {
            columns.add(COLUMN_PY);
        }
        if ((FLAG_PINYIN & flags) != 0) {
            columns.add(COLUMN_PINYIN);
        }
        return columns;
    }
}
