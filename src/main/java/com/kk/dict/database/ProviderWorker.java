package com.kk.dict.database;

import android.content.Context;

import com.kk.dict.common.DebugGuard;
import com.kk.dict.common.ItemModels.ProgressItem;
import com.kk.dict.common.StrokeTable.IndexedWord;
import com.kk.dict.database2.BushouCountDao.BushouStats;
import com.kk.dict.database2.CharacterQuery.CharacterRecord;
import com.kk.dict.database2.PinyinCountDao.PinyinStats;
import com.kk.dict.database2.ZbhCountDao.StrokeStats;
import com.kk.dict.database2.ZidianDatabase;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 线程代理类
 */
public class ProviderWorker extends BaseWorker {

    // 任务类型
    private static final int WORD_BY_ID = 1;
    private static final int WORDS_BY_CODE = 2;
    private static final int WORDS_BY_KEY = 3;
    private static final int PINYIN_STATS = 4;
    private static final int BUSHOU_STATS = 5;
    private static final int WORDS_BY_PINYIN = 6;
    private static final int FILL_DETAILS = 7;
    private static final int CHECK_WORDS = 8;
    private static final int WORDS_BY_LEVEL = 9;
    private static final int STROKE_STATS = 10;
    private static final int GROUP_EXPLANATIONS = 11;
    private static final int WORD_BY_ID_TYPE = 12;

    private static ProviderWorker instance;

    private ProviderTaskHandler handler5 = new ProviderTaskHandler();

    /**
     * Lazy singleton with no locking; it must first be created on the thread that should receive
     * results.
     */
    public static ProviderWorker getInstance(Context context) {
        if (instance == null) {
            instance = new ProviderWorker(context);
        }
        return instance;
    }

    public void getWordById(int request, int wordType, long wordId, ResultCallback callback) {
        if (callback != null) {
            // Layout is request, wordType, wordId; handleWordById unpacks by these indices and
            // types.
            Object[] params = new Object[] {
                    request, wordType, wordId
            };
            submit(WORD_BY_ID, handler5, params, callback);
        }
    }

    public void getWordByIdAndType(int request, int wordType, long wordId, int dictType,
            ResultCallback callback) {
        if (callback != null) {
            // Same as getWordById plus dictType at index 3.
            Object[] params = new Object[] {
                    request, wordType, wordId, dictType
            };
            submit(WORD_BY_ID_TYPE, handler5, params, callback);
        }
    }

