/*
 * Keeps a capped search history in a table reached through the content resolver at
 * DictProvider.SEARCH_HISTORY_URI, so every call needs a Context whose resolver reaches that
 * provider. Rows hold a search string, an integer type and a millisecond timestamp, and reads sort
 * them newest first by that timestamp. add first runs pruneEntries, which deletes rows past the
 * newest MAX_HISTORY and earlier copies of the same text and type, then inserts the new row.
 * getAll, count, add and pruneEntries catch exceptions, log them through ErrorLogger and fall back
 * to an empty or false result, while remove and clearAll let exceptions propagate.
 */
package com.kk.dict.xiehouyu.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.kk.dict.stats.ErrorLogger;

import java.util.ArrayList;

public class SearchHistoryDao {

	/**
	 * One row as returned by getAll, holding the stored search string and its integer type.
	 */
	public static class SearchEntry {
		public String text;
		public int type;
	}
	
	public static final String TABLE_NAME = "search_history";
	
	private static final String COLUMN_ID = BaseColumns._ID;
	public static final String COLUMN_STRING = "search_string";
	public static final String COLUMN_TYPE = "search_type";
	public static final String COLUMN_TIME = "search_time";
	
	public static final int TYPE_1 = 1;
	public static final int TYPE_4 = 4;
	public static final int TYPE_6 = 6;
	/**
	 * Number of newest rows pruneEntries keeps before an insert, so the table holds up to
	 * MAX_HISTORY + 1 rows: adding to a table of 21 deletes one row and then inserts one, leaving
	 * 21.
	 */
	private static final int MAX_HISTORY = 20;
	
	
	/**
	 * IF NOT EXISTS makes running this again on an existing table a no-op, and AUTOINCREMENT gives
	 * pruneEntries a unique id to delete by.
	 */
	public static final String CREATE_TABLE_SQL = 
    	"CREATE TABLE IF NOT EXISTS " +
    	"\"" + TABLE_NAME + "\"(" + 
    		" " + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
    		" " + COLUMN_STRING + " TEXT," +
    		" " + COLUMN_TYPE + " INTEGER," +
    		" " + COLUMN_TIME + " INTEGER)";
    
    public static ArrayList<SearchEntry> getAll(Context context) {
    	// Capacity 0 because this list is returned as is when there are no rows or the query
    	// fails.
    	ArrayList<SearchEntry> entries = new ArrayList<SearchEntry>(0);
    	String[] projection = new String[] {
    			COLUMN_STRING,
    			COLUMN_TYPE,
    		};
    	Cursor cursor = null;
    	try {
        	cursor = context.getContentResolver().query(
    				DictProvider.SEARCH_HISTORY_URI, projection, null, null, COLUMN_TIME + " DESC");
        	if (cursor != null && cursor.getCount() > 0) {
        		// moveToFirst is needed because the do-while reads the current row before it
        		// advances.
        		cursor.moveToFirst();
        		entries = new ArrayList<SearchEntry>(cursor.getCount());
        		int textIdx = cursor.getColumnIndex(COLUMN_STRING);
        		int typeIdx = cursor.getColumnIndex(COLUMN_TYPE);
        		do {
        			String text = cursor.getString(textIdx);
        			int type = cursor.getInt(typeIdx);
        			SearchEntry e = new SearchEntry();
        			e.text = text;
        			e.type = type;
        			entries.add(e);
        		} while ( cursor.moveToNext() );
        	}
    	} catch (Exception e) {
			// Element 0 is this method's own frame, so the log key is this file and the line where
			// the Throwable was made.
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			ErrorLogger.log(stack[0].getFileName() + ":"
				+ stack[0].getLineNumber(), e.toString());
    	} finally {
    		if (cursor != null) cursor.close();
    	}
    	
    	return entries;
    }
    
    public static int count(Context context) {
    	Cursor cursor = null;
    	try {
    		int count = 0;
    		// Counts every row of every type.
    		cursor = context.getContentResolver().query(
    				DictProvider.SEARCH_HISTORY_URI, null, null, null, null);
        	if (cursor != null) {
        		count = cursor.getCount();
        	}
        	return count;
    	} catch (Exception e) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			ErrorLogger.log(stack[0].getFileName() + ":"
				+ stack[0].getLineNumber(), e.toString());
    	} finally {
    		if (cursor != null) cursor.close();
    	}
    	
