// Small working replacement for the AppLauncher of an outside utility library that no public
// registry serves: starts an installed package's launch activity.
package com.common.util.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppLauncher {
    private static final String TAG = "AppLauncher";

    public static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Log.w(TAG, "no launch intent for " + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
