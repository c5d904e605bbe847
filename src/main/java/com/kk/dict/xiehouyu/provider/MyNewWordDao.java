package com.kk.dict.xiehouyu.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.kk.dict.stats.ErrorLogger;

import java.util.LinkedList;
import java.util.List;

/**
 * 生词本数据操作类,添加、删除、查询等
 *
 */
public class MyNewWordDao {
	
	//表名
	public static final String TABLE_NAME = "my_new_word";
	
	public static final int TYPE_ONE = 1;
	
	public static final int TYPE_TWO = 2;
	
	public static final int TYPE_THREE = 3;
	
	public static final int TYPE_FOUR = 4;
	
	//生词唯一的标识符ID，自动增加
	private static final String COLUMN_ID = "_id";
	
	//生词
	private static final String COLUMN_WORD = "word";
	
	//生词拼音
	private static final String COLUMN_PINYINI = "pinyin";
	
	private static final String COLUMN_ZIPIN = "zipin";
	
	//生词添加到生词本内的时间
	private static final String COLUMN_TIME = "time";
	
	//生词的种类
	private static final String COLUMN_TYPE = "type";
	
	//生词本最大容量为5000
	private static final int MAX_WORDS = 5000;
	
	//创建表
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS \"" + TABLE_NAME + 
				"\"( " + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				COLUMN_WORD + " TEXT, " +
				COLUMN_PINYINI + " TEXT, " +
				COLUMN_ZIPIN + " INTEGER, " +
				COLUMN_TIME + " INTEGER, " +
				COLUMN_TYPE + " INTEGER)";
	
	/**
	 * Rows already present when this column is added get TYPE_FOUR, while CREATE_TABLE_SQL gives
	 * the column no default, so a new table stores whatever addWord puts in.
	 */
	public static final String ADD_TYPE_COLUMN_SQL = "ALTER TABLE " + TABLE_NAME +
			" ADD COLUMN " + COLUMN_TYPE + " INTEGER " + "DEFAULT " + TYPE_FOUR;
	
	/** 生词本里的一条记录*/
	public static class NewWord {
		
		//记录的唯一标识符
		public int wordId;
		
		//生词
		public String word;
		
		//拼音
		public String pinyin;
		
		public int zipin;
		
		//生词时间
		public long time;
		
		public int type;
		
		public NewWord() {
		}
		
		/**
		 * 新建一个生词数据
		 */
		public NewWord(String word, String pinyin, int zipin,
				int type) {
			this.word = word;
			this.pinyin = pinyin;
			this.zipin = zipin;
			this.type = type;
		}
		
		/**
		 * Pinyin defaults to an empty string and zipin to 0 for words stored without them.
		 */
		public NewWord(String word,
				int type) {
			this.word = word;
			this.pinyin = "";
			this.zipin = 0;
			this.type = type;
		}
	}
	
