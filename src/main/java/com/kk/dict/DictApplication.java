/*
 * Sets up process-wide state when the app starts. It fills AppGlobals with the context, data root
 * and version, installs a crash handler only when the app is debuggable, hands the context to
 * DictCipher and ErrorLogger, and starts WorkService. It then tracks activity pause, resume and
 * stop through a static flag, so it can show a notification when the app leaves the foreground and
 * cancel it when any activity resumes.
 */
package com.kk.dict;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.kk.dict.common.AppGlobals;
import com.kk.dict.common.Constants;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.database.DictCipher;
import com.kk.dict.service.NotificationHelper;
import com.kk.dict.service.WorkService;
import com.kk.dict.stats.CrashHandler;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.xiehouyu.provider.AppPreferences;

/**
 * Application 入口
 */
public class DictApplication extends Application {

    /**
     * Shared by all activities: every pause sets it and every resume clears it. During a stop it
     * is still true only if no activity resumed after the last pause.
     */
    private static boolean inBackground;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before every other setup step, so the AppGlobals fields are already set when the
        // later calls in onCreate execute.
        initAppInfo();
        DebugGuard.detectDebuggable(this);
        if (DebugGuard.isDebuggable()) {
            // The handler that was the default until now is captured and passed to CrashHandler
            // before the replacement is installed; isDebuggable is read only after
            // detectDebuggable has run.
            final Thread.UncaughtExceptionHandler systemHandler =
                    Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, systemHandler));
        }

        DictCipher.setAppContext(this);
        ErrorLogger.init(this);

        startWorkService();
        // Lifecycle callbacks need API 14; older devices get the notification shown once at launch
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new ActivityCallbacks());
        } else {
            NotificationHelper.show(this);
        }
    }

    private void initAppInfo() {
        AppGlobals.context = this;
        // Plain string concatenation, so any separator between the preference data root and
        // KKDICT_ROOT_DIR must come from one of the two strings.
        AppGlobals.rootDir = AppPreferences.getDataRoot(this) + Constants.KKDICT_ROOT_DIR;
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppGlobals.versionName = packageInfo.versionName;
        AppGlobals.versionCode = packageInfo.versionCode;
    }

    /**
     * 启动服务
     */
    private void startWorkService() {
        Intent it = new Intent(this, WorkService.class);
        startService(it);
    }

    private class ActivityCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            NotificationHelper.cancel();
            inBackground = false;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                Bundle outState) {
        }

        /**
         * Example: going from activity A to B pauses A (flag true), resumes B (flag false) and
         * then stops A, so nothing is shown. Pressing Home pauses and stops A with no resume
         * between, so the flag is still true and the notification appears if it is enabled in
         * AppPreferences.
         */
        @Override
        public void onActivityStopped(Activity activity) {
            // 界面暂停后未再恢复,即应用转入后台
            if (AppPreferences.isNotifyEnabled(DictApplication.this) &&
                    inBackground) {
                NotificationHelper.show(DictApplication.this);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            inBackground = true;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
