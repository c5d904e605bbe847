/*
 * When clicked, starts a package download for the given id and shows a toast only if AppUtils
 * reports that the download started. The dialog is dismissed in either case.
 */
package com.kk.dict.view;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.kk.dict.common.AppUtils;
import com.kk.dict.xhunbjgi.R;

class PackageDownloadListener implements View.OnClickListener {
    final FooterViewOfDetail footer;
    final int packageId;
    final AlertDialogHelper dialog;

    PackageDownloadListener(FooterViewOfDetail footer, int packageId, AlertDialogHelper dialog) {
        this.footer = footer;
        this.packageId = packageId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // footer.context is cast to Activity, so the footer must have been created with an
        // Activity context.
        boolean downloadStarted = AppUtils.downloadPackage((Activity) footer.context, packageId);
        if (downloadStarted) {
            Toast.makeText(footer.context, R.string.package_download_start, Toast.LENGTH_SHORT).show();
        }

        dialog.dismiss();
    }
}
