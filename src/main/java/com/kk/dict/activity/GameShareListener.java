package com.kk.dict.activity;

import android.os.Message;

import com.kk.dict.view.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Forwards a share request from page script to the activity handler as message 1. Building it here
 * keeps UI work off the script callback thread.
 */
class GameShareListener implements ShareDialog.ShareListener
{
    final GameActivity.JsInterface jsInterface;
    final String title;
    final String content;
    final String imageUrl;
    final String url;

    GameShareListener(GameActivity.JsInterface jsInterface, String title, String content, String imageUrl, String url)
    {
        this.jsInterface = jsInterface;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    @Override
    public void onShare(SHARE_MEDIA target)
    {
        GameActivity.ShareInfo shareInfo = jsInterface.activity.new ShareInfo();

        shareInfo.platform = target;
        // Title and content are stored crosswise: text gets title, and title gets content.
        // Whatever receives message 1 sees them swapped.
        shareInfo.text = title;
        shareInfo.title = content;
        shareInfo.imageUrl = this.imageUrl;
        shareInfo.targetUrl = url;

        Message message = new Message();
        message.what = 1;
        message.obj = shareInfo;

        jsInterface.activity.handler.sendMessage(message);
    }
}
