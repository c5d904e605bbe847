// Stand-in for the Umeng social share SDK, which no public registry serves: share content that
// keeps its title, text, image and target address.
package com.umeng.socialize.media;

public class BaseShareContent {
    private String title;

    private String shareContent;

    private UMImage shareImage;

    private String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    public UMImage getShareImage() {
        return shareImage;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
