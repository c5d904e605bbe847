package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.kk.dict.AppTestRunner;
import com.kk.dict.xhunbjgi.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class CampaignPageTest {

    private static final String PAGE = "http://dict.example/event/index.html";

    /** Asks the page's WebViewClient about a request, as the WebView does before fetching it. */
    static WebResourceResponse intercept(WebView webView, final String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
        return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, request);
    }

    static Object bridge(WebView webView) {
        return shadowOf(webView).getJavascriptInterface("kkdict");
    }

    /** Calls a bridge method by name, as the page's script does. */
    static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                Object result = method.invoke(bridge, args);
                ShadowLooper.idleMainLooper();
                return result;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    private static EventActivity openedFromOnlineParameter() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onDataReceived(new JSONObject().put("event_other", PAGE));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onDataReceived(new JSONObject().put("event_kkdict", PAGE));
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EventActivity.class, intent).setup().get();
    }

    private static WebView webView(EventActivity page) {
        return (WebView) page.findViewById(R.id.web_content);
    }

    private static UMSocialService shareService() {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        service.setShareMedia(null);
        return service;
    }

    @Test
    public void onlineParameterOpensPageThatFiltersHostsAndCloses() throws Exception {
        EventActivity page = openedFromOnlineParameter();
        WebView webView = webView(page);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertNull(intercept(webView, "http://dict.example/event/style.css"));
        WebResourceResponse blanked = intercept(webView, "http://ads.example.net/track.js");
        assertNotNull(blanked);
        assertNull(blanked.getData());
        assertNotNull(intercept(webView, "https://ads.example.net/track.js"));

        call(bridge(webView), "close");
        assertTrue(page.isFinishing());

        Intent noUrl = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class);
        assertTrue(Robolectric.buildActivity(EventActivity.class, noUrl).setup().get().isFinishing());
    }

    @Test
    public void pageSharesTheAppOrItsOwnContent() throws Exception {
        UMSocialService service = shareService();
        WebView webView = webView(openedFromOnlineParameter());
        ShadowLog.clear();
        call(bridge(webView), "share", SHARE_MEDIA.WEIXIN_CIRCLE.ordinal());
        BaseShareContent app = service.getShareMedia();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_weixin_circle_title), app.getTitle());
        assertNotNull(app.getShareImage().getBitmap());
        assertEquals("ShareComplete: -1    SHARE_MEDIA: WEIXIN_CIRCLE",
                ShadowLog.getLogsForTag("EventActivity").get(0).msg);

        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "prize.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        call(bridge(webView), "share", SHARE_MEDIA.WEIXIN.ordinal(), "猜谜赢奖", "外甥打灯笼——照舅（旧）",
                image.getPath(), "http://dict.example/event/prize");
        BaseShareContent content = service.getShareMedia();
        assertTrue(content instanceof WeiXinShareContent);
        assertEquals("猜谜赢奖", content.getTitle());
        assertEquals("外甥打灯笼——照舅（旧）", content.getShareContent());
        assertEquals("http://dict.example/event/prize", content.getTargetUrl());
        assertNotNull(content.getShareImage().getBitmap());
        assertEquals(2, ShadowLog.getLogsForTag("EventActivity").size());
    }

    private static Dialog shown(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
        return dialog;
    }

    @Test
    public void alertAndConfirmAreSettledByTheDialog() throws Exception {
        WebView webView = webView(openedFromOnlineParameter());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        final List<JsResult> confirmed = new ArrayList<JsResult>();
        JsResult.ResultReceiver page = result -> confirmed.add(result);

        JsResult alert = new JsResult(page);
        assertTrue(chrome.onJsAlert(webView, PAGE, "活动已结束", alert));
        Dialog dialog = shown("活动已结束");
        assertEquals(View.GONE, dialog.findViewById(R.id.button_cancel).getVisibility());
        dialog.findViewById(R.id.button_ok).performClick();
        assertTrue(confirmed.contains(alert));
        assertFalse(dialog.isShowing());

        JsResult yes = new JsResult(page);
        assertTrue(chrome.onJsConfirm(webView, PAGE, "确定参加吗？", yes));
        shown("确定参加吗？").findViewById(R.id.button_ok).performClick();
        assertTrue(confirmed.contains(yes));
        JsResult no = new JsResult(page);
        chrome.onJsConfirm(webView, PAGE, "确定参加吗？", no);
        dialog = shown("确定参加吗？");
        dialog.findViewById(R.id.button_cancel).performClick();
        assertTrue(shadowOf(no).wasCancelled());
        assertFalse(dialog.isShowing());
        JsResult back = new JsResult(page);
        chrome.onJsConfirm(webView, PAGE, "确定参加吗？", back);
        shown("确定参加吗？").cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(back).wasCancelled());
        assertEquals(2, confirmed.size());
    }
}
