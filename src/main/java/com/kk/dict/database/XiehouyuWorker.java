/*
 * Queues VocabularyDatabase loads on the shared worker threads. These are a search result by unit,
 * version and language, exams grouped by unit, exam, vocabulary, detail-row and detail lookups by
 * flags and id, and conversion of a BookRecord list into ProviderItem objects. Each public method
 * boxes its arguments in a fixed order and submits them under a type code. XiehouyuTaskHandler
 * unpacks them with matching casts, calls VocabularyDatabase and posts the result with the
 * caller's request code. Any call with a null callback queues nothing.
 */
package com.kk.dict.database;

import android.content.Context;

import com.kk.dict.common.ItemModels.ListItem;
import com.kk.dict.common.ItemModels.ProviderItem;
import com.kk.dict.common.ItemModels.ResultGroups;
import com.kk.dict.common.ItemModels.WordGroups;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.vocabulary.DetailDao.Annotation;
import com.kk.dict.vocabulary.VocabularyDatabase;
import com.kk.dict.view.WordListAdapter.Row;
import com.kk.dict.xiehouyu.provider.BookRecordDao.BookRecord;

import java.util.List;

/**
 * 线程代理类
 */
public class XiehouyuWorker extends BaseWorker {

    // 任务类型
    private static final int SEARCH = 1;
    private static final int EXAM_GROUPS = 2;
    private static final int EXAM = 3;
    private static final int BUILD_RESULTS = 4;
    private static final int DETAIL_ROWS = 5;
    private static final int VOCABULARY = 6;
    /**
     * Seven codes, each with exactly one case in handleTask; a code without a case falls to
     * DebugGuard.failIfDebuggable.
     */
    private static final int DETAIL = 7;

    private static XiehouyuWorker instance;

    private XiehouyuTaskHandler taskHandler = new XiehouyuTaskHandler();

    public static XiehouyuWorker getInstance(Context context) {
        if (instance == null) {
            instance = new XiehouyuWorker(context);
        }
        return instance;
    }

    /**
     * unit, version and language are all long and are boxed as Long at indexes 1 to 3. Swapping
     * two of them at the call site still compiles and passes the swapped values to
     * loadSearchResult.
     */
    public void querySearch(int request, long unit, long version, long language,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, unit, version, language
            };
            submit(SEARCH, taskHandler, params, callback);
        }
    }

    /**
     * Two-element layout, with request and then unit boxed as Long.
     */
    public void getExamsGrouped(int request, long unit, ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, unit
            };
            submit(EXAM_GROUPS, taskHandler, params, callback);
        }
    }

    /**
     * id is boxed as Integer and flags as Long; the handler casts them back to exactly those
     * types.
     */
    public void getExamEntries(int request, long flags, int id, ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, flags, id
            };
            submit(EXAM, taskHandler, params, callback);
        }
    }

    public void buildResults(int request, List<BookRecord> entries,
            ResultCallback callback) {
        // The list reference is queued, and VocabularyDatabase.buildResults reads it later on a
        // worker thread.
        if (callback != null) {
            Object[] params = new Object[] {
                    request, entries
            };
            submit(BUILD_RESULTS, taskHandler, params, callback);
        }
    }

    /**
     * All four methods taking flags and id use the layout request, flags, id, so their handlers
     * unpack them identically.
     */
    public void getDetailRows(int request, long flags, int id, ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, flags, id
            };
            submit(DETAIL_ROWS, taskHandler, params, callback);
        }
    }

    public void getVocabularyEntries(int request, long flags, int id,
            ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, flags, id
            };
            submit(VOCABULARY, taskHandler, params, callback);
        }
    }

    public void getDetail(int request, long flags, int id, ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, flags, id
            };
            submit(DETAIL, taskHandler, params, callback);
        }
    }

    private XiehouyuWorker(Context context) {
    }

    private class XiehouyuTaskHandler implements TaskHandler {

        @Override
        public void handleTask(Task task) {
            switch (task.type) {
                case SEARCH: {
                    handleSearch(task.arg1, task.arg2);
                    break;
                }
                case EXAM_GROUPS: {
                    handleExamGroups(task.arg1, task.arg2);
                    break;
                }
                case EXAM: {
                    handleExam(task.arg1, task.arg2);
                    break;
                }
                case BUILD_RESULTS: {
                    handleBuild(task.arg1, task.arg2);
                    break;
                }
                case DETAIL_ROWS: {
                    handleDetailRows(task.arg1, task.arg2);
                    break;
                }
                case VOCABULARY: {
                    handleVocabulary(task.arg1, task.arg2);
                    break;
                }
                case DETAIL: {
                    handleDetail(task.arg1, task.arg2);
                    break;
                }
                default: {
                    DebugGuard.failIfDebuggable(task.type);
                    break;
                }
            }
        }

        private void handleSearch(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            // The (Long) casts match the autoboxing of the long parameters; an int stored here
            // would be an Integer and the cast would throw.
            long unit = (Long) rightParams[1];
            long version = (Long) rightParams[2];
            long language = (Long) rightParams[3];
            ResultGroups result = VocabularyDatabase.getInstance().loadSearchResult(unit, version,
                    language);
            postResult(request, callback, result);
        }

        private void handleExamGroups(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            long unit = (Long) rightParams[1];
            // Only unit selects the groups; no flags or id are involved in this task.
            WordGroups result = VocabularyDatabase.getInstance().loadExamsGrouped(unit);
            postResult(request, callback, result);
        }

        private void handleExam(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            long flags = (Long) rightParams[1];
            // flags is read from index 1 as Long and id from index 2 as Integer, the order
            // getExamEntries built.
            int id = (Integer) rightParams[2];
            List<ListItem> result = VocabularyDatabase.getInstance().loadExamEntries(flags,
                    id);
            postResult(request, callback, result);
        }

        private void handleBuild(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            // Unchecked cast; it depends on buildResults having stored a List of
            // BookRecord at index 1.
            List<BookRecord> entries = (List<BookRecord>) rightParams[1];
            // The result is a List of ProviderItem built from the entries, posted with the request
            // code from index 0.
            List<ProviderItem> result = VocabularyDatabase.getInstance().buildResults(entries);
            postResult(request, callback, result);
        }

        private void handleDetailRows(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            long flags = (Long) rightParams[1];
            int id = (Integer) rightParams[2];
            // The result type is a List of WordListAdapter.Row, so the callback must cast its data
            // to that type.
            List<Row> result = VocabularyDatabase.getInstance().loadDetailRows(flags,
                    id);
            postResult(request, callback, result);
        }

        private void handleVocabulary(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            long flags = (Long) rightParams[1];
            int id = (Integer) rightParams[2];
            // The result is a List of ListItem, the same element type as the exam lookup, and is
            // posted unchanged.
            List<ListItem> result = VocabularyDatabase.getInstance().loadVocabularyEntries(
                    flags, id);
            postResult(request, callback, result);
        }

        private void handleDetail(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            long flags = (Long) rightParams[1];
            int id = (Integer) rightParams[2];
            // A single Annotation is posted as returned; a null from loadDetail reaches the
            // callback as null data.
            Annotation result = VocabularyDatabase.getInstance().loadDetail(flags, id);
            postResult(request, callback, result);
        }
    }
}
