/*
 * Handles the cancel button of a JavaScript confirm dialog. It cancels the pending JsResult, so
 * the page's confirm() returns false, and then closes the dialog.
 */
package com.kk.dict.activity;

import android.view.View;
import android.webkit.JsResult;

import com.kk.dict.view.AlertDialogHelper;

class JsConfirmCancelListener implements View.OnClickListener
{
    final EventActivity.DialogChromeClient owner;
    final JsResult result;
    final AlertDialogHelper dialog;

    JsConfirmCancelListener(EventActivity.DialogChromeClient owner, JsResult result, AlertDialogHelper dialog)
    {
        this.owner = owner;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        result.cancel();
        dialog.dismiss();
    }
}
