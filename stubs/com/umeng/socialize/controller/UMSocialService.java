// Stand-in for the Umeng social share SDK, which no public registry serves: no platform app is
// here to share to, so every share fails at once.
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    private static final String TAG = "UMSocialService";

    /** Status code of a share that found no platform client; success would be 200. */
    public static final int ST_CODE_NO_CLIENT = -1;

    private final SocializeConfig config = new SocializeConfig();

    private final SocializeEntity entity;

    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent content) {
        shareMedia = content;
    }

    public BaseShareContent getShareMedia() {
        return shareMedia;
    }

    /**
     * Tells the listener, which may be null, that the share started and then that it failed.
     */
    public void postShare(Context context, SHARE_MEDIA platform,
            SocializeListeners.SnsPostListener listener) {
        Log.i(TAG, "postShare: " + platform + " has no client here");
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, ST_CODE_NO_CLIENT, entity);
        }
    }
}
