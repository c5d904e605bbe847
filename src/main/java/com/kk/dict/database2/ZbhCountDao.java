/*
 * Reads the count and common_count columns of the zbh_count row whose zbh column equals the given
 * stroke number. The result comes back in a StrokeStats. Both numbers stay 0 when no row matches
 * or the query throws, and the cursor is always closed.
 */
package com.kk.dict.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.stats.ErrorLogger;

public class ZbhCountDao {

    private static final String zbhCountTable = "zbh_count";
    private static final String idColumn = "_id";
    private static final String zbhColumn = "zbh";
    private static final String countColumn = "count";
    private static final String commonCountColumn = "common_count";

    static StrokeStats queryZbhCount(SQLiteDatabase db, int zbh) {
        StrokeStats result = new StrokeStats();

        String[] columns = { countColumn, commonCountColumn };

        // zbh is an int, so it is concatenated into the WHERE clause rather than passed as a
        // selection argument.
        String selection = zbhColumn + "= " + zbh;
        Cursor c = null;
        try {
            c = db.query(zbhCountTable, columns, selection, null, null, null, null);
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
     * Plain result holder; queryZbhCount sets only count and commonCount, leaving id at 0 and zbh
     * at null.
     */
    public static class StrokeStats {
        public int id;
        public String zbh;
        public int count;
        public int commonCount;
    }
}
