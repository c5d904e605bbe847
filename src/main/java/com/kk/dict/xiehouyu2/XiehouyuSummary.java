/*
 * Finds summary rows whose _id equals AppUtils.charToId of a given character and returns each one
 * as a SummaryEntry holding its '#'-separated id list. The xiehouyu_id column is always requested,
 * and readSummary maps a null list to "" so callers can split it directly. Errors are logged and
 * leave an empty list.
 */
package com.kk.dict.xiehouyu2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.common.AppUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Lookup in the summary table, which maps a character to '#'-separated xiehouyu ids.
 */
public class XiehouyuSummary {

    public static final long FLAG_ID = 1;
    public static final long FLAG_XIEHOUYU_ID = 2;
    /**
     * -1 sets both flag bits.
     */
    public static final long FLAG_ALL = -1;

    private static final String TABLE_NAME = "summary";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_XIEHOUYU_ID = "xiehouyu_id";

    public static class SummaryEntry {
        public int id;
        public String xiehouyuId;
    }

    static List<SummaryEntry> querySummaries(SQLiteDatabase db, String firstChar, long flags) {
        int hash = AppUtils.charToId(firstChar);

        List<String> columns = makeColumns(FLAG_XIEHOUYU_ID | flags);
        String selection = COLUMN_ID + "='" + hash + "'";

        // The list starts empty, so both no match and a failure return an empty list, never null.
        List<SummaryEntry> results = new ArrayList<>(0);
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME,
                    columns.toArray(new String[0]),
                    selection,
                    null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Every matching row is collected in cursor order, not just the first as in
                // XiehouyuQuery.queryById.
                results = new ArrayList<>(cursor.getCount());
                do {
                    results.add(readSummary(columns, cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            com.kk.dict.stats.ErrorLogger.logError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return results;
    }

    private static SummaryEntry readSummary(List<String> columns, Cursor cursor) {
        SummaryEntry entry = new SummaryEntry();
        if (columns.contains(COLUMN_ID)) {
            entry.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        }
        if (columns.contains(COLUMN_XIEHOUYU_ID)) {
            // This column is always in the list that querySummaries builds, so searchEntries can
            // rely on a non-null value.
            entry.xiehouyuId = cursor.getString(cursor.getColumnIndex(COLUMN_XIEHOUYU_ID));
            if (entry.xiehouyuId == null) {
                entry.xiehouyuId = "";
            }
        }
        return entry;
    }

    /**
     * Adds _id and then xiehouyu_id, in that order; other bits are ignored.
     */
    private static List<String> makeColumns(long flags) {
        List<String> columns = new LinkedList<>();
        if ((FLAG_ID & flags) != 0) {
            columns.add(COLUMN_ID);
        }
        if ((FLAG_XIEHOUYU_ID & flags) != 0) {
            columns.add(COLUMN_XIEHOUYU_ID);
        }
        return columns;
    }
}
