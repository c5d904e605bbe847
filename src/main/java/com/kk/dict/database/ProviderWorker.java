/*
 * Queues character queries against ZidianDatabase on the shared worker threads. These cover single
 * records by id, lists by pinyin, bushou, a string of characters or total strokes, stats for a
 * pinyin, bushou or stroke count, grouped explanations, and detail filling for ProgressItem lists.
 * Each public method boxes its arguments into an Object array in a fixed order and submits it
 * under a type code. ProviderTaskHandler switches on the code, unpacks with matching casts, calls
 * ZidianDatabase and posts the result with the caller's request code. checkWordsExist is the one
 * call that queues without a callback and posts no result.
 */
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
    private static final int WORDS_BY_PINYIN = 2;
    private static final int WORDS_BY_BUSHOU = 3;
    private static final int PINYIN_STATS = 4;
    private static final int BUSHOU_STATS = 5;
    private static final int WORDS_BY_CHARS = 6;
    private static final int FILL_DETAILS = 7;
    private static final int CHECK_WORDS = 8;
    private static final int WORDS_BY_TOTAL_STROKES = 9;
    private static final int STROKE_STATS = 10;
    private static final int GROUP_EXPLANATIONS = 11;
    /**
     * This is the twelfth code, and each of the twelve has exactly one case in handleTask. A new
     * code needs both a constant here and a case there, or its task falls to the default branch.
     */
    private static final int WORD_BY_ID_MIN_ZIPIN = 12;

    private static ProviderWorker instance;

    /**
     * Shared by every task this instance submits; its methods run on a worker thread, not on the
     * caller's thread.
     */
    private ProviderTaskHandler taskHandler = new ProviderTaskHandler();

    public static ProviderWorker getInstance(Context context) {
        if (instance == null) {
            instance = new ProviderWorker(context);
        }
        return instance;
    }

    public void getWordById(int request, int id, long columnFlags, ResultCallback callback) {
        if (callback != null) {
            // Layout is request, id, columnFlags; handleWordById unpacks by these indices and
            // types.
            Object[] params = new Object[] {
                    request, id, columnFlags
            };
            // If callback is null this branch is skipped and nothing is queued, so the caller gets
            // no result.
            submit(WORD_BY_ID, taskHandler, params, callback);
        }
    }

    public void getWordByIdMinZipin(int request, int id, long columnFlags, int minZipin,
            ResultCallback callback) {
        if (callback != null) {
            // Same as getWordById plus minZipin at index 3.
            Object[] params = new Object[] {
                    request, id, columnFlags, minZipin
            };
            // Example: id 5, columnFlags 3L and minZipin 2 become {request, 5, 3L, 2}, and
            // handleWordByIdMinZipin reads back Integer, Long and Integer from indexes 1 to 3.
            submit(WORD_BY_ID_MIN_ZIPIN, taskHandler, params, callback);
        }
    }

    /**
     * columnFlags is boxed as Long; passing an int literal still widens to long before boxing,
     * because the parameter is long.
     */
    public void getWordsByPinyin(int request, String pinyin, int minZipin, long columnFlags,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, pinyin, minZipin, columnFlags
            };
            submit(WORDS_BY_PINYIN, taskHandler, params, callback);
        }
    }

    /**
     * The record itself, not a copy, is stored in the array. Changes the caller makes before the
     * worker thread reads it are therefore seen by groupExplanations.
     */
    public void groupExplanations(int request, CharacterRecord shown, int limit, long columnFlags,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, shown, limit, columnFlags
            };
            submit(GROUP_EXPLANATIONS, taskHandler, params, callback);
        }
    }

    public void getWordsByBushou(int request, String bushou, int minZipin, long columnFlags,
            ResultCallback callback) {
        // Same layout as getWordsByPinyin, with bushou in place of pinyin: minZipin is an Integer
        // at index 2 and columnFlags a Long at index 3.
        if (callback != null) {
            Object[] params = new Object[] {
                    request, bushou, minZipin, columnFlags
            };
            submit(WORDS_BY_BUSHOU, taskHandler, params, callback);
        }
    }

    public void getPinyinStats(int request, String pinyin, ResultCallback callback) {
        // Two-element layout, holding the request code and pinyin only, with no column flags.
        if (callback != null) {
            Object[] params = new Object[] {
                    request, pinyin
            };
            submit(PINYIN_STATS, taskHandler, params, callback);
        }
    }

    public void getBushouStats(int request, String bushou, ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, bushou
            };
            submit(BUSHOU_STATS, taskHandler, params, callback);
        }
    }

    /**
     * count is boxed as Integer at index 1 and read back with an (Integer) cast in
     * handleStrokeStats.
     */
    public void getStrokeStats(int request, int count, ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, count
            };
            submit(STROKE_STATS, taskHandler, params, callback);
        }
    }

    /**
     * columnFlags is boxed as Long; the handler casts it back with (Long).
     */
    public void getWordsByChars(int request, String chars, long columnFlags,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, chars, columnFlags
            };
            submit(WORDS_BY_CHARS, taskHandler, params, callback);
        }
    }

    /**
     * Layout is request, totalStrokes, minZipin, columnFlags; the first three are boxed as Integer
     * and only columnFlags as Long.
     */
    public void getWordsByTotalStrokes(int request, int totalStrokes, int minZipin, long columnFlags,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, totalStrokes, minZipin, columnFlags
            };
            submit(WORDS_BY_TOTAL_STROKES, taskHandler, params, callback);
        }
    }

    /**
     * The list reference, not a copy, is queued, and fillWordDetails receives that same list later
     * on a worker thread.
     */
    public void fillWordDetails(int request, List<ProgressItem> items, long columnFlags,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, items, columnFlags
            };
            submit(FILL_DETAILS, taskHandler, params, callback);
        }
    }

    /**
     * Unlike the other methods, this one always submits, using a one-element array and a null
     * callback. There is no request code, and nothing is posted back when the check finishes.
     */
    public void checkWordsExist(List<ProgressItem> items) {
        Object[] params = new Object[] {
                items
        };
        submit(CHECK_WORDS, taskHandler, params, null);
    }

    private ProviderWorker(Context context) {
    }

    private class ProviderTaskHandler implements TaskHandler {

        @Override
        public void handleTask(Task task) {
            // Each case passes task.arg1 (the params array) and task.arg2 (the callback) to a
            // handler that unpacks the array by the layout its public method built.
            switch (task.type) {
                case WORD_BY_ID: {
                    handleWordById(task.arg1, task.arg2);
                    break;
                }
                case WORDS_BY_PINYIN: {
                    handleWordsByPinyin(task.arg1, task.arg2);
                    break;
                }
                case WORDS_BY_BUSHOU: {
                    handleWordsByBushou(task.arg1, task.arg2);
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
                case WORDS_BY_CHARS: {
                    handleWordsByChars(task.arg1, task.arg2);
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
                case WORDS_BY_TOTAL_STROKES: {
                    handleWordsByTotalStrokes(task.arg1, task.arg2);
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
                case WORD_BY_ID_MIN_ZIPIN: {
                    handleWordByIdMinZipin(task.arg1, task.arg2);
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
            // Index 0 holds the request code in every layout except that of checkWordsExist, whose
            // only element is the list.
            int request = (Integer) rightParams[0];
            int id = (Integer) rightParams[1];
            long columnFlags = (Long) rightParams[2];
            CharacterRecord result = ZidianDatabase.getInstance().getWordById(id, columnFlags);
            postResult(request, callback, result);
        }

        private void handleWordByIdMinZipin(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            int id = (Integer) rightParams[1];
            long columnFlags = (Long) rightParams[2];
            // minZipin sits at index 3 after columnFlags, unlike in getWordsByPinyin, where it
            // comes before columnFlags.
            int minZipin = (Integer) rightParams[3];
            CharacterRecord result = ZidianDatabase.getInstance().getWordByIdMinZipin(id,
                    columnFlags, minZipin);
            postResult(request, callback, result);
        }

        private void handleWordsByPinyin(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            String pinyin = (String) rightParams[1];
            int minZipin = (Integer) rightParams[2];
            long columnFlags = (Long) rightParams[3];
            // Casts follow the layout built by getWordsByPinyin: String at 1, Integer at 2, Long
            // at 3.
            List<CharacterRecord> result = ZidianDatabase.getInstance().getWordsByPinyin(
                    pinyin, minZipin, columnFlags);
            postResult(request, callback, result);
        }

        private void handleWordsByBushou(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            String bushou = (String) rightParams[1];
            int minZipin = (Integer) rightParams[2];
            long columnFlags = (Long) rightParams[3];
            List<CharacterRecord> result = ZidianDatabase.getInstance().getWordsByBushou(
                    bushou, minZipin, columnFlags);
            postResult(request, callback, result);
        }

        private void handlePinyinStats(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            String pinyin = (String) rightParams[1];
            // The stats object is posted as returned, so a null from getPinyinStats reaches the
            // callback as null data.
            PinyinStats result = ZidianDatabase.getInstance().getPinyinStats(pinyin);
            postResult(request, callback, result);
        }

        private void handleBushouStats(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            String bushou = (String) rightParams[1];
            // Same two-element layout as the pinyin stats task, with the bushou string at index 1.
            BushouStats result = ZidianDatabase.getInstance().getBushouStats(bushou);
            postResult(request, callback, result);
        }

        private void handleWordsByChars(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            String chars = (String) rightParams[1];
            long columnFlags = (Long) rightParams[2];
            // chars goes to ZidianDatabase as one string; this worker does not split it or check
            // it for null.
            List<CharacterRecord> result = ZidianDatabase.getInstance().getWordsByChars(chars,
                    columnFlags);
            postResult(request, callback, result);
        }

        private void handleFillWordDetails(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            // The generic element type is not checked at runtime, so a list of another element
            // type would only fail where an element is used.
            List<ProgressItem> items = (List<ProgressItem>) rightParams[1];
            long columnFlags = (Long) rightParams[2];
            List<ProgressItem> result = ZidianDatabase.getInstance().fillWordDetails(items, columnFlags);
            postResult(request, callback, result);
        }

        private void handleCheckWords(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            List<ProgressItem> items = (List<ProgressItem>) rightParams[0];
            // The outcome is not posted. Any effect is whatever ZidianDatabase.checkWordsExist
            // does with the list, on the worker thread.
            ZidianDatabase.getInstance().checkWordsExist(items);
        }

        private void handleWordsByTotalStrokes(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            int totalStrokes = (Integer) rightParams[1];
            int minZipin = (Integer) rightParams[2];
            long columnFlags = (Long) rightParams[3];
            // The result is a List of IndexedWord, not CharacterRecord, so the receiving callback
            // must cast its data to that type.
            List<IndexedWord> result = ZidianDatabase.getInstance().getWordsByTotalStrokes(
                    totalStrokes, minZipin, columnFlags);
            postResult(request, callback, result);
        }

        private void handleStrokeStats(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            int count = (Integer) rightParams[1];
            // The stroke count is the only query argument; no minZipin or column flags apply to
            // this task.
            StrokeStats result = ZidianDatabase.getInstance().getStrokeStats(count);
            postResult(request, callback, result);
        }

        private void handleGroupExplanations(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            CharacterRecord shown = (CharacterRecord) rightParams[1];
            int limit = (Integer) rightParams[2];
            long columnFlags = (Long) rightParams[3];
            // The result is a LinkedHashMap, so the callback iterates its groups in the insertion
            // order groupExplanations produced.
            LinkedHashMap<String, List<CharacterRecord>> result = ZidianDatabase.getInstance()
                    .groupExplanations(shown, limit, columnFlags);
            postResult(request, callback, result);
        }
    }

}
