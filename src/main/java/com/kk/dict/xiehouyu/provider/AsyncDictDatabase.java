/*
 * Queues dictionary database operations (new words, the word book and book records) onto one
 * worker thread and reports each result to a Callback on the thread that created the singleton.
 * Each public request packs its request id, a context and any operation arguments into an
 * Object[], then enqueues it with an operation code and the callback. The worker's handleTask
 * routes the code to a helper that unpacks the array, calls NewWordDao, MyNewWordDao or
 * BookRecordDao, and posts the return value under the request id. Because there is a single
 * worker, operations run in the order they were requested.
 */
package com.kk.dict.xiehouyu.provider;

import android.content.Context;

import com.kk.dict.common.DebugGuard;
import com.kk.dict.common.ItemModels.ProviderItem;

public class AsyncDictDatabase extends AsyncBase {
	
	/**
	 * Operation codes shared by the request methods and WorkHandler.handleTask; each value must be
	 * unique and have a case there, or the task falls to the default branch and no result is
	 * posted.
	 */
	private static final int OP_LOAD_NEW_WORDS = 1;
	private static final int OP_LOAD_WORD_BOOK = 2;
	private static final int OP_DELETE_WORD_BOOK_ITEM = 3;
	private static final int OP_DELETE_WORD_BOOK_ITEM_BY_TEXT = 4;
	private static final int OP_CLEAR_WORD_BOOK = 5;
	private static final int OP_DELETE_NEW_WORD = 6;
	private static final int OP_CLEAR_NEW_WORDS = 7;
	private static final int OP_ADD_NEW_WORD = 8;
	private static final int OP_ADD_WORD_BOOK_ITEM = 9;
	private static final int OP_FIND_WORD_BOOK_ITEM = 10;
	private static final int OP_LOAD_BOOKS = 11;
    private static final int OP_FIND_BOOK = 12;
    private static final int OP_ADD_BOOK = 13;
    private static final int OP_DELETE_BOOK_ITEM = 14;
    private static final int OP_DELETE_BOOKS_BY_ID = 15;
	
	/**
	 * The single worker thread; its queue is the only state shared between calling threads and the
	 * DAO calls, and the constructor starts it once.
	 */
	private WorkHandler worker = new WorkHandler();
	private static AsyncDictDatabase instance;

	/* singleton pattern */
	public static AsyncDictDatabase getInstance(Context context) {
		// Created lazily on the first call; later calls ignore their context argument and return
		// the first instance, whose Handler stays bound to the Looper of the thread that made that
		// first call.
		if (instance == null) {
			instance = new AsyncDictDatabase(context);
		}
		return instance;
	}

	private AsyncDictDatabase(Context context) {
		super(context);
		// Started as soon as the instance exists, so enqueued tasks begin running at once; nothing
		// in this class interrupts it, so its loop keeps waiting for tasks.
		worker.start();
	}

	public void loadNewWords(int requestId, Context context, Callback cb) {
		// Requests without a callback are dropped and not queued; the same guard recurs in every
		// public request except the addNewWord that takes no callback.
		if (cb != null) {
			// Slot 0 must hold the request id and slot 1 the context, because every worker helper
			// casts those two slots the same way.
			Object[] a = new Object[] { requestId, context };
			worker.enqueue(OP_LOAD_NEW_WORDS, a, cb);
		}
	}

