/*
 * Handles the no button of a game dialog. It calls the page's dialogOnClick with the dialog's type
 * and false through the activity's web view, then closes the dialog. For example, type 2 runs
 * javascript:dialogOnClick(2, false).
 */
package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.view.AlertDialogHelper;

class GameNoListener implements View.OnClickListener
{
    final GameActivity.GameMessageHandler owner;
    final GameActivity.DialogInfo data;
    final AlertDialogHelper dialog;

    GameNoListener(GameActivity.GameMessageHandler owner, GameActivity.DialogInfo data, AlertDialogHelper dialog)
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
        builder.append("false");
        builder.append(")");

        owner.activity.webView.loadUrl(builder.toString());

        // The dialog is closed only after the script call is issued, so the page always gets its
        // answer before the button goes away.
        dialog.dismiss();
    }
}
