package com.kk.dict.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kk.dict.stats.ErrorLogger;

import java.io.File;

/**
 * Hands an apk file to the system package installer.
 */
public class ApkInstaller {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Opens the installer screen for the file; returns whether it was started. The context may be
     * a finished activity or the application, so the intent starts a new task.
     */
    public static boolean install(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        if (!apkFile.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            ErrorLogger.logError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
            return false;
        }
    }
}
