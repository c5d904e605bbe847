/*
 * Click listener that only dismisses the given AlertDialogHelper; the footer reference is stored
 * alongside it.
 */
package com.kk.dict.view;

import android.view.View;

class FooterDismissListener implements View.OnClickListener {
    final FooterViewOfDetail footer;
    final AlertDialogHelper dialog;

    FooterDismissListener(FooterViewOfDetail footer, AlertDialogHelper dialog) {
        this.footer = footer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
