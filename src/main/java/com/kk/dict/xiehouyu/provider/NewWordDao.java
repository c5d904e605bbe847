/*
 * Keeps a list of words, each with pinyin, a zipin value, a type and an insertion time, in the
 * new_word table, reached through the ContentResolver at DictProvider.NEW_WORD_URI.
 * CREATE_TABLE_SQL builds the table with all six columns, and ADD_TYPE_COLUMN_SQL adds the type
 * column to a table that lacks it. addWord first counts the rows and passes that count to
 * trimToLimit, which drops the oldest row once MAX_ROWS is reached, and then inserts the entry
 * with the current time. Every public method catches any exception, logs the catch site through
 * ErrorLogger and returns a default value.
 */
package com.kk.dict.xiehouyu.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.kk.dict.stats.ErrorLogger;

import java.util.LinkedList;
import java.util.List;

public class NewWordDao {

	/**
	 * One row of new_word; id and time are filled only when getAll reads rows back.
	 */
	public static class WordEntry {
		public int id;
		public String word;
		public String pinyin;
		public int zipin;
		public long time;
		public int type;
		
		public WordEntry() {}
		public WordEntry(String word, String pinyin, int zipin, int type) {
			this.word = word;
			this.pinyin = pinyin;
			this.zipin = zipin;
			this.type = type;
		}
		/**
		 * Sets pinyin to an empty string and zipin to 0, so the inserted row gets an empty pinyin
		 * rather than null.
		 */
		public WordEntry(String word, int type) {
			this.word = word;
			this.pinyin = "";
			this.zipin = 0;
			this.type = type;
		}
	}
	
	public static final String TABLE_NAME = "new_word";
	
	/**
	 * BaseColumns._ID is "_id", the column name Android cursor adapters expect.
	 */
	private static final String COLUMN_ID = BaseColumns._ID;
	private static final String COLUMN_WORD = "word";
	private static final String COLUMN_PINYIN = "pinyin";
	private static final String COLUMN_ZIPIN = "zipin";
	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_TYPE = "type";
	
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	/**
	 * trimToLimit acts only once the row count is at or above this value.
	 */
	private static final int MAX_ROWS = 1000;
	
	public static final String CREATE_TABLE_SQL = 
    	"CREATE TABLE IF NOT EXISTS " +
    	"\"" + TABLE_NAME + "\"(" + 
    		" " + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
    		" " + COLUMN_WORD + " TEXT," +
    		" " + COLUMN_PINYIN + " TEXT," +
    		" " + COLUMN_ZIPIN + " INTEGER," +
    		" " + COLUMN_TIME + " INTEGER," +
    		" " + COLUMN_TYPE + " INTEGER)";
	
	/**
	 * Rows already in the table read back as type 4, the value of TYPE_4, because the column is
	 * added with DEFAULT 4.
	 */
	public static final String ADD_TYPE_COLUMN_SQL = "ALTER TABLE " + TABLE_NAME + 
			" ADD COLUMN " + COLUMN_TYPE + " INTEGER DEFAULT 4";

	public static List<WordEntry> getAll(Context context) {
    	List<WordEntry> entries = new LinkedList<WordEntry>();
    	String[] projection = new String[] {
    			COLUMN_ID,
    			COLUMN_WORD,
    			COLUMN_PINYIN,
    			COLUMN_ZIPIN,
    			COLUMN_TIME,
    			COLUMN_TYPE
    		};
    	Cursor cursor = null;
    	try {
    		// Sorting by time DESC returns the newest words first.
    		cursor = context.getContentResolver().query(
    				DictProvider.NEW_WORD_URI, projection, null, null, COLUMN_TIME + " DESC");
        	// The row count is checked first because the do-while reads a row before calling
        	// moveToNext.
        	if (cursor != null && cursor.getCount() > 0) {
        		cursor.moveToFirst();
        		int idIdx = cursor.getColumnIndex(COLUMN_ID);
        		int wordIdx = cursor.getColumnIndex(COLUMN_WORD);
        		int pinyinIdx = cursor.getColumnIndex(COLUMN_PINYIN);
        		int zipinIdx = cursor.getColumnIndex(COLUMN_ZIPIN);
        		int timeIdx = cursor.getColumnIndex(COLUMN_TIME);
        		int typeIdx = cursor.getColumnIndex(COLUMN_TYPE);
        		do {
        			WordEntry e = new WordEntry();
        			e.id = cursor.getInt(idIdx);
        			e.word = cursor.getString(wordIdx);
        			e.pinyin = cursor.getString(pinyinIdx);
        			e.zipin = cursor.getInt(zipinIdx);
        			e.time = cursor.getLong(timeIdx);
        			e.type = cursor.getInt(typeIdx);
        			entries.add(e);
        		} while ( cursor.moveToNext() );
        	}
    	} catch (Exception e) {
			// stack[0] is this frame, so the log names this catch block, not where the exception
			// arose.
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			ErrorLogger.log(stack[0].getFileName() + ":"
				+ stack[0].getLineNumber(), e.toString());
    	} finally {
    		if (cursor != null) cursor.close();
    	}
		
		// Empty, never null, when the cursor is null, has no rows or the query threw.
		return entries;
	}
    
