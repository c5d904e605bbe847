/*
 * Runs when a game dialog is cancelled (back key or outside tap) and tells the page through
 * script, answering no. For example, a dialog whose type is 3 runs javascript:dialogOnClick(3,
 * false) in the activity's web view, the same call the no button makes.
 */
package com.kk.dict.activity;

import android.content.DialogInterface;

class GameCancelListener implements DialogInterface.OnCancelListener
{
    final GameActivity.GameMessageHandler owner;
    final GameActivity.DialogInfo data;

    GameCancelListener(GameActivity.GameMessageHandler owner, GameActivity.DialogInfo data)
    {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onCancel(DialogInterface dialog)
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
    }
}
