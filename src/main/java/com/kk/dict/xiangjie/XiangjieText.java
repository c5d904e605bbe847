package com.kk.dict.xiangjie;

import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.database.StyleQuery;

/**
 * Looks up a style sheet by style id.
 */
public class XiangjieText {

    /**
     * The id is resolved through StyleQuery.getCssById against this database; no other lookup is
     * made here.
     */
    static String getCssById(SQLiteDatabase database, int styleId) {
        return StyleQuery.getCssById(database, styleId);
    }
}
