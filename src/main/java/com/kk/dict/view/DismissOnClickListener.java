/*
 * Click listener that only dismisses the given AlertDialogHelper; DownloadPathDialog attaches it
 * to the OK button of its not-writable warning.
 */
package com.kk.dict.view;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final DownloadPathDialog owner;
    final AlertDialogHelper dialog;

    DismissOnClickListener(DownloadPathDialog owner, AlertDialogHelper dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
