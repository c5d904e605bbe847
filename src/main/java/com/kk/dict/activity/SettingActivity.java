package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.common.NetworkUtil;
import com.kk.dict.common.ShareHelper;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.view.ShareDialog;
import com.kk.dict.xiehouyu.provider.AppPreferences;
import com.kk.dict.xhunbjgi.R;
import com.umeng.fb.FeedbackAgent;

/**
 * 设置页面
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private RelativeLayout packageDownloadButton;//下载功能包
	private Button closeButton;
	private RelativeLayout feedbackButton;//反馈
	private RelativeLayout aboutButton;//关于
	private Button downloadButton;//下载
	private Button guliButton;
	private ToggleButton recordHistoryToggle;//保存记录
	private ToggleButton notificationToggle;//通知栏tishi
	ShareHelper shareHelper;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_mainpage);
		initViews();
		shareHelper = new ShareHelper(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The toggles are re-read from preferences on every resume, so a value changed elsewhere
		// while this screen was paused shows correctly when the user returns.
		refreshToggles();
		ErrorLogger.onResume(this);
		ErrorLogger.logEvent(this, "setting_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		ErrorLogger.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * 初始化UI
	 */
	private void initViews() {
		packageDownloadButton = (RelativeLayout) findViewById(R.id.setting_functionpackagedownload_button_id);
		packageDownloadButton.setOnClickListener(this);
	    guliButton = (Button) findViewById(R.id.setting_guli_button_id);
		guliButton.setOnClickListener(this);
		//反馈
		feedbackButton = (RelativeLayout) findViewById(R.id.setting_feedback_button_id);
		feedbackButton.setOnClickListener(this);
		//关于
		aboutButton = (RelativeLayout) findViewById(R.id.setting_about_button_id);
		aboutButton.setOnClickListener(this);
		//保存记录
		recordHistoryToggle = (ToggleButton) findViewById(R.id.setting_record_history_togglebutton_id);
		recordHistoryToggle.setOnClickListener(this);
		//通知栏
		notificationToggle = (ToggleButton) findViewById(R.id.setting_notification_togglebutton_id);
		notificationToggle.setOnClickListener(this);
		//关闭
		closeButton = (Button) findViewById(R.id.setting_close_button_id);
		closeButton.setOnClickListener(this);
		//字体
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.fontsize_radiogroup_id);
		((RadioButton) radioGroup.getChildAt(AppPreferences.getFontSize(this) - 1)).setChecked(true);
		// The listener is attached after the initial check so that restoring the saved size does
		// not save it again, show a toast or log an event.
		radioGroup.setOnCheckedChangeListener(new FontSizeCheckListener());
	}

	/**
	 * 字体监听类
	 */
	private class FontSizeCheckListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			 // Each case stores the matching 1-based size. The toast shows only when setFontSize
			 // returns true, while the event is logged either way.
			 switch (checkedId) {
				case R.id.fontsize_radiobutton_small_id:
					if (AppPreferences.setFontSize(SettingActivity.this, 1)) {
					    Toast.makeText(SettingActivity.this, R.string.fontsize_change_small, Toast.LENGTH_SHORT).show();
				    }
					ErrorLogger.logEvent(SettingActivity.this, "setting_fontsize_small");
					break;
				case R.id.fontsize_radiobutton_medium_id:
					if (AppPreferences.setFontSize(SettingActivity.this, 2)) {
						Toast.makeText(SettingActivity.this, R.string.fontsize_change_medium, Toast.LENGTH_SHORT).show();						
					}
					ErrorLogger.logEvent(SettingActivity.this, "setting_fontsize_middle");
					break;
				case R.id.fontsize_radiobutton_big_id:
					if (AppPreferences.setFontSize(SettingActivity.this, 3)) {
						Toast.makeText(SettingActivity.this, R.string.fontsize_change_big, Toast.LENGTH_SHORT).show();
					}
					ErrorLogger.logEvent(SettingActivity.this, "setting_fontsize_large");
					break;
				default:
					DebugGuard.failIfDebuggable(checkedId);
					break;
			}
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
	    //关闭
		if (v.equals(closeButton)) {
			finish();
		} 
	//保存记录
		else if (v.equals(recordHistoryToggle)) {
			// ToggleButton flips its own checked state before the click is delivered, so
			// isChecked() here is already the new value to persist.
			AppPreferences.setRecordHistory(this, recordHistoryToggle.isChecked());
			ErrorLogger.logEvent(this, "setting_save_history");
		} else if (v.equals(packageDownloadButton)) {
			//下载功能包,无操作
		} else if (v.equals(feedbackButton)) {
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
		} else if (v.equals(aboutButton)) {
			startActivity(new Intent(this, AboutActivity.class));
		} else if (v.equals(downloadButton)) {//下载应用
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, R.string.network_disabled, Toast.LENGTH_SHORT).show();
			} else {
				ShareDialog dialog = new ShareDialog(this);
				dialog.setListener(new SettingShareListener(this));
				dialog.show();
			}
		} else if (v.equals(guliButton)) {
			if (!AppUtils.openMarketIfAvailable(this)) {
				new FeedbackAgent(this).startFeedbackActivity();
			}
		} else if (v.equals(notificationToggle)) {
			AppPreferences.setNotificationEnabled(this, notificationToggle.isChecked());
			ErrorLogger.logEvent(this, "setting_show_notification_click", "setting_show_notification_result",
					String.valueOf(notificationToggle.isChecked()));
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes this activity directly instead of going through the default back handling.
		finish();
	}

	/**
	 * 刷新自定义checkBox（开关类型的）状态
	 */
	private void refreshToggles() {
		if (AppPreferences.isRecordHistoryEnabled(this)) {
			recordHistoryToggle.setChecked(true);
		} else {
			recordHistoryToggle.setChecked(false);
		}
		if (AppPreferences.isNotificationEnabled(this)) {
			notificationToggle.setChecked(true);
		} else {
			notificationToggle.setChecked(false);
		}
	}
}
