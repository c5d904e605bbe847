/*
 * Creates and migrates the app's SQLite database and wraps its insert, query, delete, update and
 * replace calls. onCreate builds all six tables at the current schema and seeds the setting table.
 * onUpgrade walks an older schema forward step by step, and any downgrade deletes the database
 * file. Each wrapper catches exceptions thrown by the SQLite call, logs them through ErrorLogger
 * under this file's name and line, and returns 0 or null instead of throwing.
 */
package com.kk.dict.xiehouyu.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.kk.dict.common.DebugGuard;
import com.kk.dict.stats.ErrorLogger;

public class DictDatabaseHelper extends SQLiteOpenHelper{
	public static final String DATABASE_NAME = "Dict.db";
	/**
	 * SQLiteOpenHelper passes the stored version to onUpgrade as oldVersion, so each increase
	 * needs a matching case there, or the old version reaches the default branch.
	 */
	public static final int DATABASE_VERSION = 10;
	
	private Context mContext;
	/**
	 * Reused across queries; query sets only its table list, right before each query.
	 */
	private SQLiteQueryBuilder queryBuilder;
	
	public static final String TABLE_SETTING = "setting";
	public static final String TABLE_SEARCH_HISTORY = "search_history";
	public static final String TABLE_NEW_WORD = "new_word";
	public static final String TABLE_DOWNLOAD = "download";
	public static final String TABLE_MY_NEW_WORD = "my_new_word";
	public static final String TABLE_MY_BOOK = "my_book";
	
