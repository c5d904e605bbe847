/*
 * Hosts a web page, given by the "url" extra, in a WebView with JavaScript and DOM storage on, and
 * lets that page close the activity and start shares through a bridge object named "kkdict".
 * Bridge calls arrive off the UI thread, so each one only packs its arguments into a Message for
 * ShareHandler. ShareHandler was created on the UI thread in onCreate, and it does the finishing
 * and the ShareHelper calls there. ResourceFilterClient answers requests to hosts outside
 * Constants.ALLOWED_DOMAINS with an empty response, and DialogChromeClient replaces JavaScript
 * alert and confirm with AlertDialogHelper dialogs. Activity results are passed on to ShareHelper,
 * and ShareListener logs completed shares.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kk.dict.common.Constants;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.common.ShareHelper;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.view.AlertDialogHelper;
import com.kk.dict.xhunbjgi.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventActivity extends Activity {
    /**
     * Intent extra key for the page to load; a missing or empty value makes onCreate finish at
     * once without setting up the WebView.
     */
    public final static String EXTRA_URL = "url";
    private static final String JS_BRIDGE_NAME = "kkdict";
    private static final int MSG_CLOSE = 1;
    private static final int MSG_SHARE = 2;
    private static final int MSG_SHARE_DATA = 3;
    private static final int MSG_DOWNLOAD = 4;

    private String url;
    private WebView webView;
    private JsInterface jsInterface;
    private ShareHandler shareHandler;
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event);

        url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            jsInterface = new JsInterface();
            shareHandler = new ShareHandler();
            shareHelper = new ShareHelper(this);
            shareHelper.setListener(new ShareListener());
            webView = (WebView) findViewById(R.id.web_content);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Page script reaches the JsInterface methods as window.kkdict, for example
            // kkdict.share(index).
            webView.addJavascriptInterface(jsInterface, JS_BRIDGE_NAME);
            webView.setWebViewClient(new ResourceFilterClient());
            webView.setWebChromeClient(new DialogChromeClient());
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ErrorLogger.onResume(this);
        ErrorLogger.onEvent(this, "event_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ErrorLogger.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity; it does not step back through the WebView's page
        // history.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to ShareHelper as well.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    private class ResourceFilterClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Matcher matcher = Pattern.compile("^(https?://)([^/]*)", Pattern.CASE_INSENSITIVE).matcher(url);
            String host = "";
            if (matcher.find()) {
                host = matcher.group(2);
            }
            // An empty host, as for URLs the pattern does not match (such as data: or file:), lets
            // the request load normally.
            if (!TextUtils.isEmpty(host)) {
                for (String domain : Constants.ALLOWED_DOMAINS) {
                    // This is a suffix match; returning null lets the WebView fetch the resource
                    // as usual.
                    if (host.endsWith(domain)) {
                        return null;
                    }
                }
                // A response with no MIME type, encoding or data is returned instead of the real
                // resource, so a host outside the list loads nothing.
                return new WebResourceResponse(null, null, null);
            }
            return null;
        }
    }

    private class JsInterface {
        @JavascriptInterface
        public void close() {
            // Bridge methods run on the WebView's background thread, so they post to shareHandler
            // rather than touching the activity directly.
            shareHandler.sendEmptyMessage(MSG_CLOSE);
        }

        @JavascriptInterface
        public void share(int mediaIndex) {
            Message msg = new Message();
            msg.what = MSG_SHARE;
            msg.obj = mediaIndex;
            shareHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void share(int mediaIndex, String title, String content, String imagePath, String url) {
            ShareData shareData = new ShareData();
            // mediaIndex must be a valid SHARE_MEDIA ordinal. values()[mediaIndex] throws for
            // anything outside 0 to values().length - 1, here on the bridge thread before any
            // message is sent.
            shareData.media = SHARE_MEDIA.values()[mediaIndex];
            shareData.content = content;
            shareData.title = title;
            shareData.imagePath = imagePath;
            shareData.targetUrl = url;
            Message msg = new Message();
            msg.what = MSG_SHARE_DATA;
            msg.obj = shareData;
            shareHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void startDownload(int i) {
            Message msg = new Message();
            msg.what = MSG_DOWNLOAD;
            msg.obj = i;
            shareHandler.sendMessage(msg);
        }
    }

    /**
     * Carries the page-supplied share arguments from the bridge thread to the handler in one
     * Message.
     */
    private class ShareData {
        public SHARE_MEDIA media;
        public String content;
        public String title;
        public String imagePath;
        public String targetUrl;
    }

    private class ShareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLOSE:
                    finish();
                    break;
                case MSG_SHARE: {
                    // Only WEIXIN_CIRCLE, WEIXIN and QQ have fixed texts. The circle uses its own
                    // title, while the other two use the app name and the friends text, and QQ
                    // uses a separate image.
                    int mediaIndex = (Integer) msg.obj;
                    if (mediaIndex == SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()) {
                        String title = EventActivity.this.getString(R.string.share_weixin_circle_title);
                        String content = EventActivity.this.getString(R.string.share_content_other);
                        shareHelper.shareWithResource(SHARE_MEDIA.WEIXIN_CIRCLE, title, content, R.drawable.share_image, "http://dict.example/client/autodownload");
                    } else if (mediaIndex == SHARE_MEDIA.WEIXIN.ordinal()) {
                        String title = EventActivity.this.getString(R.string.app_internal_name);
                        String content = EventActivity.this.getString(R.string.share_content_friends);
                        shareHelper.shareWithResource(SHARE_MEDIA.WEIXIN, title, content, R.drawable.share_image, "http://dict.example/client/autodownload");
                    } else if (mediaIndex == SHARE_MEDIA.QQ.ordinal()) {
                        String title = EventActivity.this.getString(R.string.app_internal_name);
                        String content = EventActivity.this.getString(R.string.share_content_friends);
                        shareHelper.shareWithResource(SHARE_MEDIA.QQ, title, content, R.drawable.share_image_qq, "http://dict.example/client/autodownload");
                    } else {
                        DebugGuard.failIfDebuggable();
                    }
                }
                break;
                case MSG_SHARE_DATA:
                    ShareData shareData = (ShareData) msg.obj;
                    SHARE_MEDIA media = shareData.media;
                    String content = shareData.content;
                    String title = shareData.title;
                    String imagePath = shareData.imagePath;
                    String url = shareData.targetUrl;
                    // For WEIXIN_CIRCLE, content and title go to shareWithFile in the opposite
                    // order from WEIXIN, QZONE and QQ.
                    if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        shareHelper.shareWithFile(media, content, title, imagePath, url);
                    } else if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.QZONE || media == SHARE_MEDIA.QQ) {
                        shareHelper.shareWithFile(media, title, content, imagePath, url);
                    } else if (media == SHARE_MEDIA.SINA || media == SHARE_MEDIA.TENCENT) {
                        // SINA and TENCENT get an empty title and target URL, with the download
                        // link appended straight to the content text. Any other media is ignored.
                        shareHelper.shareWithFile(media, "", content + "http://dict.example/client/autodownload", imagePath, "");
                    }
                    break;
                case MSG_DOWNLOAD:
                    break;
                default:
                    DebugGuard.failIfDebuggable(msg.what);
            }
        }
    }

    private class ShareListener implements SocializeListeners.SnsPostListener {
        @Override
        public void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity socializeEntity) {
            // stCode is only logged; no status is checked, and onStart does nothing.
            Log.i("EventActivity", "ShareComplete: " + stCode + "    SHARE_MEDIA: " + media);
        }

        @Override
        public void onStart() {
        }
    }


    class DialogChromeClient extends WebChromeClient {

        private DialogChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(EventActivity.this);
            alertDialogHelper.setTitle(message);
            alertDialogHelper.setShowCancel(false);   //alert无取消按钮
            alertDialogHelper.setOkText(R.string.ok);
            // Returning true below tells the WebView the page's dialog is handled here. The page
            // waits on this JsResult, which is handed to both the OK listener and the dismiss
            // listener.
            alertDialogHelper.setOkListener(new JsDialogOkListener(this, result, alertDialogHelper));
            alertDialogHelper.setOnCancelListener(new JsDialogDismissListener(this, result));
            alertDialogHelper.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(EventActivity.this);
            alertDialogHelper.setTitle(message);
            alertDialogHelper.setCancelText(R.string.cancel);
            alertDialogHelper.setOkText(R.string.ok);
            // Unlike alert, confirm has a cancel button, so a third listener receives the JsResult
            // for that choice.
            alertDialogHelper.setCancelListener(new JsConfirmCancelListener(this, result, alertDialogHelper));
            alertDialogHelper.setOkListener(new JsDialogOkListener(this, result, alertDialogHelper));
            alertDialogHelper.setOnCancelListener(new JsDialogDismissListener(this, result));
            alertDialogHelper.show();
            return true;
        }
    }
}