	public void loadWordBook(int requestId, Context context, Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context };
			worker.enqueue(OP_LOAD_WORD_BOOK, a, cb);
		}
	}
	
    public void loadBooks(int requestId, Context context, Callback cb) {
        if (cb != null) {
            Object[] a = new Object[] { requestId, context };
            worker.enqueue(OP_LOAD_BOOKS, a, cb);
        }
    }

	public void clearWordBook(int requestId, Context context,
			Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context };
			worker.enqueue(OP_CLEAR_WORD_BOOK, a, cb);
		}
	}

	public void clearNewWords(int requestId, Context context, Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context };
			worker.enqueue(OP_CLEAR_NEW_WORDS, a, cb);
		}
	}

	public void deleteWordBookItem(int requestId, Context context,
			MyNewWordDao.NewWord nw, Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context, nw };
			worker.enqueue(OP_DELETE_WORD_BOOK_ITEM, a, cb);
		}
	}

	public void deleteWordBookItemByText(int requestId, Context context,
			String word, Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context, word };
			worker.enqueue(OP_DELETE_WORD_BOOK_ITEM_BY_TEXT, a, cb);
		}
	}
	
    public void deleteBookItem(int requestId, Context context, ProviderItem item, Callback cb) {
        if (cb != null) {
            Object[] a = new Object[] { requestId, context, item };
            worker.enqueue(OP_DELETE_BOOK_ITEM, a, cb);
        }
    }
    
    public void deleteBooksById(int requestId, Context context,  int id, Callback cb) {
        if (cb != null) {
            Object[] a = new Object[] { requestId, context, id };
            worker.enqueue(OP_DELETE_BOOKS_BY_ID, a, cb);
        }
    }

	public void deleteNewWord(int requestId, Context context, NewWordDao.WordEntry ce,
			Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context, ce };
			worker.enqueue(OP_DELETE_NEW_WORD, a, cb);
		}
	}

	/**
	 * The only request queued without a callback: it runs NewWordDao.addWord for its effect, and
	 * its result is discarded by ResultHandler.
	 */
	public void addNewWord(Context context, NewWordDao.WordEntry ce) {
		// Slot 0 is filled with 0 because the worker always unboxes it as the request id; with a
		// null callback nothing ever receives it.
		Object[] a = new Object[] { 0, context, ce };
		worker.enqueue(OP_ADD_NEW_WORD, a, null);
	}

	public void addNewWord(int requestId, Context context,
			NewWordDao.WordEntry ce, Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context, ce };
			worker.enqueue(OP_ADD_NEW_WORD, a, cb);
		}
	}

	public void addWordBookItem(int requestId, Context context,
			MyNewWordDao.NewWord cce, Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context, cce };
			worker.enqueue(OP_ADD_WORD_BOOK_ITEM, a, cb);
		}
	}

	public void findWordBookItem(int requestId, Context context, String key,
			Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context, key };
			worker.enqueue(OP_FIND_WORD_BOOK_ITEM, a, cb);
		}
	}
	
	/**
	 * bookId and type are boxed into Integers and unboxed on the worker in the same order.
	 */
	public void findBook(int requestId, Context context, int bookId, int type, Callback cb) {
	    if(cb != null) {
	        Object[] a = new Object[] {requestId, context, bookId, type};
	        worker.enqueue(OP_FIND_BOOK, a, cb);
	    }
	}
	
	public void addBook(int requestId, Context context, BookRecordDao.BookRecord record, Callback cb) {
	    if(cb != null) {
	        Object[] a = new Object[] {requestId, context, record};
	        worker.enqueue(OP_ADD_BOOK, a, cb);
	    }
	}

	/**
	 * Runs only on the worker thread, so DAO calls never run on a caller's thread and never
	 * overlap with each other.
	 */
	private class WorkHandler extends WorkerThread {

		public WorkHandler() {
			super("AsyncDictDatabase WorkHandler");
		}

		@Override
		protected void handleTask(Task t) {
			// t.arg1 is the Object[] built by the request method and t.arg2 the callback, which is
			// null only for the callback-less addNewWord.
			switch (t.what) {
			case OP_LOAD_NEW_WORDS:
				loadNewWords(t.arg1, t.arg2);
				break;
			case OP_LOAD_WORD_BOOK:
				loadWordBook(t.arg1, t.arg2);
				break;
            case OP_LOAD_BOOKS:
                loadBooks(t.arg1, t.arg2);
                break;
			case OP_DELETE_WORD_BOOK_ITEM:
				deleteWordBookItem(t.arg1, t.arg2);
				break;
			case OP_DELETE_WORD_BOOK_ITEM_BY_TEXT:
				deleteWordBookItemByText(t.arg1, t.arg2);
				break;
			case OP_CLEAR_WORD_BOOK:
				clearWordBook(t.arg1, t.arg2);
				break;
            case OP_DELETE_BOOK_ITEM:
                deleteBookItem(t.arg1, t.arg2);
                break;
            case OP_DELETE_BOOKS_BY_ID:
                deleteBooksById(t.arg1, t.arg2);
                break;
			case OP_CLEAR_NEW_WORDS:
				clearNewWords(t.arg1, t.arg2);
				break;
			case OP_DELETE_NEW_WORD:
				deleteNewWord(t.arg1, t.arg2);
				break;
			case OP_ADD_NEW_WORD:
				addNewWord(t.arg1, t.arg2);
				break;
			case OP_ADD_WORD_BOOK_ITEM:
				addWordBookItem(t.arg1, t.arg2);
				break;
			case OP_FIND_WORD_BOOK_ITEM:
				findWordBookItem(t.arg1, t.arg2);
				break;
            case OP_FIND_BOOK:
                findBook(t.arg1, t.arg2);
                break;
            case OP_ADD_BOOK:
                addBook(t.arg1, t.arg2);
                break;
			// An unknown code is passed to DebugGuard.failIfDebuggable and no result is posted, so
			// that request's callback is never called.
			default:
				DebugGuard.failIfDebuggable(t.what);
				break;
			}
		}
		
		private void loadNewWords(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			// Casting slot 0 to Integer unboxes the request id; if the array layout were changed,
			// this cast would throw ClassCastException, and since run catches only
			// InterruptedException the worker thread would end.
			int rid = (Integer)a[0];
			Object data = NewWordDao.getAll((Context)(a[1]));
			// rid becomes Result.what, which the callback receives as its first argument so it can
			// tell concurrent requests apart; data is whatever NewWordDao.getAll returned, null
			// included.
			postResult(rid, cb, data);
		}
		
		private void loadWordBook(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			Object data = MyNewWordDao.getAllWords((Context)(a[1]));
			postResult(rid, cb, data);
		}
		
		private void clearWordBook(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			boolean cleared = MyNewWordDao.clearWords((Context)(a[1]));
			// Boolean results are boxed because Result.data is an Object; the clear,
			// delete-by-text, delete-by-id and add operations all deliver a Boolean to their
			// callbacks.
			postResult(rid, cb, Boolean.valueOf(cleared));
		}
		
		private void deleteWordBookItem(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			// The callback gets the NewWord object that MyNewWordDao.deleteWord returns, not a
			// success flag; deleteBookItem and deleteNewWord likewise post the returned item.
			MyNewWordDao.NewWord nw = MyNewWordDao.deleteWord((Context)(a[1]), (MyNewWordDao.NewWord)(a[2]));
			postResult(rid, cb, nw);
		}
		
		private void deleteWordBookItemByText(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			boolean deleted = MyNewWordDao.deleteWordByText((Context)(a[1]), (String)(a[2]));
			postResult(rid, cb, Boolean.valueOf(deleted));
		}
		
		private void deleteBookItem(Object arg1, Object cb){
            Object[] a = (Object[])arg1;
            int rid = (Integer)a[0];
            ProviderItem item = BookRecordDao.deleteItem((Context)(a[1]), (ProviderItem)(a[2]));
            postResult(rid, cb, item);
		}
		
		private void deleteBooksById(Object arg1, Object cb) {
		    Object[] a = (Object[])arg1;
		    int rid = (Integer)a[0];
		    // The id arrives boxed as Integer from deleteBooksById and is passed on that way.
		    boolean deleted = BookRecordDao.deleteBooksById((Context)(a[1]), (Integer)(a[2]));
            postResult(rid, cb, Boolean.valueOf(deleted));
		}
		
		private void clearNewWords(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			boolean cleared = NewWordDao.clearAll((Context)(a[1]));
			postResult(rid, cb, Boolean.valueOf(cleared));
		}
		
		private void deleteNewWord(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			NewWordDao.WordEntry ce = NewWordDao.deleteWord((Context)(a[1]), (NewWordDao.WordEntry)(a[2]));
			postResult(rid, cb, ce);
		}
		
		private void addNewWord(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			boolean added = NewWordDao.addWord((Context)(a[1]), (NewWordDao.WordEntry)(a[2]));
			postResult(rid, cb, Boolean.valueOf(added));
		}
		
		private void addWordBookItem(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			boolean added = MyNewWordDao.addWord((Context)(a[1]), (MyNewWordDao.NewWord)(a[2]));
			postResult(rid, cb, Boolean.valueOf(added));
		}
		
		private void findWordBookItem(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			Object data = MyNewWordDao.findWord((Context)(a[1]), (String)(a[2]));
			postResult(rid, cb, data);
		}
		
		private void findBook(Object arg1, Object cb) {
		    Object[] a = (Object[]) arg1;
		    int rid = (Integer)a[0];
		    // Slots 2 and 3 hold bookId and then type; swapping them would still pass both casts,
		    // so a wrong order would not raise an error.
		    Object data = BookRecordDao.findBook((Context)(a[1]), (Integer)(a[2]), (Integer)(a[3]));
		    postResult(rid, cb, data);
		}
		
		private void loadBooks(Object arg1, Object cb) {
		    Object[] a = (Object[])arg1;
		    int rid = (Integer)a[0];
		    Object items = BookRecordDao.getAllBooks((Context)(a[1]));
		    postResult(rid, cb, items);
		}
		
		private void addBook(Object arg1, Object cb) {
		    Object[] a = (Object[])arg1;
		    int rid = (Integer)a[0];
		    boolean result = BookRecordDao.addBook((Context)(a[1]), (BookRecordDao.BookRecord)(a[2]));
		    postResult(rid, cb, Boolean.valueOf(result));
		}
	}
}
