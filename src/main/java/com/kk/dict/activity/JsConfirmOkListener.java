package com.kk.dict.activity;

import android.view.View;
import android.webkit.JsResult;

import com.kk.dict.view.AlertDialogHelper;

/**
 * Confirms the pending JavaScript confirm dialog, then closes the dialog.
 */
class JsConfirmOkListener implements View.OnClickListener
{
    final EventActivity.DialogChromeClient owner;
    final JsResult result;
    final AlertDialogHelper dialog;

    JsConfirmOkListener(EventActivity.DialogChromeClient owner, JsResult result, AlertDialogHelper dialog)
    {
        this.owner = owner;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        result.confirm();
        dialog.dismiss();
    }
}
