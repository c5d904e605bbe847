/*
 * Moves lookups off the calling thread. A subclass packs a type code, its TaskHandler, a params
 * object and a callback into a Task with submit. A fixed pool of threads, shared by every
 * subclass, takes tasks from one static queue and calls each task's handler. That handler passes
 * its result to postResult, which sends it through this instance's WorkHandler so the callback
 * runs on that handler's thread. With more than one worker thread, tasks can finish in a different
 * order than they were submitted.
 */
package com.kk.dict.database;

import android.os.Handler;
import android.os.Message;

import com.kk.dict.stats.ErrorLogger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 数据库线程代理类,用于实现多线程处理
 */
public abstract class BaseWorker {

    protected static final int MSG_WORK = 1;
    private static final int MAX_THREADS = 4;  // 最大线程数目

    private static BlockingQueue<Task> taskQueue;
    private Handler handler;

    static {
        // The pool size is the smaller of MAX_THREADS and the CPU count, so 8 cores give 4 threads
        // and 2 cores give 2. The threads start once, when the class is first initialized.
        int threadSize = Math.min(MAX_THREADS,
                Runtime.getRuntime().availableProcessors());
        taskQueue = new LinkedBlockingQueue<Task>();
        BaseWorker.WorkThread[] workThreads = new BaseWorker.WorkThread[threadSize];
        for (int i = 0; i < workThreads.length; i++) {
            workThreads[i] = new BaseWorker.WorkThread(taskQueue, "DictWorkThread: " + i);
            workThreads[i].start();
        }
    }

    protected BaseWorker() {
        // Handler's no-arg constructor binds to the Looper of the current thread. Each subclass
        // instance must therefore be created on a thread that has one, and results are delivered
        // on that thread.
        handler = new WorkHandler(this);
    }

    /**
     * 向任务队列中添加任务
     *
     * @param type    任务类型
     * @param handler 任务处理者
     * @param params  业务参数
     * @param callback  结果回调
     */
    protected void submit(int type, TaskHandler handler,
            Object params, Object callback) {
        Task task = new Task(type, handler, params, callback);
        // The queue is unbounded, so submit returns without waiting for a free thread.
        taskQueue.add(task);
    }

    /**
     * 结果回调
     *
     * @param request  请求码
     * @param callback 结果回调
     * @param params   结果数据
     */
    protected void postResult(int request, Object callback, Object params) {
        TaskResult result = new TaskResult();
        result.what = request;
        result.callback = callback;
        result.data = params;

        Message msg = new Message();
        // Message.what is always MSG_WORK, which WorkHandler switches on; the caller's request
        // code travels in TaskResult.what instead.
        msg.what = MSG_WORK;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    public interface ResultCallback {

        void onResult(int request, Object data);
    }

    protected interface TaskHandler {

        void handleTask(Task task);
    }

    protected static class Task {

        int type;
        TaskHandler handler;
        Object arg1;
        Object arg2;

        Task(int type, TaskHandler handler, Object arg1, Object arg2) {
            this.type = type;
            this.handler = handler;
            this.arg1 = arg1;
            this.arg2 = arg2;
        }
    }

    protected static class TaskResult {

        int what;
        Object callback;
        Object data;
    }

    protected static class WorkThread extends Thread {

        protected BlockingQueue<Task> taskQueue;

        protected WorkThread(BlockingQueue<Task> queue, String name) {
            super(name);
            taskQueue = queue;
        }

        @Override
        public void run() {
            // Only an interrupt ends the loop; a runtime exception thrown by a task is logged and
            // the thread goes on with the next task.
            while (true) {
                try {
                    Task task = taskQueue.take();
                    task.handler.handleTask(task);
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException e) {
                    // The logged location comes from a new Throwable made here, so it names this
                    // catch block in run rather than the frame that threw. The exception itself is
                    // recorded only by its toString.
                    StackTraceElement ste = new Throwable().getStackTrace()[0];
                    ErrorLogger.logError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
                }
            }
        }
    }

}
