/*
 * Singleton gateway to the read-only zidian.db in the app's dict directory. Every query method
 * first calls ensureOpened, which opens the file lazily and keeps the handle. When the file is
 * absent or fails to open, results are empty (a blank record, empty list, "", 0 or null) instead
 * of thrown errors, and opening is retried on the next call. The SQL itself lives in
 * CharacterQuery and the count and style helpers, each handed the open SQLiteDatabase. close drops
 * the handle so the next query reopens the file.
 */
package com.kk.dict.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.kk.dict.common.AppGlobals;
import com.kk.dict.common.ItemModels;
import com.kk.dict.common.RadicalTable;
import com.kk.dict.common.StrokeTable;
import com.kk.dict.database.CorruptionHandler;
import com.kk.dict.stats.ErrorLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class ZidianDatabase {
    /**
     * fillWordDetails splits its item list into slices of at most this many before each findByIds
     * call.
     */
    private static final int maxBatchSize = 999;

    private static final String dbFileName = "zidian.db";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ZidianDatabase instance;

    private SQLiteDatabase database;
    /**
     * Set true only after a successful open, and reset by close; while false, each query retries
     * the open.
     */
    private boolean opened;
    /**
     * The database's user version, read once when the file is opened.
     */
    private int version;

    private ZidianDatabase() {
    }

    /**
     * Creating the instance also creates the dict directory if it is absent; later calls skip this
     * step.
     */
    public static ZidianDatabase getInstance() {
        if (instance == null) {
            instance = new ZidianDatabase();

            String dirPath = AppGlobals.rootDir + "dict/";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return instance;
    }

    public String getDictDir() {
        return AppGlobals.rootDir + "dict/";
    }

    public String getDbFileName() {
        return dbFileName;
    }

    /**
     * Checks only that the file exists, not that it can be opened.
     */
    public boolean hasDatabaseFile() {
        String dbFile = getDictDir() + dbFileName;
        return (new File(dbFile)).exists();
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        opened = false;
    }

    /**
     * Returns 0 when the database cannot be opened.
     */
    public int getVersion() {
        if (!ensureOpened()) {
            return 0;
        }
        return version;
    }

    public String getStyleById(int styleId) {
        if (!ensureOpened()) {
            return "";
        }
        return StyleDao.getCssById(database, styleId);
    }

    public CharacterQuery.CharacterRecord getWordById(int id, long additionalFlags) {
        if (!ensureOpened()) {
            return new CharacterQuery.CharacterRecord();
        }
        return CharacterQuery.findById(database, id, additionalFlags);
    }

    public CharacterQuery.CharacterRecord getWordByIdMinZipin(int id, long additionalFlags, int minZipin) {
        if (!ensureOpened()) {
            return new CharacterQuery.CharacterRecord();
        }
        return CharacterQuery.findByIdMinZipin(database, id, additionalFlags, minZipin);
    }

    public CharacterQuery.CharacterRecord getWordByText(String aZi, long additionalFlags) {
        if (!ensureOpened()) {
            return new CharacterQuery.CharacterRecord();
        }
        return CharacterQuery.findByZi(database, aZi, additionalFlags);
    }

    public List<CharacterQuery.CharacterRecord> getWordsByTexts(List<String> headwords, long type) {
        if (!ensureOpened()) {
            return new ArrayList<>(0);
        }
        return CharacterQuery.findByZiList(database, headwords, type);
    }

    public List<CharacterQuery.CharacterRecord> getWordsByPinyin(String pinyin, int minZipin, long additionalFlags) {
        if (!ensureOpened()) {
            return new ArrayList<>(0);
        }
        return CharacterQuery.findByPinyin(database, pinyin, minZipin, additionalFlags);
    }

    public List<CharacterQuery.CharacterRecord> getWordsByBushou(String bushou, int minZipin, long additionalFlags) {
        if (!ensureOpened()) {
            return new ArrayList<>(0);
        }
        return CharacterQuery.findByBushou(database, bushou, minZipin, additionalFlags);
    }

    public PinyinCountDao.PinyinStats getPinyinStats(String pinyin) {
        if (!ensureOpened()) {
            return new PinyinCountDao.PinyinStats();
        }
        return PinyinCountDao.queryPinyinCount(database, pinyin);
    }

    public BushouCountDao.BushouStats getBushouStats(String bushou) {
        if (!ensureOpened()) {
            return new BushouCountDao.BushouStats();
        }
        return BushouCountDao.queryBushouCount(database, bushou);
    }

    public ZbhCountDao.StrokeStats getStrokeStats(int strokeCount) {
        if (!ensureOpened()) {
            return new ZbhCountDao.StrokeStats();
        }
        return ZbhCountDao.queryZbhCount(database, strokeCount);
    }

    public List<CharacterQuery.CharacterRecord> getWordsByChars(String chars, long additionalFlags) {
        if (!ensureOpened()) {
            return new ArrayList<>(0);
        }
        return CharacterQuery.findByChars(database, chars, additionalFlags);
    }

    /**
     * Wraps each record in an IndexedWord whose index is its radical group from RadicalTable.
     * Group 0 becomes 20 so those words sort last. The list is then sorted by ascending index;
     * Collections.sort is stable, so the query order survives within each group.
     */
    public List<StrokeTable.IndexedWord> getWordsByTotalStrokes(int totalStrokes, int minZipin, long additionalFlags) {
        if (!ensureOpened()) {
            return new ArrayList<>(0);
        }

        List<CharacterQuery.CharacterRecord> rawResult = new ArrayList<>();
        // 32 strokes takes a separate query path, findByMinTotalStrokes.
        if (totalStrokes == 32) {
            rawResult = CharacterQuery.findByMinTotalStrokes(database, totalStrokes, minZipin, additionalFlags);
        }
        else {
            rawResult = CharacterQuery.findByTotalStrokes(database, totalStrokes, minZipin, additionalFlags);
        }

        List<StrokeTable.IndexedWord> resultList = new ArrayList<>(rawResult.size());
        for (CharacterQuery.CharacterRecord rr : rawResult) {
            StrokeTable.IndexedWord iw = new StrokeTable.IndexedWord();
            iw.word = rr;
            iw.index = RadicalTable.findRadicalGroup(rr.radical);
            if (iw.index == 0) {
                iw.index = 20; // put other bushou in the last
            }
            resultList.add(iw);
        }
        Collections.sort(resultList, new WordRankComparator(this));
        return resultList;
    }

    /**
     * Returns null rather than an empty cursor when the database is unavailable, so callers must
     * null-check it and must close any cursor they get.
     */
    public Cursor queryCursor(String sql, String[] args) {
        if (!ensureOpened()) {
            return null;
        }
        return CharacterQuery.runRawQuery(database, sql, args);
    }

    /**
     * Does nothing when the database is unavailable.
     */
    public void recordQuery(String query) {
        if (!ensureOpened()) {
            return;
        }
        CharacterQuery.execSql(database, query);
    }

    /**
     * Copies pinyin and frequency from the database into the given items in place and returns that
     * same list. A new empty list comes back only when the database is unavailable. Items with no
     * matching record keep their previous values.
     */
    public List<ItemModels.ProgressItem> fillWordDetails(List<ItemModels.ProgressItem> itemList, long additionalFields) {
        List<ItemModels.ProgressItem> result = new ArrayList<>(0);
        if (!ensureOpened()) {
            return result;
        }

        result = itemList;
        // the list may hold more than 999 items, so word details are fetched in batches
        int pageSize = result.size() / maxBatchSize + 1;
        for (int i = 0; i < pageSize; i++) {
            List<CharacterQuery.CharacterRecord> zlist = null;
            int startIndex = i * maxBatchSize;
            int endIndex = (i+1) * maxBatchSize;
            // Clamps the last slice to the list size so subList stays in range.
            if (endIndex >= result.size()) {
                endIndex = result.size();
            }

            zlist = CharacterQuery.findByIds(database, result.subList(startIndex, endIndex), additionalFields);
            // Each batch's records are matched against the whole list, not just the current slice;
            // items from other slices simply find no match in this batch.
            for (int j = 0; j < result.size(); j++) {
                for (CharacterQuery.CharacterRecord z : zlist) {
                    if (result.get(j).id == z.id) {
                        result.get(j).pinyin = z.pinyin;
                        result.get(j).frequency = z.frequency;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Throws RuntimeException, naming the word, at the first item for which findById returns a
     * record with id <= 0. Items after that are not checked.
     */
    public void checkWordsExist(List<ItemModels.ProgressItem> proList) {
        if (!ensureOpened()) {
            return;
        }

        for (ItemModels.ProgressItem p : proList) {
            CharacterQuery.CharacterRecord zr = CharacterQuery.findById(database, p.id, 0x0001L);
            if (zr.id <= 0) {
                String message = "database is not exist of the word :" + p.word;
                throw new RuntimeException("Cannot run to here! Fail message: " + message);
            }
        }
    }

    /**
     * Splits the word's pinyin on '#' into readings. For each reading it asks CharacterQuery for
     * similar-pinyin records excluding this word's id, and readings that get no results are left
     * out. LinkedHashMap keeps the readings in their original order, and a repeated reading
     * overwrites its entry but keeps its first position.
     */
    public LinkedHashMap<String, List<CharacterQuery.CharacterRecord>> groupExplanations(CharacterQuery.CharacterRecord word, int limit, long additionalFlags) {
        LinkedHashMap<String, List<CharacterQuery.CharacterRecord>> result = new LinkedHashMap<>();
        if (!ensureOpened()) {
            return result;
        }

        // id 0 marks a blank record, such as the one getWordById returns when the database is
        // closed, so there is nothing to group.
        if (word.id == 0) {
            return result;
        }

        String[] explains = word.pinyin.split("#");
        for (String e : explains) {
            List<CharacterQuery.CharacterRecord> g = CharacterQuery.findSimilarPinyinExcludingId(database, word.id, e, limit, additionalFlags);
            if (g == null || g.size() == 0) {
                continue;
            }

            result.put(e, g);
        }

        return result;
    }

    /**
     * Opens the file read-only. API 10 and older use the openDatabase overload without an error
     * handler, since the DatabaseErrorHandler overload arrived in API 11; newer releases attach
     * CorruptionHandler to report corruption. On any exception it logs, returns false and leaves
     * opened false, so the next call tries again.
     */
    private boolean ensureOpened() {
        if (opened) {
            return true;
        }

        String dbFile = getDictDir() + dbFileName;
        if (!(new File(dbFile)).exists()) {
            return false;
        }

        try {
            int openFlags = SQLiteDatabase.OPEN_READONLY;
            if (Build.VERSION.SDK_INT <= 10) {
                database = SQLiteDatabase.openDatabase(dbFile, null, openFlags);
            }
            else {
                database = SQLiteDatabase.openDatabase(dbFile, null, openFlags, new CorruptionHandler());
            }

            version = database.getVersion();
        }
        catch (Exception e) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            ErrorLogger.log(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
            return false;
        }

        opened = true;
        return true;
    }

}