	public DictDatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		mContext = context;
		queryBuilder = new SQLiteQueryBuilder();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_SETTING +"\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, text_size INTEGER, display_mode INTEGER, common_word INTEGER, auto_download INTEGER, record_history INTEGER, sdcard_path TEXT, open_notification_bar INTEGER)");
		// Runs only when the database is first created; existing databases receive setting changes
		// through onUpgrade instead.
		db.execSQL(AppPreferences.DEFAULT_SETTING_SQL);
		
		db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_SEARCH_HISTORY +"\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, search_string TEXT, search_type INTEGER, search_time INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_NEW_WORD + "\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, pinyin TEXT, zipin INTEGER, time INTEGER, type INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_DOWNLOAD + "\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, resource_name TEXT, service_version INTEGER, service_userversion TEXT, support_version INTEGER, update_content TEXT, download_url TEXT, resource_size INTEGER, resource_md5 TEXT, local_download_version INTEGER, local_downloaded_size INTEGER, unzip_status INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_MY_NEW_WORD + "\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, pinyin TEXT, zipin INTEGER, time INTEGER, type INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_MY_BOOK + "\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, time INTEGER, type INTEGER)");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// A lower target version deletes the whole database file, with all stored rows, and skips
		// every migration step.
		if(oldVersion > newVersion)
		{
			/*
			 * 降级的时候删掉Database
			 */
			mContext.deleteDatabase(DATABASE_NAME);
			return;
		}
		
		// Cases 1 to 7 have no break, so an old version runs every later step in order; for
		// example, oldVersion 5 adds record_history, runs UPGRADE_SETTING_SQL, adds
		// open_notification_bar and both type columns, creates my_book, breaks, and then adds
		// unzip_status after the switch.
		switch(oldVersion)
		{
		case 1:
			// Tables are created here as their version had them; case 7 and the step after the
			// switch add the type and unzip_status columns.
			db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_NEW_WORD+ "\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, pinyin TEXT, zipin INTEGER, time INTEGER)");
		
		case 2:
			db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_DOWNLOAD + "\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, resource_name TEXT, service_version INTEGER, service_userversion TEXT, support_version INTEGER, update_content TEXT, download_url TEXT, resource_size INTEGER, resource_md5 TEXT, local_download_version INTEGER, local_downloaded_size INTEGER)");
		
		case 3:
			db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_MY_NEW_WORD+ "\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, pinyin TEXT, zipin INTEGER, time INTEGER)");
		
		case 4:
			db.execSQL("UPDATE \"setting\" SET text_size=1 WHERE _id=1");
			
		case 5:
			//新增用户的设置，是否记录到搜索历史，需要加字段
			db.execSQL("ALTER TABLE setting ADD COLUMN record_history INTEGER DEFAULT 1");//1代表"记录历史"
			
		case 6:
			db.execSQL(AppPreferences.UPGRADE_SETTING_SQL);
			
		case 7:
			//notification bar switch
			db.execSQL("ALTER TABLE setting ADD COLUMN open_notification_bar INTEGER DEFAULT 1");// default value
			//add type column
			db.execSQL("ALTER TABLE new_word ADD COLUMN type INTEGER DEFAULT 4");
			db.execSQL("ALTER TABLE my_new_word ADD COLUMN type INTEGER DEFAULT 4");
			
		case 8:
			db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_MY_BOOK + "\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, time INTEGER, type INTEGER)");
			break;
		
		// Version 9 needs only the unzip_status column that is added after the switch.
		case 9:
			break;
		
		// Versions outside 1 to 9 are passed to DebugGuard and return before the unzip_status
		// step.
		default:
			DebugGuard.failIfDebuggable(oldVersion);
			return;
		}
		//provider数据表 增加资源解压字段
		db.execSQL("ALTER TABLE download ADD COLUMN unzip_status INTEGER DEFAULT 1");
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Handles SQLiteOpenHelper's downgrade callback by deleting the file named DATABASE_NAME.
		mContext.deleteDatabase(DATABASE_NAME);
	}

	public long insert(String table, ContentValues values)
    {
        // Stays 0 when opening or inserting throws; SQLiteDatabase.insert itself returns -1 for a
        // rejected row.
        long id = 0;
        try 
        {
        	SQLiteDatabase db = getWritableDatabase();
        	id = db.insert(table, null, values);
		} 
        catch (Exception e) 
        {
            // Element 0 of a new Throwable's stack trace is this method, so the log key is this
            // file's name and the line where that Throwable is created.
            StackTraceElement currentMethod = new Throwable().getStackTrace()[0];
            ErrorLogger.log(
                    currentMethod.getFileName() + ":" + currentMethod.getLineNumber(),
                    e.toString());
        }
        return id;
    }
    
    public Cursor query(String table, String[] columns, String selection,
	        String[] selectionArgs, String groupBy, String having,
	        String orderBy, String limit)
    {
    	Cursor c = null;
        // Opening the database sits outside the try, so a failure here propagates to the caller,
        // while a failing query returns null.
        SQLiteDatabase db = getReadableDatabase();
        //利用构造器来查询
        queryBuilder.setTables(table);
        try 
        {
            c = queryBuilder.query(db, columns, selection, selectionArgs, groupBy,
                    having, orderBy, limit);
        } 
        catch (Exception e) 
        {
            StackTraceElement currentMethod = new Throwable().getStackTrace()[0];
            ErrorLogger.log(
                    currentMethod.getFileName() + ":" + currentMethod.getLineNumber(),
                    e.toString());
        }
        return c;
    }

    public int delete(String table, String whereClause, String[] whereArgs)
    {
    	int row = 0;
        try 
        {
        	SQLiteDatabase db = getWritableDatabase();
        	row = db.delete(table, whereClause, whereArgs);
		} 
        catch (Exception e) 
        {
            StackTraceElement currentMethod = new Throwable().getStackTrace()[0];
            ErrorLogger.log(
                    currentMethod.getFileName() + ":" + currentMethod.getLineNumber(),
                    e.toString());
        }
        
        return row;
    }

    public int update(String table, ContentValues values, String whereClause,
            String[] whereArgs) 
    {
    	int row = 0;
        
        try 
        {
        	SQLiteDatabase db = getWritableDatabase();
        	row = db.update(table, values, whereClause, whereArgs);
		} 
        catch (Exception e) 
        {
            StackTraceElement currentMethod = new Throwable().getStackTrace()[0];
            ErrorLogger.log(
                    currentMethod.getFileName() + ":" + currentMethod.getLineNumber(),
                    e.toString());
        }
        
        return row;
    }
    
    public long replace(String table, ContentValues values){
    	long rid = 0;
        try 
        {
        	SQLiteDatabase db = getWritableDatabase();
        	// SQLite insert-or-replace: a row that conflicts on a unique key such as _id replaces
        	// the old one; the result is the new row id, -1 on failure, or 0 if an exception was
        	// caught.
        	rid = db.replace(table, null, values);
		} 
        catch (Exception e) 
        {
            StackTraceElement currentMethod = new Throwable().getStackTrace()[0];
            ErrorLogger.log(
                    currentMethod.getFileName() + ":" + currentMethod.getLineNumber(),
                    e.toString());
        }
        return rid;
    }
}
