/*
 * Looks up rows of the voice table by pinyin through a database handle supplied by the caller.
 * queryByPinyin reads one row into a DownloadResult, filling only the columns picked by the flag
 * mask, while existsByPinyin only tests whether a matching row exists. Both bind pinyin as a query
 * argument, close their cursor in finally and log exceptions instead of throwing, returning an
 * empty result or false.
 */
package com.kk.dict.voice;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.stats.ErrorLogger;

import java.util.LinkedList;
import java.util.List;

public class VoiceDao {
	public static class DownloadResult {
		public int id;
		public String pinyin;
		public byte[] data;
	}

	public static final long FLAG_ID = 1L;
	public static final long FLAG_PINYIN = 2L;
	public static final long FLAG_DATA = 4L;
	/**
	 * The low 16 bits cover all three flags, so every column is selected.
	 */
	public static final long FLAG_ALL = 65535L;

	private static final String TABLE_NAME = "voice";
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_PINYIN = "pinyin";
	private static final String COLUMN_DATA = "data";

	static DownloadResult queryByPinyin(SQLiteDatabase db, String pinyin, long fields) {
		Cursor cursor = null;
		// FLAG_ID is always added; FLAG_DATA (4) becomes 5, which selects _id and data.
		List<String> columns = columnsFor(fields | FLAG_ID);
		// Pinyin is passed as a bound argument in the selection arguments, not concatenated into
		// the SQL.
		String selection = COLUMN_PINYIN + "=?";
		// When nothing matches or the query fails, callers get id 0 with null pinyin and data.
		DownloadResult result = new DownloadResult();
		try {
			cursor = db.query(TABLE_NAME, columns.toArray(new String[0]), selection, new String[]{pinyin}, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Only the first matching row is read; any further matches are ignored.
					result = readEntry(columns, cursor);
				}
			}
		} catch (Exception e) {
			StackTraceElement ste = new Throwable().getStackTrace()[0];
			ErrorLogger.log(ste.getFileName()+":"+ste.getLineNumber(),e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	static boolean existsByPinyin(SQLiteDatabase db, String pinyin) {
		Cursor cursor = null;
		List<String> columns = columnsFor(FLAG_ID | FLAG_PINYIN);
		String selection = COLUMN_PINYIN + "=?";
		try {
			cursor = db.query(TABLE_NAME, columns.toArray(new String[0]), selection, new String[]{pinyin}, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// Returning here still runs finally, so the cursor is closed.
					return true;
				}
			}
		} catch (Exception e) {
			StackTraceElement ste = new Throwable().getStackTrace()[0];
			ErrorLogger.log(ste.getFileName()+":"+ste.getLineNumber(),e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}

	/**
	 * Reads only the requested columns of the current row; unrequested fields keep null or 0.
	 */
	private static DownloadResult readEntry(List<String> columns, Cursor cursor) {
		DownloadResult result = new DownloadResult();
		if (columns.contains(COLUMN_ID)) {
			result.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
		}
		if (columns.contains(COLUMN_PINYIN)) {
			result.pinyin = cursor.getString(cursor.getColumnIndex(COLUMN_PINYIN));
		}
		if (columns.contains(COLUMN_DATA)) {
			result.data = cursor.getBlob(cursor.getColumnIndex(COLUMN_DATA));
		}

		return result;
	}

	private static List<String> columnsFor(long fields) {
		List<String> columns = new LinkedList<String>();
		if ((fields & FLAG_ID) != 0) {
			columns.add(COLUMN_ID);
		}
		if ((fields & FLAG_PINYIN) != 0) {
			columns.add(COLUMN_PINYIN);
		}
		if ((fields & FLAG_DATA) != 0) {
			columns.add(COLUMN_DATA);
		}
		return columns;
	}
}
