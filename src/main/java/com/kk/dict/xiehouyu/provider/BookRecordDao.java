/*
 * Reads and writes shelf records, each holding a book id, a type and an insertion time, in the
 * my_book table, going through the ContentResolver at DictProvider.MY_BOOK_URI rather than opening
 * the database directly. CREATE_TABLE_SQL defines the columns that every projection and
 * ContentValues here relies on. Each static method stands alone. Methods that query close their
 * cursor in a finally block, and on any exception each method logs the catch site through
 * ErrorLogger and returns a default value. addBook calls trimOldRecords before inserting, so the
 * table is held near MAX_RECORDS rows.
 */
package com.kk.dict.xiehouyu.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.kk.dict.common.ItemModels.ProviderItem;
import com.kk.dict.stats.ErrorLogger;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的书架数据操作类,添加、删除、查询等
 * 
 */
public class BookRecordDao {

	//表名
	public static final String TABLE_NAME = "my_book";
	
	/**
	 * Value for the type column; findBook matches on book id together with type, so one book id
	 * can have rows of different types.
	 */
	public static final int TYPE_DETAIL = 1;
	
	public static final int TYPE_EXAM = 2;
	
	//记录唯一的标识符ID，自动增加
	private static final String COLUMN_ID = "_id";
	
	//图书的id
	private static final String COLUMN_BOOK_ID = "book_id";
	
	//书籍添加到书架的时间
	private static final String COLUMN_TIME = "time";
	
	/**
	 * Holds whatever type the caller set on the BookRecord; nothing in this class checks the
	 * value.
	 */
	private static final String COLUMN_TYPE = "type";
	
	//创建表
	public static final String CREATE_TABLE_SQL= "CREATE TABLE IF NOT EXISTS \"" + TABLE_NAME +
				"\"( " + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				COLUMN_BOOK_ID + " INTEGER, " + 
				COLUMN_TIME + " INTEGER, " + 
				COLUMN_TYPE + " INTEGER)";
	
	//书架最大容量为1000
	private static final int MAX_RECORDS = 1000;
	
	/** 一条记录的实体类*/
	public static class BookRecord {
		
		//记录的标识符
		public int recordId;
		
		//图书的标识符
		public int bookId;
		
		//添加到书架的日期
		public long time;
		
		/**
		 * Written to the type column by addBook and filled back in by getAllBooks and findBook.
		 */
		public int type;
		
		/**
		 * Used by the query methods, which fill every field from the cursor.
		 */
		public BookRecord() {
		}
		
		/**
		 * 新建一个记录
		 */
		public BookRecord(int bookId, int type) {
			// recordId and time stay zero here: the provider assigns _id on insert, and addBook
			// stores the current clock time rather than this object's time.
			this.bookId = bookId;
			this.type = type;
		}
	}
	
