/*
 * Loads every row of the summary table as Summary objects, reading only the columns chosen by a
 * FLAG_ bit mask. querySummaries maps the mask to column names with columnsFor, always including
 * id, runs an unfiltered query and hands each row to readSummary. Failures are logged rather than
 * thrown, and the cursor is closed in finally.
 */
package com.kk.dict.vocabulary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.stats.ErrorLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SummaryDao {
	
    private static final String SUMMARY_TABLE = "summary";
    
    
    /**
     * ID主键列
     */
    private static final String ID_COLUMN = "_id";
    
    
    /**
     * 名称列
     */
    private static final String NAME_COLUMN = "name";
    
    
    /**
     * 描述列
     */
    private static final String DESCRIPTION_COLUMN = "description";
    
    
    /**
     * 查询列标志
     */
    public static final long FLAG_ID          = 0x00000001;    // ID
    public static final long FLAG_NAME        = 0x00000002;    // 名称
    public static final long FLAG_DESCRIPTION = 0x00000004;    // 描述
    /**
     * The int literal -1 widens to a long with all bits set, so every column is selected.
     */
    public static final long FLAG_ALL         = 0xFFFFFFFF;    // 全部属性
    
    
    /**
     * 精华结构体
     */
    public static class Summary {
    	
        /**
         * 主键ID
         */
        public int id;
        
        
        /**
         * 名称
         */
        public String name;
        
        
        /**
         * 描述
         */
        public String description;
    }
    
    
    /**
     * 查询精华列表信息
     * @param db           数据库对象
     * @param columnsFlag  要查询的列
     * @return  精华列表
     */
    static List<Summary> querySummaries(SQLiteDatabase db, long columnsFlag) {
        // Adding FLAG_ID keeps summary.id filled, which loadSearchResult needs in order to fetch
        // each summary's presses.
        List<String> columnList = columnsFor(columnsFlag | FLAG_ID);
        // There is no selection and no ORDER BY, so all rows come back in SQLite's own order.
        String selection = null;
        Cursor cursor = null;
        List<Summary> items = new ArrayList<Summary>();
        try {
            cursor = db.query(SUMMARY_TABLE, columnList.toArray(new String[0]), selection, null,
                                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                items = new ArrayList<Summary>(cursor.getCount());
                do {
                    Summary ret = readSummary(columnList, cursor);
                    items.add(ret);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        	// The logged location is this catch line, because element 0 of a new Throwable's trace
        	// is where it was created.
        	StackTraceElement stack = (new Throwable()).getStackTrace()[0];
            ErrorLogger.log(stack.getFileName() + ":" + stack.getLineNumber(), e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }
    
    
    private static Summary readSummary(List<String> columnList, Cursor cursor) {
        // NULL name or description values become empty strings, while columns left out of
        // columnList stay null.
        Summary ret = new Summary();
        if (columnList.contains(ID_COLUMN)) {
            ret.id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
        }
        if (columnList.contains(NAME_COLUMN)) {
        	ret.name = cursor.getString(cursor.getColumnIndex(NAME_COLUMN));
            if (ret.name == null) {
            	ret.name = "";
            }
        }
        if (columnList.contains(DESCRIPTION_COLUMN)) {
        	ret.description = cursor.getString(cursor.getColumnIndex(DESCRIPTION_COLUMN));
            if (ret.description == null) {
            	ret.description = "";
            }
        }
        return ret;
    }
    
    
    /**
     * 将属性集合转换为列名
     * @param propertiesSet  属性集合
     * @return  列名
     */
    private static List<String> columnsFor(long propertiesSet) {
        // Names come out in the fixed order id, name, description, whichever bits are set.
        List<String> list = new LinkedList<String>();
        if ((propertiesSet & FLAG_ID) != 0) {
            list.add(ID_COLUMN);
        }
        if ((propertiesSet & FLAG_NAME) != 0) {
            list.add(NAME_COLUMN);
        }
        if ((propertiesSet & FLAG_DESCRIPTION) != 0) {
            list.add(DESCRIPTION_COLUMN);
        }
        return list;
    }

}
