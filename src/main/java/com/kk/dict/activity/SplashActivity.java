package com.kk.dict.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sdk.LaunchAgent;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.vocabulary.VocabularyDatabase;
import com.kk.dict.xiehouyu2.XiehouyuDatabase;
import com.kk.dict.database2.ZidianDatabase;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.service.NotificationHelper;
import com.kk.dict.view.SplashGuideView;
import com.kk.dict.view.SplashView;
import com.kk.dict.xhunbjgi.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 启动Activivity，用于初始化（如：数据库初始化及复制）
 */
public class SplashActivity extends Activity {

	private static final String PREFS_NAME = "share";
	private static final String PREF_IS_FIRST = "isFirst";
	private static final String DB_FILE_NAME = "xiehouyu.db";
	private static final String INFO_FILE_NAME = "xiehouyu.info";

	private static final int MSG_SDCARD_OPEN_FAILED = 1;
	private static final int MSG_UPDATE_FAILED = 2;
	private static final int MSG_SDCARD_REBOOT = 3;
	private static final int MSG_SHOW_PROGRESS = 4;
	private static final int MSG_FINISH_UPDATE = 5;

	/**
	 * Static, so it lasts only as long as the process. After one update with no error, later
	 * launches in the same process go straight to MainActivity.
	 */
	private static boolean skipSplash = false;

