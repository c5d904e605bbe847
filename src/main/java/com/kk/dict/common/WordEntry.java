/*
 * Pairs a character record with a separate headword string.
 */
package com.kk.dict.common;

import com.kk.dict.database2.CharacterQuery;

public class WordEntry {

    public CharacterQuery.CharacterRecord detail;

    public String headword;

    public WordEntry() {

    }

    /**
     * Creates a record holding only zi and pinyin, and headword stays null.
     */
    public WordEntry(String zi, String pinyin) {
        this.detail = new CharacterQuery.CharacterRecord();
        this.detail.zi = zi;
        this.detail.pinyin = pinyin;
    }

}
