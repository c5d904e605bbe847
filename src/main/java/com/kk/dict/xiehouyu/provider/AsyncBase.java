/*
 * Runs requests on one background thread and hands their results back through a Handler. Callers
 * enqueue Tasks on a WorkerThread's blocking queue. The thread takes them one at a time in FIFO
 * order and passes each to the subclass's handleTask, which reports back through postResult.
 * postResult wraps the callback and data in a Result and sends it to mHandler, a ResultHandler
 * bound to the constructing thread's Looper, so the constructor must run on a thread that has a
 * Looper.
 */
package com.kk.dict.xiehouyu.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class AsyncBase{
	
protected static final int MSG_RESULT = 0;
	
	protected Context mContext;
	protected Handler mHandler;

	public interface Callback{
		void onResult(int what, Object arg);
	}
	
	protected AsyncBase(Context context){
		mContext = context.getApplicationContext();
		mHandler = new ResultHandler(this);
	}
	
	protected static class Task{
		int what;
		Object arg1;
		Object arg2;
		
		Task(int w, Object a1, Object a2){
			what = w;
			arg1 = a1;
			arg2 = a2;
		}
	}

	protected static class Result{
		int what;
		Object callback;
		Object data;
	}

	protected abstract class WorkerThread extends Thread{
		protected BlockingQueue<Task> queue = new LinkedBlockingQueue<Task>();
		
		protected WorkerThread(String n){
			super(n);
		}
		
		protected void enqueue(int w, Object a1, Object a2){
			Task t = new Task(w, a1, a2);
			queue.add(t);
		}
		
		protected void postResult(int w, Object callback, Object d){
			Result r = new Result();
			r.what = w;
			r.callback = callback;
			r.data = d;

			Message msg = new Message();
			msg.what = MSG_RESULT;
			msg.obj = r;
			mHandler.sendMessage(msg);
		}
		
		protected abstract void handleTask(Task t);

		@Override
		public void run() {
			while(true){
				try {
					Task t = queue.take();
					handleTask(t);
				} catch (InterruptedException e) {
					// An interrupt ends the loop, and any tasks still queued are never handled.
					break;
				}
			}
		}
		
	}
	
}
