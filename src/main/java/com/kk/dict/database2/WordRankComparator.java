/*
 * Orders IndexedWord entries by ascending index. ZidianDatabase uses it to sort stroke-count
 * results by radical group. Because the Comparator is raw, compare casts both arguments and throws
 * ClassCastException for anything else.
 */
package com.kk.dict.database2;

import com.kk.dict.common.StrokeTable;

import java.util.Comparator;

class WordRankComparator implements Comparator {

    final ZidianDatabase owner;

    WordRankComparator(ZidianDatabase aDict) {
        super();
        this.owner = aDict;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        StrokeTable.IndexedWord w1 = (StrokeTable.IndexedWord)obj1;
        StrokeTable.IndexedWord w2 = (StrokeTable.IndexedWord)obj2;
        return compareByRank(w1, w2);
    }

    public int compareByRank(StrokeTable.IndexedWord o1, StrokeTable.IndexedWord o2) {
        int rank1 = o1.index;
        int rank2 = o2.index;
        // An explicit three-way comparison avoids rank1 - rank2, which overflows when the two
        // ranks lie far apart.
        return rank1 > rank2 ? 1 : (rank1 < rank2 ? -1 : 0);
    }
}
