package com.kk.dict.activity;

import android.os.Message;

import com.kk.dict.view.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Forwards a share request from page script to the activity handler as MSG_SHARE. Building it here
 * keeps UI work off the script callback thread.
 */
class GameShareListener implements ShareDialog.ShareListener
{
    final GameActivity.JsInterface jsInterface;
    final String text;
    final String title;
    final String imageUrl;
    final String url;

    GameShareListener(GameActivity.JsInterface jsInterface, String text, String title, String imageUrl, String url)
    {
        this.jsInterface = jsInterface;
        this.text = text;
        this.title = title;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    @Override
    public void onShare(SHARE_MEDIA target)
    {
        GameActivity.ShareInfo shareInfo = jsInterface.activity.new ShareInfo();

        shareInfo.platform = target;
        shareInfo.text = text;
        shareInfo.title = title;
        shareInfo.imageUrl = this.imageUrl;
        shareInfo.targetUrl = url;

        Message message = new Message();
        message.what = GameActivity.MSG_SHARE;
        message.obj = shareInfo;

        jsInterface.activity.handler.sendMessage(message);
    }
}