	/**
	 * 获取书架内的所有图书记录
	 */
	public static List<BookRecord> getAllBooks(final Context context) {
		// Stays empty when the cursor is null, has no rows or the query throws, so callers always
		// get a list.
		List<BookRecord> bookRecords = new LinkedList<BookRecord>();
		String[] projection = {
				COLUMN_ID,
				COLUMN_BOOK_ID,
				COLUMN_TIME,
				COLUMN_TYPE
		};
		
		Cursor cursor = null;
		try {
			
			// Sorting by time DESC puts the most recently added book first in the returned list.
			cursor = context.getContentResolver().query(DictProvider.MY_BOOK_URI,
					projection, null, null, COLUMN_TIME + " DESC");
			
			// The row count is checked first because the do-while reads the current row before
			// calling moveToNext.
			if (cursor != null && cursor.getCount() > 0) {
				
				cursor.moveToFirst();
				// Indices are looked up once, before the loop, since the projection fixes the
				// columns for every row.
				int recordIdIndex = cursor.getColumnIndex(COLUMN_ID);
				int bookIndex = cursor.getColumnIndex(COLUMN_BOOK_ID);
				int timeIndex = cursor.getColumnIndex(COLUMN_TIME);
				int typeIndex = cursor.getColumnIndex(COLUMN_TYPE);
				
				do {
					BookRecord bookRecord = new BookRecord();
					
					bookRecord.recordId = cursor.getInt(recordIdIndex);
					bookRecord.bookId = cursor.getInt(bookIndex);
					bookRecord.time = cursor.getLong(timeIndex);
					bookRecord.type = cursor.getInt(typeIndex);
					
					bookRecords.add(bookRecord);
					
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// The Throwable is created here, so the logged file and line point at this catch
			// block, not at the place the exception was thrown.
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return bookRecords;
	}
	
	/**
	 * 获取书架里的单个图书
	 */
	public static BookRecord findBook(final Context context, final int bookId,
			final int type) {
		BookRecord bookRecord = null;
		String[] projection = {
				COLUMN_ID,
				COLUMN_BOOK_ID,
				COLUMN_TIME,
				COLUMN_TYPE
		};
		
		// Both ints are concatenated into the WHERE clause; for example, bookId 12 and type 2 give
		// "book_id= 12 AND type = 2".
		String selection = COLUMN_BOOK_ID + "= " + bookId + " AND " + COLUMN_TYPE + " = " + type;
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(DictProvider.MY_BOOK_URI,
					projection, selection, null, null);
			
			// Only the first matching row is read; with no sort order, the provider decides which
			// row that is when several match.
			if (cursor != null && cursor.getCount() > 0) {
				
				cursor.moveToFirst();
				bookRecord = new BookRecord();
				int recordIdIndex = cursor.getColumnIndex(COLUMN_ID);
				int bookIndex = cursor.getColumnIndex(COLUMN_BOOK_ID);
				int timeIndex = cursor.getColumnIndex(COLUMN_TIME);
				int typeIndex = cursor.getColumnIndex(COLUMN_TYPE);
				
				bookRecord.recordId = cursor.getInt(recordIdIndex);
				bookRecord.bookId = cursor.getInt(bookIndex);
				bookRecord.time = cursor.getLong(timeIndex);
				bookRecord.type = cursor.getInt(typeIndex);
			}
		} catch (Exception e) {
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		// null means either no matching row or a failed query.
		return bookRecord;
	}
	
	/**
	 * 书架内图书数量
	 */
	public static int getBookCount(final Context context) {
		int bookCount = 0;
		
		Cursor cursor = null;
		try {
			
			// Only getCount is used, so the projection is left null.
			cursor = context.getContentResolver().query(DictProvider.MY_BOOK_URI,
					null, null, null, null);
			
			if (cursor != null) {
				bookCount = cursor.getCount();
			}
		} catch (Exception e) {
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		// Zero both for an empty shelf and for a null cursor or failed query.
		return bookCount;
	}
	
	/**
	 * 
	 * 添加一本新的图书到书架
	 */
	public static boolean addBook(final Context context, final BookRecord newBook) {
		boolean success = false;
		try {
			ContentResolver resolver = context.getContentResolver();
			
			//已达到1000条,删除时间最旧的一条
			trimOldRecords(resolver);
			
			ContentValues values = new ContentValues();
			values.put(COLUMN_BOOK_ID, newBook.bookId);
			// The stored time is always the current clock time, regardless of the time field on
			// newBook.
			values.put(COLUMN_TIME, System.currentTimeMillis());
			values.put(COLUMN_TYPE, newBook.type);
			
			// A non-null Uri from insert is the only signal of success.
			Uri uri = resolver.insert(DictProvider.MY_BOOK_URI, values);
			if (uri != null) {
				success = true;
			}
		} catch (Exception e) {
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		}
		return success;
	}
	
	/**
	 * 删除指定图书
	 */
	public static BookRecord deleteBook(final Context context, final BookRecord oldBook) {
		try {
			ContentResolver resolver = context.getContentResolver();
			
			// Matches on the row's _id, so only this one shelf record is removed, unlike
			// deleteBooksById.
			String selection = COLUMN_ID + "=" + oldBook.recordId;
			
			int rows = resolver.delete(DictProvider.MY_BOOK_URI, selection, null);
			if (rows > 0) {
				// Returning the same object lets callers tell a removed record (non-null) from a
				// miss or an error (null).
				return oldBook;
			}
		} catch (Exception e) {
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		}
		
		return null;
	}
	
	/**
	 * 删除指定图书id的所有记录
	 */
	public static boolean deleteBooksById(final Context context, final int bookId) {
		boolean success = false;
		
		try {
			ContentResolver resolver = context.getContentResolver();
			// Removes every row with this book id, whatever its type.
			String selection = COLUMN_BOOK_ID + " = " + bookId;
			int rows = resolver.delete(DictProvider.MY_BOOK_URI, selection, null);
			// Stays false both when no row matched and when the delete threw.
			if (rows > 0) {
				success = true;
			}
		} catch (Exception e) {
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		}
		
		return success;
	}
	
	/**
	 * 删除条目对应的书架记录
	 */
	public static ProviderItem deleteItem(final Context context, final ProviderItem item) {
		try {
			ContentResolver resolver = context.getContentResolver();
			
			// Deletes the shelf row by item.record.recordId; the item is returned only when a
			// row was removed.
			String selection = COLUMN_ID + "= " + item.record.recordId;
			
			int rows = resolver.delete(DictProvider.MY_BOOK_URI, selection, null);
			if (rows > 0) {
				return item;
			}
		} catch (Exception e) {
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		}
		
		return null;
	}
	
	/**
	 * 清空书架
	 * 
	 * @return 总是返回true
	 */
	public static boolean clearBooks(final Context context) {
		try {
			ContentResolver resolver = context.getContentResolver();
			// A null selection makes the delete apply to every row in the table.
			resolver.delete(DictProvider.MY_BOOK_URI, null, null);
		} catch (Exception e) {
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		}
		
		return true;
	}
	
	/**
	 * 当书架记录达到1000条,删除时间最旧的一条
	 */
	private static void trimOldRecords(ContentResolver resolver) {
		Cursor cursor = null;
		try {
			String[] projection = {
					COLUMN_ID
			};
			
			// Sorting by time ASC makes the first row the oldest record.
			cursor = resolver.query(DictProvider.MY_BOOK_URI, projection, null, null,
					COLUMN_TIME + " ASC");
			
			// A single row, the oldest one, is deleted per call.
			if (cursor != null && cursor.getCount() >= MAX_RECORDS) {
				
				cursor.moveToFirst();
				
				int recordIdIndex = cursor.getColumnIndex(COLUMN_ID);
				String selection = COLUMN_ID + "=" + cursor.getInt(recordIdIndex);
				
				resolver.delete(DictProvider.MY_BOOK_URI, selection, null);
			}
		} catch (Exception e) {
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
}
