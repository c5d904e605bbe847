/*
 * Exposes the six tables of DictDatabaseHelper's database through a ContentProvider, with one
 * authority and one URI per table. query, insert, delete and update each map the URI to a table
 * name, pass the call to the shared helper, and, for writes, notify observers of the URI. A URI
 * that is null or matches no table gets null or 0 back and never reaches the database. dbHelper is
 * static, so every provider instance in the process shares the helper created by the first
 * onCreate.
 */
package com.kk.dict.xiehouyu.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.kk.dict.common.DebugGuard;

public class DictProvider extends ContentProvider{
	private static final String AUTHORITY = "com.kk.dict.xiehouyu";
	/**
	 * Each table URI is this base plus the table name, so its path equals the path registered with
	 * URI_MATCHER below.
	 */
	private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY + "/");
	public static final Uri SETTING_URI = Uri.parse(BASE_URI.toString() + DictDatabaseHelper.TABLE_SETTING);
	public static final Uri SEARCH_HISTORY_URI = Uri.parse(BASE_URI.toString() + DictDatabaseHelper.TABLE_SEARCH_HISTORY);
	public static final Uri NEW_WORD_URI = Uri.parse(BASE_URI.toString() + DictDatabaseHelper.TABLE_NEW_WORD);
	public static final Uri DOWNLOAD_URI = Uri.parse(BASE_URI.toString() + DictDatabaseHelper.TABLE_DOWNLOAD);
	public static final Uri MY_NEW_WORD_URI = Uri.parse(BASE_URI.toString() + DictDatabaseHelper.TABLE_MY_NEW_WORD);
	public static final Uri MY_BOOK_URI = Uri.parse(BASE_URI.toString() + DictDatabaseHelper.TABLE_MY_BOOK);
	
	private static final int CODE_SETTING = 1;
	private static final int CODE_SEARCH_HISTORY = 2;
	private static final int CODE_NEW_WORD = 3;
	private static final int CODE_DOWNLOAD = 4;
	private static final int CODE_MY_NEW_WORD = 5;
	private static final int CODE_MY_BOOK = 6;
	/**
	 * Only bare table paths are registered, so a URI with an id appended, such as the one insert
	 * returns, matches nothing and reaches the default branch.
	 */
	private static final UriMatcher URI_MATCHER;
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, DictDatabaseHelper.TABLE_SETTING, CODE_SETTING);
		URI_MATCHER.addURI(AUTHORITY, DictDatabaseHelper.TABLE_SEARCH_HISTORY, CODE_SEARCH_HISTORY);
		URI_MATCHER.addURI(AUTHORITY, DictDatabaseHelper.TABLE_NEW_WORD, CODE_NEW_WORD);
		URI_MATCHER.addURI(AUTHORITY, DictDatabaseHelper.TABLE_DOWNLOAD, CODE_DOWNLOAD);
		URI_MATCHER.addURI(AUTHORITY, DictDatabaseHelper.TABLE_MY_NEW_WORD, CODE_MY_NEW_WORD);
		URI_MATCHER.addURI(AUTHORITY, DictDatabaseHelper.TABLE_MY_BOOK, CODE_MY_BOOK);
	}
	
	private static volatile DictDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() 
    {
    	// Only the first onCreate in the process builds the helper; SQLiteOpenHelper opens the
    	// database lazily, on the first read or write.
    	if(dbHelper==null){
    		dbHelper = new DictDatabaseHelper(getContext(), DictDatabaseHelper.DATABASE_NAME, DictDatabaseHelper.DATABASE_VERSION);
    	}
    	
        return true;
    }

    @Override
    public String getType(Uri uri) 
    {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) 
    {
        Cursor cursor = null;
        if (uri != null)
        {
        	// An unregistered path yields UriMatcher.NO_MATCH, which reaches the default branch
        	// and is passed to DebugGuard.
        	int code = URI_MATCHER.match(uri);
        	String table = null;
        	switch(code)
        	{
        	case CODE_SETTING:
        		table = DictDatabaseHelper.TABLE_SETTING;
        		break;
        		
        	case CODE_SEARCH_HISTORY:
        		table = DictDatabaseHelper.TABLE_SEARCH_HISTORY;
        		break;
        		
        	case CODE_NEW_WORD:
        		table = DictDatabaseHelper.TABLE_NEW_WORD;
        		break;
        		
        	case CODE_DOWNLOAD:
        		table = DictDatabaseHelper.TABLE_DOWNLOAD;
        		break;
        		
        	case CODE_MY_NEW_WORD:
        		table = DictDatabaseHelper.TABLE_MY_NEW_WORD;
        		break;
        		
        	case CODE_MY_BOOK:
        		table = DictDatabaseHelper.TABLE_MY_BOOK;
        		break;
        		
        	default:
        		DebugGuard.failIfDebuggable(code);
        		break;
        	}
        	
        	// table stays null when the URI matched nothing, so the helper is skipped and null is
        	// returned; a query error caught by the helper also yields null.
        	if(!TextUtils.isEmpty(table))
        	{
        		// Grouping, having and limit are not exposed through this provider; only the
        		// projection, selection, its arguments and the sort order are passed on.
        		cursor = dbHelper.query(table, projection, selection, selectionArgs, 
	        			null, null, sortOrder, null);
        	}
        }
        
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) 
    {
    	Uri u = null;
        if (uri != null)
        {
        	int code = URI_MATCHER.match(uri);
        	
        	// Same URI-to-table mapping as in query; the switch is repeated in insert, delete and
        	// update, so a new table needs a case in all four.
        	String table = null;
        	switch(code)
        	{
        	case CODE_SETTING:
        		table = DictDatabaseHelper.TABLE_SETTING;
        		break;
        		
        	case CODE_SEARCH_HISTORY:
        		table = DictDatabaseHelper.TABLE_SEARCH_HISTORY;
        		break;
        		
        	case CODE_NEW_WORD:
        		table = DictDatabaseHelper.TABLE_NEW_WORD;
        		break;
        		
        	case CODE_DOWNLOAD:
        		table = DictDatabaseHelper.TABLE_DOWNLOAD;
        		break;
        		
        	case CODE_MY_NEW_WORD:
        		table = DictDatabaseHelper.TABLE_MY_NEW_WORD;
        		break;
        		
        	case CODE_MY_BOOK:
        		table = DictDatabaseHelper.TABLE_MY_BOOK;
        		break;
        		
        	default:
        		DebugGuard.failIfDebuggable(code);
        		break;
        	}

        	if (!TextUtils.isEmpty(table))
			{
	        	// dbHelper.insert returns 0 when it catches an exception and -1 when SQLite rejects the
	        	// row, so only a positive id counts as success.
	        	long id = dbHelper.insert(table, values);
	        	if (id > 0)
	        	{
	        		// Appends the new row id as the last path segment; for example, id 7 on
	        		// NEW_WORD_URI gives the path new_word/7.
	        		u = ContentUris.withAppendedId(uri, id);
	        	}
				// Observers are notified whenever the URI matched a table, even if the insert
				// failed and null is returned.
				getContext().getContentResolver().notifyChange(uri, null);
			}
        }
        
        return u;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) 
    {
        int row = 0;
        if (uri != null)
        {
        	int code = URI_MATCHER.match(uri);
        	
        	String table = null;
        	switch(code)
        	{
        	case CODE_SETTING:
        		table = DictDatabaseHelper.TABLE_SETTING;
        		break;
        		
        	case CODE_SEARCH_HISTORY:
        		table = DictDatabaseHelper.TABLE_SEARCH_HISTORY;
        		break;
        		
        	case CODE_NEW_WORD:
        		table = DictDatabaseHelper.TABLE_NEW_WORD;
        		break;
        		
        	case CODE_DOWNLOAD:
        		table = DictDatabaseHelper.TABLE_DOWNLOAD;
        		break;
        		
        	case CODE_MY_NEW_WORD:
        		table = DictDatabaseHelper.TABLE_MY_NEW_WORD;
        		break;
        		
        	case CODE_MY_BOOK:
        		table = DictDatabaseHelper.TABLE_MY_BOOK;
        		break;
        		
        	default:
        		DebugGuard.failIfDebuggable(code);
        		break;
        	}
        	
        	if(!TextUtils.isEmpty(table))
        	{
        		// dbHelper.delete returns 0 on any caught error, so 0 can mean either no match or a
        		// failure.
        		row = dbHelper.delete(table, selection, selectionArgs);
				// As with insert, observers are notified even when no row was deleted.
				getContext().getContentResolver().notifyChange(uri, null);
        	}
        }
        
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) 
    {
        int row = 0;
        if (uri != null)
        {
        	int code = URI_MATCHER.match(uri);
        	
        	String table = null;
        	switch(code)
        	{
        	case CODE_SETTING:
        		table = DictDatabaseHelper.TABLE_SETTING;
        		break;
        		
        	case CODE_SEARCH_HISTORY:
        		table = DictDatabaseHelper.TABLE_SEARCH_HISTORY;
        		break;
        		
        	case CODE_NEW_WORD:
        		table = DictDatabaseHelper.TABLE_NEW_WORD;
        		break;
        		
        	case CODE_DOWNLOAD:
        		table = DictDatabaseHelper.TABLE_DOWNLOAD;
        		break;
        		
        	case CODE_MY_NEW_WORD:
        		table = DictDatabaseHelper.TABLE_MY_NEW_WORD;
        		break;
        		
        	case CODE_MY_BOOK:
        		table = DictDatabaseHelper.TABLE_MY_BOOK;
        		break;
        		
        	default:
        		DebugGuard.failIfDebuggable(code);
        		break;
        	}
        	
        	if(!TextUtils.isEmpty(table))
        	{
        		// Returns the number of rows changed; as with delete, 0 covers both no matching
        		// row and a caught error.
        		row = dbHelper.update(table, values,  selection, selectionArgs);
				// Observers of this table URI are notified every time, including when 0 rows
				// changed.
				getContext().getContentResolver().notifyChange(uri, null);
        	}
        }
        
        return row;
    }
    
	
}
