package com.kk.dict.stats;

import android.content.Context;

import com.kk.dict.common.AppGlobals;
import com.kk.dict.common.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 崩溃处理：把未捕获的异常写入 rootDir + "crash/"，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;

    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previousHandler) {
        this.context = context;
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(AppGlobals.rootDir + Constants.CRASH_DIR);
        dir.mkdirs();
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir,
                    "crash_" + System.currentTimeMillis() + ".txt")));
            writer.println(AppGlobals.versionName + " (" + AppGlobals.versionCode + ") "
                    + context.getPackageName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {
            ErrorLogger.logError("CrashHandler", e.toString());
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
