package com.kk.dict.stats;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 统计与错误日志：错误写入日志并上报，事件与会话交给友盟统计
 */
public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    // 错误：位置（文件名:行号）与信息

    public static void logError(String where, String msg) {
        Log.e(TAG, where + " " + msg);
        if (appContext != null) {
            MobclickAgent.reportError(appContext, where + " " + msg);
        }
    }

    public static void log(String where, String msg) {
        logError(where, msg);
    }

    public static void reportError(String where, String msg) {
        logError(where, msg);
    }

    // 事件

    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId) {
        logEvent(context, eventId);
    }

    public static void log(Context context, String eventId) {
        logEvent(context, eventId);
    }

    // 带一个参数的事件

    public static void logEvent(Context context, String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void logEventParam(Context context, String eventId, String key, String value) {
        logEvent(context, eventId, key, value);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        logEvent(context, eventId, key, value);
    }

    public static void report(Context context, String eventId, String key, String value) {
        logEvent(context, eventId, key, value);
    }

    public static void logEventParams(Context context, String eventId, String key1, String value1,
            String key2, String value2) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key1, value1);
        map.put(key2, value2);
        MobclickAgent.onEvent(context, eventId, map);
    }

    // 会话

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageResume(Context context) {
        onResume(context);
    }

    public static void onPagePause(Context context) {
        onPause(context);
    }

    /**
     * 网络连通时把缓存的统计数据发出
     */
    public static void onNetworkConnected(Context context) {
        MobclickAgent.flush(context);
    }
}
