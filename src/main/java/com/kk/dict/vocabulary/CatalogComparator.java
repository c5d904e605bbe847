package com.kk.dict.vocabulary;

import com.kk.dict.common.ItemModels;

import java.util.Comparator;

class CatalogComparator implements Comparator<ItemModels.ProviderItem> {

    @Override
    public int compare(ItemModels.ProviderItem param1, ItemModels.ProviderItem param2)
    {
        return compareTimestamps(param1, param2);
    }

  /**
   * 比较器 按时间来排序
   */
  public int compareTimestamps(ItemModels.ProviderItem paramProviderItem1, ItemModels.ProviderItem paramProviderItem2)
  {
    long l1 = paramProviderItem1.record.time;
    long l2 = paramProviderItem2.record.time;
    // Compares explicitly instead of casting the long difference to int, which could overflow and
    // flip the sign.
    int i = 0;
    if (l1 > l2)
      i = 1;
    else if (l1 < l2)
      i = -1;

    return i;
  }

}
