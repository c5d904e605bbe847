/*
 * Gives shared, lazy access to xiangjie.db in the app root's dict/ folder. getInstance creates the
 * single instance and the folder. Every lookup first calls ensureOpen, which opens the file
 * read-only once and keeps the handle and its user version until close. Lookups then pass the open
 * database to XiangjieQuery or XiangjieText, and return an empty result when the file is absent or
 * cannot be opened.
 */
package com.kk.dict.xiangjie;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.kk.dict.common.AppGlobals;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.database.CorruptionHandler;
import com.kk.dict.stats.ErrorLogger;

import java.io.File;

/**
 * Entry point for the xiangjie.db dictionary file.
 */
public class XiangjieDatabase {

    /**
     * Passed as the openDatabase flags; the value 1 equals SQLiteDatabase.OPEN_READONLY.
     */
    public static final int MODE_READ = 1;

    public static final int REQUIRED_VERSION = 3;

    private static final String DB_FILE_NAME = "xiangjie.db";

    private static XiangjieDatabase instance;

    public String getDirectory() {
        return AppGlobals.rootDir + "dict/";
    }

    public String getDbFileName() {
        return DB_FILE_NAME;
    }

    /**
     * The folder check runs only when the instance is first created, not on later calls.
     */
    public static XiangjieDatabase getInstance() {
        if (instance == null) {
            instance = new XiangjieDatabase();
            String path = AppGlobals.rootDir + "dict/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return instance;
    }

    public boolean databaseExists() {
        String path = getDirectory() + "xiangjie.db";
        return new File(path).exists();
    }

    private SQLiteDatabase database;
    private boolean opened;
    private int version;

    /**
     * Clearing opened makes the next lookup reopen the file through ensureOpen.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        opened = false;
    }

    /**
     * Returns 0 when the file is missing or fails to open, and needsUpgrade treats that as below
     * REQUIRED_VERSION.
     */
    public int getVersion() {
        if (!ensureOpen()) return 0;
        return version;
    }

    public String getStyleById(int styleId) {
        if (!ensureOpen()) return "";
        return XiangjieText.getCssById(database, styleId);
    }

    public XiangjieQuery.CharEntry getEntryById(int id, long flags) {
        if (!ensureOpen()) return new XiangjieQuery.CharEntry();
        return XiangjieQuery.queryById(database, id, flags);
    }

    public XiangjieQuery.CharEntry getEntryByZi(String zi, long flags) {
        if (!ensureOpen()) return new XiangjieQuery.CharEntry();
        return XiangjieQuery.queryByZi(database, zi, flags);
    }

    @SuppressWarnings("deprecation")
    private boolean ensureOpen() {
        // opened becomes true only after a successful open, so a failed attempt is tried again on
        // the next call.
        if (opened) {
            return true;
        }

        String path = getDirectory() + "xiangjie.db";
        if (!new File(path).exists()) {
            return false;
        }

        try {
            // The openDatabase overload that takes a DatabaseErrorHandler exists only from API 11,
            // so older devices open without CorruptionHandler.
            if (Build.VERSION.SDK_INT <= 10) {
                database = SQLiteDatabase.openDatabase(path, null, MODE_READ);
            } else {
                database = SQLiteDatabase.openDatabase(
                        path, null, MODE_READ, new CorruptionHandler());
            }
            version = database.getVersion();
        } catch (Exception e) {
            // Frame 0 of a new Throwable is this method, so the log key is this file and line.
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            ErrorLogger.logError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
            return false;
        }

        opened = true;
        return true;
    }

    /**
     * A missing file calls DebugGuard and gives false. A file that exists but will not open reads
     * as version 0 and so gives true. Otherwise the result is true only when the version is below
     * 3.
     */
    public boolean needsUpgrade() {
        if (!databaseExists()) {
            DebugGuard.failIfDebuggable("XiangjieDatabase is not Exist");
        } else if ((getInstance().getVersion()) < REQUIRED_VERSION) {
            return true;
        }

        return false;
    }
}