	private SplashView splashView;
	private SplashGuideView guideView;
	private SplashHandler handler;
	private boolean backAllowed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this);
		if (skipSplash) {
			startMainActivity();
			finish();
		} else {
			handler = new SplashHandler();
			if (isFirstLaunch()) {
				guideView = new SplashGuideView(this);
				setContentView(guideView);
				setFirstLaunch(false);
			} else {
				splashView = new SplashView(this);
				setContentView(splashView);
			}
			if (!AppUtils.isSdCardAvailable()) {
				handler.sendEmptyMessage(MSG_SDCARD_OPEN_FAILED);
				// With no SD card both messages are queued in order: the failure first sets
				// backAllowed, then the finish step reports the result as failed and keeps
				// skipSplash false.
				handler.sendEmptyMessage(MSG_FINISH_UPDATE);
				ErrorLogger.logEvent(this, "splash_update_database", "splash_key_result", "splash_value_without_sdcard");
			} else {
				DatabaseUpdateThread updateThread = new DatabaseUpdateThread();
				updateThread.start();
			}
		}
		// These LaunchAgent calls run on both paths, including the skip path that has already
		// called finish().
		LaunchAgent.init(this);
		LaunchAgent.start(this);
		LaunchAgent.run(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ErrorLogger.onResume(this);
		ErrorLogger.logEvent(this, "splash_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		ErrorLogger.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored until an error message sets backAllowed, so the user cannot leave while
		// the database copy is still running.
		if (backAllowed) {
			super.onBackPressed();
		}
	}

	private class SplashHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SDCARD_OPEN_FAILED:
					backAllowed = true;
					// The first launch shows the guide; later launches show splashView.
					if (splashView == null) {
						guideView.setPromptRes(R.string.splash_open_failed);
						guideView.setReasonRes(R.string.splash_sdcard_notfound);
					} else {
						splashView.setPromptRes(R.string.splash_open_failed);
						splashView.setReasonRes(R.string.splash_sdcard_notfound);
					}
					break;
				case MSG_UPDATE_FAILED:
					backAllowed = true;
					if (splashView == null) {
						guideView.setPromptRes(R.string.splash_update_failed);
						guideView.setReasonRes(R.string.splash_sdcard_full);
					} else {
						splashView.setPromptRes(R.string.splash_update_failed);
						splashView.setReasonRes(R.string.splash_sdcard_full);
					}
					break;
				case MSG_SDCARD_REBOOT:
					backAllowed = true;
					if (splashView == null) {
						guideView.setPromptRes(R.string.splash_update_failed);
						guideView.setReasonRes(R.string.splash_sdcard_reboot);
					} else {
						splashView.setPromptRes(R.string.splash_update_failed);
						splashView.setReasonRes(R.string.splash_sdcard_reboot);
					}
					break;
				case MSG_SHOW_PROGRESS:
					if (splashView != null) {
						splashView.setUpdatingVisible(true);
					}
					break;
				case MSG_FINISH_UPDATE:
					// backAllowed doubles as the error flag: every failure message sets it before
					// MSG_FINISH_UPDATE arrives through the same handler queue.
					if (!backAllowed) {//没有出错时，下次启动直接进入
						skipSplash = true;
					}
					if (splashView == null) {
						guideView.onUpdateResult(backAllowed);
					} else {
						splashView.setUpdatingVisible(false);
						splashView.onUpdateFinished(backAllowed);
					}
					break;
				default:
					DebugGuard.failIfDebuggable(msg.what);
					break;
			}
		}
	}

	private class DatabaseUpdateThread extends Thread {

		@Override
		public void run() {
			super.run();
			// This fixed one-second delay keeps the splash screen visible before any database work
			// starts.
			AppUtils.sleep(1000);
			clearOldDbFiles();
			Map<String, String> databases = new HashMap<String, String>();
			
			XiehouyuDatabase xiehouyuDb = XiehouyuDatabase.getInstance();
			if (xiehouyuDb.databaseExists()) {
				// An installed database is replaced only when its version is below the assets
				// version. If the info file cannot be read or parsed, the version is 0 and no
				// replacement happens.
				if (xiehouyuDb.getVersion() < readVersionFromAssets(INFO_FILE_NAME)) {
					// The open database is closed before its file is deleted and overwritten by
					// the copy.
					xiehouyuDb.close();
					databases.put(DB_FILE_NAME, xiehouyuDb.getDirectory() + xiehouyuDb.getDbFileName());
				}
			} else {
				databases.put(DB_FILE_NAME, xiehouyuDb.getDirectory() + xiehouyuDb.getDbFileName());
			}
			ZidianDatabase zidianDb = ZidianDatabase.getInstance();
			if (!zidianDb.hasDatabaseFile()) {
				databases.put(zidianDb.getDbFileName(), zidianDb.getDictDir() + zidianDb.getDbFileName());
			}
			VocabularyDatabase vocabularyDb = VocabularyDatabase.getInstance();
			if (!vocabularyDb.databaseExists()) {
				databases.put(vocabularyDb.getFileName(), vocabularyDb.getDirectory() + vocabularyDb.getFileName());
			}
			if (databases.size() > 0) {//数据库缺失或版本过低，从assets中复制
				handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
				copyDatabases(databases);
			}
			// This is sent even after a copy failure, so the UI always reaches its finished state.
			// The failure message queued earlier has already set backAllowed.
			handler.sendEmptyMessage(MSG_FINISH_UPDATE);
		}

		private void clearOldDbFiles() {
			// In debuggable builds only, the zidian and vocabulary database files are deleted
			// before the update check.
			if (DebugGuard.isDebuggable()) {
				ZidianDatabase zidianDb = ZidianDatabase.getInstance();
				String dbFileName = zidianDb.getDictDir() + zidianDb.getDbFileName();
				File dbOldFile = new File(dbFileName);
				if (dbOldFile.exists()) {
					dbOldFile.delete();
				}

				VocabularyDatabase vocabularyDb = VocabularyDatabase.getInstance();
				dbFileName = vocabularyDb.getDirectory() + vocabularyDb.getFileName();
				dbOldFile = new File(dbFileName);
				if (dbOldFile.exists()) {
					dbOldFile.delete();
				}
			}
		}

		private int readVersionFromAssets(String fileName) {//读取版本号
			int version = 0;
			try {
				InputStream in = getAssets().open(fileName);
				// available() is used as the full file size, so a stream that reports less than
				// the whole content would make the version parse from a truncated string.
				byte[] buffer = new byte[in.available()];
				in.read(buffer);
				in.close();
				try {
					// Surrounding whitespace or a trailing newline in the info file makes parsing
					// fail, and the version then stays 0.
					version = Integer.valueOf(new String(buffer));
				} catch (NumberFormatException e) {
					StackTraceElement element = new Throwable().getStackTrace()[0];
					ErrorLogger.logError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
				}
			} catch (IOException e) {
				StackTraceElement element = new Throwable().getStackTrace()[0];
				ErrorLogger.logError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
			}
			return version;
		}

		private boolean copyDatabases(Map<String, String> databases) {
			long availableStorage = AppUtils.getAvailableStorage(SplashActivity.this);
			// At least 64 MiB (67108864 bytes = 64 × 1024 × 1024) of free storage is required
			// before any copy starts.
			if (availableStorage < 67108864L) {
				handler.sendEmptyMessage(MSG_UPDATE_FAILED);
				ErrorLogger.logEvent(SplashActivity.this, "splash_update_database", "splash_key_result", "splash_value_sdcard_full");
				return false;
			}
			Set<String> keys = databases.keySet();
			for (String file : keys) {
				String filePath = databases.get(file);
				// The first failed copy stops the loop and shows the reboot message. Earlier files
				// in the loop stay copied.
				if (!copyAssetFile(file, filePath)) {
					handler.sendEmptyMessage(MSG_SDCARD_REBOOT);
					ErrorLogger.logEvent(SplashActivity.this, "splash_update_database", "splash_key_result", "splash_value_update_failed");
					return false;
				}
			}
			ErrorLogger.logEvent(SplashActivity.this, "splash_update_database", "splash_key_result", "splash_value_succ");
			return true;
		}

		private boolean copyAssetFile(String assetFileName, String toFilePath) {
			boolean success = false;
			File file = new File(toFilePath);
			if (file.exists()) {
				// If the old file cannot be deleted, the copy fails without being attempted.
				if (!file.delete()) {
					return false;
				}
			}
			InputStream in = null;
			OutputStream out = null;
			try {
				in = getAssets().open(assetFileName);
				out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int count = 0;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				in.close();
				out.close();
				success = true;
			} catch (IOException e) {
				// Unlike the APK copy, a failed copy here leaves any partly written file in place.
				StackTraceElement element = new Throwable().getStackTrace()[0];
				ErrorLogger.logError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
				try {
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (IOException ignored) {
				}
			}
			return success;
		}
	}

	private boolean isFirstLaunch() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(PREF_IS_FIRST, true);
	}

	private void setFirstLaunch(boolean isFirst) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREF_IS_FIRST, isFirst);
		editor.commit();
	}

	private void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onStop() {
		// Below Ice Cream Sandwich the notification is refreshed whenever this activity stops.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			NotificationHelper.refresh(this);
		}
		super.onStop();
	}

}
