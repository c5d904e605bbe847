/*
 * Home screen of the dictionary: it wires the title, settings, search and favourites controls to
 * their pages, keeps the title image animating, and drives the analytics SDK's online parameters,
 * optional auto-update and feedback sync. onCreate calls initUmeng first, which registers this
 * activity for config, update and dialog callbacks and reads a locally held per-channel event URL;
 * handleEventUrl at the end of onCreate then opens EventActivity if that URL is set. When fresh
 * config arrives, onDataReceived posts the new URL through MainHandler, which stores it in
 * eventUrl and repeats the same check.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.xhunbjgi.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主Activity
 * 
 */
public class MainActivity extends Activity implements View.OnClickListener,
		UmengOnlineConfigureListener, UmengDialogButtonListener, UmengUpdateListener {
	private static final String TAG = "MainActivity";

	/**
	 * Message code for a new event URL passed from onDataReceived to MainHandler.
	 */
	private static final int MSG_EVENT = 1;

	private ImageView titleButton;
	private ImageView settingButton;
	private Button searchButton;
	private ImageView favButton;
	/**
	 * Time of the last back press that showed the exit hint; it starts at zero, so the first press
	 * always shows the hint.
	 */
	private long lastBackPressTime;
	private AnimationDrawable titleAnimation;
	private MainHandler handler;
	/**
	 * Event page address, set from stored config in initUmeng and replaced by MainHandler when new
	 * config arrives; null or empty means no event page is opened.
	 */
	private String eventUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// Created here, on the main thread, so the messages it receives are handled on that
		// thread.
		handler = new MainHandler();

		// 友盟在线参数、自动更新、反馈等
		initUmeng();

		// 顶部标题
		titleButton = (ImageView) findViewById(R.id.main_title_btn_id);
		// The cast requires the title image's drawable to be a frame animation; it is started here
		// so the title animates while the screen is up.
		titleAnimation = (AnimationDrawable) titleButton.getDrawable();
		titleAnimation.start();

		// 设置
		settingButton = (ImageView) findViewById(R.id.main_setting_btn_id);

		// 查字主按钮
		searchButton = (Button) findViewById(R.id.main_search_btn_id);

		// 收藏
		favButton = (ImageView) findViewById(R.id.main_fav_btn_id);

		// 顶部跳转
		titleButton.setOnClickListener(this);
		// 设置
		settingButton.setOnClickListener(this);
		// 查字主按钮
		searchButton.setOnClickListener(this);
		// 收藏
		findViewById(R.id.fav_layout).setOnClickListener(this);
		// 设置图标和文字
		findViewById(R.id.setting_layout).setOnClickListener(this);
		favButton.setOnClickListener(this);

		initViews();

		// Runs after initUmeng so it sees the event URL read there.
		handleEventUrl();
	}

	private void initViews() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reported in pairs with onPause so the stats logger sees each visit to this screen.
		ErrorLogger.onResume(this);
		ErrorLogger.logEvent(this, "main_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();

		ErrorLogger.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Settings can be reached from the icon or from its surrounding layout; the favourites
		// branch likewise matches the icon id and the layout id, and only records the click.
		if (v.equals(settingButton) || v.getId() == R.id.setting_layout) {
			// 跳转到设置页面
			startActivity(new Intent(this, SettingActivity.class));

			ErrorLogger.logEvent(this, "main_setting_click");
		} else if (v.equals(searchButton)) {
			// 跳转到查字搜索页面
			startActivity(new Intent(this, SearchActivity.class));

			ErrorLogger.logEvent(this, "main_search_click");
		} else if (v.equals(titleButton)) {
			startActivity(new Intent(this, TradeActivity.class));
		} else if (v.getId() == R.id.main_fav_btn_id || v.getId() == R.id.fav_layout) {
			// 生字本
			ErrorLogger.logEvent(this, "main_vocabulary_click");
		}
	}

	@Override
	public void onBackPressed() {
		// Two presses within two seconds exit: a press at t=0 shows the hint and records the time;
		// a press at t=1500 ms gives 1500 ≤ 2000 and finishes; a press at t=2500 ms would show the
		// hint again and restart the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000L) {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(this, R.string.main_back_key_up_hint_text, Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Only status 0 shows the update dialog and is counted; the other listed statuses are just
		// logged, and unlisted values are ignored.
		switch (updateStatus) {
		case 0: // has update
			// 有更新时弹出更新对话框
			UmengUpdateAgent.showUpdateDialog(this, updateInfo);

			ErrorLogger.logEvent(this, "update_dialog_resume");
			Log.i(TAG, "UpdateStatus: has update");
			break;

		case 1: // has no update
			Log.i(TAG, "UpdateStatus: has no update");
			break;
		case 2: // none wifi
			Log.i(TAG, "UpdateStatus: none wifi");
			break;
		case 3: // time out
			Log.i(TAG, "UpdateStatus: time out");
			break;
		}
	}

	@Override
	public void onClick(int which) {
		// Button codes from the update dialog; only the update choice is counted as an event, the
		// others are only logged.
		switch (which) {
		case 5:
			ErrorLogger.logEvent(this, "update_dialog_confirm");
			Log.i(TAG, "UpdateChoose: User chooses update");
			break;
		case 6:
			Log.i(TAG, "UpdateChoose: User chooses cancel");
			break;
		case 7:
			Log.i(TAG, "UpdateChoose: User chooses ignore");
			break;
		}
	}

	@Override
	public void onDataReceived(JSONObject data) {
		// Uses the same per-channel key that initUmeng reads; null data or a missing key leaves
		// eventUrl as it was.
		if (data != null) {
			String channel = AppUtils.getChannel(this);
			try {
				String key = "event_" + channel;
				if (data.has(key)) {
					String value = data.getString(key);
					Message msg = new Message();
					msg.what = MSG_EVENT;
					msg.obj = value;
					// Handed to MainHandler rather than opening the page here, so the field update
					// and the activity start happen on the main thread.
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				// Element 0 of a fresh stack trace is this method's own frame, so the error is
				// tagged with this source file and line.
				StackTraceElement ste = new Throwable().getStackTrace()[0];
				ErrorLogger.logError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
			}
		}
	}

	private void initUmeng() {
		// 设置在线参数监听器
		MobclickAgent.setOnlineConfigureListener(this);
		// Reads the value held locally for this channel's key; a newer value is delivered later
		// through onDataReceived.
		eventUrl = MobclickAgent.getConfigParams(this, "event_" + AppUtils.getChannel(this));

		// 自动更新
		String switchValue = MobclickAgent.getConfigParams(this, "open_umeng_upgrade");
		// Auto-update runs only when the online switch is exactly "on"; the constant-first
		// comparison keeps a null value from throwing. The listeners are registered before
		// update() so its result and the dialog choices reach onUpdateReturned and onClick(int).
		if ("on".equals(switchValue)) {
			// 静默更新
			UmengUpdateAgent.silentUpdate(this);
			// 设置更新监听器
			UmengUpdateAgent.setUpdateListener(this);
			// 设置对话框监听器
			UmengUpdateAgent.setDialogListener(this);
			// 开始自动更新
			UmengUpdateAgent.update(this);
		}

		// 每次启动同步友盟反馈
		new FeedbackAgent(this).sync();
	}

	private void handleEventUrl() {
		if (!TextUtils.isEmpty(eventUrl)) {
			openEventActivity();
		}
	}
	
	private void openEventActivity() {
		Intent intent = new Intent(this, EventActivity.class);
		// EventActivity receives the address under the "url" extra.
		intent.putExtra("url", eventUrl);
		startActivity(intent);
	}

	private class MainHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only MSG_EVENT is expected; any other code is passed to DebugGuard.failIfDebuggable.
			switch (msg.what) {
			case MSG_EVENT:
				eventUrl = (String) msg.obj;
				handleEventUrl();
				break;
			default:
				DebugGuard.failIfDebuggable();
				break;
			}
		}

	}
}
