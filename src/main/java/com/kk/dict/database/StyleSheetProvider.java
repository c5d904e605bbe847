/*
 * Supplies stylesheet text for three dictionaries, each read from its own database singleton and
 * keyed by the style index stored in AppPreferences. Each getter keeps its last CSS together with
 * the index it was loaded for. It reloads only when the cached text is empty or the preference
 * index has changed, so a style switch takes effect on the next call. The caches are plain static
 * fields with no locking.
 */
package com.kk.dict.database;

import android.content.Context;
import android.text.TextUtils;

import com.kk.dict.xiangjie.XiangjieDatabase;
import com.kk.dict.xiehouyu2.XiehouyuDatabase;
import com.kk.dict.database2.ZidianDatabase;
import com.kk.dict.xiehouyu.provider.AppPreferences;

public class StyleSheetProvider {
    private static String cachedCss;
    private static String cachedBaseCss;
    private static String cachedExtraCss;
    private static String cachedDefaultCss;
    private static String cachedDarkCss;

    private static int cachedCssIndex;
    private static int cachedBaseCssIndex;
    private static int cachedExtraCssIndex;
    private static int cachedDefaultCssIndex;
    private static int cachedDarkCssIndex;

    public static String getStyleCss(Context context) {
        int idx = AppPreferences.getStyleIndex(context);
        // Empty text never counts as cached. A style that is missing, or a database that cannot
        // open (ZidianDatabase then returns ""), is therefore queried again on every call.
        if (TextUtils.isEmpty(cachedCss) || cachedCssIndex != idx) {
            cachedCssIndex = idx;
            cachedCss = ZidianDatabase.getInstance().getStyleById(idx);
        }
        return cachedCss;
    }

    public static String getBaseCss(Context context) {
        int idx = AppPreferences.getStyleIndex(context);
        if (TextUtils.isEmpty(cachedBaseCss) || cachedBaseCssIndex != idx) {
            cachedBaseCssIndex = idx;
            cachedBaseCss = XiangjieDatabase.getInstance().getStyleById(idx);
        }
        return cachedBaseCss;
    }

    public static String getExtraCss(Context context) {
        int idx = AppPreferences.getStyleIndex(context);
        if (TextUtils.isEmpty(cachedExtraCss) || cachedExtraCssIndex != idx) {
            cachedExtraCssIndex = idx;
            cachedExtraCss = XiehouyuDatabase.getInstance().getStyleById(idx);
        }
        return cachedExtraCss;
    }

}
