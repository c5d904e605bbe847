/*
 * Reads exam rows from the exam table into Exam objects, each holding word groups parsed from a
 * JSON column. Callers pass a bit mask of FLAG_ constants. columnsFor turns that mask into an
 * ordered column list, the query asks only for those columns, and readExam fills just the fields
 * whose columns are in the list, so fields that were not requested keep their defaults. Each query
 * method closes its cursor in finally. On an exception it logs the error and returns its empty or
 * partly filled result instead of throwing.
 */
package com.kk.dict.vocabulary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.stats.ErrorLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamDao {
    private static final String EXAM_TABLE = "exam";
    
    /**
     * 试题ID主键列
     */
    private static final String ID_COLUMN = "_id";
    
    /**
     * 类型列
     */
    private static final String TYPE_COLUMN = "type";
    
    /**
     * 名称列
     */
    private static final String NAME_COLUMN = "name";
    
    /**
     * 描述列
     */
    private static final String DESCRIPTION_COLUMN = "description";
    
    /**
     * 单词列
     */
    private static final String WORD_COLUMN = "word";
    
    /**
     * Keys of the JSON stored in the word column. GROUPS_KEY holds the array of groups, each group
     * has a title under GROUP_TEXT_KEY and a sense array under SENSES_KEY, and each sense has
     * NAME_KEY, PHONETIC_KEY and DEFINITION_KEY strings; readExam walks them in that nesting.
     */
    private static final String GROUP_TEXT_KEY = "u";
    private static final String NAME_KEY = "n";
    private static final String DEFINITION_KEY = "d";
    private static final String PHONETIC_KEY = "p";
    private static final String GROUPS_KEY = "v";
    private static final String SENSES_KEY = "w";
    
    /**
     * 排序列
     */
    private static final String SORT_COLUMN = "sort";
    
    /**
     * 查询列标志
     */
    public static final long FLAG_ID          = 0x00000001;    // ID
    public static final long FLAG_TYPE        = 0x00000002;    // 类别
    public static final long FLAG_NAME        = 0x00000004;    // 名称
    public static final long FLAG_DESCRIPTION = 0x00000008;    // 描述
    public static final long FLAG_WORD        = 0x00000010;    // 单词
    /**
     * 0xFFFFFFFF is an int literal equal to -1, so widening it to long sets all 64 bits and
     * columnsFor selects every column.
     */
    public static final long FLAG_ALL         = 0xFFFFFFFF;    // 全部属性
    
    /**
     * exam结构体
     */
    public static class Exam {
    	
        /**
         * 主键ID
         */
        public int id;
        
        /**
         * 类型
         */
        public String type;
        
        /**
         * 名称
         */
        public String name;

        /**
         * 描述
         */
        public String description;
        
        /**
         * 单词组列表
         */
        public List<WordGroup> wordGroups = new ArrayList<WordGroup>();
    }
    
    /**
     * 单词组
     */
    public static class WordGroup {
    	
    	/**
    	 * 单词
    	 */
        public String title = "";
        
        /**
    	 * 单词解释的列表
    	 */
        public List<Sense> senses = new ArrayList<Sense>();
    }
    
    /**
     * 单词解释
     */
    public static class Sense {
    	
    	/**
    	 * 名称
    	 */
    	public String name;
    	
    	/**
    	 * 音标
    	 */
    	public String phonetic;
    	
    	/**
    	 * 释义
    	 */
    	public String definition;
    }
    
    
    /**
     * 查询多个exam列表信息
     * @param db           数据库对象
     * @param columnsFlag  要查询的列
     * @return  exam item列表
     */
    static List<Exam> queryExams(SQLiteDatabase db, long columnsFlag) {
        // FLAG_ID is always added so readExam can fill id even when the caller leaves it out of
        // the mask.
        List<String> columnList = columnsFor(columnsFlag | FLAG_ID);
        String selection = null;
        
        Cursor cursor = null;
        List<Exam> items = new ArrayList<Exam>(0);
        try {
            // Selection is null, so every row of the table is read, in ascending order of the sort
            // column.
            cursor = db.query(EXAM_TABLE, columnList.toArray(new String[0]), selection, null,
                                    null, null, SORT_COLUMN + " ASC");
            // If the cursor is null or has no rows, the empty list created above is what gets
            // returned.
            if (cursor != null && cursor.getCount() > 0) {
            	items = new ArrayList<Exam>(cursor.getCount());
                cursor.moveToFirst();
                do {
                    Exam ret = readExam(columnList, cursor);
                    items.add(ret);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Element 0 of a freshly made Throwable's stack trace is this very line, so the log
            // records where this catch block is, not where e was thrown.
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
     * 按exam id列表查询所有匹配的exam信息
     * @param db            数据库对象
     * @param examIdList    exam id列表
     * @return  exam列表
     */
    static List<Exam> queryExamsByIds(SQLiteDatabase db, List<Integer> examIdList) {
    	List<Exam> items = new ArrayList<Exam>(0);
        // The early return matters because an empty WHERE string is dropped by the query builder,
        // which would read the whole table.
        if (examIdList == null || examIdList.size() == 0) {
            return items;
        }
        // Only id, type and name are read, so description stays null and wordGroups stays the
        // default empty list in the returned exams.
        List<String> columnList = columnsFor(FLAG_ID | FLAG_TYPE | FLAG_NAME);
        StringBuffer whereClause = new StringBuffer();
        int count = examIdList.size();
        // Builds one equality test per id, joined by OR. For ids [3, 7] the clause is _id='3' OR
        // _id='7'. A repeated id still matches its row only once, and there is no ORDER BY, so the
        // result order need not follow the list.
        for (int i = 0; i < count; ++i) {
            int id = examIdList.get(i);
            whereClause.append(ID_COLUMN);
            whereClause.append("=");
            whereClause.append("'");
            whereClause.append(id);
            whereClause.append("'");
            if (i < count - 1) {
                whereClause.append(" OR ");
            }
        }
        Cursor cursor = null;
        try {
            cursor = db.query(EXAM_TABLE, columnList.toArray(new String[0]), whereClause.toString(),
                                null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                items = new ArrayList<Exam>(cursor.getCount());
                do {
                    Exam ret = readExam(columnList, cursor);
                    items.add(ret);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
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
     * 查询一条exam item信息
     * @param db           数据库对象
     * @param examId       exam id
     * @param columnsFlag  要查询的列
     * @return  exam item
     */
    static Exam queryExam(SQLiteDatabase db, int examId, long columnsFlag) {
        Exam ret = new Exam();
        List<String> columnList = columnsFor(columnsFlag | FLAG_ID);
        // The selection is _id=examId and only the first row is read. With no match or on an
        // error, the blank Exam created above is returned, never null.
        String selection = ID_COLUMN + "=" + examId;
        Cursor cursor = null;
        
        try {
            cursor = db.query(EXAM_TABLE, columnList.toArray(new String[0]), selection, null,
                                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ret = readExam(columnList, cursor);
            }
        } catch (Exception e) {
            StackTraceElement stack = (new Throwable()).getStackTrace()[0];
            ErrorLogger.log(stack.getFileName() + ":" + stack.getLineNumber(), e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return ret;
    }
    
    /**
     * Fills only fields whose column appears in columnList, so the cursor must already sit on a
     * row. Text columns read as NULL become empty strings, and id stays 0 when its column is
     * absent.
     */
    private static Exam readExam(List<String> columnList, Cursor cursor) {
        Exam ret = new Exam();
        if (columnList.contains(ID_COLUMN)) {
            ret.id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
        }
        if (columnList.contains(TYPE_COLUMN)) {
        	ret.type = cursor.getString(cursor.getColumnIndex(TYPE_COLUMN));
            if (ret.type == null) {
            	ret.type = "";
            }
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
        if (columnList.contains(WORD_COLUMN)) {
        	// A fresh list replaces the default, so a parse failure below leaves exactly an empty
        	// list.
        	ret.wordGroups = new ArrayList<WordGroup>();
            int idx = cursor.getColumnIndex(WORD_COLUMN);
            // Expected shape: an object whose v array holds groups of u plus a w array of senses
            // with n, p and d. getString and getJSONArray throw JSONException when a key is
            // missing, which ends the whole parse.
            try {
            	
            	// parse json
                JSONArray groups = (new JSONObject(cursor.getString(idx))).getJSONArray(GROUPS_KEY);
                int wordGroupCount = groups.length();
                for(int i = 0; i < wordGroupCount; ++i) {
                	WordGroup wordGroup = new WordGroup();
                	JSONObject wg = groups.getJSONObject(i);
                	wordGroup.title = wg.getString(GROUP_TEXT_KEY);
                	JSONArray senses = wg.getJSONArray(SENSES_KEY);
                	int senseCount = senses.length();
                	for(int j = 0; j < senseCount; ++j) {
                		Sense sense = new Sense();
                		JSONObject sn = senses.getJSONObject(j);
                		sense.name = sn.getString(NAME_KEY);
                		sense.phonetic = sn.getString(PHONETIC_KEY);
                		sense.definition = sn.getString(DEFINITION_KEY);
                		wordGroup.senses.add(sense);
                	}
                	ret.wordGroups.add(wordGroup);
                }
            } catch (JSONException | NullPointerException e) {
            	// A NULL word column reaches the parser as null and throws NullPointerException.
            	StackTraceElement stack = (new Throwable()).getStackTrace()[0];
                ErrorLogger.log(stack.getFileName() + ":" + stack.getLineNumber(), e.toString());
            	// Clearing drops any groups added before the failure, so an exam ends with either
            	// all of its groups or none.
            	ret.wordGroups.clear();
            }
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
        // The column order follows these checks (id, type, name, description, word), not the order
        // in which bits were set; a zero mask gives an empty list.
        List<String> list = new LinkedList<String>();
        if ((propertiesSet & FLAG_ID) != 0) {
            list.add(ID_COLUMN);
        }
        if ((propertiesSet & FLAG_TYPE) != 0) {
            list.add(TYPE_COLUMN);
        }
        if ((propertiesSet & FLAG_NAME) != 0) {
            list.add(NAME_COLUMN);
        }
        if ((propertiesSet & FLAG_DESCRIPTION) != 0) {
            list.add(DESCRIPTION_COLUMN);
        }
        if ((propertiesSet & FLAG_WORD) != 0) {
            list.add(WORD_COLUMN);
        }
        return list;
    }
}
