/*
 * Runs on the Looper of the thread that created its BaseWorker. It turns each MSG_WORK message
 * back into a TaskResult and, when a callback is present, calls the stored ResultCallback with the
 * request code and data.
 */
package com.kk.dict.database;

import android.os.Handler;
import android.os.Message;

import com.kk.dict.common.DebugGuard;

/**
 * 用于切换到UI线程
 */
class WorkHandler extends Handler {

    final BaseWorker worker;

    WorkHandler(BaseWorker worker) {
        this.worker = worker;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case BaseWorker.MSG_WORK:
                BaseWorker.TaskResult result = (BaseWorker.TaskResult) msg.obj;
                if (result.callback != null) {
                    ((BaseWorker.ResultCallback) result.callback).onResult(result.what, result.data);
                }
                break;

            default:
                DebugGuard.failIfDebuggable(msg.what);
                break;
        }
    }
}
