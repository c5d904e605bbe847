package com.kk.dict.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancelling the prompt dialog resolves the JsResult, so the page does not stay blocked.
 */
class JsPromptDismissListener implements DialogInterface.OnCancelListener
{
    final EventActivity.DialogChromeClient owner;
    final JsResult result;

    JsPromptDismissListener(EventActivity.DialogChromeClient owner, JsResult result)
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
