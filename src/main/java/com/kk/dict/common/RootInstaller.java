package com.kk.dict.common;

import android.content.Context;

import com.kk.dict.stats.ErrorLogger;

/**
 * 静默安装的前提：探测设备是否有 root 权限，并作为事件上报
 */
public class RootInstaller {

    public static void init(final Context context) {
        new Thread() {
            @Override
            public void run() {
                ErrorLogger.logEvent(context, "has_root_permission", "has_root_key",
                        String.valueOf(RootChecker.isRootAvailable()));
            }
        }.start();
    }
}
