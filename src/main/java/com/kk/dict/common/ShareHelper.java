/*
 * Wraps a social share service for one Activity. The constructor removes platforms it does not
 * offer and registers handlers for six targets. Each share method turns its image source into a
 * UMImage. configureContent then builds platform-specific content and installs it on the shared
 * service, and postShare runs with whatever listener setListener stored. The owning Activity must
 * forward its onActivityResult here so single sign-on logins can complete.
 */
package com.kk.dict.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper {

  private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

  private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

  private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

  private UMSocialService shareService;

  private SocializeListeners.SnsPostListener listener;

  private Activity activity;

  public ShareHelper(Activity activity) {
    this.activity = activity;
    shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    removeUnusedPlatforms();
    addWeixinCircleHandler();
    addWeixinHandler();
    setSinaHandler();
    addQZoneHandler();
    setTencentWbHandler();
    addQQHandler();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request codes that map to a configured SSO handler are passed on; other results are
    // ignored here and stay with the Activity.
    UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
    if (ssoHandler != null) {
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }

  public void setListener(SocializeListeners.SnsPostListener listener) {
    this.listener = listener;
  }

  public void shareWithResource(SHARE_MEDIA type, String title, String content, int resourceId,
      String url) {
    // The resource is decoded on the calling thread before content is configured.
    Bitmap image = BitmapFactory.decodeResource(activity.getResources(), resourceId);
    configureContent(type, title, content, new UMImage(activity, image), url);

    // The listener is whatever setListener last stored, or null if it was never called.
    shareService.postShare(activity, type, listener);
  }

  public void shareWithFile(SHARE_MEDIA type, String title, String content, String filePath,
      String url) {
    Bitmap image = BitmapFactory.decodeFile(filePath);
    configureContent(type, title, content, new UMImage(activity, image), url);

    shareService.postShare(activity, type, listener);
  }

  public void shareWithUrl(SHARE_MEDIA type, String title, String content, String imageUrl,
      String url) {
    // Here the image is given by URL, so no bitmap is decoded locally.
    configureContent(type, title, content, new UMImage(activity, imageUrl), url);

    shareService.postShare(activity, type, listener);
  }

  private void removeUnusedPlatforms() {
    shareService.getConfig().removePlatform(SHARE_MEDIA.GOOGLEPLUS);
    shareService.getConfig().removePlatform(SHARE_MEDIA.GENERIC);
    shareService.getConfig().removePlatform(SHARE_MEDIA.SMS);
    shareService.getConfig().removePlatform(SHARE_MEDIA.EMAIL);
    shareService.getConfig().removePlatform(SHARE_MEDIA.RENREN);
    shareService.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
    shareService.getConfig().removePlatform(SHARE_MEDIA.FACEBOOK);
    shareService.getConfig().removePlatform(SHARE_MEDIA.TWITTER);
    shareService.getConfig().removePlatform(SHARE_MEDIA.LAIWANG);
    shareService.getConfig().removePlatform(SHARE_MEDIA.LAIWANG_DYNAMIC);
    shareService.getConfig().removePlatform(SHARE_MEDIA.YIXIN);
    shareService.getConfig().removePlatform(SHARE_MEDIA.YIXIN_CIRCLE);
    shareService.getConfig().removePlatform(SHARE_MEDIA.INSTAGRAM);
  }

  private void addWeixinHandler() {
    // Without setToCircle this handler serves plain Weixin chat; the circle handler is built
    // separately with the same app id.
    UMWXHandler wxHandler = new UMWXHandler(activity, WEIXIN_APP_ID);
    wxHandler.addToSocialSDK();
  }

  private void addWeixinCircleHandler() {
    UMWXHandler wxCircleHandler = new UMWXHandler(activity, WEIXIN_APP_ID);
    // setToCircle(true) is what makes this handler the Weixin circle target rather than chat.
    wxCircleHandler.setToCircle(true);
    wxCircleHandler.addToSocialSDK();
  }

  private void addQQHandler() {
    UMQQSsoHandler qqHandler = new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY);
    qqHandler.addToSocialSDK();
  }

  private void addQZoneHandler() {
    QZoneSsoHandler qZoneHandler = new QZoneSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY);
    qZoneHandler.addToSocialSDK();
  }

  private void setTencentWbHandler() {
    // Unlike the other targets, Tencent Weibo and Sina are set on the service config instead of
    // being added by the handler itself.
    shareService.getConfig().setSsoHandler(new TencentWBSsoHandler());
  }

  private void setSinaHandler() {
    shareService.getConfig().setSsoHandler(new SinaSsoHandler());
  }

  private void configureContent(SHARE_MEDIA type, String title, String content, UMImage image,
      String url) {
    BaseShareContent shareContent = null;
    // The switch picks a content class per target. WEIXIN_CIRCLE, WEIXIN, QZONE and QQ get a
    // title, text and target URL. SINA and TENCENT get only text, so their title and url arguments
    // are ignored.
    switch (type) {
      case WEIXIN_CIRCLE:
        CircleShareContent c = new CircleShareContent();
        c.setTitle(title);
        c.setShareContent(content);
        c.setTargetUrl(url);
        shareContent = c;
        break;
      case WEIXIN:
        WeiXinShareContent w = new WeiXinShareContent();
        w.setTitle(title);
        w.setShareContent(content);
        w.setTargetUrl(url);
        shareContent = w;
        break;
      case SINA:
        SinaShareContent s = new SinaShareContent();
        s.setShareContent(content);
        shareContent = s;
        break;
      case QZONE:
        QZoneShareContent q = new QZoneShareContent();
        q.setTitle(title);
        q.setShareContent(content);
        q.setTargetUrl(url);
        shareContent = q;
        break;
      case TENCENT:
        TencentWbShareContent t = new TencentWbShareContent();
        t.setShareContent(content);
        shareContent = t;
        break;
      case QQ:
        QQShareContent qq = new QQShareContent();
        qq.setTitle(title);
        qq.setShareContent(content);
        qq.setTargetUrl(url);
        shareContent = qq;
        break;
      default:
        // For any other media shareContent stays null, so the service's share media is left as it
        // was before this call.
        DebugGuard.failIfDebuggable();
        break;
    }
    if (shareContent != null) {
      // Every content built above gets the same image, whichever of the three share methods
      // supplied it.
      shareContent.setShareImage(image);
      shareService.setShareMedia(shareContent);
    }
  }
}