    public static int count(Context context) {
    	Cursor cursor = null;
    	try {
    		int count = 0;
    		cursor = context.getContentResolver().query(
    				DictProvider.NEW_WORD_URI, null, null, null, null);
        	if (cursor != null) {
        		count = cursor.getCount();
        	}
        	// Returning inside try still runs the finally block, which closes the cursor.
        	return count;
    	} catch (Exception e) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			ErrorLogger.log(stack[0].getFileName() + ":"
				+ stack[0].getLineNumber(), e.toString());
    	} finally {
    		if (cursor != null) cursor.close();
    	}
    	
    	// Reached only when the query threw.
    	return 0;
    }
    
    public static boolean addWord(Context context, WordEntry entry) {
    	boolean result = false;
    	Cursor cursor = null;
    	try {
    		ContentResolver resolver = context.getContentResolver();
    		// This full-table query serves only to count rows; when the cursor is null, trimming
    		// is skipped.
    		cursor = resolver.query(DictProvider.NEW_WORD_URI, null, null, null, null);
    		// if total entries count reaches MAX_ROWS, we need to clear the oldest one
    		if (cursor != null) {
    			int rows = cursor.getCount();
    			// For example, 1000 rows makes trimToLimit delete the oldest one, and the insert
    			// below restores 1000.
    			trimToLimit(context, rows);
        	}
    		ContentValues values = new ContentValues();
    		values.put(COLUMN_WORD, entry.word);
    		values.put(COLUMN_PINYIN, entry.pinyin);
    		values.put(COLUMN_ZIPIN, entry.zipin);
    		// The entry's own time field is ignored; the current clock time is stored.
    		values.put(COLUMN_TIME, System.currentTimeMillis());
    		values.put(COLUMN_TYPE, entry.type);
    		// insert returns a non-null Uri on success, which becomes true.
    		result = resolver.insert(DictProvider.NEW_WORD_URI, values) != null;
    	} catch (Exception e) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			ErrorLogger.log(stack[0].getFileName() + ":"
				+ stack[0].getLineNumber(), e.toString());
    	} finally {
    		if (cursor != null) cursor.close();
    	}
    	return result;
    }
    
    public static WordEntry deleteWord(Context context, WordEntry entry) {
    	WordEntry result = null;
    	try {
    		ContentResolver resolver = context.getContentResolver();
    		// Matches on _id, so the entry must carry the id that getAll filled in.
    		String selectionClause = COLUMN_ID + "=" + entry.id;
			int count = resolver.delete(DictProvider.NEW_WORD_URI, selectionClause, null);
			if (count > 0) {
				result = entry;
			}
    	} catch (Exception e) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			ErrorLogger.log(stack[0].getFileName() + ":"
				+ stack[0].getLineNumber(), e.toString());
    	}
    	return result;
    }
    
    public static boolean clearAll(Context context) {
    	try {
    		ContentResolver resolver = context.getContentResolver();
			// A null selection deletes every row; the method returns true whether or not this
			// succeeded.
			resolver.delete(DictProvider.NEW_WORD_URI, null, null);
    	} catch (Exception e) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			ErrorLogger.log(stack[0].getFileName() + ":"
				+ stack[0].getLineNumber(), e.toString());
    	}
    	return true;
    }
    
    private static void trimToLimit(Context context, final int rows) {
    	// Returning early skips the sorted query when the table is below the limit.
    	if (rows < MAX_ROWS) return;
    	
    	Cursor cursor = null;
    	try {
    		ContentResolver resolver = context.getContentResolver();
    		String[] projection = new String[] {
        			COLUMN_ID,
        		};
    		cursor = resolver.query(
    				DictProvider.NEW_WORD_URI, projection, null, null, COLUMN_TIME + " ASC");
        	if (cursor != null && cursor.getCount() > 0) {
        		cursor.moveToFirst();
        		int columnIndex = cursor.getColumnIndex(COLUMN_ID);
        		// Only this one row is deleted per call, whatever the excess over MAX_ROWS.
        		int id = cursor.getInt(columnIndex);
    			String whereClause = COLUMN_ID + "=" + id;
				resolver.delete(DictProvider.NEW_WORD_URI, whereClause, null);
        	}
    	} catch (Exception e) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			ErrorLogger.log(stack[0].getFileName() + ":"
				+ stack[0].getLineNumber(), e.toString());
    	} finally {
    		if (cursor != null) cursor.close();
    	}
    }
    
}
