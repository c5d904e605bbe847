package com.kk.dict.xiehouyu2;

import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.database.StyleQuery;

/**
 * Looks up a text entry by reference id.
 */
public class XiehouyuText {

    static String lookupText(SQLiteDatabase database, int sidePageId) {
        // The side page id is resolved through StyleQuery.getCssById against this database.
        return StyleQuery.getCssById(database, sidePageId);
    }
}
