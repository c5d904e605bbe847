/*
 * Reads character rows from the SQLite table "zi" into CharacterRecord objects, with one query
 * method for each kind of lookup: by _id, by character, by a string of characters, by stroke
 * count, by pinyin, by radical, or by a list of ids or characters. Each query method turns a bit
 * mask of FLAG_* values into a column list with columnsForFlags and ORs in one column it always
 * needs. It then runs the query and passes that same list to readRecord, which fills only the
 * fields whose columns were selected. Every query method closes its cursor in a finally block; on
 * any exception it logs through ErrorLogger and returns an empty record or list instead of
 * throwing. runRawQuery and execSql pass SQL straight to the database, and runRawQuery leaves its
 * cursor open for the caller.
 */
package com.kk.dict.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.kk.dict.common.ItemModels;
import com.kk.dict.database.DictCipher;
import com.kk.dict.stats.ErrorLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CharacterQuery {
	private static final String TABLE_NAME = "zi";//汉字表名
	private static final String ID_COLUMN = "_id";//实际存放在数据库的字段名
	private static final String CHAR_COLUMN = "zi";//实际存放在数据库的字段名
	private static final String FZI_COLUMN = "fzi";//实际存放在数据库的字段名
	private static final String PY_COLUMN = "py";//实际存放在数据库的字段名
	private static final String ZIPIN_COLUMN = "zipin";//实际存放在数据库的字段名
	private static final String PINYIN_COLUMN = "pinyin";//实际存放在数据库的字段名
	private static final String WUBI_COLUMN = "wubi";//实际存放在数据库的字段名
	private static final String CANGJIE_COLUMN = "cangjie";//实际存放在数据库的字段名
	private static final String ZHENGMA_COLUMN = "zhengma";//实际存放在数据库的字段名
	private static final String SIJIAO_COLUMN = "sijiao";//实际存放在数据库的字段名
	private static final String BUSHOU_COLUMN = "bushou";//实际存放在数据库的字段名
	private static final String JIEGOU_COLUMN = "jiegou";//实际存放在数据库的字段名
	private static final String ZONGBIHUA_COLUMN = "zongbihua";//实际存放在数据库的字段名
	private static final String BUWAIBIHUA_COLUMN = "buwaibihua";//实际存放在数据库的字段名
	private static final String BISHUNBIANHAO_COLUMN = "bishunbianhao";//实际存放在数据库的字段名
	private static final String ZHUJIE_COLUMN = "zhujie";//实际存放在数据库的字段名
	private static final String CHAIZIBISHUN_COLUMN = "chaizibishun";//实际存放在数据库的字段名
	private static final String WYS_COLUMN = "wys";//实际存放在数据库的字段名

	/**
	 * Each flag is one bit, and callers combine flags with |. columnsForFlags maps bit n to the
	 * n-th column above, so FLAG_ZONGBIHUA (1 << 12 = 4096) selects "zongbihua". Only bits 0 to 17
	 * are used, so the int shifts fit before they widen to long.
	 */
	public static final long FLAG_ID 			= 1;
	public static final long FLAG_ZI				= 1 << 1;
	public static final long FLAG_FZI			= 1 << 2;
	public static final long FLAG_PY			= 1 << 3;
	public static final long FLAG_ZIPIN			= 1 << 4;
	public static final long FLAG_PINYIN		= 1 << 5;
	public static final long FLAG_WUBI			= 1 << 6;
	public static final long FLAG_CANGJIE		= 1 << 7;
	public static final long FLAG_ZHENGMA		= 1 << 8;
	public static final long FLAG_SIJIAO		= 1 << 9;
	public static final long FLAG_BUSHOU		= 1 << 10;
	public static final long FLAG_JIEGOU		= 1 << 11;
	public static final long FLAG_ZONGBIHUA		= 1 << 12;
	public static final long FLAG_BUWAIBIHUA	= 1 << 13;
	public static final long FLAG_BISHUNBIANHAO	= 1 << 14;
	public static final long FLAG_ZHUJIE		= 1 << 15;
	public static final long FLAG_CHAIZIBISHUN	= 1 << 16;
	public static final long FLAG_WYS			= 1 << 17;
	/**
	 * All 64 bits are set, so every test in columnsForFlags passes and all 18 columns are
	 * selected; bits above 17 have no column and are ignored.
	 */
	public static final long FLAG_ALL			= 0xFFFFFFFFFFFFFFFFL;
	
	/**
	 * Fields whose columns were not selected keep Java defaults (0 or null). readRecord sets every
	 * selected String field to a non-null value, using "" when the column is NULL or too short.
	 */
	public static class CharacterRecord {
		public int id;										//汉字的编码值，也就是“_id”
		public String zi;									//汉字，例如：“我”
		public String traditionalZi;						//繁体汉字
		public String pinyinAbbr;								//汉字的拼音缩写，也就是数据库中的“py”
		public int frequency;								//词频，也就是数据库中的“zipin”
		public String pinyin;										//汉字所有拼音列表，也就是数据库中的“pinyin”
		public String wubiCode;								//五笔编码
		public String cangjieCode;							//仓颉编码
		public String zhengmaCode;							//郑码
		public String sijiaoCode;							//四角编码
		public String radical;								//部首
		public int structure; 								//结构
		public int totalStrokes;								//总笔画
		public int extraStrokes;								//部外笔画
		public String strokeOrderCode;						//笔顺编号
		public String annotation;					//注解
		public String splitStrokeOrder;					//拆字笔顺
		public String extraNotes;							//其他说明
	}
	
	/**
	 * 根据_id查找一个字，如果没有找到则返回一个字段全部为空的CharacterRecord的实例。
	 * @param database 数据库。
	 * @param id 唯一的_id。
	 * @param columnFlags 需要返回的字段标记。参见CharacterQuery.FLAG_*。
	 * @return 包含需要内容的CharacterRecord的实例。
	 */
	static CharacterRecord findById(SQLiteDatabase database, int id, long columnFlags) {
		// FLAG_ID is forced into the projection whatever the caller passes, so a columnFlags of 0
		// still yields a one-column query on _id.
		List<String> columns = columnsForFlags(columnFlags | FLAG_ID);
		// The int is concatenated straight into the clause, so id 25105 gives "_id=25105"; no
		// selection arguments are used.
		String whereClause = ID_COLUMN + "=" + id;
		// Returned unchanged when no row matches or the query throws, so callers get a record with
		// id 0 and null strings rather than null.
		CharacterRecord record = new CharacterRecord();
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_NAME, columns.toArray(new String[0]), whereClause, null, null, null, null);
			// getCount is checked before moveToFirst so that an empty result skips readRecord;
			// only the first row is read even if more match.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				record = readRecord(columns, cursor);
			}
		} catch(Exception e) {
			// Element 0 of a fresh Throwable's trace is this method, so the log tag is this file
			// and the line where the Throwable is created, not the line where the exception arose.
			StackTraceElement elem = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
		} finally {
			// Closing in finally releases the cursor on both the success path and the exception
			// path; the record has already been copied out of it.
			if (cursor != null) {
				cursor.close();
			}
		}
		return record;
	}

	/**
	 * 根据_id查找一个词频不低于minZipin的字，如果没有找到则返回一个字段全部为空的CharacterRecord的实例。
	 * @param database 数据库。
	 * @param id 唯一的_id。
	 * @param columnFlags 需要返回的字段标记。参见CharacterQuery.FLAG_*。
	 * @param minZipin 最低词频。
	 * @return 包含需要内容的CharacterRecord的实例。
	 */
	static CharacterRecord findByIdMinZipin(SQLiteDatabase database, int id, long columnFlags, int minZipin) {
		List<String> columns = columnsForFlags(columnFlags | FLAG_ID);
		// Both conditions must hold: with minZipin 5, a row whose _id matches but whose zipin is 4
		// is excluded, and the empty record comes back.
		String whereClause = ID_COLUMN + "=" + id + " AND " + ZIPIN_COLUMN + " >= " + minZipin;
		CharacterRecord record = new CharacterRecord();
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_NAME, columns.toArray(new String[0]), whereClause, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				record = readRecord(columns, cursor);
			}
		} catch(Exception e) {
			StackTraceElement elem = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return record;
	}
	
	/**
	 * 根据单个汉字查其相关内容。
	 * @param database 数据库。
	 * @param zi 汉字。
	 * @param columnFlags 需要返回的字段标记。参见CharacterQuery.FLAG_*。
	 * @return 包含需要内容的CharacterRecord的实例，如果没有查到，所有字段均为空。
	 */
	static CharacterRecord findByZi(SQLiteDatabase database, String zi, long columnFlags) {
		// FLAG_ZI is forced here instead of FLAG_ID, so the returned record always carries the
		// matched character.
		List<String> columns = columnsForFlags(columnFlags | FLAG_ZI);
		String whereClause = CHAR_COLUMN + "=?";
		CharacterRecord record = new CharacterRecord();
		Cursor cursor = null;
		try {
			// The character is bound to the "zi=?" placeholder; String.valueOf turns a null zi
			// into the text "null".
			cursor = database.query(TABLE_NAME, columns.toArray(new String[0]), whereClause, new String[] { String.valueOf(zi) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				record = readRecord(columns, cursor);
			}
		} catch(Exception e) {
			StackTraceElement elem = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return record;
	}
	
	/**
	 * 根据多个汉字查其相关内容（按总笔画升序、词频降序排列）。
	 * @param database 数据库。
	 * @param chars 汉字字符串，长度须小于1000。
	 * @param columnFlags 需要返回的字段标记。参见CharacterQuery.FLAG_*。
	 * @return 包含需要内容的CharacterRecord列表。汉字表中不存在的汉字不会出现在列表中。
	 */
	static List<CharacterRecord> findByChars(SQLiteDatabase database, String chars, long columnFlags) {
		List<CharacterRecord> list = new ArrayList<>(0);
		if (TextUtils.isEmpty(chars)) {
			return list;
		}
		// Works per UTF-16 char, so a character outside the Basic Multilingual Plane becomes two
		// surrogate values, each looked up as its own _id.
		char[] data = chars.toCharArray();
		final int count = data.length;
		// Strings of 1000 or more chars return the empty list without a query, which keeps the OR
		// clause to at most 999 terms.
		if (count <= 0 || count >= 1000) {
			return list;
		}
		List<String> columns = columnsForFlags(columnFlags | FLAG_ZI);
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < count; ++i) {
			char c = data[i];
			//用字符的编码值按_id来查
			buf.append(ID_COLUMN + "='" + ((int)c) + "'");
			if (i < count - 1) {
				buf.append(" OR ");
			}
		}
		Cursor cursor = null;
		try {
			// Rows come back ordered by stroke count and then by highest frequency, not in the
			// order of the input string; a repeated character gives one row, because each row
			// matches the OR clause once.
			String orderBy = ZONGBIHUA_COLUMN + " ASC, " + ZIPIN_COLUMN + " DESC";
			cursor = database.query(TABLE_NAME, columns.toArray(new String[0]), buf.toString(), null, null, null, orderBy);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Sized to the row count. If readRecord throws midway, the rows read so far stay
				// in the returned list after the exception is logged.
				list = new ArrayList<CharacterRecord>(cursor.getCount());
				do {
					CharacterRecord record = readRecord(columns, cursor);
					list.add(record);
				} while(cursor.moveToNext());
			}
		} catch(Exception e) {
			StackTraceElement elem = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 根据总笔画数返回记录（按部首升序、词频降序排列）。
	 * @param database 数据库。
	 * @param totalStrokes 总笔画数。
	 * @param minZipin 最低词频。
	 * @param columnFlags 需要返回的字段标记。参见CharacterQuery.FLAG_*。
	 * @return 包含需要内容的CharacterRecord列表。
	 */
	static List<CharacterRecord> findByTotalStrokes(SQLiteDatabase database, int totalStrokes, int minZipin, long columnFlags) {
		List<CharacterRecord> list = new ArrayList<>(0);
		// Negative counts return the empty list without a query; 0 is passed through.
		if (totalStrokes < 0) {
			return list;
		}
		List<String> columns = columnsForFlags(columnFlags | FLAG_ZI);
		StringBuffer buf = new StringBuffer();
		// For example, totalStrokes 8 and minZipin 0 give "zongbihua=8 AND zipin >= 0".
		buf.append(ZONGBIHUA_COLUMN + "=" + totalStrokes + " AND " + ZIPIN_COLUMN + " >= " + minZipin);
		Cursor cursor = null;
		try {
			// Grouped by radical text, with the most frequent characters first within each
			// radical.
			String orderBy = BUSHOU_COLUMN + " ASC, " + ZIPIN_COLUMN + " DESC";
			cursor = database.query(TABLE_NAME, columns.toArray(new String[0]), buf.toString(), null, null, null, orderBy);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				list = new ArrayList<CharacterRecord>(cursor.getCount());
				do {
					CharacterRecord record = readRecord(columns, cursor);
					list.add(record);
				} while(cursor.moveToNext());
			}
		} catch(Exception e) {
			StackTraceElement elem = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 返回总笔画数不少于给定值的记录（按部首升序、词频降序排列）。
	 * @param database 数据库。
	 * @param totalStrokes 最少总笔画数。
	 * @param minZipin 最低词频。
	 * @param columnFlags 需要返回的字段标记。参见CharacterQuery.FLAG_*。
	 * @return 包含需要内容的CharacterRecord列表。
	 */
	static List<CharacterRecord> findByMinTotalStrokes(SQLiteDatabase database, int totalStrokes, int minZipin, long columnFlags) {
		List<CharacterRecord> list = new ArrayList<>(0);
		if (totalStrokes < 0) {
			return list;
		}
		List<String> columns = columnsForFlags(columnFlags | FLAG_ZI);
		StringBuffer buf = new StringBuffer();
		// Unlike findByTotalStrokes this is an open lower bound: totalStrokes 20 returns every
		// character with 20 or more strokes that meets minZipin.
		buf.append(ZONGBIHUA_COLUMN + " >= " + totalStrokes + " AND " + ZIPIN_COLUMN + " >= " + minZipin);
		Cursor cursor = null;
		try {
			String orderBy = BUSHOU_COLUMN + " ASC, " + ZIPIN_COLUMN + " DESC";
			cursor = database.query(TABLE_NAME, columns.toArray(new String[0]), buf.toString(), null, null, null, orderBy);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				list = new ArrayList<CharacterRecord>(cursor.getCount());
				do {
					CharacterRecord record = readRecord(columns, cursor);
					list.add(record);
				} while(cursor.moveToNext());
			}
		} catch(Exception e) {
			StackTraceElement elem = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 根据_id的列表返回记录。
	 * @param database 数据库。
	 * @param idList 带_id的条目列表。
	 * @param columnFlags 需要返回的字段标记。参见CharacterQuery.FLAG_*。
	 * @return 包含需要内容的CharacterRecord列表。汉字表中不存在的_id不会出现在列表中。
	 */
	static List<CharacterRecord> findByIds(SQLiteDatabase database, List<ItemModels.ProgressItem> idList, long columnFlags) {
		List<CharacterRecord> list = new ArrayList<>(0);
		if (idList == null || idList.size() == 0) {
			return list;
		}
		// Only FLAG_ZI is forced, so record.id stays 0 unless the caller includes FLAG_ID in
		// columnFlags.
		List<String> columns = columnsForFlags(columnFlags | FLAG_ZI);
		StringBuffer buf = new StringBuffer();
		final int count = idList.size();
		for(int i = 0; i < count; ++i) {
			// Only the id field of each ProgressItem is read; each becomes a quoted term such as
			// "_id='25105'", and the terms are joined with OR.
			int exampleId = idList.get(i).id;
			buf.append(ID_COLUMN + "='" + exampleId + "'");
			if (i < count - 1) {
				buf.append(" OR ");
			}
		}
		Cursor cursor = null;
		try {
			// No ORDER BY is given, so row order is whatever SQLite returns and need not follow
			// idList.
			String orderBy = null;
			cursor = database.query(TABLE_NAME, columns.toArray(new String[0]), buf.toString(), null, null, null, orderBy);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				list = new ArrayList<CharacterRecord>(cursor.getCount());
				do {
					CharacterRecord record = readRecord(columns, cursor);
					list.add(record);
				} while(cursor.moveToNext());
			}
		} catch(Exception e) {
			StackTraceElement elem = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 根据汉字的列表返回记录（按词频降序、总笔画升序排列）。
	 * @param database 数据库。
	 * @param zi 汉字列表。
	 * @param columnFlags 需要返回的字段标记。参见CharacterQuery.FLAG_*。
	 * @return 包含需要内容的CharacterRecord列表。汉字表中不存在的汉字不会出现在列表中。
	 */
	static List<CharacterRecord> findByZiList(SQLiteDatabase database, List<String> zi, long columnFlags) {
		List<CharacterRecord> list = new ArrayList<CharacterRecord>(0);
		if (zi == null || zi.size() <= 0) {
			return list;
		}
		List<String> columns = columnsForFlags(columnFlags | FLAG_ZI);
		StringBuffer buf = new StringBuffer();
		final int count = zi.size();
		for(int i = 0; i < count; ++i) {
			// Each single quote is doubled so it stays inside the quoted literal, e.g. a'b becomes
			// 'a''b'; a null element becomes the text "null".
			String c = String.valueOf(zi.get(i)).replace("'", "''");
			buf.append(CHAR_COLUMN + "='" + c + "'");
			if (i < count - 1) {
				buf.append(" OR ");
			}
		}
		Cursor cursor = null;
		try {
			// Most frequent first, with ties broken by fewer total strokes.
			String orderBy = ZIPIN_COLUMN + " DESC, " + ZONGBIHUA_COLUMN + " ASC";
			cursor = database.query(TABLE_NAME, columns.toArray(new String[0]), buf.toString(), null, null, null, orderBy);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				list = new ArrayList<CharacterRecord>(cursor.getCount());
				do {
					CharacterRecord record = readRecord(columns, cursor);
					list.add(record);
				} while(cursor.moveToNext());
			}
		} catch(Exception e) {
			StackTraceElement elem = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * Finds characters whose py value contains the argument with '#' directly on both sides and
	 * whose zipin is at least minZipin, most frequent first. For pinyin "wo" the bound pattern is
	 * "%#wo#%", which matches "#wo#" inside a longer value but not "#wode#". A % or _ inside
	 * pinyin still acts as a LIKE wildcard, and a null argument becomes "%#null#%". FLAG_PY is
	 * forced into the columns.
	 */
	static List<CharacterRecord> findByPinyin(SQLiteDatabase database, String pinyin, int minZipin, long columnFlags) {
		List<String> columns = columnsForFlags(columnFlags | FLAG_PY);
		StringBuffer buf = new StringBuffer();
		buf.append(PY_COLUMN + " LIKE ? AND " + ZIPIN_COLUMN + " >= " + minZipin);
		List<CharacterRecord> list = new ArrayList<>(0);
		Cursor cursor = null;
		try {
			String orderBy = ZIPIN_COLUMN + " DESC, " + ZONGBIHUA_COLUMN + " ASC";
			cursor = database.query(TABLE_NAME, columns.toArray(new String[0]), buf.toString(), new String[] { "%#" + pinyin + "#%" }, null, null, orderBy);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				list = new ArrayList<CharacterRecord>(cursor.getCount());
				do {
					CharacterRecord record = readRecord(columns, cursor);
					list.add(record);
				} while(cursor.moveToNext());
			}
		} catch(Exception e) {
			StackTraceElement elem = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * Lists characters with exactly the given radical and a zipin of at least minZipin. They are
	 * sorted by strokes outside the radical, then by frequency descending, then by total strokes.
	 * The radical is bound to the placeholder, and FLAG_BUSHOU is forced so each record carries
	 * it.
	 */
	static List<CharacterRecord> findByBushou(SQLiteDatabase database, String bushou, int minZipin, long columnFlags) {
		List<String> columns = columnsForFlags(columnFlags | FLAG_BUSHOU);
		List<CharacterRecord> list = new ArrayList<>(0);
		StringBuffer buf = new StringBuffer();
		buf.append(BUSHOU_COLUMN + "=? AND " + ZIPIN_COLUMN + " >= " + minZipin);
		Cursor cursor = null;
		try {
			String orderBy = BUWAIBIHUA_COLUMN + " ASC, " + ZIPIN_COLUMN + " DESC, " + ZONGBIHUA_COLUMN + " ASC";
			cursor = database.query(TABLE_NAME, columns.toArray(new String[0]), buf.toString(), new String[] { String.valueOf(bushou) }, null, null, orderBy);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				list = new ArrayList<CharacterRecord>(cursor.getCount());
				do {
					CharacterRecord record = readRecord(columns, cursor);
					list.add(record);
				} while(cursor.moveToNext());
			}
		} catch(Exception e) {
			StackTraceElement elem = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * Returns up to limit characters whose pinyin column (not py) contains the argument bracketed
	 * by '#', skipping the row whose _id is excludeId, most frequent first. The limit clause "0,
	 * limit" means offset 0 and at most limit rows, so limit 5 yields at most five records.
	 * FLAG_ID is forced, so each record carries its _id.
	 */
	static List<CharacterRecord> findSimilarPinyinExcludingId(SQLiteDatabase database, int excludeId, String noToneNoSeparator, int limit, long columnFlags) {
		List<String> columns = columnsForFlags(columnFlags | FLAG_ID);
		List<CharacterRecord> list = new ArrayList<>(0);
		String whereClause = PINYIN_COLUMN + " like ? and " + ID_COLUMN + " <> " + excludeId;
		String limitClause = "0, " + limit;
		Cursor cursor = null;
		try {
			String orderBy = ZIPIN_COLUMN + " DESC, " + ZONGBIHUA_COLUMN + " ASC";
			cursor = database.query(TABLE_NAME, columns.toArray(new String[0]), whereClause, new String[] { "%#" + noToneNoSeparator + "#%" }, null, null, orderBy, limitClause);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				list = new ArrayList<CharacterRecord>(cursor.getCount());
				do {
					CharacterRecord record = readRecord(columns, cursor);
					list.add(record);
				} while(cursor.moveToNext());
			}
		} catch(Exception e) {
			StackTraceElement elem = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * Runs caller-supplied SQL and returns the open cursor, which the caller must close. On an
	 * exception the error is logged and null is returned, so callers must check for null.
	 */
	static Cursor runRawQuery(SQLiteDatabase database, String sql, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			StackTraceElement elem = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
		}
		return cursor;
	}
	
	/**
	 * Unlike the query methods, this catches no exception, so SQL errors reach the caller.
	 */
	static void execSql(SQLiteDatabase database, String sql) {
		database.execSQL(sql);
	}
	
	/**
	 * Copies the cursor's current row into a new CharacterRecord. It reads only the names in
	 * columns and finds each by name with getColumnIndex, so the order of the list does not
	 * matter. The caller must have moved the cursor onto a row; this method never moves it.
	 */
	private static CharacterRecord readRecord(List<String> columns, Cursor cursor) {
		CharacterRecord record = new CharacterRecord();
		if (columns.contains(ID_COLUMN)) {
			record.id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
		}
		if (columns.contains(CHAR_COLUMN)) {
			record.zi = cursor.getString(cursor.getColumnIndex(CHAR_COLUMN));
			if (record.zi == null) {
				record.zi = "";
			}
		}
		if (columns.contains(FZI_COLUMN)) {
			record.traditionalZi = cursor.getString(cursor.getColumnIndex(FZI_COLUMN));
			// The first and last characters are dropped, so "#ni#" becomes "ni". A value that is
			// null, empty, or of length 1 or 2 becomes "", since nothing would remain between the
			// ends.
			if (TextUtils.isEmpty(record.traditionalZi) == false && record.traditionalZi.length() > 2) {
				record.traditionalZi = record.traditionalZi.substring(1, record.traditionalZi.length() - 1);
			} else {
				record.traditionalZi = "";
			}
		}
		if (columns.contains(PY_COLUMN)) {
			record.pinyinAbbr = cursor.getString(cursor.getColumnIndex(PY_COLUMN));
			// Same end-stripping as traditionalZi: "#wo#" becomes "wo".
			if (TextUtils.isEmpty(record.pinyinAbbr) == false && record.pinyinAbbr.length() > 2) {
				record.pinyinAbbr = record.pinyinAbbr.substring(1, record.pinyinAbbr.length() - 1);
			} else {
				record.pinyinAbbr = "";
			}
		}
		if (columns.contains(ZIPIN_COLUMN)) {
			record.frequency = cursor.getInt(cursor.getColumnIndex(ZIPIN_COLUMN));
		}
		if (columns.contains(PINYIN_COLUMN)) {
			record.pinyin = cursor.getString(cursor.getColumnIndex(PINYIN_COLUMN));
			// Same end-stripping again; this column is the one that findSimilarPinyinExcludingId
			// searches.
			if (TextUtils.isEmpty(record.pinyin) == false && record.pinyin.length() > 2) {
				record.pinyin = record.pinyin.substring(1, record.pinyin.length() - 1);
			} else {
				record.pinyin = "";
			}
		}
		if (columns.contains(WUBI_COLUMN)) {
			record.wubiCode = cursor.getString(cursor.getColumnIndex(WUBI_COLUMN));
			if (record.wubiCode == null) {
				record.wubiCode = "";
			}
		}
		if (columns.contains(CANGJIE_COLUMN)) {
			record.cangjieCode = cursor.getString(cursor.getColumnIndex(CANGJIE_COLUMN));
			if (record.cangjieCode == null) {
				record.cangjieCode = "";
			}
		}
		if (columns.contains(ZHENGMA_COLUMN)) {
			record.zhengmaCode = cursor.getString(cursor.getColumnIndex(ZHENGMA_COLUMN));
			if (record.zhengmaCode == null) {
				record.zhengmaCode = "";
			}
		}
		if (columns.contains(SIJIAO_COLUMN)) {
			record.sijiaoCode = cursor.getString(cursor.getColumnIndex(SIJIAO_COLUMN));
			if (record.sijiaoCode == null) {
				record.sijiaoCode = "";
			}
		}
		if (columns.contains(BUSHOU_COLUMN)) {
			record.radical = cursor.getString(cursor.getColumnIndex(BUSHOU_COLUMN));
			if (record.radical == null) {
				record.radical = "";
			}
		}
		if (columns.contains(JIEGOU_COLUMN)) {
			record.structure = cursor.getInt(cursor.getColumnIndex(JIEGOU_COLUMN));
		}
		if (columns.contains(ZONGBIHUA_COLUMN)) {
			record.totalStrokes = cursor.getInt(cursor.getColumnIndex(ZONGBIHUA_COLUMN));
		}
		if (columns.contains(BUWAIBIHUA_COLUMN)) {
			record.extraStrokes = cursor.getInt(cursor.getColumnIndex(BUWAIBIHUA_COLUMN));
		}
		if (columns.contains(BISHUNBIANHAO_COLUMN)) {
			record.strokeOrderCode = cursor.getString(cursor.getColumnIndex(BISHUNBIANHAO_COLUMN));
			if (record.strokeOrderCode == null) {
				record.strokeOrderCode = "";
			}
		}
		if (columns.contains(ZHUJIE_COLUMN)) {
			byte[] encrypted = cursor.getBlob(cursor.getColumnIndex(ZHUJIE_COLUMN));
			int validLen = 0;
			if (encrypted != null) {
				// Only whole 16-byte blocks are passed to DictCipher.decrypt: a 37-byte blob gives
				// validLen 32, and a blob under 16 bytes is not decrypted, leaving the annotation
				// empty.
				validLen = (encrypted.length / 16) * 16;
				if (validLen >= 16) {
					record.annotation = DictCipher.decrypt(encrypted, validLen);
				}
			}
			// This one fallback covers a NULL blob, a blob that is too short, and a null result
			// from decrypt.
			if (record.annotation == null) {
				record.annotation = "";
			}
		}
		if (columns.contains(CHAIZIBISHUN_COLUMN)) {
			record.splitStrokeOrder = cursor.getString(cursor.getColumnIndex(CHAIZIBISHUN_COLUMN));
			if (record.splitStrokeOrder == null) {
				record.splitStrokeOrder = "";
			}
		}
		if (columns.contains(WYS_COLUMN)) {
			byte[] encrypted = cursor.getBlob(cursor.getColumnIndex(WYS_COLUMN));
			int validLen = 0;
			if (encrypted != null) {
				// Same 16-byte truncation and empty fallback as the annotation column.
				validLen = (encrypted.length / 16) * 16;
				if (validLen >= 16) {
					record.extraNotes = DictCipher.decrypt(encrypted, validLen);
				}
			}
			if (record.extraNotes == null) {
				record.extraNotes = "";
			}
		}
		return record;
	}

    /**
     * 根据columnFlags返回对应的String类型的列表。
     * @param columnFlags 字段标记。
     * @return String类型的列表。
     */
    private static List<String> columnsForFlags(long columnFlags) {
        // Columns are added in flag-bit order. A mask of 0 would give an empty list, which the
        // query methods here never pass, because each one ORs in one flag.
        List<String> list = new LinkedList<String>();

        if ((FLAG_ID & columnFlags) != 0) {
        	list.add(ID_COLUMN);
        }
        if ((FLAG_ZI & columnFlags) != 0) {
        	list.add(CHAR_COLUMN);
        }
        if ((FLAG_FZI & columnFlags) != 0) {
        	list.add(FZI_COLUMN);
        }
        if ((FLAG_PY & columnFlags) != 0) {
        	list.add(PY_COLUMN);
        }
        if ((FLAG_ZIPIN & columnFlags) != 0) {
        	list.add(ZIPIN_COLUMN);
        }
        if ((FLAG_PINYIN & columnFlags) != 0) {
        	list.add(PINYIN_COLUMN);
        }
        if ((FLAG_WUBI & columnFlags) != 0) {
        	list.add(WUBI_COLUMN);
        }
        if ((FLAG_CANGJIE & columnFlags) != 0) {
        	list.add(CANGJIE_COLUMN);
        }
        if ((FLAG_ZHENGMA & columnFlags) != 0) {
        	list.add(ZHENGMA_COLUMN);
        }
        if ((FLAG_SIJIAO & columnFlags) != 0) {
        	list.add(SIJIAO_COLUMN);
        }
        if ((FLAG_BUSHOU & columnFlags) != 0) {
        	list.add(BUSHOU_COLUMN);
        }
        if ((FLAG_JIEGOU & columnFlags) != 0) {
        	list.add(JIEGOU_COLUMN);
        }
        if ((FLAG_ZONGBIHUA & columnFlags) != 0) {
        	list.add(ZONGBIHUA_COLUMN);
        }
        if ((FLAG_BUWAIBIHUA & columnFlags) != 0) {
        	list.add(BUWAIBIHUA_COLUMN);
        }
        if ((FLAG_BISHUNBIANHAO & columnFlags) != 0) {
        	list.add(BISHUNBIANHAO_COLUMN);
        }
        if ((FLAG_ZHUJIE & columnFlags) != 0) {
        	list.add(ZHUJIE_COLUMN);
        }
        if ((FLAG_CHAIZIBISHUN & columnFlags) != 0) {
        	list.add(CHAIZIBISHUN_COLUMN);
        }
        if ((FLAG_WYS & columnFlags) != 0) {
        	list.add(WYS_COLUMN);
        }
        return list;
    }
}
