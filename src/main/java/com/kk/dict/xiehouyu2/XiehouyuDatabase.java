/*
 * Keeps read-only, lazily opened access to xiehouyu.db in the app root's dict/ folder and runs
 * searches against it. getInstance creates the only instance and the folder. ensureOpen opens the
 * file once and keeps the handle and user version until close resets them. A missing file or
 * failed open makes the public methods return an empty list, "" or version 0. searchEntries chains
 * XiehouyuSummary and XiehouyuQuery over the same open handle.
 */
package com.kk.dict.xiehouyu2;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.kk.dict.common.AppGlobals;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.database.CorruptionHandler;
import com.kk.dict.stats.ErrorLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entry point for the xiehouyu.db dictionary file. A search goes
 * summary lookup by the first character, split xiehouyu_id by '#', then id lookups.
 */
public class XiehouyuDatabase {

    public static final int MODE_READ = 1;

    public static final int REQUIRED_VERSION = 1;

    private static final String DB_FILE_NAME = "xiehouyu.db";

    private static XiehouyuDatabase instance;

    /**
     * The private constructor leaves getInstance as the only way to get an instance.
     */
    private XiehouyuDatabase() {}

    public static XiehouyuDatabase getInstance() {
        if (instance == null) {
            instance = new XiehouyuDatabase();
            String path = AppGlobals.rootDir + "dict/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return instance;
    }

    public boolean databaseExists() {
        String path = getDirectory() + "xiehouyu.db";
        return new File(path).exists();
    }

    private SQLiteDatabase database;
    private boolean opened;
    private int version;

    public String getDirectory() {
        return AppGlobals.rootDir + "dict/";
    }

    public String getDbFileName() {
        return DB_FILE_NAME;
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        opened = false;
    }

    public int getVersion() {
        if (!ensureOpen()) return 0;
        return version;
    }

    @SuppressWarnings("deprecation")
    private boolean ensureOpen() {
        // opened turns true only after a successful open, so a failed open is tried again on each
        // later call.
        if (opened) {
            return true;
        }

        String path = getDirectory() + "xiehouyu.db";
        if (!new File(path).exists()) {
            return false;
        }

        try {
            // The openDatabase overload with a DatabaseErrorHandler exists only from API 11, so
            // older devices open without CorruptionHandler.
            if (Build.VERSION.SDK_INT <= 10) {
                database = SQLiteDatabase.openDatabase(path, null, MODE_READ);
            } else {
                database = SQLiteDatabase.openDatabase(
                        path, null, MODE_READ, new CorruptionHandler());
            }
            version = database.getVersion();
        } catch (Exception e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            ErrorLogger.logError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
            return false;
        }

        opened = true;
        return true;
    }

    public List<XiehouyuQuery.XiehouyuEntry> searchEntries(String query) {
        List<XiehouyuQuery.XiehouyuEntry> results = new ArrayList<>();
        List<String> idTokens = new ArrayList<>();

        // A null or empty query returns an empty list before any lookup.
        if (!ensureOpen() || TextUtils.isEmpty(query)) {
            return results;
        }

        // Only the first UTF-16 unit is used as the key; for example, "abc" gives "a", and a
        // one-character query is used as it is.
        String key = query.length() > 1 ? query.substring(0, 1) : query;
        List<XiehouyuSummary.SummaryEntry> summaries =
                XiehouyuSummary.querySummaries(database, key, XiehouyuSummary.FLAG_ID | XiehouyuSummary.FLAG_XIEHOUYU_ID);
        for (XiehouyuSummary.SummaryEntry summary : summaries) {
            // xiehouyuId is never null here because readSummary maps null to "". split drops
            // trailing empty strings, so "12#40#" gives 12 and 40, while "#12" gives "" and 12,
            // and the empty token is skipped below.
            idTokens.addAll(Arrays.asList(summary.xiehouyuId.split("#")));
        }

        for (String token : idTokens) {
            if (TextUtils.isEmpty(token)) {
                continue;
            }
            // Every non-empty token must be a decimal integer; any other text throws
            // NumberFormatException out of this method.
            int id = Integer.valueOf(token).intValue();
            // An id with no matching row still adds an empty entry. Ids that repeat across
            // summaries are added again, in token order.
            results.add(XiehouyuQuery.queryById(database, id,
                    XiehouyuQuery.FLAG_ID | XiehouyuQuery.FLAG_FIRST | XiehouyuQuery.FLAG_LAST
                            | XiehouyuQuery.FLAG_CIPIN | XiehouyuQuery.FLAG_PY | XiehouyuQuery.FLAG_PINYIN));
        }

        return results;
    }

    public String getStyleById(int styleId) {
        if (!ensureOpen()) return "";
        return XiehouyuText.getCssById(database, styleId);
    }

    /**
     * A missing file calls DebugGuard and gives false. Otherwise the result is true only when the
     * version is below 1, which includes the 0 returned by a failed open.
     */
    public boolean needsUpgrade() {
        boolean needed = false;
        if (!databaseExists()) {
            DebugGuard.failIfDebuggable("CikuDatabase is not Exist");
        } else if ((getInstance().getVersion()) < REQUIRED_VERSION) {
            needed = true;
        }
        return needed;
    }
}
