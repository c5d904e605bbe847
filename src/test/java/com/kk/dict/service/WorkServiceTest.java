package com.kk.dict.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.kk.dict.AppTestRunner;
import com.kk.dict.common.Constants;
import com.kk.dict.xhunbjgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

@RunWith(AppTestRunner.class)
public class WorkServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void startService() {
        Robolectric.buildService(WorkService.class).create();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private static int dailyActiveEvents() {
        String event = "onEvent: DailyActive_com_kk_dict_xiehouyu";
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.equals(event)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void dailyActiveEventOncePerDay() {
        startService();
        assertEquals(1, dailyActiveEvents());
        startService();
        assertEquals(1, dailyActiveEvents());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        app.getSharedPreferences("daily_active", 0).edit().putLong("time", yesterday.getTimeInMillis()).commit();
        startService();
        assertEquals(2, dailyActiveEvents());
    }

    @Test
    public void twoDownloadsEnqueuedAndEachFinishedFileHandedOn() {
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(provider);
        startService();

        String[] urls = { "http://appserver.example/files/xiangjie.apk", "http://appserver.example/files/ciku.apk" };
        for (String url : urls) {
            broadcast(new Intent(Constants.ACTION_DOWNLOAD_FILE).putExtra(Constants.PARAM_DOWNLOAD_URL, url));
        }
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, downloads.getRequestCount());
        DownloadManager.Request first = downloads.getRequest(0);
        DownloadManager.Request second = downloads.getRequest(1);
        assertEquals(urls[0], shadowOf(first).getUri().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the first finishes while the second still runs
        shadowOf(first).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(second).setStatus(DownloadManager.STATUS_RUNNING);
        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("file", opened.getData().getScheme());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(second).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadAskedByAnotherAppIsNotStarted() throws Exception {
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(provider);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        startService();

        Context otherApp = app.createPackageContext(other.packageName, 0);
        otherApp.sendBroadcast(new Intent(Constants.ACTION_DOWNLOAD_FILE)
                .putExtra(Constants.PARAM_DOWNLOAD_URL, "http://appserver.example/files/other.apk"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void unzipFinishedToastOnlyInForeground() {
        startService();
        Intent finished = new Intent(Constants.ACTION_UNZIP_FINISHED)
                .putExtra(Constants.PARAM_UNZIP_RESULT, true)
                .putExtra(Constants.PARAM_UNZIP_BACKGROUND, false)
                .putExtra(Constants.PARAM_UNZIP_TYPE, 1);
        broadcast(finished);
        assertEquals(app.getString(R.string.xiangjie_download_finish), ShadowToast.getTextOfLatestToast());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        broadcast(finished);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
