/*
 * Shows a web group page in a WebView with JavaScript and DOM storage on, and exposes a kkdict
 * object whose close() lets the page end the activity. GroupWebViewClient keeps the page to its
 * own host and the listed domains: subresource requests to other hosts get an empty response, and
 * links outside the page prefix are handed to other apps. Back steps through the WebView's history
 * before leaving.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kk.dict.common.Constants;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.xhunbjgi.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * QQ群展示页
 * 
 */
public class QQGroupActivity extends Activity {

	private static final String QQ_GROUP_URL = "http://group-page.example/page/index.html";
	private static final String QQ_GROUP_URL_PREFIX = "http://group-page.example/page/";

	private static final int MSG_FINISH = 1;

	private static final String JS_INTERFACE_NAME = "kkdict";

	private WebView webView;
	private JsInterface jsInterface;
	private FinishHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_group);

		jsInterface = new JsInterface();
		// Built here on the main thread so that close() can route finish() there.
		handler = new FinishHandler();

		webView = (WebView) findViewById(R.id.web_content);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);
		webView.setWebViewClient(new GroupWebViewClient());

		webView.loadUrl(QQ_GROUP_URL);
	}

	@Override
	protected void onResume() {
		super.onResume();

		ErrorLogger.onResume(this);
		ErrorLogger.logEvent(this, "qq_group_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();

		ErrorLogger.onPause(this);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private class FinishHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_FINISH:
				finish();
				break;

			default:
				DebugGuard.failIfDebuggable(msg.what);
				break;
			}
		}
	}

	private class JsInterface {
		@JavascriptInterface
		public void close() {
			// Bridge methods are called on a WebView thread rather than the UI thread, so the
			// finish is posted to FinishHandler.
			handler.sendEmptyMessage(MSG_FINISH);
		}
	}

	private class GroupWebViewClient extends WebViewClient {
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			Pattern pattern = Pattern.compile("^(https?://)([^/]*)", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(url);
			String host = "";
			if (matcher.find()) {
				host = matcher.group(2);
			}
			// Requests to the page's own host pass. Other hosts pass only if they end with one of
			// the allowed domains; all others get an empty response with null type, encoding and
			// stream.
			if (!TextUtils.isEmpty(host) && !QQ_GROUP_URL_PREFIX.startsWith("http://" + host + "/")) {
				for (String domain : Constants.ALLOWED_DOMAINS) {
					// 不拦截指定域名
					if (host.endsWith(domain)) {
						return null;
					}
				}
				// 拦截非指定域名的请求
				return new WebResourceResponse(null, null, null);
			}
			return null;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 非本页面的链接交给外部应用打开
			if (!url.startsWith(QQ_GROUP_URL_PREFIX)) {
				// Opened with ACTION_VIEW. Returning true stops the WebView from loading the link
				// itself, and a missing handler app is ignored.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
				try {
					QQGroupActivity.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// 没有能打开此链接的应用
				}
				return true;
			}

			// Pages under the prefix load inside the WebView.
			return false;
		}
	}
}
