package com.kk.dict.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.xiehouyu.provider.AppPreferences;
import com.kk.dict.xiehouyu.provider.PackageStatusProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具方法
 */
public class AppUtils {

    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

    private static void logError(Exception e) {
        StackTraceElement ste = new Throwable().getStackTrace()[1];
        ErrorLogger.logError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
    }

    /**
     * 渠道号：清单中 UMENG_CHANNEL 的值，读不到时为空串
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(CHANNEL_META_KEY) != null) {
                return String.valueOf(meta.get(CHANNEL_META_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            logError(e);
        }
        return "";
    }

    public static String getChannelId(Context context) {
        return getChannel(context);
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 数据目录所在存储的可用字节数
     */
    public static long getAvailableStorage(Context context) {
        StatFs stat = new StatFs(AppPreferences.getDataRoot(context));
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            logError(e);
        }
    }

    public static void waitFor(long millis) {
        sleep(millis);
    }

    /**
     * 汉字的编码值，与数据库中的 _id 相同
     */
    public static int charToId(String character) {
        return character.charAt(0);
    }

    public static boolean contains(String[] items, String item) {
        for (String s : items) {
            if (s.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 空串无须查询
     */
    public static boolean shouldSkipSearch(String text) {
        return text.length() == 0;
    }

    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    public static float getDensity(Activity activity) {
        return getMetrics(activity).density;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logError(e);
        }
    }

    /**
     * 系统下载服务不可用时交给浏览器下载
     */
    public static void downloadFallback(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * 在应用市场打开本应用的页面
     */
    public static void openMarket(Context context) {
        openUrl(context, marketUrl(context));
    }

    private static String marketUrl(Context context) {
        return "market://details?id=" + context.getPackageName();
    }

    /**
     * 有能打开本应用页面的市场时打开它并返回 true
     */
    public static boolean openMarketIfAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl(context)));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        openMarket(context);
        return true;
    }

    /**
     * GET 请求，响应体写入 result，返回 HTTP 状态码，连接失败时为 -1
     */
    public static Integer httpGet(String url, ResultHolder<String> result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int code = httpGet(url, out);
        if (code == HttpURLConnection.HTTP_OK) {
            try {
                result.value = out.toString("UTF-8");
            } catch (UnsupportedEncodingException e) {
                logError(e);
            }
        }
        return code;
    }

    /**
     * GET 请求，状态码为 200 时响应体写入 out；返回 HTTP 状态码，连接失败时为 -1
     */
    public static int httpGet(String url, OutputStream out) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                in.close();
            }
            return code;
        } catch (IOException e) {
            logError(e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 应用在前台时才弹出提示
     */
    public static boolean shouldShowToast(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * 功能包编号对应的资源名
     */
    public static String getPackName(int packId) {
        switch (packId) {
            case 1:
                return Constants.CHANNEL_XIANGJIE;
            case 2:
                return Constants.CHANNEL_VOICE;
            case 3:
                return Constants.CHANNEL_CIKU;
            case 4:
                return Constants.CHANNEL_MOVIE;
            case 6:
                return Constants.CHANNEL_SHUOWEN;
            case 7:
                return Constants.CHANNEL_KANGXI;
            case 8:
                return Constants.CHANNEL_CIKU_FULL;
            case 9:
                return Constants.CHANNEL_ZYZX;
            case 10:
                return Constants.CHANNEL_CIKU_XD;
            default:
                return null;
        }
    }

    /**
     * 后台下载功能包：交给下载服务，包的地址来自 download 表；开始下载时返回 true
     */
    public static boolean downloadPackage(Activity activity, int packId) {
        PackageStatusProvider.PackageStatus status =
                PackageStatusProvider.queryStatus(activity, getPackName(packId));
        if (status == null || status.downloadUrl == null || status.downloadUrl.length() == 0) {
            return false;
        }
        Intent intent = new Intent(Constants.ACTION_DOWNLOAD_FILE);
        intent.putExtra(Constants.PARAM_DOWNLOAD_URL, status.downloadUrl);
        activity.sendBroadcast(intent);
        return true;
    }

    public static boolean startPackageDownload(Activity activity, int packId) {
        return downloadPackage(activity, packId);
    }

    /**
     * 下载占进度条的前一半，解压占后一半
     */
    public static int getDownloadProgress(int packId, int step) {
        return step / 2;
    }

    public static int getUnzipProgress(int packId, int step) {
        return Constants.PERCENT_MAX / 2 + step / 2;
    }

    /**
     * 字节数按 KB、MB、GB 显示，保留 decimals 位小数
     */
    public static String formatSize(long size, int decimals) {
        String[] units = { "B", "KB", "MB", "GB" };
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + decimals + "f%s", value, units[unit]);
    }

    /**
     * 类的整型静态字段值，读不到时为 0
     */
    public static int getStaticFieldValue(String className, String fieldName) {
        try {
            java.lang.reflect.Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.getInt(null);
        } catch (Exception e) {
            logError(e);
            return 0;
        }
    }

    /**
     * 时间值的十进制文本
     */
    public static String encodeTime(int time) {
        return String.valueOf(time);
    }

    /**
     * 原样返回，不含任何密钥
     */
    public static String formatKey(String text) {
        return text;
    }
}
