/*
 * Opens the zyzx.db file under AppGlobals.rootDir + "dict/" read-only, once, and turns its rows
 * for one character id into titled sections of icon items. A single shared instance, made by
 * getInstance, holds the open database, the opened flag and the schema version read at open time.
 * queryEntries, getVersion and needsInit all open on demand through open(), which caches the
 * handle until close() clears it. ZyzxQuery does the SQL and row reading.
 */
package com.kk.dict.database3;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.kk.dict.common.AppGlobals;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.common.ItemModels.IconItem;
import com.kk.dict.common.ItemModels.SectionItem;
import com.kk.dict.database.CorruptionHandler;
import com.kk.dict.database3.ZyzxQuery.ZyzxRow;
import com.kk.dict.stats.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * zyzx.db 数据库的打开与查询。
 */
public class DictDatabase {

    public static final int DATABASE_VERSION = 1;
    public static final int MIN_VERSION = 1;
    private static final String DB_FILE_NAME = "zyzx.db";

    private SQLiteDatabase database;
    private boolean opened;
    private static DictDatabase instance;
    private int version;

    public static DictDatabase getInstance() {
        // Created lazily on the first call, with no locking; that first call also creates the dict
        // directory if it is absent.
        if (instance == null) {
            instance = new DictDatabase();
            String rootName = AppGlobals.rootDir + "dict/";
            File practicefile = new File(rootName);
            if (!practicefile.exists()) {
                practicefile.mkdirs();
            }
        }
        return instance;
    }

    public String getDictDirectory() {
        return AppGlobals.rootDir + "dict/";
    }

    public String getDbFileName() {
        return DB_FILE_NAME;
    }

    /**
     * 检查DB文件在不在。
     */
    public boolean dbFileExists() {
        String fileName = getDictDirectory() + DB_FILE_NAME;
        File dbFileDir = new File(fileName);
        return dbFileDir.exists();
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        opened = false;
    }

    public int getVersion() {
        // A database that cannot be opened reports version 0.
        if (!open()) {
            return 0;
        }
        return version;
    }

    /**
     * columnFlag is passed on to ZyzxQuery, and the loops below read type, mark and image, so
     * those bits are needed for full items. Sections follow each type's first appearance and keep
     * the sort order of rows. For example, rows typed A, B, A give section A with rows 1 and 3,
     * then section B with row 2.
     */
    public List<SectionItem> queryEntries(int ziId, long columnFlag) {
        List<SectionItem> result = new ArrayList<SectionItem>();
        if (open()) {
            List<ZyzxRow> rows = ZyzxQuery.queryRows(database, ziId, columnFlag);
            List<String> listName = new LinkedList<String>();
            for (ZyzxRow row : rows) {
                if (!listName.contains(row.type)) {
                    listName.add(row.type);
                    result.add(new SectionItem(row.type));
                }
            }
            for (ZyzxRow row : rows) {
                for (SectionItem item : result) {
                    if (row.type.equals(item.title)) {
                        // Each image blob is decoded into a Drawable; "img" is only the source
                        // name passed with the stream.
                        item.items.add(new IconItem(row.mark, Drawable.createFromStream(new ByteArrayInputStream(row.image), "img")));
                    }
                }
            }
        }
        return result;
    }

    /**
     * 检查数据库文件，及版本
     */
    public boolean needsInit() {
        //检查数据库文件
        if (!dbFileExists()) {
            DebugGuard.failIfDebuggable("ZyzxDatabase is not Exist");
            return false;
        } else if (DictDatabase.getInstance().getVersion() >= DATABASE_VERSION) {
            return false;
        }
        return true;
    }

    /**
     * 以只读方式打开数据库，API 10 以上附带损坏处理器。
     */
    private boolean open() {
        if (!opened) {
            String fileName = getDictDirectory() + DB_FILE_NAME;
            try {
                // API 10 and below lacks the openDatabase overload that takes a
                // DatabaseErrorHandler, so the CorruptionHandler is attached only on newer
                // systems.
                if (Build.VERSION.SDK_INT <= 10) {
                    database = SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.OPEN_READONLY);
                } else {
                    database = SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.OPEN_READONLY, new CorruptionHandler());
                }
                // This is SQLite's user_version, read once per open and cached in version.
                version = database.getVersion();
            } catch (Exception e) {
                StackTraceElement[] elements = new Throwable().getStackTrace();
                // Frame 0 of a fresh Throwable is this method, so the report is tagged with this
                // file and line.
                ErrorLogger.reportError(elements[0].getFileName() + ":"
                        + elements[0].getLineNumber(), e.toString());
                // opened stays false, so the next call tries to open again.
                return false;
            }
            if (database == null) {
                return false;
            }
            opened = true;
        }
        return true;
    }
}
