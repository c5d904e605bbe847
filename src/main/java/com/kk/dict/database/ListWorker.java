/*
 * Queues DictDatabase.queryEntries calls on the shared worker threads and delivers the list of
 * SectionItem to the caller's ResultCallback with the original request code. getEntries with a
 * null callback queues nothing.
 */
package com.kk.dict.database;

import android.content.Context;

import com.kk.dict.common.DebugGuard;
import com.kk.dict.common.ItemModels.SectionItem;
import com.kk.dict.database3.DictDatabase;

import java.util.List;

/**
 * 线程代理类
 */
public class ListWorker extends BaseWorker {

    private static final int GET_ENTRIES = 1;

    private static ListWorker instance;

    private ListTaskHandler taskHandler = new ListTaskHandler();

    public static ListWorker getInstance(Context context) {
        if (instance == null) {
            instance = new ListWorker(context);
        }
        return instance;
    }

    /**
     * Order is request, ziId, columnFlag; ziId is boxed as Integer and columnFlag as Long to
     * match the casts in handleGetEntries.
     */
    public void getEntries(int request, int ziId, long columnFlag, ResultCallback callback) {
        if (callback != null) {
            Object[] params = new Object[] {
                    request, ziId, columnFlag
            };
            // GET_ENTRIES is the only type this handler knows. The same numeric code in another
            // worker does not clash, because each Task carries its own handler.
            submit(GET_ENTRIES, taskHandler, params, callback);
        }
    }

    private ListWorker(Context context) {
    }

    private class ListTaskHandler implements TaskHandler {

        @Override
        public void handleTask(Task task) {
            switch (task.type) {
                case GET_ENTRIES: {
                    handleGetEntries(task.arg1, task.arg2);
                    break;
                }
                default: {
                    // Any other type code goes to DebugGuard.failIfDebuggable with the unknown
                    // value, and no result is posted.
                    DebugGuard.failIfDebuggable(task.type);
                    break;
                }
            }
        }

        private void handleGetEntries(Object params, Object callback) {
            Object[] rightParams = (Object[]) params;
            int request = (Integer) rightParams[0];
            int ziId = (Integer) rightParams[1];
            long columnFlag = (Long) rightParams[2];
            List<SectionItem> items = DictDatabase.getInstance().queryEntries(ziId, columnFlag);
            // The list is passed to the callback exactly as queryEntries returns it, whether empty
            // or null.
            postResult(request, callback, items);
        }
    }
}
