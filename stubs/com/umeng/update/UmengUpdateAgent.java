// Stand-in for the Umeng update SDK, which no public registry serves: this build is the newest
// there is, so every check answers its registered listener "no update" (status 1).
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";

    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    private static UmengDialogButtonListener dialogListener;

    private static boolean updateAutoPopup = true;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void update(Context context) {
        answerNoUpdate("update");
    }

    public static void forceUpdate(Context context) {
        answerNoUpdate("forceUpdate");
    }

    /**
     * A silent check reports to nobody.
     */
    public static void silentUpdate(Context context) {
        Log.i(TAG, "silentUpdate: no update");
    }

    /**
     * Never reached: no check reports an update, so there is no dialog to show.
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        Log.i(TAG, "showUpdateDialog: nothing to show");
    }

    /**
     * Answers on the main thread after the caller returns, as a finished check would.
     */
    private static void answerNoUpdate(String call) {
        Log.i(TAG, call + ": no update");
        final UmengUpdateListener listener = updateListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            });
        }
    }
}
