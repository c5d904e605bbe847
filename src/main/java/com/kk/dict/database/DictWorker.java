/*
 * Runs ResourceManager lookups on the shared worker threads. fetch looks up an entry by pinyin and
 * a long of field flags, and containsPinyin asks whether a pinyin is known. Each answer reaches
 * the caller's ResultCallback on the handler thread together with the request code given at submit
 * time. A call with a null callback queues nothing.
 */
package com.kk.dict.database;

import android.content.Context;

import com.kk.dict.common.DebugGuard;
import com.kk.dict.voice.ResourceManager;
import com.kk.dict.voice.VoiceDao.DownloadResult;

/**
 * 线程代理类
 */
public class DictWorker extends BaseWorker {

    // 任务类型
    private static final int FETCH = 1;
    private static final int CHECK = 2;

    private static DictWorker instance;

    /**
     * Each Task carries this handler, so type codes only need to differ within this class, not
     * from other workers' codes.
     */
    private DictTaskHandler taskHandler = new DictTaskHandler();

    public static DictWorker getInstance(Context context) {
        if (instance == null) {
            instance = new DictWorker(context);
        }
        return instance;
    }

    public void fetch(int request, String pinyin, long fields, ResultCallback callback) {
        if (callback != null) {
            // Order is request, pinyin, fields; handleFetch unpacks by these indices.
            Object[] params = new Object[] {
                    request, pinyin, fields
            };
            submit(FETCH, taskHandler, params, callback);
        }
    }

    public void containsPinyin(int request, String pinyin, ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, pinyin
            };
            submit(CHECK, taskHandler, params, callback);
        }
    }

    private DictWorker(Context context) {
    }

    private class DictTaskHandler implements TaskHandler {

        @Override
        public void handleTask(Task task) {
            switch (task.type) {
                case FETCH: {
                    handleFetch(task.arg1, task.arg2);
                    break;
                }
                case CHECK: {
                    handleCheck(task.arg1, task.arg2);
                    break;
                }
                default: {
                    DebugGuard.failIfDebuggable(task.type);
                    break;
                }
            }
        }

        private void handleFetch(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            // If an element was stored with another boxed type, the cast throws
            // ClassCastException. WorkThread catches and logs it, and no result is posted, so the
            // callback is never called.
            int request = (Integer) rightParams[0];
            String pinyin = (String) rightParams[1];
            long fields = (Long) rightParams[2];
            DownloadResult result = ResourceManager.getInstance().findEntry(pinyin, fields);
            postResult(request, callback, result);
        }

        private void handleCheck(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            String pinyin = (String) rightParams[1];
            boolean result = ResourceManager.getInstance().containsPinyin(pinyin);
            // The primitive boolean is autoboxed, so the callback receives a Boolean as its data.
            postResult(request, callback, result);
        }
    }
}
