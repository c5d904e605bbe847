/*
 * Finds a radical group's variant strings by its numeral name in RadicalTable.
 */
package com.kk.dict.common;

public class RadicalLookup {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    /**
     * A linear scan that returns the table's own array, not a copy, or null when no name matches.
     */
    public static String[] getVariants(String radicalName) {
        for (RadicalTable.Radical radical : RadicalTable.radicals) {
            if (radical.name.equals(radicalName)) {
                return radical.variants;
            }
        }
        return null;
    }

}
