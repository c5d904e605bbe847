package com.kk.dict.xiehouyu.provider;

import android.content.Context;

import com.kk.dict.common.DebugGuard;
import com.kk.dict.common.ItemModels.ProviderItem;

/**
 * Process-wide singleton whose single worker thread runs all requests in order. Each request
 * carries requestId, which comes back unchanged as the 'what' value of onResult.
 */
public class AsyncDictDatabase extends AsyncBase {
	
	private static final int OP_LOAD_SETTINGS = 1;
	private static final int OP_LOAD_WORD_BOOK = 2;
	private static final int OP_ADD_WORD_BOOK_ITEM = 3;
	private static final int OP_CONTAINS_WORD = 4;
	private static final int OP_IS_WORD_BOOK_EMPTY = 5;
	private static final int OP_LOAD_CONFIG = 6;
	private static final int OP_IS_ONLINE = 7;
	private static final int OP_HAS_CONFIG = 8;
	private static final int OP_IS_BOOK_LOADED = 9;
	private static final int OP_LOAD_WORDS_BY_KEY = 10;
	private static final int OP_COUNT_RESOURCES = 11;
    private static final int OP_LOAD_RESOURCE_PAGE = 12;
    private static final int OP_IS_RESOURCE_VALID = 13;
    private static final int OP_LOAD_RESOURCES = 14;
    private static final int OP_CHECK_RESOURCE = 15;
	
	private WorkHandler worker = new WorkHandler();
	/**
	 * getInstance has no locking, so concurrent first calls can create two instances, each
	 * starting its own worker; call it from one thread.
	 */
	private static AsyncDictDatabase instance;

