package com.kk.dict.xiehouyu.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

/**
 * 用户设置：Dict.db 的 setting 表（只有 _id=1 一行），经 DictProvider 读写
 */
public class AppPreferences {

	/** 新建 setting 表后写入的默认设置 */
	public static final String DEFAULT_SETTING_SQL = "INSERT INTO setting (_id, text_size, display_mode, common_word, auto_download, record_history, sdcard_path, open_notification_bar) VALUES (1, 2, 1, 1, 0, 1, '', 1)";

	/** 版本 6 升级：增加数据目录字段 */
	public static final String UPGRADE_SETTING_SQL = "ALTER TABLE setting ADD COLUMN sdcard_path TEXT";

	private static final String COLUMN_TEXT_SIZE = "text_size";
	private static final String COLUMN_DISPLAY_MODE = "display_mode";
	private static final String COLUMN_COMMON_WORD = "common_word";
	private static final String COLUMN_RECORD_HISTORY = "record_history";
	private static final String COLUMN_SDCARD_PATH = "sdcard_path";
	private static final String COLUMN_NOTIFICATION = "open_notification_bar";

	private static final String SELECTION = "_id=?";
	private static final String[] SELECTION_ARGS = { "1" };

	private static String getString(Context context, String column) {
		String value = null;
		Cursor c = context.getContentResolver().query(DictProvider.SETTING_URI,
				new String[] { column }, SELECTION, SELECTION_ARGS, null);
		if (c != null) {
			if (c.moveToFirst()) {
				value = c.getString(0);
			}
			c.close();
		}
		return value;
	}

	private static int getInt(Context context, String column, int defaultValue) {
		String value = getString(context, column);
		return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value);
	}

	private static boolean set(Context context, String column, Object value) {
		ContentValues values = new ContentValues();
		values.put(column, String.valueOf(value));
		return context.getContentResolver().update(DictProvider.SETTING_URI, values,
				SELECTION, SELECTION_ARGS) > 0;
	}

	/** 字号：1 小、2 中、3 大 */
	public static int getFontSize(Context context) {
		return getInt(context, COLUMN_TEXT_SIZE, 2);
	}

	public static boolean setFontSize(Context context, int size) {
		return set(context, COLUMN_TEXT_SIZE, size);
	}

	/** 显示样式的序号 */
	public static int getStyleIndex(Context context) {
		return getInt(context, COLUMN_DISPLAY_MODE, 1);
	}

	/** 1 只显示常用字，2 显示全部 */
	public static int getMode(Context context) {
		return getInt(context, COLUMN_COMMON_WORD, 1);
	}

	public static boolean isRecordHistoryEnabled(Context context) {
		return getInt(context, COLUMN_RECORD_HISTORY, 1) == 1;
	}

	public static boolean setRecordHistory(Context context, boolean enabled) {
		return set(context, COLUMN_RECORD_HISTORY, enabled ? 1 : 0);
	}

	public static boolean isNotificationEnabled(Context context) {
		return getInt(context, COLUMN_NOTIFICATION, 1) == 1;
	}

	public static boolean isNotifyEnabled(Context context) {
		return isNotificationEnabled(context);
	}

	public static boolean setNotificationEnabled(Context context, boolean enabled) {
		return set(context, COLUMN_NOTIFICATION, enabled ? 1 : 0);
	}

	/**
	 * 数据所在的存储根目录，未设置时为外部存储
	 */
	public static String getDownloadPath(Context context) {
		String path = getString(context, COLUMN_SDCARD_PATH);
		if (TextUtils.isEmpty(path)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return path;
	}

	public static String getDataRoot(Context context) {
		return getDownloadPath(context);
	}
}
