// Stand-in for the Umeng analytics SDK, which no public registry serves: calls are logged and
// nothing leaves the machine. It holds no online parameters.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        Log.i(TAG, "setOnlineConfigureListener: no online parameters will arrive");
    }

    /**
     * No online parameters are held, so every key answers null.
     */
    public static String getConfigParams(Context context, String key) {
        Log.i(TAG, "getConfigParams: " + key + " -> null");
        return null;
    }

    /**
     * Fetches nothing; the registered listener is never called.
     */
    public static void updateOnlineConfig(Context context) {
        Log.i(TAG, "updateOnlineConfig");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause: " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent: " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i(TAG, "onEvent: " + eventId + " " + attributes);
    }

    public static void reportError(Context context, String error) {
        Log.i(TAG, "reportError: " + error);
    }

    /**
     * Nothing is cached, so there is nothing to send.
     */
    public static void flush(Context context) {
        Log.i(TAG, "flush");
    }
}
