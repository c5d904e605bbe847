package com.kk.dict.activity;

import android.view.View;
import android.webkit.JsResult;

import com.kk.dict.view.AlertDialogHelper;

/**
 * Confirms the pending JavaScript alert or confirm dialog and closes the dialog. Every JsResult
 * must be confirmed or cancelled, or the page stays blocked.
 */
class JsDialogOkListener implements View.OnClickListener
{
    final EventActivity.DialogChromeClient owner;
    final JsResult result;
    final AlertDialogHelper dialog;

    JsDialogOkListener(EventActivity.DialogChromeClient owner, JsResult result, AlertDialogHelper dialog)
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
