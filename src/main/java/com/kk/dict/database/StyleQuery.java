/*
 * Reads one CSS text from the "style" table by its integer _id, using whichever SQLiteDatabase the
 * caller passes. It returns an empty string when no row matches or the query throws, and the
 * cursor is closed in either case.
 */
package com.kk.dict.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.stats.ErrorLogger;

public abstract class StyleQuery {

    private static final String styleTableName = "style";
    private static final String idColumn = "_id";
    private static final String cssColumn = "css";

    public static String getCssById(SQLiteDatabase db, int idx) {
        String std = "";

        String[] columns = { cssColumn };
        // The id is an int, so it is concatenated straight into the WHERE clause instead of being
        // passed as a selection argument.
        String selection = idColumn + "=" + String.valueOf(idx);
        Cursor c = null;
        try {
            c = db.query(styleTableName, columns, selection, null, null, null, null);
            // If several rows share the id, only the first is read.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                std = c.getString(c.getColumnIndex(cssColumn));
            }
        } catch (Exception e) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            ErrorLogger.log(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return std;
    }
}
