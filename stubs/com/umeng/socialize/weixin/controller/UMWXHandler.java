// Stand-in for the Umeng social share SDK, which no public registry serves: the WeiXin handler,
// for chats or, with setToCircle(true), for the circle.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId) {
    }

    /**
     * Chat or circle makes no difference here: no WeiXin app is present for either.
     */
    public void setToCircle(boolean toCircle) {
    }
}
