package com.kk.dict.common;

import android.content.Context;

/**
 * 全局变量：DictApplication 启动时填写
 */
public class AppGlobals {

    public static Context context;

    /** 数据根目录，总以 "/" 结尾 */
    public static String rootDir;

    public static String versionName;

    public static int versionCode;
}
