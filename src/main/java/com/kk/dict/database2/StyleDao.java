/*
 * Forwards style CSS lookups for this package's database to the shared StyleQuery helper.
 */
package com.kk.dict.database2;

import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.database.StyleQuery;

public class StyleDao {

    static String getCssById(SQLiteDatabase db, int idx) {
        return StyleQuery.getCssById(db, idx);
    }
}
