package com.kk.dict.xiangjie;

import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.database.StyleQuery;

/**
 * Looks up a text entry by reference id.
 */
public class XiangjieText {

    /**
     * The id is resolved through StyleQuery.getCssById against this database; no other lookup is
     * made here.
     */
    static String lookupText(SQLiteDatabase database, int textId) {
        return StyleQuery.getCssById(database, textId);
    }
}
