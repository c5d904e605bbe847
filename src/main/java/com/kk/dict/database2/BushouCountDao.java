/*
 * Reads the count and common_count columns of the bushou_count row whose bushou column equals the
 * given radical string. The result comes back in a BushouStats. Both numbers stay 0 when no row
 * matches or the query throws, and the cursor is always closed.
 */
package com.kk.dict.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.stats.ErrorLogger;

public class BushouCountDao {

    private static final String bushouCountTable = "bushou_count";
    private static final String idColumn = "_id";
    private static final String bushouColumn = "bushou";
    private static final String countColumn = "count";
    private static final String commonCountColumn = "common_count";

    static BushouStats queryBushouCount(SQLiteDatabase db, String bushou) {
        BushouStats result = new BushouStats();

        String[] columns = { countColumn, commonCountColumn };

        String selection = bushouColumn + "=?";
        // String.valueOf turns a null radical into the text "null", so the query then looks for
        // that literal string instead of binding a null argument.
        String[] selectionArgs = { String.valueOf(bushou) };
        Cursor c = null;
        try {
            c = db.query(bushouCountTable, columns, selection, selectionArgs, null, null, null);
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
     * Plain result holder; queryBushouCount sets only count and commonCount, leaving id at 0 and
     * bushou at null.
     */
    public static class BushouStats {
        public int id;
        public String bushou;
        public int count;
        public int commonCount;
    }
}
