// Small working replacement for the download handler of an outside library that no public
// registry serves: opens a downloaded file with the system, an .apk through the package
// installer.
package com.external.download.handler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class DownloadedFileHandler {
    private static final String TAG = "DownloadedFileHandler";

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public static void handle(Context context, File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        String mimeType = "apk".equals(extension) ? APK_MIME_TYPE
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + file + " (" + mimeType + ")");
        }
    }
}
