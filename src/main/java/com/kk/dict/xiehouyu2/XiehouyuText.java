package com.kk.dict.xiehouyu2;

import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.database.StyleQuery;

/**
 * Looks up a style sheet by style id.
 */
public class XiehouyuText {

    static String getCssById(SQLiteDatabase database, int styleId) {
        // The style id is resolved through StyleQuery.getCssById against this database.
        return StyleQuery.getCssById(database, styleId);
    }
}