	/* singleton pattern */
	public static AsyncDictDatabase getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is used, reduced to its application context by
			// AsyncBase.
			instance = new AsyncDictDatabase(context);
		}
		return instance;
	}

	private AsyncDictDatabase(Context context) {
		super(context);
		// The worker starts in the constructor and is never stopped by the code here.
		worker.start();
	}

	public void loadSettings(int requestId, Context context, Callback cb) {
		// Requests without a callback are dropped and not queued; the same guard recurs in every
		// public request except checkConfig.
		if (cb != null) {
			Object[] a = new Object[] { requestId, context };
			worker.enqueue(OP_LOAD_SETTINGS, a, cb);
		}
	}

	public void loadWordBook(int requestId, Context context, Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context };
			worker.enqueue(OP_LOAD_WORD_BOOK, a, cb);
		}
	}
	
    public void countResources(int requestId, Context context, Callback cb) {
        if (cb != null) {
            Object[] a = new Object[] { requestId, context };
            worker.enqueue(OP_COUNT_RESOURCES, a, cb);
        }
    }

	public void isWordBookEmpty(int requestId, Context context,
			Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context };
			worker.enqueue(OP_IS_WORD_BOOK_EMPTY, a, cb);
		}
	}

	public void isOnline(int requestId, Context context, Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context };
			worker.enqueue(OP_IS_ONLINE, a, cb);
		}
	}

	public void addWordBookItem(int requestId, Context context,
			NewWordDao.NewWord nw, Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context, nw };
			worker.enqueue(OP_ADD_WORD_BOOK_ITEM, a, cb);
		}
	}

	public void containsWord(int requestId, Context context,
			String config, Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context, config };
			worker.enqueue(OP_CONTAINS_WORD, a, cb);
		}
	}
	
    public void loadResources(int requestId, Context context, ProviderItem item, Callback cb) {
        if (cb != null) {
            Object[] a = new Object[] { requestId, context, item };
            worker.enqueue(OP_LOAD_RESOURCES, a, cb);
        }
    }
    
    public void checkResource(int requestId, Context context,  int id, Callback cb) {
        if (cb != null) {
            Object[] a = new Object[] { requestId, context, id };
            worker.enqueue(OP_CHECK_RESOURCE, a, cb);
        }
    }

	public void loadConfig(int requestId, Context context, NewWordDao2.WordEntry ce,
			Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context, ce };
			worker.enqueue(OP_LOAD_CONFIG, a, cb);
		}
	}

	/**
	 * The only request queued without a callback: it runs hasConfig for its effect, and its result
	 * is discarded by ResultHandler.
	 */
	public void checkConfig(Context context, NewWordDao2.WordEntry ce) {
		// Request id 0 is a fixed placeholder, since no callback will ever receive it.
		Object[] a = new Object[] { 0, context, ce };
		worker.enqueue(OP_HAS_CONFIG, a, null);
	}

	public void hasConfig(int requestId, Context context,
			NewWordDao2.WordEntry ce, Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context, ce };
			worker.enqueue(OP_HAS_CONFIG, a, cb);
		}
	}

	public void isBookLoaded(int requestId, Context context,
			NewWordDao.NewWord cce, Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context, cce };
			worker.enqueue(OP_IS_BOOK_LOADED, a, cb);
		}
	}

	public void loadWordsByKey(int requestId, Context context, String key,
			Callback cb) {
		if (cb != null) {
			Object[] a = new Object[] { requestId, context, key };
			worker.enqueue(OP_LOAD_WORDS_BY_KEY, a, cb);
		}
	}
	
	/**
	 * start and amount are boxed into Integers and unboxed on the worker in the same order.
	 */
	public void loadResourcePage(int requestId, Context context, int start, int amount, Callback cb) {
	    if(cb != null) {
	        Object[] a = new Object[] {requestId, context, start, amount};
	        worker.enqueue(OP_LOAD_RESOURCE_PAGE, a, cb);
	    }
	}
	
	public void isResourceValid(int requestId, Context context, BookRecordDao.BookRecord record, Callback cb) {
	    if(cb != null) {
	        Object[] a = new Object[] {requestId, context, record};
	        worker.enqueue(OP_IS_RESOURCE_VALID, a, cb);
	    }
	}

	private class WorkHandler extends WorkerThread {

		public WorkHandler() {
			super("AsyncDictDatabase WorkHandler");
		}

		@Override
		protected void handleTask(Task t) {
			// Each op reads arg1 as the Object array built by its public method; the index order
			// in each handler must match that array.
			switch (t.what) {
			case OP_LOAD_SETTINGS:
				loadSettings(t.arg1, t.arg2);
				break;
			case OP_LOAD_WORD_BOOK:
				loadWordBook(t.arg1, t.arg2);
				break;
            case OP_COUNT_RESOURCES:
                countResources(t.arg1, t.arg2);
                break;
			case OP_ADD_WORD_BOOK_ITEM:
				addWordBookItem(t.arg1, t.arg2);
				break;
			case OP_CONTAINS_WORD:
				containsWord(t.arg1, t.arg2);
				break;
			case OP_IS_WORD_BOOK_EMPTY:
				isWordBookEmpty(t.arg1, t.arg2);
				break;
            case OP_LOAD_RESOURCES:
                loadResources(t.arg1, t.arg2);
                break;
            case OP_CHECK_RESOURCE:
                checkResource(t.arg1, t.arg2);
                break;
			case OP_IS_ONLINE:
				isOnline(t.arg1, t.arg2);
				break;
			case OP_LOAD_CONFIG:
				loadConfig(t.arg1, t.arg2);
				break;
			case OP_HAS_CONFIG:
				hasConfig(t.arg1, t.arg2);
				break;
			case OP_IS_BOOK_LOADED:
				isBookLoaded(t.arg1, t.arg2);
				break;
			case OP_LOAD_WORDS_BY_KEY:
				loadWordsByKey(t.arg1, t.arg2);
				break;
            case OP_LOAD_RESOURCE_PAGE:
                loadResourcePage(t.arg1, t.arg2);
                break;
            case OP_IS_RESOURCE_VALID:
                isResourceValid(t.arg1, t.arg2);
                break;
			default:
				DebugGuard.failIfDebuggable(t.what);
				break;
			}
		}
		
		private void loadSettings(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			// a[0] is unboxed to int, so a null request id would throw here on the worker thread
			// and end it.
			int rid = (Integer)a[0];
			Object data = NewWordDao2.getAll((Context)(a[1]));
			postResult(rid, cb, data);
		}
		
		private void loadWordBook(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			Object data = NewWordDao.getAllWords((Context)(a[1]));
			postResult(rid, cb, data);
		}
		
		private void isWordBookEmpty(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			// The result is whatever NewWordDao.clearWords returns, posted as a Boolean.
			boolean empty = NewWordDao.clearWords((Context)(a[1]));
			postResult(rid, cb, Boolean.valueOf(empty));
		}
		
		private void addWordBookItem(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			// The data access call is NewWordDao.deleteWord even though the request is named add;
			// its return value is posted as the result.
			NewWordDao.NewWord nw = NewWordDao.deleteWord((Context)(a[1]), (NewWordDao.NewWord)(a[2]));
			postResult(rid, cb, nw);
		}
		
		private void containsWord(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			boolean contains = NewWordDao.deleteWordByText((Context)(a[1]), (String)(a[2]));
			postResult(rid, cb, Boolean.valueOf(contains));
		}
		
		private void loadResources(Object arg1, Object cb){
            Object[] a = (Object[])arg1;
            int rid = (Integer)a[0];
            ProviderItem items = BookRecordDao.deleteItem((Context)(a[1]), (ProviderItem)(a[2]));
            postResult(rid, cb, items);
		}
		
		private void checkResource(Object arg1, Object cb) {
		    Object[] a = (Object[])arg1;
		    int rid = (Integer)a[0];
		    // The id arrives boxed as Integer from checkResource and is passed on that way.
		    boolean contains = BookRecordDao.deleteBooksById((Context)(a[1]), (Integer)(a[2]));
            postResult(rid, cb, Boolean.valueOf(contains));
		}
		
		private void isOnline(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			// The posted 'online' flag is the return value of NewWordDao2.clearAll.
			boolean online = NewWordDao2.clearAll((Context)(a[1]));
			postResult(rid, cb, Boolean.valueOf(online));
		}
		
		private void loadConfig(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			NewWordDao2.WordEntry ce = NewWordDao2.deleteWord((Context)(a[1]), (NewWordDao2.WordEntry)(a[2]));
			postResult(rid, cb, ce);
		}
		
		private void hasConfig(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			boolean has = NewWordDao2.addWord((Context)(a[1]), (NewWordDao2.WordEntry)(a[2]));
			postResult(rid, cb, Boolean.valueOf(has));
		}
		
		private void isBookLoaded(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			// The posted 'loaded' flag is the return value of NewWordDao.addWord.
			boolean loaded = NewWordDao.addWord((Context)(a[1]), (NewWordDao.NewWord)(a[2]));
			postResult(rid, cb, Boolean.valueOf(loaded));
		}
		
		private void loadWordsByKey(Object arg1, Object cb){
			Object[] a = (Object[])arg1;
			int rid = (Integer)a[0];
			Object data = NewWordDao.findWord((Context)(a[1]), (String)(a[2]));
			postResult(rid, cb, data);
		}
		
		private void loadResourcePage(Object arg1, Object cb) {
		    Object[] a = (Object[]) arg1;
		    int rid = (Integer)a[0];
		    Object data = BookRecordDao.findBook((Context)(a[1]), (Integer)(a[2]), (Integer)(a[3]));
		    postResult(rid, cb, data);
		}
		
		private void countResources(Object arg1, Object cb) {
		    Object[] a = (Object[])arg1;
		    int rid = (Integer)a[0];
		    Object items = BookRecordDao.getAllBooks((Context)(a[1]));
		    postResult(rid, cb, items);
		}
		
		private void isResourceValid(Object arg1, Object cb) {
		    Object[] a = (Object[])arg1;
		    int rid = (Integer)a[0];
		    // The posted validity flag is the return value of BookRecordDao.addBook.
		    boolean result = BookRecordDao.addBook((Context)(a[1]), (BookRecordDao.BookRecord)(a[2]));
		    postResult(rid, cb, Boolean.valueOf(result));
		}
	}
}