    /**
     * limitCode is boxed as Long; passing an int literal still widens to long before boxing,
     * because the parameter is long.
     */
    public void getWordsByCode(int request, String code, int type, long limitCode,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, code, type, limitCode
            };
            submit(WORDS_BY_CODE, handler5, params, callback);
        }
    }

    /**
     * The record object is handed to a pool thread by reference; the caller should not change it
     * while the task runs.
     */
    public void groupExplanations(int request, CharacterRecord shown, int type, long limitCode,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, shown, type, limitCode
            };
            submit(GROUP_EXPLANATIONS, handler5, params, callback);
        }
    }

    public void getWordsByKeyAndIndex(int request, String pinyin, int type, long limitCode,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, pinyin, type, limitCode
            };
            submit(WORDS_BY_KEY, handler5, params, callback);
        }
    }

    public void getPinyinStats(int request, String pinyin, ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, pinyin
            };
            submit(PINYIN_STATS, handler5, params, callback);
        }
    }

    public void getBushouStats(int request, String bushou, ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, bushou
            };
            submit(BUSHOU_STATS, handler5, params, callback);
        }
    }

    public void getStrokeStats(int request, int count, ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, count
            };
            submit(STROKE_STATS, handler5, params, callback);
        }
    }

    /**
     * rec is boxed as Long; the handler casts it back with (Long).
     */
    public void getWordsByPinyin(int request, String pinyinKey, long rec,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, pinyinKey, rec
            };
            submit(WORDS_BY_PINYIN, handler5, params, callback);
        }
    }

    public void getWordsByLevel(int request, int level, int charType, long limitCode,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, level, charType, limitCode
            };
            submit(WORDS_BY_LEVEL, handler5, params, callback);
        }
    }

    /**
     * The items list is shared with the pool thread. The result is whatever list fillWordDetails
     * returns, not necessarily this list.
     */
    public void fillWordDetails(int request, List<ProgressItem> items, long wordId,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, items, wordId
            };
            submit(FILL_DETAILS, handler5, params, callback);
        }
    }

    /**
     * Fire-and-forget: there is no request code or callback, so index 0 holds the list itself and
     * no result is posted.
     */
    public void checkWordsExist(List<ProgressItem> items) {
        Object[] params = new Object[] {
                items
        };
        // A null callback is allowed here because handleCheckWords never calls postResult.
        submit(CHECK_WORDS, handler5, params, null);
    }

    private ProviderWorker(Context context) {
    }

    private class ProviderTaskHandler implements TaskHandler {

        @Override
        public void handleTask(Task task) {
            switch (task.type) {
                case WORD_BY_ID: {
                    handleWordById(task.arg1, task.arg2);
                    break;
                }
                case WORDS_BY_CODE: {
                    handleWordsByCode(task.arg1, task.arg2);
                    break;
                }
                case WORDS_BY_KEY: {
                    handleWordsByKeyAndIndex(task.arg1, task.arg2);
                    break;
                }
                case PINYIN_STATS: {
                    handlePinyinStats(task.arg1, task.arg2);
                    break;
                }
                case BUSHOU_STATS: {
                    handleBushouStats(task.arg1, task.arg2);
                    break;
                }
                case WORDS_BY_PINYIN: {
                    handleWordsByPinyin(task.arg1, task.arg2);
                    break;
                }
                case FILL_DETAILS: {
                    handleFillWordDetails(task.arg1, task.arg2);
                    break;
                }
                case CHECK_WORDS: {
                    handleCheckWords(task.arg1, task.arg2);
                    break;
                }
                case WORDS_BY_LEVEL: {
                    handleWordsByLevel(task.arg1, task.arg2);
                    break;
                }
                case STROKE_STATS: {
                    handleStrokeStats(task.arg1, task.arg2);
                    break;
                }
                case GROUP_EXPLANATIONS: {
                    handleGroupExplanations(task.arg1, task.arg2);
                    break;
                }
                case WORD_BY_ID_TYPE: {
                    handleWordByIdAndType(task.arg1, task.arg2);
                    break;
                }
                default: {
                    DebugGuard.failIfDebuggable(task.type);
                    break;
                }
            }
        }

        private void handleWordById(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            int wordType = (Integer) rightParams[1];
            long wordId = (Long) rightParams[2];
            CharacterRecord result = ZidianDatabase.getInstance().getWordById(wordType, wordId);
            postResult(request, callback, result);
        }

        private void handleWordByIdAndType(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            int wordType = (Integer) rightParams[1];
            long wordId = (Long) rightParams[2];
            int dictType = (Integer) rightParams[3];
            CharacterRecord result = ZidianDatabase.getInstance().getWordByIdAndType(wordType,
                    wordId, dictType);
            postResult(request, callback, result);
        }

        private void handleWordsByCode(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            String code = (String) rightParams[1];
            int type = (Integer) rightParams[2];
            long limitCode = (Long) rightParams[3];
            List<CharacterRecord> result = ZidianDatabase.getInstance().getWordsByCode(
                    code, type, limitCode);
            postResult(request, callback, result);
        }

        /**
         * The pinyin argument arrives here as the index key and is passed on as the first query
         * argument.
         */
        private void handleWordsByKeyAndIndex(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            String index = (String) rightParams[1];
            int type = (Integer) rightParams[2];
            long limitCode = (Long) rightParams[3];
            List<CharacterRecord> result = ZidianDatabase.getInstance().getWordsByKeyAndIndex(
                    index, type, limitCode);
            postResult(request, callback, result);
        }

        private void handlePinyinStats(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            String pinyin = (String) rightParams[1];
            PinyinStats result = ZidianDatabase.getInstance().getPinyinStats(pinyin);
            postResult(request, callback, result);
        }

        private void handleBushouStats(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            String bushou = (String) rightParams[1];
            BushouStats result = ZidianDatabase.getInstance().getBushouStats(bushou);
            postResult(request, callback, result);
        }

        private void handleWordsByPinyin(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            String pinyinKey = (String) rightParams[1];
            long rec = (Long) rightParams[2];
            List<CharacterRecord> result = ZidianDatabase.getInstance().getWordsByPinyin(pinyinKey,
                    rec);
            postResult(request, callback, result);
        }

        private void handleFillWordDetails(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            List<ProgressItem> items = (List<ProgressItem>) rightParams[1];
            long wordId = (Long) rightParams[2];
            List<ProgressItem> result = ZidianDatabase.getInstance().fillWordDetails(items, wordId);
            postResult(request, callback, result);
        }

        /**
         * The callback argument is always null here. Any effect on items happens on a pool thread
         * with no completion signal to the caller.
         */
        private void handleCheckWords(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            List<ProgressItem> items = (List<ProgressItem>) rightParams[0];
            ZidianDatabase.getInstance().checkWordsExist(items);
        }

        private void handleWordsByLevel(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            int level = (Integer) rightParams[1];
            int charType = (Integer) rightParams[2];
            long limitCode = (Long) rightParams[3];
            List<IndexedWord> result = ZidianDatabase.getInstance().getWordsByLevel(
                    level, charType, limitCode);
            postResult(request, callback, result);
        }

        private void handleStrokeStats(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            int count = (Integer) rightParams[1];
            StrokeStats result = ZidianDatabase.getInstance().getStrokeStats(count);
            postResult(request, callback, result);
        }

        /**
         * LinkedHashMap keeps the group order produced by the database, and that order is
         * delivered to the callback.
         */
        private void handleGroupExplanations(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            CharacterRecord shown = (CharacterRecord) rightParams[1];
            int type = (Integer) rightParams[2];
            long limitCode = (Long) rightParams[3];
            LinkedHashMap<String, List<CharacterRecord>> result = ZidianDatabase.getInstance()
                    .groupExplanations(shown, type, limitCode);
            postResult(request, callback, result);
        }
    }

}
