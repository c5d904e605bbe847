/*
 * Fills in share content for the settings screen, one branch per platform, and passes it to the
 * activity's shareHelper. Each branch picks a title string resource and a text string resource,
 * plus the download link. WeChat friends, QQ and Qzone use the app name as the title, while WeChat
 * moments uses its own title string.
 */
package com.kk.dict.activity;

import com.kk.dict.view.ShareDialog;
import com.kk.dict.xhunbjgi.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

class SettingShareListener implements ShareDialog.ShareListener
{
    final SettingActivity activity;

    SettingShareListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onShare(SHARE_MEDIA target)
    {
        // A platform that matches none of these branches shares nothing.
        if (target == SHARE_MEDIA.WEIXIN_CIRCLE)
        {
            String title = activity.getString(R.string.share_weixin_circle_title);
            String content = activity.getString(R.string.share_content_other);

            activity.shareHelper.shareWithResource(target, title, content, R.drawable.share_image, "http://appserver.example/client/autodownload");
        }
        else if (target == SHARE_MEDIA.WEIXIN)
        {
            String title = activity.getString(R.string.app_internal_name);
            String content = activity.getString(R.string.share_content_friends);

            activity.shareHelper.shareWithResource(target, title, content, R.drawable.share_image, "http://appserver.example/client/autodownload");
        }
        else if (target == SHARE_MEDIA.SINA || target == SHARE_MEDIA.TENCENT)
        {
            // Sina and Tencent get an empty title and an empty target link. The download link is
            // appended to the text instead, so it travels inside the post.
            String content = activity.getString(R.string.share_content_other) + "http://appserver.example/client/autodownload";

            activity.shareHelper.shareWithResource(target, "", content, R.drawable.share_image, "");
        }
        else if (target == SHARE_MEDIA.QZONE)
        {
            String title = activity.getString(R.string.app_internal_name);
            String content = activity.getString(R.string.share_content_other);

            activity.shareHelper.shareWithResource(target, title, content, R.drawable.share_image, "http://appserver.example/client/autodownload");
        }
        else if (target == SHARE_MEDIA.QQ)
        {
            String title = activity.getString(R.string.app_internal_name);
            String content = activity.getString(R.string.share_content_friends);

            // QQ is the only platform that uses share_image_qq instead of share_image.
            activity.shareHelper.shareWithResource(target, title, content, R.drawable.share_image_qq, "http://appserver.example/client/autodownload");
        }
    }
}