	/**
	 * 获取生词本里的所有生词
	 */
	public static List<NewWord> getAllWords(final Context context) {
		List<NewWord> newWords = new LinkedList<NewWord>();
		String[] projection = {
				COLUMN_ID,
				COLUMN_WORD,
				COLUMN_PINYINI,
				COLUMN_ZIPIN,
				COLUMN_TIME,
				COLUMN_TYPE
		};
		
		Cursor cursor = null;
		try {
			
			cursor = context.getContentResolver().query(DictProvider.MY_NEW_WORD_URI,
					projection, null, null, COLUMN_TIME + " DESC");
			
			// Null or empty cursor leaves the list empty; the caller gets an empty list on a
			// failed query as well, never null.
			if (cursor != null && cursor.getCount() > 0) {
				
				cursor.moveToFirst();
				int wordIdIndex = cursor.getColumnIndex(COLUMN_ID);
				int wordIndex = cursor.getColumnIndex(COLUMN_WORD);
				int pinyinIndex = cursor.getColumnIndex(COLUMN_PINYINI);
				int zipinIndex = cursor.getColumnIndex(COLUMN_ZIPIN);
				int timeIndex = cursor.getColumnIndex(COLUMN_TIME);
				int typeIndex = cursor.getColumnIndex(COLUMN_TYPE);
				
				do {
					NewWord newWord = new NewWord();
					
					newWord.wordId = cursor.getInt(wordIdIndex);
					newWord.word = cursor.getString(wordIndex);
					newWord.pinyin = cursor.getString(pinyinIndex);
					newWord.zipin = cursor.getInt(zipinIndex);
					newWord.time = cursor.getLong(timeIndex);
					newWord.type = cursor.getInt(typeIndex);
					
					newWords.add(newWord);
					
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Index 0 of a new Throwable's stack is this method, so the log tag gives this file
			// and line, not where the exception was thrown.
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return newWords;
	}
	
	/**
	 * 获取生词本里的单个生词
	 */
	public static NewWord findWord(final Context context, final String word) {
		NewWord newWord = null;
		String[] projection = {
				COLUMN_ID,
				COLUMN_WORD,
				COLUMN_PINYINI,
				COLUMN_ZIPIN,
				COLUMN_TIME,
				COLUMN_TYPE
		};
		
		String selection = COLUMN_WORD + "= ?";
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(DictProvider.MY_NEW_WORD_URI,
					projection, selection, new String[] { word }, null);
			
			// Only the first match is read; null is returned when nothing matches or the query
			// fails.
			if (cursor != null && cursor.getCount() > 0) {
				
				cursor.moveToFirst();
				newWord = new NewWord();
				int wordIdIndex = cursor.getColumnIndex(COLUMN_ID);
				int wordIndex = cursor.getColumnIndex(COLUMN_WORD);
				int pinyinIndex = cursor.getColumnIndex(COLUMN_PINYINI);
				int zipinIndex = cursor.getColumnIndex(COLUMN_ZIPIN);
				int timeIndex = cursor.getColumnIndex(COLUMN_TIME);
				int typeIndex = cursor.getColumnIndex(COLUMN_TYPE);
				
				newWord.wordId = cursor.getInt(wordIdIndex);
				newWord.word = cursor.getString(wordIndex);
				newWord.pinyin = cursor.getString(pinyinIndex);
				newWord.zipin = cursor.getInt(zipinIndex);
				newWord.time = cursor.getLong(timeIndex);
				newWord.type = cursor.getInt(typeIndex);
			}
		} catch (Exception e) {
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return newWord;
	}
	
	/**
	 * 生词本内生词数量
	 */
	public static int getWordCount(final Context context) {
		int wordCount = 0;
		
		Cursor cursor = null;
		try {
			
			// A null projection fetches all columns only to count rows.
			cursor = context.getContentResolver().query(DictProvider.MY_NEW_WORD_URI,
					null, null, null, null);
			
			if (cursor != null) {
				wordCount = cursor.getCount();
			}
		} catch (Exception e) {
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return wordCount;
	}
	
	/**
	 * 
	 * 添加一条生词记录
	 */
	public static boolean addWord(final Context context, final NewWord newWord) {
		boolean success = false;
		try {
			ContentResolver resolver = context.getContentResolver();
			
			//删除原有的记录,避免重复
			deleteExistingWord(resolver, newWord.word);
			
			//已达到5000条,删除时间最旧的一条
			trimOldWords(resolver);
			
			ContentValues values = new ContentValues();
			values.put(COLUMN_WORD, newWord.word);
			values.put(COLUMN_PINYINI, newWord.pinyin);
			values.put(COLUMN_ZIPIN, newWord.zipin);
			// Time is set when the word is added and not taken from newWord.time; getAllWords
			// sorts on it newest first.
			values.put(COLUMN_TIME, System.currentTimeMillis());
			values.put(COLUMN_TYPE, newWord.type);
			
			Uri uri = resolver.insert(DictProvider.MY_NEW_WORD_URI, values);
			// Any non-null URI counts as success; exceptions are logged and yield false.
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
	 * 删除指定生词
	 */
	public static NewWord deleteWord(final Context context, final NewWord oldWord) {
		try {
			ContentResolver resolver = context.getContentResolver();
			
			// Deletes by row id alone, so oldWord must come from a read of the table; a NewWord
			// built by a constructor has wordId 0.
			String selection = COLUMN_ID + "=" + oldWord.wordId;
			
			int rows = resolver.delete(DictProvider.MY_NEW_WORD_URI, selection, null);
			if (rows > 0) {
				return oldWord;
			}
		} catch (Exception e) {
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		}
		
		return null;
	}
	
	/**
	 * 删除生词本内的指定生词文本
	 */
	public static boolean deleteWordByText(final Context context, final String word) {
		boolean success = false;
		
		try {
			ContentResolver resolver = context.getContentResolver();
			String selection = COLUMN_WORD + "= ?";
			int rows = resolver.delete(DictProvider.MY_NEW_WORD_URI, selection, new String[] { word });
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
	 * 清空生词本
	 * 
	 * @return 总是返回true
	 */
	public static boolean clearWords(final Context context) {
		try {
			ContentResolver resolver = context.getContentResolver();
			resolver.delete(DictProvider.MY_NEW_WORD_URI, null, null);
		} catch (Exception e) {
			StackTraceElement e0 = new Throwable().getStackTrace()[0];
			ErrorLogger.log(e0.getFileName() + ":" + e0.getLineNumber(), e.toString());
		}
		
		// Returns true even when the delete throws.
		return true;
	}
	
	private static void deleteExistingWord(ContentResolver resolver, String word) {
		Cursor cursor = null;
		try {
			String selection = COLUMN_WORD + "= ?";
			String[] selectionArgs = { word };
			cursor = resolver.query(DictProvider.MY_NEW_WORD_URI, null, selection, selectionArgs, null);
			// The delete is only issued when a match exists; an exception here is logged and
			// addWord still goes on to insert.
			if (cursor != null && cursor.getCount() > 0) {
				resolver.delete(DictProvider.MY_NEW_WORD_URI, selection, selectionArgs);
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
	
	/**
	 * 记录数达到5000时,删除时间最旧的一条
	 */
	private static void trimOldWords(ContentResolver resolver) {
		Cursor cursor = null;
		try {
			String[] projection = {
					COLUMN_ID
			};
			
			cursor = resolver.query(DictProvider.MY_NEW_WORD_URI, projection, null, null,
					COLUMN_TIME + " ASC");
			
			// The trim runs before the insert, so at 5000 rows exactly one row goes and the insert
			// brings the count back to 5000; one delete per add can bring it down by only one if
			// it was already above the limit.
			if (cursor != null && cursor.getCount() >= MAX_WORDS) {
				
				// Sorted by time ascending, the first row is the oldest entry.
				cursor.moveToFirst();
				
				int wordIndex = cursor.getColumnIndex(COLUMN_ID);
				String selection = COLUMN_ID + "=" + cursor.getInt(wordIndex);
				
				resolver.delete(DictProvider.MY_NEW_WORD_URI, selection, null);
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
