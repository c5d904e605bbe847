package com.kk.dict.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancelling the confirm dialog resolves the JsResult, so the page does not stay blocked.
 */
class JsConfirmDismissListener implements DialogInterface.OnCancelListener
{
    final EventActivity.DialogChromeClient owner;
    final JsResult result;

    JsConfirmDismissListener(EventActivity.DialogChromeClient owner, JsResult result)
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
