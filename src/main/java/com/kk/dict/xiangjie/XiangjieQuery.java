/*
 * Reads one row of the xiangjie table, by id or by glyph, into a CharEntry. Flag bits decide which
 * columns buildColumns requests, and readRow fills only those fields, turning null text into ""
 * and decrypting the annotation blob. Both queries log and swallow errors. They return an empty
 * CharEntry (id 0, null strings) when no row matches or the query fails.
 */
package com.kk.dict.xiangjie;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.database.DictCipher;
import com.kk.dict.stats.ErrorLogger;

import java.util.LinkedList;
import java.util.List;

/**
 * Query helpers for the xiangjie table.
 */
public class XiangjieQuery {

    public static final long FLAG_ID = 1;
    public static final long FLAG_ZI = 2;
    public static final long FLAG_ZHUJIE = 4;
    /**
     * 65535 has all three flag bits set, so every column is requested.
     */
    public static final long FLAG_ALL = 65535;

    private static final String TABLE_NAME = "xiangjie";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_ZI = "zi";
    private static final String COLUMN_ZHUJIE = "zhujie";

    /**
     * Single row of the xiangjie table.
     */
    public static class CharEntry {
        /**
         * Fields for columns that were not requested stay at their defaults, 0 or null.
         */
        public int id;
        public String character;
        public String annotation;
    }

    /** Query by _id primary key. */
    static CharEntry queryById(SQLiteDatabase database, int id, long flags) {
        // FLAG_ID is always ORed in, so the id column is read even when flags is 0.
        List<String> columns = buildColumns(FLAG_ID | flags);
        String selection = COLUMN_ID + "=" + id;
        CharEntry entry = new CharEntry();

        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME,
                    columns.toArray(new String[0]),
                    selection,
                    null, null, null, null);

            // Only the first matching row is read; any further rows are ignored.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                entry = readRow(columns, cursor);
            }
        } catch (Exception e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            ErrorLogger.logError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entry;
    }

    /** Query by the "zi" (the glyph). */
    static CharEntry queryByZi(SQLiteDatabase database, String zi, long flags) {
        // FLAG_ZI is always added here, and the glyph is bound as a selection argument instead of
        // being written into the clause.
        List<String> columns = buildColumns(FLAG_ZI | flags);
        String selection = COLUMN_ZI + "=?";
        CharEntry entry = new CharEntry();

        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME,
                    columns.toArray(new String[0]),
                    selection,
                    new String[]{zi}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                entry = readRow(columns, cursor);
            }
        } catch (Exception e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            ErrorLogger.logError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entry;
    }

    private static CharEntry readRow(List<String> columns, Cursor cursor) {
        CharEntry entry = new CharEntry();

        if (columns.contains(COLUMN_ID)) {
            // getColumnIndex finds this column because readRow is only given lists that include
            // it.
            entry.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        }

        if (columns.contains(COLUMN_ZI)) {
            entry.character = cursor.getString(cursor.getColumnIndex(COLUMN_ZI));
            if (entry.character == null) {
                entry.character = "";
            }
        }

        if (columns.contains(COLUMN_ZHUJIE)) {
            byte[] raw = cursor.getBlob(cursor.getColumnIndex(COLUMN_ZHUJIE));
            if (raw != null) {
                // only whole 16-byte blocks are decrypted
                int len = (raw.length / 16) * 16;
                // Example: a 37-byte blob gives len 32, so its last 5 bytes are not passed on. A
                // blob under 16 bytes leaves annotation null, which becomes "" below.
                if (len >= 16) {
                    entry.annotation = DictCipher.decrypt(raw, len);
                }
            }
            if (entry.annotation == null) {
                entry.annotation = "";
            }
        }

        return entry;
    }

    /**
     * Columns are added in the fixed order id, zi, zhujie, whatever order the bits are set in;
     * other bits are ignored.
     */
    private static List<String> buildColumns(long flags) {
        List<String> columns = new LinkedList<>();
        if ((FLAG_ID & flags) != 0) {
            columns.add(COLUMN_ID);
        }
        if ((FLAG_ZI & flags) != 0) {
            columns.add(COLUMN_ZI);
        }
        if ((FLAG_ZHUJIE & flags) != 0) {
            columns.add(COLUMN_ZHUJIE);
        }
        return columns;
    }
}
