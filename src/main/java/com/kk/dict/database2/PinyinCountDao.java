/*
 * Reads the count and common_count columns of the py_count row whose py column equals the given
 * pinyin string. The result comes back in a PinyinStats. Both numbers stay 0 when no row matches
 * or the query throws, and the cursor is always closed.
 */
package com.kk.dict.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.stats.ErrorLogger;

public class PinyinCountDao {

    private static final String pinyinCountTable = "py_count";
    private static final String idColumn = "_id";
    private static final String pinyinColumn = "py";
    private static final String countColumn = "count";
    private static final String commonCountColumn = "common_count";

    static PinyinStats queryPinyinCount(SQLiteDatabase db, String pinyin) {
        PinyinStats result = new PinyinStats();

        String[] columns = { countColumn, commonCountColumn };

        String selection = pinyinColumn + "=?";
        // String.valueOf turns a null pinyin into the text "null", so the query then looks for
        // that literal string instead of binding a null argument.
        String[] selectionArgs = { String.valueOf(pinyin) };
        Cursor c = null;
        try {
            c = db.query(pinyinCountTable, columns, selection, selectionArgs, null, null, null);
            // Only the first matching row is read.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result.count = c.getInt(c.getColumnIndex(countColumn));
                result.commonCount = c.getInt(c.getColumnIndex(commonCountColumn));
            }
        } catch (Exception e) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            ErrorLogger.log(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }


    /**
     * Plain result holder; queryPinyinCount sets only count and commonCount, leaving id at 0 and
     * pinyin at null.
     */
    public static class PinyinStats {
        public int id;
        public String pinyin;
        public int count;
        public int commonCount;
    }
}
