/*
 * Loads one XiangjieDatabase entry by id and flags on the shared worker threads and returns the
 * CharEntry to the caller's ResultCallback with the request code. A null callback means nothing is
 * queued.
 */
package com.kk.dict.database;

import android.content.Context;

import com.kk.dict.common.DebugGuard;
import com.kk.dict.xiangjie.XiangjieDatabase;
import com.kk.dict.xiangjie.XiangjieQuery.CharEntry;

/**
 * 线程代理类
 */
public class SentenceWorker extends BaseWorker {

    /**
     * This is the only task type of this worker. It may equal codes in other workers, since
     * dispatch goes through each Task's own handler.
     */
    private static final int GET_ENTRY = 1;  // 任务类型

    private static SentenceWorker instance;

    private SentenceTaskHandler taskHandler = new SentenceTaskHandler();

    public static SentenceWorker getInstance(Context context) {
        if (instance == null) {
            instance = new SentenceWorker(context);
        }
        return instance;
    }

    /**
     * id is boxed as Integer and flags as Long; handleGetEntry casts back to the same
     * types.
     */
    public void getEntry(int request, int id, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, id, flags
            };
            submit(GET_ENTRY, taskHandler, params, callback);
        }
    }

    private SentenceWorker(Context context) {
    }

    private class SentenceTaskHandler implements TaskHandler {

        @Override
        public void handleTask(Task task) {
            switch (task.type) {
                case GET_ENTRY: {
                    handleGetEntry(task.arg1, task.arg2);
                    break;
                }
                default: {
                    DebugGuard.failIfDebuggable(task.type);
                    // An unknown code is handed to DebugGuard.failIfDebuggable, and the callback
                    // is not called.
                    break;
                }
            }
        }

        private void handleGetEntry(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            int id = (Integer) rightParams[1];
            // The index order is id then flags, the reverse of XiehouyuWorker's flags-then-id
            // layout. A mismatched cast throws ClassCastException, which WorkThread logs without
            // calling back.
            long flags = (Long) rightParams[2];
            CharEntry result = XiangjieDatabase.getInstance().getEntryById(id, flags);
            postResult(request, callback, result);
        }
    }
}
