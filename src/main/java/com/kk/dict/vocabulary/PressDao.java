/*
 * Reads press rows that belong to one summary from the press table into Press objects.
 * queryPresses turns a FLAG_ bit mask into a column list with columnsFor, always adding the id
 * column, and readPress copies only the listed columns from each cursor row. Errors are logged and
 * yield the rows read so far, and the cursor is closed in finally.
 */
package com.kk.dict.vocabulary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.stats.ErrorLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PressDao {
	
    private static final String PRESS_TABLE = "press";
    
    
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
     * 精华ID
     */
    private static final String SUMMARY_ID_COLUMN = "summary_id";
    
    
    /**
     * 查询列标志
     */
    public static final long FLAG_ID          = 0x00000001;    // ID
    public static final long FLAG_NAME        = 0x00000002;    // 名称
    public static final long FLAG_DESCRIPTION = 0x00000004;    // 描述
    public static final long FLAG_SUMMARY_ID  = 0x00000008;    // 精华ID
    /**
     * As an int literal this is -1, so widened to long it has every bit set and all four columns
     * are selected.
     */
    public static final long FLAG_ALL         = 0xFFFFFFFF;    // 全部属性
    
    
    /**
     * press结构体
     */
    public static class Press {
    	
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
        
        
        /**
         * 精华ID
         */
        public int summaryId;
    }
    
    
    /**
     * 查询press列表信息
     * @param db           数据库对象
     * @param summaryId    精华ID
     * @param columnsFlag  要查询的列
     * @return  press列表
     */
    static List<Press> queryPresses(SQLiteDatabase db, int summaryId, long columnsFlag) {
        // FLAG_ID is forced in so every Press carries its id, which VocabularyDatabase uses to
        // look up the annotations for each press.
        List<String> columnList = columnsFor(columnsFlag | FLAG_ID);
        // Filters by summary and leaves out the row whose _id is 9; for summaryId 5 the clause
        // reads summary_id=5 AND _id <> 9. There is no ORDER BY, so row order is whatever SQLite
        // returns.
        String selection = SUMMARY_ID_COLUMN + "=" + summaryId +
                           " AND " + ID_COLUMN + " <> 9";
        Cursor cursor = null;
        List<Press> items = new ArrayList<Press>(0);
        try {
            cursor = db.query(PRESS_TABLE, columnList.toArray(new String[0]), selection, null,
                                null, null, null);
            // A null cursor or zero rows leaves the empty list from above. Otherwise the list is
            // sized to the row count and filled by walking forward from the first row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                items = new ArrayList<Press>(cursor.getCount());
                do {
                    Press ret = readPress(columnList, cursor);
                    items.add(ret);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        	// Index 0 of a new Throwable's stack is this line, so the log names this catch block
        	// rather than the place the exception came from.
        	StackTraceElement stack = (new Throwable()).getStackTrace()[0];
            ErrorLogger.log(stack.getFileName() + ":" + stack.getLineNumber(), e.toString());        
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }
    
    
    /**
     * 读取当前游标位置的press信息
     * @param columnList  列名列表
     * @param cursor      游标
     * @return  press类
     */
    private static Press readPress(List<String> columnList, Cursor cursor) {
        // Fields left out of columnList stay null (text) or 0 (ints), while requested text columns
        // that hold NULL become empty strings.
        Press ret = new Press();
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
        if (columnList.contains(SUMMARY_ID_COLUMN)) {
        	ret.summaryId = cursor.getInt(cursor.getColumnIndex(SUMMARY_ID_COLUMN));
        }
        return ret;
    }

    
    //--------------------------------------------------------------------------------
    // private methods
    //--------------------------------------------------------------------------------

    /**
     * 将属性集合转换为列名
     * @param propertiesSet  属性集合
     * @return  列名
     */
    private static List<String> columnsFor(long propertiesSet) {
        // The order of the returned names is fixed by these checks: id, name, description,
        // summary_id.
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
        if ((propertiesSet & FLAG_SUMMARY_ID) != 0) {
            list.add(SUMMARY_ID_COLUMN);
        }
        return list;
    }

}
