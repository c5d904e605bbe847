// Small working replacement for the PackageChecker of an outside utility library that no public
// registry serves: asks PackageManager whether a package is installed.
package com.common.util.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