    	// Reached only after an exception, because a null cursor already returns 0 inside the try.
    	return 0;
    }
    
    public static boolean add(Context context, String text, int type) {
    	boolean result = false;
    	// Null or empty text skips the database and returns false.
    	if (!TextUtils.isEmpty(text)) {
        	try {
        		ContentResolver resolver = context.getContentResolver();
        		
        		// Pruning must come before the insert, because afterwards the duplicate check
        		// would match the new row and delete it.
        		pruneEntries(resolver, text, type);
        		
        		ContentValues values = new ContentValues();
        		values.put(COLUMN_STRING, text);
        		values.put(COLUMN_TYPE, type);
        		values.put(COLUMN_TIME, System.currentTimeMillis());
        		
        		// insert returns the new row's Uri, or null when nothing was inserted.
        		result = resolver.insert(DictProvider.SEARCH_HISTORY_URI, values) != null;
        	} catch (Exception e) {
    			StackTraceElement stack[] = (new Throwable()).getStackTrace();
    			ErrorLogger.log(stack[0].getFileName() + ":"
    				+ stack[0].getLineNumber(), e.toString());
        	}
    	}
    	return result;
    }

    public static void remove(Context context, String query) {
    	ContentResolver resolver = context.getContentResolver();
    	// Matches text only, so rows of every type with this string are deleted, and
    	// String.valueOf turns a null query into the text "null".
    	String selection = COLUMN_STRING + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(query));
    	resolver.delete(DictProvider.SEARCH_HISTORY_URI, selection, null);
    }
    
    public static void clearAll(Context context) {
    	ContentResolver resolver = context.getContentResolver();
    	// A null selection deletes every row.
    	resolver.delete(DictProvider.SEARCH_HISTORY_URI, null, null);
    }
    
    private static void pruneEntries(ContentResolver resolver, String text, int type) {
    	Cursor cursor = null;
    	try {
    		
    		String[] projection = new String[] {
        			COLUMN_ID,
        			COLUMN_STRING,
        			COLUMN_TYPE
        		};
    		
    		cursor = resolver.query(
    				DictProvider.SEARCH_HISTORY_URI, projection, null, null, COLUMN_TIME + " DESC");
        	if (cursor == null) return;
        	if (cursor.getCount() == 0) return;
        	ArrayList<String> olderIds = new ArrayList<String>();
        	ArrayList<String> duplicates = new ArrayList<String>();
    		
    		cursor.moveToFirst();
    		int textIdx = cursor.getColumnIndex(COLUMN_STRING);
    		int typeIdx = cursor.getColumnIndex(COLUMN_TYPE);
    		int idIdx = cursor.getColumnIndex(COLUMN_ID);

    		// 1-based position of the current row in newest-first order.
    		int total = 0;
    		do {
    			total++;
    			String rowText = cursor.getString(textIdx);
    			// With 25 rows, positions 21 to 25 are the five oldest and are queued by id, and
    			// only positions 1 to 20 are compared with the new search.
    			if (total > MAX_HISTORY) {
    				olderIds.add(cursor.getString(idIdx));
    			} else {
    				int rowType = cursor.getInt(typeIdx);
        			if (rowText.equals(text) && rowType == type) {
	    				duplicates.add(rowText);
        			}
    			}
    		} while ( cursor.moveToNext() );
    		
    		// clear exceeded
        	for (String id : olderIds) {
				// This deletes by id, so a newer row with the same text stays.
				resolver.delete(DictProvider.SEARCH_HISTORY_URI, COLUMN_ID + "=?", new String[] { id });
			}
        	
        	// clear same entry
        	for (String duplicate : duplicates) {
				// Each delete removes every row with this text and type, not only the matched one,
				// so a later delete for the same text finds nothing left.
				String whereClause = COLUMN_STRING + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(duplicate)) + " AND " + COLUMN_TYPE + " = " + type;
				resolver.delete(DictProvider.SEARCH_HISTORY_URI, whereClause, null);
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
