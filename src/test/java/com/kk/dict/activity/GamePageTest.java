package com.kk.dict.activity;

import static com.kk.dict.activity.CampaignPageTest.bridge;
import static com.kk.dict.activity.CampaignPageTest.call;
import static com.kk.dict.activity.CampaignPageTest.intercept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.kk.dict.AppTestRunner;
import com.kk.dict.xhunbjgi.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class GamePageTest {

    private static final String PAGE = "http://portal.example/game/index.html";

    private static GameActivity game() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra(GameActivity.EXTRA_URL, PAGE);
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    private static WebView webView(GameActivity game) {
        return (WebView) game.findViewById(R.id.web_content);
    }

    @Test
    public void pageLoadsFiltersHostsAndCloses() throws Exception {
        GameActivity game = game();
        WebView webView = webView(game);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertNull(intercept(webView, "https://portal.example/game/app.js"));
        assertNotNull(intercept(webView, "https://portal.example.evil.net/app.js"));
        Object bridge = bridge(webView);
        assertEquals(Boolean.FALSE, call(bridge, "showLottery"));

        call(bridge, "openKKDictInMarket");
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.kk.dict.xiehouyu", market.getDataString());

        call(bridge, "close");
        assertTrue(game.isFinishing());
    }

    @Test
    public void shareGoesToThePlatformPickedInTheDialog() throws Exception {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        service.setShareMedia(null);
        Object bridge = bridge(webView(game()));
        call(bridge, "share", "我的得分", "歇后语闯关得了九十分", "http://portal.example/game/score.png",
                "http://portal.example/game/");
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_weixin).performClick();
        ShadowLooper.idleMainLooper();
        BaseShareContent content = service.getShareMedia();
        assertTrue(content instanceof WeiXinShareContent);
        assertEquals("我的得分", content.getTitle());
        assertEquals("歇后语闯关得了九十分", content.getShareContent());
        assertEquals("http://portal.example/game/score.png", content.getShareImage().getUrl());
        assertEquals("http://portal.example/game/", content.getTargetUrl());
        assertEquals(Boolean.FALSE, call(bridge, "isShared", 0));

        call(bridge, "share", "我的得分", "歇后语闯关得了九十分", "", "http://portal.example/game/");
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.relative_weixin_circle).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isShowing());
        assertEquals(Boolean.TRUE, call(bridge, "isShared", 0));
    }

    private static Dialog dialog(Object bridge, int type, String title, String ok, String cancel) throws Exception {
        call(bridge, "showDialog", type, title, ok, cancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
        return dialog;
    }

    @Test
    public void dialogAnswersCallBackIntoThePage() throws Exception {
        WebView webView = webView(game());
        Object bridge = bridge(webView);
        Dialog dialog = dialog(bridge, 3, "再玩一次？", "好", "不了");
        assertEquals("好", ((TextView) dialog.findViewById(R.id.button_ok)).getText().toString());
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals("javascript:dialogOnClick(3, true)", shadowOf(webView).getLastLoadedUrl());
        assertFalse(dialog.isShowing());

        dialog(bridge, 4, "再玩一次？", "好", "不了").findViewById(R.id.button_cancel).performClick();
        assertEquals("javascript:dialogOnClick(4, false)", shadowOf(webView).getLastLoadedUrl());

        dialog = dialog(bridge, 5, "已领取奖品", "知道了", "");
        assertEquals(View.GONE, dialog.findViewById(R.id.button_cancel).getVisibility());
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:dialogOnClick(5, false)", shadowOf(webView).getLastLoadedUrl());
    }
}
