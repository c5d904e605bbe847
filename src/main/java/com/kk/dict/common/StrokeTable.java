/*
 * Provides a fixed list of stroke-count entries, each a label with its count, built once when the
 * class loads. It also supplies small holders for a start–end stroke range and for a character
 * record with an index.
 */
package com.kk.dict.common;

import com.kk.dict.database2.CharacterQuery;

import java.util.LinkedList;
import java.util.List;

/**
 * 笔画表模型类
 * <p/>
 * 用以描述笔画表
 */
public class StrokeTable {

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_NUMBER = "number";

    /**
     * Matches the 32 labels, so strokeItems holds exactly MAX_ITEMS entries.
     */
    public static final int MAX_ITEMS = 32;

    /**
     * Assigned in the static block below; because it is a public LinkedList, callers can still
     * change its contents.
     */
    public static final List<StrokeItem> strokeItems;

    private static final String[] STROKE_LABELS = {
            "1 画",
            "2 画",
            "3 画",
            "4 画",
            "5 画",
            "6 画",
            "7 画",
            "8 画",
            "9 画",
            "10 画",
            "11 画",
            "12 画",
            "13 画",
            "14 画",
            "15 画",
            "16 画",
            "17 画",
            "18 画",
            "19 画",
            "20 画",
            "21 画",
            "22 画",
            "23 画",
            "24 画",
            "25 画",
            "26 画",
            "27 画",
            "28 画",
            "29 画",
            "30 画",
            "31 画",
            ""
    };

    static {
        // The label array is declared above this block, so it is already filled when the loop
        // runs.
        strokeItems = new LinkedList<StrokeItem>();
        // Item i gets count i + 1, so "1 画" carries 1 and "31 画" carries 31.
        for (int i = 0; i < STROKE_LABELS.length; i++) {
            StrokeItem item = new StrokeItem(STROKE_LABELS[i], i + 1);
            strokeItems.add(item);
        }
    }

    /**
     * 笔画项素类
     * <p/>
     * 用以描述笔画表中的笔画项素
     */
    public static class StrokeItem {
        public String label;
        public int strokes;

        public StrokeItem(String label, int strokes) {
            this.label = label;
            this.strokes = strokes;
        }
    }

    /**
     * 笔画范围类
     * <p/>
     * 用以描述选择的笔画范围，开始笔画和结束笔画
     */
    public static class StrokeRange {
        public int start;
        public int end;
    }

    public static class IndexedWord {
        public CharacterQuery.CharacterRecord word;
        public int index;
    }

}
