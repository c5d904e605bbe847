/*
 * Orders ProviderItem values by ascending record.time, turning the two long timestamps into -1, 0
 * or 1 with explicit comparisons.
 */
package com.kk.dict.vocabulary;

import com.kk.dict.common.ItemModels;

import java.util.Comparator;

class CatalogComparator implements Comparator<ItemModels.ProviderItem> {

    @Override
    public int compare(ItemModels.ProviderItem first, ItemModels.ProviderItem second)
    {
        return compareTimestamps(first, second);
    }

  /**
   * 比较器 按时间来排序
   */
  public int compareTimestamps(ItemModels.ProviderItem first, ItemModels.ProviderItem second)
  {
    long l1 = first.record.time;
    long l2 = second.record.time;
    // Equal timestamps keep 0, so items with the same time compare as equal.
    int i = 0;
    if (l1 > l2)
      i = 1;
    else if (l1 < l2)
      i = -1;

    return i;
  }

}
