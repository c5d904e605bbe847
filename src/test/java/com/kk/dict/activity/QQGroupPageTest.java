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

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kk.dict.AppTestRunner;
import com.kk.dict.xhunbjgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class QQGroupPageTest {

    @Test
    public void groupPageLoadsOpensOutsideLinksOutsideAndCloses() throws Exception {
        QQGroupActivity page = Robolectric.buildActivity(QQGroupActivity.class).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.web_content);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url.startsWith("http://group-page.example/page/"));
        assertNull(intercept(webView, url));
        assertNull(intercept(webView, "http://group-page.example/page/group.png"));
        assertNotNull(intercept(webView, "http://ads.example.net/banner.js"));
        assertNotNull(intercept(webView, "https://ads.example.net/banner.js"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://group-page.example/page/join.html"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://im.example/join?group=1"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://im.example/join?group=1", outside.getDataString());
        shadowOf(page.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "mqqapi://card/show_pslcard?uin=1"));

        call(bridge(webView), "close");
        assertTrue(page.isFinishing());
    }
}
