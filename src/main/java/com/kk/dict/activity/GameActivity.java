/*
 * Hosts a web game page whose address comes from the launching intent, and lets that page's script
 * call back into the app through an object registered under a fixed name. Script calls arrive off
 * the main thread, so a dialog request is packed into a DialogInfo and posted to
 * GameMessageHandler, which builds the dialog on the main thread. MSG_SHARE messages reach the
 * same handler as ShareInfo payloads and go on to ShareHelper. Page loads and sub-requests pass
 * through a client that answers requests for hosts outside Constants.ALLOWED_DOMAINS with an empty
 * response.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.Constants;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.common.ShareHelper;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.view.AlertDialogHelper;
import com.kk.dict.view.ShareDialog;
import com.kk.dict.xhunbjgi.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameActivity extends Activity {
	public static final String EXTRA_URL = "url";

	static final int MSG_SHARE = 1;
	private static final int MSG_DIALOG = 2;

	private static final String JS_INTERFACE_NAME = "kkdict";

	/**
	 * Static, so it outlives this activity and is seen by every later instance in the same
	 * process; it is set only when a share to SHARE_MEDIA.WEIXIN_CIRCLE starts, and the page reads
	 * it through isShared.
	 */
	private static boolean shared = false;

	WebView webView;
	GameMessageHandler handler;

	private String url;
	private ShareHelper shareHelper;
	private JsInterface jsInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game);

		url = getIntent().getStringExtra(EXTRA_URL);

		// Without a page address there is nothing to show, so the activity closes before any view
		// or helper is set up, and the return keeps the rest of onCreate from running.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		// Built here on the main thread, so the handler is bound to the main looper and
		// handleMessage runs there even when script calls post to it from another thread.
		handler = new GameMessageHandler();
		jsInterface = new JsInterface();

		shareHelper = new ShareHelper(GameActivity.this);

		webView = (WebView) findViewById(R.id.web_content);
		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		// Registered before loadUrl so the object is present when the first page's scripts run.
		webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);
		webView.setWebViewClient(new HostFilterWebViewClient());
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ErrorLogger.onResume(this);
		ErrorLogger.onEvent(this, "game_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		ErrorLogger.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so ShareHelper can complete share flows that come back through an activity
		// result.
		shareHelper.onActivityResult(requestCode, resultCode, data);
	}

	class GameMessageHandler extends Handler {
		final GameActivity activity = GameActivity.this;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_DIALOG:
				DialogInfo dialogInfo = (DialogInfo) msg.obj;

				AlertDialogHelper dialogHelper = new AlertDialogHelper(GameActivity.this);

				dialogHelper.setTitle(dialogInfo.title);
				// An empty okText or cancelText hides that button instead of showing it with blank
				// text; all three listeners receive the same DialogInfo.
				if (TextUtils.isEmpty(dialogInfo.okText)) {
					dialogHelper.setShowOk(false);
				} else {
					dialogHelper.setOkText(dialogInfo.okText);
				}

				if (TextUtils.isEmpty(dialogInfo.cancelText)) {
					dialogHelper.setShowCancel(false);
				} else {
					dialogHelper.setCancelText(dialogInfo.cancelText);
				}

				dialogHelper.setOkListener(new GameYesListener(this, dialogInfo, dialogHelper));
				dialogHelper.setCancelListener(new GameNoListener(this, dialogInfo, dialogHelper));
				dialogHelper.setOnCancelListener(new GameCancelListener(this, dialogInfo));
				dialogHelper.show();
				break;
			case MSG_SHARE:
				ShareInfo shareInfo = (ShareInfo) msg.obj;

				SHARE_MEDIA targetPlatform = shareInfo.platform;
				String text = shareInfo.text;
				String title = shareInfo.title;
				String image = shareInfo.imageUrl;
				String url = shareInfo.targetUrl;

				// The argument order differs by platform: this branch passes text before title,
				// the next one title before text, and the last sends an empty title, the text with
				// a download link appended, and an empty target URL. Any other platform reaches
				// the inner break and nothing is shared.
				if (targetPlatform == SHARE_MEDIA.WEIXIN_CIRCLE) {
					shared = true;
					shareHelper.shareWithUrl(targetPlatform, text, title, image, url);
				} else if (targetPlatform == SHARE_MEDIA.WEIXIN || targetPlatform == SHARE_MEDIA.QZONE || targetPlatform == SHARE_MEDIA.QQ) {
					shareHelper.shareWithUrl(targetPlatform, title, text, image, url);
				} else if (targetPlatform == SHARE_MEDIA.SINA || targetPlatform == SHARE_MEDIA.TENCENT) {
					shareHelper.shareWithUrl(targetPlatform, "", text + "http://download.example/client/autodownload", image, "");
				} else {
					break;
				}

				break;
			default:
				// Any other what value is only reported to DebugGuard; the message is otherwise
				// dropped.
				DebugGuard.failIfDebuggable(msg.what);
				break;
			}
		}
	}

	class JsInterface {
		final GameActivity activity = GameActivity.this;
		@JavascriptInterface
		public void close() {
			finish();
		}

		@JavascriptInterface
		public void share(final String title, final String text, final String imageUrl, final String targetUrl) {
			ShareDialog dialog = new ShareDialog(GameActivity.this);
			// The page's title, text, image and target URL are given to the listener, which the
			// share dialog invokes.
			dialog.setListener(new GameShareListener(JsInterface.this, text, title, imageUrl, targetUrl));
			dialog.show();
		}

		@JavascriptInterface
		public void openKKDictInMarket() {
			AppUtils.openMarket(GameActivity.this);
		}

		@JavascriptInterface
		public void showDialog(int type, String title, String okText, String cancelText) {
			DialogInfo dialogInfo = new DialogInfo();
			dialogInfo.type = type;
			dialogInfo.title = title;
			dialogInfo.okText = okText;
			dialogInfo.cancelText = cancelText;

			Message msg = new Message();
			msg.what = MSG_DIALOG;
			msg.obj = dialogInfo;

			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public boolean isShared(int type) {
			return shared;
		}

		@JavascriptInterface
		public boolean showLottery() {
			String channel = AppUtils.getChannel(GameActivity.this);
			if (channel.equals("dw_index") || channel.equals("bbs_dw")) {
				return true;
			} else {
				return false;
			}
		}
	}

	// Blocks requests to http and https hosts that are not in the allowed domain list.
	private class HostFilterWebViewClient extends WebViewClient {

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

			String pattern = "^(https?://)([^/?#\\\\]*)";

			Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(url);

			String host = "";
			if (m.find()) {
				host = m.group(2);
			}

			if (!TextUtils.isEmpty(host)) {

				if (isAllowedHost(host)) {
					return null;
				}

				return new WebResourceResponse(null, null, null);
			}

			return null;
		}

		private boolean isAllowedHost(String authority) {
			String host = authority.toLowerCase(Locale.US);
			int at = host.lastIndexOf('@');
			if (at >= 0) {
				host = host.substring(at + 1);
			}
			int colon = host.indexOf(':');
			if (colon >= 0) {
				host = host.substring(0, colon);
			}
			// An entry with a leading dot, like .host.test, matches host.test itself and any name
			// ending in .host.test; an entry without the dot matches the same set. Either way
			// otherhost.test is rejected, because the matched suffix has to include the dot.
			for (String s : Constants.ALLOWED_DOMAINS) {
				String domain = s.toLowerCase(Locale.US);
				if (domain.startsWith(".")) {
					if (host.endsWith(domain) || host.equals(domain.substring(1))) {
						return true;
					}
				} else if (host.equals(domain) || host.endsWith("." + domain)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Payload read by the MSG_SHARE case of the handler; platform picks which argument order is
	 * used.
	 */
	class ShareInfo {
		public SHARE_MEDIA platform;
		public String text;
		public String title;
		public String imageUrl;
		public String targetUrl;
	}

	/**
	 * Payload of MSG_DIALOG messages, filled by showDialog; null or empty button texts hide those
	 * buttons.
	 */
	class DialogInfo {
		public int type;
		public String title;
		public String okText;
		public String cancelText;
	}
}
