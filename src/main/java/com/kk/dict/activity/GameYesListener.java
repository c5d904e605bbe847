/*
 * Handles the yes button of a game dialog. It calls the page's dialogOnClick with the dialog's
 * type and true through the activity's web view, then closes the dialog. For example, type 2 runs
 * javascript:dialogOnClick(2, true).
 */
package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.view.AlertDialogHelper;

class GameYesListener implements View.OnClickListener
{
    final GameActivity.GameMessageHandler owner;
    final GameActivity.DialogInfo data;
    final AlertDialogHelper dialog;

    GameYesListener(GameActivity.GameMessageHandler owner, GameActivity.DialogInfo data, AlertDialogHelper dialog)
    {
        this.owner = owner;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append("dialogOnClick");
        builder.append("(");
        builder.append(data.type);
        builder.append(", ");
        // This is the only difference from the no and cancel listeners: the second argument is
        // true.
        builder.append("true");
        builder.append(")");

        owner.activity.webView.loadUrl(builder.toString());

        dialog.dismiss();
    }
}
