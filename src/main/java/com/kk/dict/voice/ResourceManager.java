/*
 * Owns one read-only handle to voice.db under the dict directory of AppGlobals.rootDir and hands
 * it to VoiceDao queries. getInstance creates the single instance lazily and creates that
 * directory on first use. ensureOpen opens the file on first need and caches the handle and its
 * schema version, so lookups and getVersion share one open database until close resets it. When
 * the file is missing or cannot be opened, lookups return an empty result, false or version 0
 * instead of throwing.
 */
package com.kk.dict.voice;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.kk.dict.common.AppGlobals;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.database.CorruptionHandler;
import com.kk.dict.stats.ErrorLogger;

import java.io.File;

public class ResourceManager {
    /**
     * needsUpgrade compares the opened database's version against this value.
     */
    public static final int REQUIRED_VERSION = 2;
    public static final int MIN_VERSION = 2;
    private static final String DB_FILE_NAME = "voice.db";
    private static ResourceManager instance;
    private SQLiteDatabase database;
    private boolean opened;
    private int version;

    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();

            // make sure the directory exists
            String dictDir = AppGlobals.rootDir + "dict/";
            File directory = new File(dictDir);
            if (!directory.exists()) {
                directory.mkdirs();
            }
        }
        return instance;
    }

    public String getDirectory() {
        return AppGlobals.rootDir + "dict/";
    }

    public String getDbFileName() {
        return DB_FILE_NAME;
    }

    public boolean hasDatabaseFile() {
        String fileName = getDirectory() + DB_FILE_NAME;
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * After close, the next call through ensureOpen opens the file again.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        opened = false;
    }

    public int getVersion() {
        // 0 means the file could not be opened, so needsUpgrade reports an upgrade when the file
        // exists but fails to open (0 < 2).
        return ensureOpen() ? version : 0;
    }

    public VoiceDao.DownloadResult findEntry(String pinyin, long fields) {
        return ensureOpen() ? VoiceDao.queryByPinyin(database, pinyin, fields) : new VoiceDao.DownloadResult();
    }

    public boolean containsPinyin(String pinyin) {
        return ensureOpen() ? VoiceDao.existsByPinyin(database, pinyin) : false;
    }

    public boolean needsUpgrade() {
        // A missing file returns false, so needsUpgrade does not treat an absent database as
        // outdated.
        if (!hasDatabaseFile()) {
            DebugGuard.failIfDebuggable("VoiceDatabase is not Exist");
            return false;
        }

        return getInstance().getVersion() < REQUIRED_VERSION;
    }

    private boolean ensureOpen() {
        if (!opened) {
            String fileName = getDirectory() + DB_FILE_NAME;
            File file = new File(fileName);
            if (!file.exists()) {
                return false;
            }

            try {
                // The overload taking a DatabaseErrorHandler exists only from API 11, so older
                // devices open without the CorruptionHandler.
                if (Build.VERSION.SDK_INT <= 10) {
                    database = SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.OPEN_READONLY);
                } else {
                    database = SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.OPEN_READONLY, new CorruptionHandler());
                }

                version = database.getVersion();
            } catch (Exception e) {
                StackTraceElement ste = new Throwable().getStackTrace()[0];
                ErrorLogger.log(ste.getFileName()+":"+ste.getLineNumber(),e.toString());
                // A handle opened before the failure is closed, so the next call does not leak it.
                close();
                return false;
            }

            if (database == null) {
                return false;
            }

            // Set only after a successful open, so a failed attempt is retried on the next call.
            opened = true;
        }
        return true;
    }
}
