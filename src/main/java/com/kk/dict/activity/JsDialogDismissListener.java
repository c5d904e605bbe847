package com.kk.dict.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancelling the alert or confirm dialog (back key or outside tap) still resolves the JsResult,
 * so the page is never left waiting.
 */
class JsDialogDismissListener implements DialogInterface.OnCancelListener
{
    final EventActivity.DialogChromeClient owner;
    final JsResult result;

    JsDialogDismissListener(EventActivity.DialogChromeClient owner, JsResult result)
    {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        result.cancel();
    }
}
