/*
 * Runs a search screen over XiehouyuEntry records, each with a first and a last text part. Each
 * edit to the input reaches updateSearch. Empty input shows the saved history list. Other input
 * starts a SearchTask, which filters rows from XiehouyuDatabase on a worker thread using the
 * current tab, then hands them to ResultAdapter on the UI thread. searchText, currentTab and
 * cachedResults are shared by the UI thread and the task. A task's result is dropped unless its
 * query still equals the input box text, so older tasks cannot replace the screen for newer text.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.database.BaseWorker;
import com.kk.dict.xiehouyu2.XiehouyuDatabase;
import com.kk.dict.xiehouyu2.XiehouyuQuery.XiehouyuEntry;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.xiehouyu.provider.AppPreferences;
import com.kk.dict.xiehouyu.provider.SearchHistoryDao;
import com.kk.dict.xhunbjgi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类为小应用搜索界面
 */
public class SearchActivity extends Activity implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, TextView.OnEditorActionListener,
		BaseWorker.ResultCallback {
	
	/**
	 * Caps the list built in searchInBackground: once 2000 entries pass the tab filter the loop
	 * stops, so the result count shown is at most 2000.
	 */
	private static final int MAX_RESULT_COUNT = 2000;
	/**
	 * Trimmed queries outside 1..19 characters return an empty list without touching the database;
	 * for example, 20 characters gives an empty list.
	 */
	private static final int MAX_QUERY_LENGTH = 19;

	/**
	 * Each STATE_ value selects one visibility layout in showState; any other value reaches its
	 * default branch.
	 */
	private static final int STATE_NO_HISTORY = 1;
	private static final int STATE_HISTORY = 2;
	private static final int STATE_HISTORY_WITH_CLEAR = 3;
	private static final int STATE_NO_RESULT_PROMPT = 4;
	private static final int STATE_PINYIN_NO_CONTENT = 5;
	private static final int STATE_HANZI_NO_CONTENT = 6;
	private static final int STATE_CIZU_DOWNLOAD_PROMPT = 7;
	private static final int STATE_CIZU_UPDATE_PROMPT = 8;
	private static final int STATE_CIZU_NO_CONTENT = 9;
	private static final int STATE_RESULTS = 10;
	private static final int STATE_HANZI_INPUT_PROMPT = 11;

	/**
	 * currentTab holds one of these ids; matchesTab reads it during background filtering and
	 * updateTabColors paints it.
	 */
	private static final int TAB_ALL = 1;
	private static final int TAB_FIRST = 2;
	private static final int TAB_LAST = 3;

	private TextView tabAllText;
	private TextView tabFirstText;
	private TextView tabLastText;
	private ImageView tabAllIcon;
	private ImageView tabFirstIcon;
	private ImageView tabLastIcon;
	private int currentTab = TAB_ALL;
	/**
	 * Used both for the selected tab's text and for the span that marks the matched part of each
	 * result row.
	 */
	private int highlightColor = Color.parseColor("#2eae67");
	private int normalColor = Color.parseColor("#666666");

	/**
	 * Two row layouts; getViewTypeCount returns 2, so ListView recycles a convertView only into
	 * rows of the same type, which lets getView cast its tag to the matching holder class.
	 */
	final int viewTypeCount = 2;
	final int viewTypeFull = 0;
	final int viewTypeCompact = 1;

	private EditText searchInput;

	private Button clearButton;
	private Button searchButton;
	private ImageView backButton;
	/**
	 * Holds the list last accepted by showResults, which replaces it by reference; updateSearch
	 * clears it when the input is emptied.
	 */
	private List<XiehouyuEntry> matchedResults = new ArrayList<XiehouyuEntry>();
	private TextView noHistoryPrompt;
	private TextView historyPrompt;
	private ListView historyList;
	private ListView resultList;

	private TextView deleteAllHistoryText;
	/**
	 * Latest text passed to updateSearch, kept untrimmed; matchesTab reads it on the worker thread
	 * and getView reads it for highlighting.
	 */
	private String searchText;

	/**
	 * Same adapter class for both lists, but each instance keeps its own items list.
	 */
	private ResultAdapter resultAdapter;
	private ResultAdapter historyAdapter;

	private UnzipReceiver unzipReceiver;

	private InputMethodManager inputMethodManager;

	/**
	 * While true, afterTextChanged returns without searching.
	 */
	private boolean ignoreTextChange;
	private boolean pendingSearch;
	private LinearLayout updatingLayout;
	private TextView resultCountText;
	/**
	 * Read from a string resource; rows whose first plus last length is below it use the full
	 * layout, the rest the compact one.
	 */
	private int maxTotalWordLength;
	private View searchContentView;

	private View resultView;

	private View contentArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up and wired here; the history footer must be added before historyList
		// gets its adapter, which older platforms require for addFooterView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		// Starts as "" so onClick and onItemClick can call trim and length before any typing.
		searchText = "";

		// Integer.valueOf throws NumberFormatException if the resource text is not a whole number.
		maxTotalWordLength = Integer.valueOf(getString(R.string.max_total_word));

		backButton = (ImageView) findViewById(R.id.button_back);
		searchInput = (EditText) findViewById(R.id.edit_search_input);
		clearButton = (Button) findViewById(R.id.button_clear_input);
		searchButton = (Button) findViewById(R.id.button_do_search);

		noHistoryPrompt = (TextView) findViewById(R.id.text_without_history_prompt);
		historyPrompt = (TextView) findViewById(R.id.text_history_prompt);
		historyList = (ListView) findViewById(R.id.list_history);
		resultList = (ListView) findViewById(R.id.list_result);
		searchContentView = findViewById(R.id.search_content_id);
		contentArea = findViewById(R.id.content_area);
		resultView = findViewById(R.id.result_view);
		tabAllIcon = (ImageView) findViewById(R.id.search_tab_all);
		tabFirstIcon = (ImageView) findViewById(R.id.search_tab_first);
		tabLastIcon = (ImageView) findViewById(R.id.search_tab_last);
		updatingLayout = (LinearLayout) findViewById(R.id.linear_updating);
		tabAllText = (TextView) findViewById(R.id.search_all);
		tabFirstText = (TextView) findViewById(R.id.search_first);
		tabLastText = (TextView) findViewById(R.id.search_last);

		resultCountText = (TextView) findViewById(R.id.search_result);

		// 对应的字所对应的这个小标tag
		tabAllText.setOnClickListener(this);
		tabFirstText.setOnClickListener(this);
		tabLastText.setOnClickListener(this);
		tabAllIcon.setOnClickListener(this);
		tabFirstIcon.setOnClickListener(this);
		tabLastIcon.setOnClickListener(this);
		// Paints the initial TAB_ALL selection before any search runs.
		updateTabColors(currentTab);

		backButton.setOnClickListener(this);
		searchInput.setOnEditorActionListener(this);
		searchInput.addTextChangedListener(this);
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View footer = inflater.inflate(R.layout.delete_all_history_button,
				null);

		// 历史 "清空历史"按钮布局
		deleteAllHistoryText = (TextView) footer
				.findViewById(R.id.text_delete_all_hostory);
		deleteAllHistoryText.setOnClickListener(this);
		deleteAllHistoryText.setVisibility(View.GONE);
		historyList.addFooterView(footer);

		historyAdapter = new ResultAdapter();
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(this);
		historyList.setOnItemLongClickListener(this);

		resultAdapter = new ResultAdapter();
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);// 查询结果列表点击事件

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// One listener serves all these views; it returns false, so scrolling and item clicks
		// still get the touch after the keyboard is hidden.
		HideKeyboardTouchListener hideListener = new HideKeyboardTouchListener();
		historyList.setOnTouchListener(hideListener);
		resultList.setOnTouchListener(hideListener); // 这里是点击下面的布局，隐藏键盘
		noHistoryPrompt.setOnTouchListener(hideListener);
		historyPrompt.setOnTouchListener(hideListener); // 下面提示文字布局 隐藏
		searchContentView.setOnTouchListener(hideListener); // 查询输入框所在布局的监听
		contentArea.setOnTouchListener(hideListener);
		resultCountText.setOnTouchListener(hideListener);
		resultView.setOnTouchListener(hideListener);

		// Paired with unregisterReceiver in onDestroy.
		registerUnzipReceiver();
		// An empty prefix forces the first real search to query the database.
		cachedResults = new CachedResults("", new ArrayList<XiehouyuEntry>());

	}

	private class HideKeyboardTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// HIDE_NOT_ALWAYS hides the keyboard only if the user did not explicitly force it
			// open.
			inputMethodManager.hideSoftInputFromWindow(
					searchInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		}

	}

	@Override
	protected void onResume() {
		// History is reloaded only when the box is empty, so coming back with text keeps the
		// current results on screen.
		super.onResume();
		ErrorLogger.onPageResume(this);
		ErrorLogger.onEvent(this, "search_resume");
		searchInput.requestFocus();
		if (TextUtils.isEmpty(searchInput.getText())) {
			refreshHistory();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		ErrorLogger.onPagePause(this);
	}

	@Override
	public void onClick(View v) {

		// Two separate if chains: the first handles back, clear, search and delete-all, the second
		// handles the three tabs.
		if (v.equals(backButton)) {
			finish();
		} else if (v.equals(clearButton)) {
			// Setting "" fires afterTextChanged, so updateSearch("") clears results and shows
			// history.
			searchInput.setText("");
			clearButton.setVisibility(View.GONE);
		} else if (v.equals(searchButton)) {
			// Whitespace-only or empty text only shows a hint toast.
			if (TextUtils.isEmpty(searchText.trim())) {
				Toast.makeText(this, R.string.search_hint_text,
						Toast.LENGTH_SHORT).show();
			} else {
				updateSearch(searchText);
			}
		} else if (v.equals(deleteAllHistoryText)) {
			// Clears stored history, then redraws the empty-history state.
			SearchHistoryDao.clearAll(this);
			refreshHistory();
		}

		// currentTab is set before updateSearch because the background filter reads it; if the
		// query still starts with the cached prefix, switching tabs refilters cached rows without
		// a database call.
		if (v.equals(tabAllText) || v.equals(tabAllIcon)) {
			currentTab = TAB_ALL;
			updateTabColors(currentTab);
			updateSearch(searchText);
			hideKeyboard();
		} else if (v.equals(tabFirstText) || v.equals(tabFirstIcon)) {
			currentTab = TAB_FIRST;
			updateTabColors(currentTab);
			updateSearch(searchText);
			hideKeyboard();
		} else if (v.equals(tabLastText) || v.equals(tabLastIcon)) {
			currentTab = TAB_LAST;
			updateTabColors(currentTab);
			updateSearch(searchText);
			hideKeyboard();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Logs which kind of list was tapped, judged by whether searchText is empty.
		if (searchText.length() > 0) {
			ErrorLogger.onEvent(this, "search_content_click");
		} else {
			ErrorLogger.onEvent(this, "search_history_click");
		}
		if (parent == historyList) {
			// History rows keep their text in first, as built by refreshHistory; setting it fires
			// afterTextChanged and so runs a search for that text.
			searchInput.setText(((XiehouyuEntry) parent.getItemAtPosition(position)).first);
		} else if (AppPreferences.isRecordHistoryEnabled(this)) {
			// For a result tap, the current trimmed query text is stored in history when recording
			// is enabled.
			SearchHistoryDao.add(this, searchText.trim(), SearchHistoryDao.TYPE_1);
		}
		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
				0); // 隐藏掉
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		return true;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action on empty or whitespace text is consumed with a toast; anything
		// else returns false for default handling, since searching already happens on each text
		// change.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (TextUtils.isEmpty(searchText.trim())) {
				Toast.makeText(this, R.string.search_hint_text,
						Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Not used

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Not used

	}

	@Override
	public void afterTextChanged(Editable s) {
		// This is the typing path into updateSearch.
		if (ignoreTextChange) {
			return;
		} else {
			updateSearch(s.toString());
		}
	}

	/**
	 * Written and read by SearchTask on the worker thread; replaced as a whole object rather than
	 * changed in place.
	 */
	private CachedResults cachedResults;

	/**
	 * Stores the text as given: typing, tab clicks and the search button all pass the raw text.
	 */
	private void updateSearch(String text) {
		searchText = text;
		String queryText;
		if (searchText.length() > 0) {
			if (TextUtils.isEmpty(searchText.trim())) {
				matchedResults.clear();
				// The adapter copies the list, so clearing matchedResults later does not empty the
				// adapter.
				resultAdapter.setItems(matchedResults);
				resultAdapter.notifyDataSetChanged();
				if (matchedResults.size() > 0) {
					showStateIfQueryMatches(STATE_HISTORY_WITH_CLEAR, searchText);
					return;
				} else {
					showStateIfQueryMatches(STATE_NO_RESULT_PROMPT, searchText);
					return;
				}

			}
			// Input text colour differs between the non-empty case (white) and the empty case.
			searchInput.setTextColor(Color.parseColor("#ffffff"));
			queryText = searchText;
			if (!AppUtils.shouldSkipSearch(queryText.trim())) {
				startSearch(searchText);
			}

		} else {
			if (matchedResults != null) {
				matchedResults.clear();
			}
			searchInput.setTextColor(Color.parseColor("#40a66c"));
			refreshHistory();
		}

	}

	/**
	 * Applies the state only when the input box text equals query exactly, whitespace included, so
	 * a caller holding older text cannot overwrite the screen.
	 */
	private void showStateIfQueryMatches(int state, String query) {
		String currentSearchString = searchInput.getText().toString();
		if (currentSearchString.equals(query)) {
			showState(state);
		}
	}

	/**
	 * Each case sets the clear button, prompt, history list and result list; hidden lists lose
	 * their adapter and shown lists get theirs back. Cases that do not touch resultCountText leave
	 * its earlier visibility in place.
	 */
	private void showState(int state) {
		switch (state) {
		case STATE_NO_HISTORY:
			clearButton.setVisibility(View.GONE);
			noHistoryPrompt.setVisibility(View.VISIBLE);
			noHistoryPrompt
					.setText(R.string.without_search_history_prompt);
			resultCountText.setVisibility(View.GONE);
			noHistoryPrompt.setClickable(false);
			historyPrompt.setVisibility(View.GONE);
			deleteAllHistoryText.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			historyList.setAdapter(null);
			resultList.setVisibility(View.GONE);
			resultList.setAdapter(null);

			break;
		case STATE_HISTORY:
			clearButton.setVisibility(View.GONE);
			resultCountText.setVisibility(View.GONE);
			noHistoryPrompt.setVisibility(View.GONE);
			noHistoryPrompt.setClickable(false);
			historyPrompt.setVisibility(View.VISIBLE);
			deleteAllHistoryText.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.VISIBLE);
			historyList.setAdapter(historyAdapter);
			resultList.setVisibility(View.GONE);
			resultList.setAdapter(null);
			break;
		case STATE_HISTORY_WITH_CLEAR:
			clearButton.setVisibility(View.VISIBLE);
			noHistoryPrompt.setVisibility(View.GONE);
			noHistoryPrompt.setClickable(false);
			historyPrompt.setVisibility(View.VISIBLE);
			deleteAllHistoryText.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.VISIBLE);
			historyList.setAdapter(historyAdapter);
			resultList.setVisibility(View.GONE);
			resultList.setAdapter(null);
			break;
		// Hides resultList but, unlike most other cases, keeps its adapter attached.
		case STATE_NO_RESULT_PROMPT:
			clearButton.setVisibility(View.GONE);
			noHistoryPrompt
					.setText(R.string.without_search_history_prompt);
			resultCountText.setVisibility(View.GONE);
			noHistoryPrompt.setVisibility(View.VISIBLE);
			noHistoryPrompt.setClickable(false);
			historyPrompt.setVisibility(View.GONE);
			deleteAllHistoryText.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			historyList.setAdapter(null);
			resultList.setVisibility(View.GONE);
			break;
		case STATE_PINYIN_NO_CONTENT:
			clearButton.setVisibility(View.VISIBLE);
			noHistoryPrompt
					.setText(R.string.without_search_input_pinyin_not_content_prompt);
			noHistoryPrompt.setVisibility(View.VISIBLE);
			noHistoryPrompt.setClickable(false);
			historyPrompt.setVisibility(View.GONE);
			deleteAllHistoryText.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			historyList.setAdapter(null);
			resultList.setVisibility(View.GONE);
			resultList.setAdapter(null);
			break;
		case STATE_HANZI_NO_CONTENT:
			clearButton.setVisibility(View.VISIBLE);
			noHistoryPrompt
					.setText(R.string.without_search_input_hanzi_not_content_prompt);
			resultCountText.setVisibility(View.GONE);
			noHistoryPrompt.setVisibility(View.VISIBLE);
			noHistoryPrompt.setClickable(false);
			historyPrompt.setVisibility(View.GONE);
			deleteAllHistoryText.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			historyList.setAdapter(null);
			resultList.setVisibility(View.GONE);
			resultList.setAdapter(null);
			break;
		case STATE_CIZU_DOWNLOAD_PROMPT:
			clearButton.setVisibility(View.VISIBLE);
			noHistoryPrompt
					.setText(R.string.without_search_input_cizu_database_download_prompt);
			noHistoryPrompt.setVisibility(View.VISIBLE);
			noHistoryPrompt.setClickable(true);
			historyPrompt.setVisibility(View.GONE);
			deleteAllHistoryText.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			historyList.setAdapter(null);
			resultList.setVisibility(View.GONE);
			resultList.setAdapter(null);
			break;
		case STATE_CIZU_UPDATE_PROMPT:
			clearButton.setVisibility(View.VISIBLE);
			noHistoryPrompt
					.setText(R.string.without_search_input_cizu_database_update_prompt);
			noHistoryPrompt.setVisibility(View.VISIBLE);
			noHistoryPrompt.setClickable(true);
			historyPrompt.setVisibility(View.GONE);
			deleteAllHistoryText.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			historyList.setAdapter(null);
			resultList.setVisibility(View.GONE);
			resultList.setAdapter(null);
			break;
		case STATE_CIZU_NO_CONTENT:
			clearButton.setVisibility(View.VISIBLE);
			noHistoryPrompt
					.setText(R.string.without_search_input_cizu_not_content_prompt);
			noHistoryPrompt.setVisibility(View.VISIBLE);
			noHistoryPrompt.setClickable(false);
			historyPrompt.setVisibility(View.GONE);
			deleteAllHistoryText.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			historyList.setAdapter(null);
			resultList.setVisibility(View.GONE);
			resultList.setAdapter(null);
			break;
		case STATE_HANZI_INPUT_PROMPT:
			clearButton.setVisibility(View.VISIBLE);
			noHistoryPrompt.setText(R.string.search_hanzi_intput);
			noHistoryPrompt.setVisibility(View.VISIBLE);
			noHistoryPrompt.setClickable(true);
			historyPrompt.setVisibility(View.GONE);
			deleteAllHistoryText.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			historyList.setAdapter(null);
			resultList.setVisibility(View.GONE);
			resultList.setAdapter(null);
			break;
		// Reattaches resultAdapter, since every other state detaches it or leaves it hidden.
		case STATE_RESULTS:
			clearButton.setVisibility(View.VISIBLE);
			noHistoryPrompt.setVisibility(View.GONE);
			noHistoryPrompt.setClickable(false);
			historyPrompt.setVisibility(View.GONE);
			deleteAllHistoryText.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
			historyList.setAdapter(null);
			resultList.setVisibility(View.VISIBLE);
			resultList.setAdapter(resultAdapter);
			break;

		default:
			// Unknown state values go to DebugGuard.failIfDebuggable; no view changes.
			DebugGuard.failIfDebuggable(state);
			break;

		}

	}

	private void refreshHistory() {
		// Wraps each history record as an XiehouyuEntry with the text in first and an empty last,
		// so ResultAdapter can render it; for example "abc" becomes first "abc", last "", length 3
		// for the layout choice.
		List<XiehouyuEntry> entries = new ArrayList<XiehouyuEntry>();
		for (SearchHistoryDao.SearchEntry history : SearchHistoryDao.getAll(this)) {
			XiehouyuEntry entry = new XiehouyuEntry();
			entry.first = history.text;
			entry.last = "";
			entries.add(entry);
		}
		historyAdapter.setItems(entries);
		historyAdapter.notifyDataSetChanged();
		// Passing "" means the history layout is shown only while the input box is empty.
		showStateIfQueryMatches(entries.isEmpty() ? STATE_NO_HISTORY
				: STATE_HISTORY, "");
	}

	private void startSearch(String text) {
		// The progress layout stays visible until showResults hides it.
		updatingLayout.setVisibility(View.VISIBLE);
		noHistoryPrompt.setVisibility(View.GONE);

		SearchTask task = new SearchTask(text);
		// On API levels above 10, execute() runs tasks one at a time, so the thread pool lets
		// tasks for quick keystrokes run side by side; stale results are filtered by query
		// comparison.
		if (Build.VERSION.SDK_INT > 10) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * One task per search; query is fixed at creation, doInBackground runs off the UI thread and
	 * onPostExecute on it.
	 */
	private class SearchTask extends AsyncTask {
		private String query;

		public SearchTask(String query) {
			this.query = query;

		}

		@Override
		protected Object doInBackground(Object[] params) {
			return searchInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResults((List<XiehouyuEntry>) result);

		}

		/**
		 * Steps in order: length gate, staleness check, prefix cache refresh, then tab filtering
		 * with the count cap.
		 */
		protected List<XiehouyuEntry> searchInBackground(Object... params) {
			List<XiehouyuEntry> results = new ArrayList<XiehouyuEntry>();

			// 查询文字长度在有效范围内时，开始查询
			int queryLength = query.trim().length();
			if (queryLength < 1 || queryLength > MAX_QUERY_LENGTH) {
				return results;
			}

			// Skips the database work when the input has already changed since this task was
			// created.
			if (!isQueryCurrent(query)) {
				// 查询结果不是最新输入的，不进行处理
				results.clear();
				return results;
			}
			
			// 更新缓存
			CachedResults cache = cachedResults;
			// The database is queried by first character only; later queries starting with that
			// prefix reuse the rows. Example: cache prefix "a", query "ab": "ab".startsWith("a")
			// is true, so there is no query; query "ba" loads prefix "b".
			if (TextUtils.isEmpty(cache.prefix)
					|| !query.trim().startsWith(cache.prefix)) {
				String prefix = query.trim().substring(0, 1);
				List<XiehouyuEntry> foundResults = XiehouyuDatabase
						.getInstance().searchEntries(prefix);

				cache = new CachedResults(prefix, foundResults);
				cachedResults = cache;
			}

			
			// Keeps database order and stops after MAX_RESULT_COUNT matches.
			int count = 0;
			for (XiehouyuEntry entry : cache.results) {
				if (matchesTab(currentTab, entry)) {
					results.add(entry);
					count++;
					if (count >= MAX_RESULT_COUNT) {
						break;
					}
				}
			}
			

			return results;
		}

		protected void showResults(List<XiehouyuEntry> results) {
			// Runs on the UI thread. The result is accepted only if the input box still equals
			// this task's untrimmed query; otherwise the screen is left as it is.
			super.onPostExecute(results);
			long startTime = System.currentTimeMillis();
			updatingLayout.setVisibility(View.GONE);
			// 首先检查输入框中的原始查询字符串是否完全匹配
			String currentSearchString = searchInput.getText().toString();
			if (currentSearchString.equals(query)) {
				// Both branches set the count text from the resource pattern and the list size; an
				// empty list shows STATE_CIZU_NO_CONTENT with a count of 0.
				matchedResults = results;

				if (matchedResults.size() > 0) {
					showStateIfQueryMatches(STATE_RESULTS, query);
					resultAdapter.setItems(matchedResults);
					resultAdapter.notifyDataSetChanged();
					String promptPatern = getResources().getString(
							R.string.ciyu_online_result_count_text);
					resultCountText.setText(String.format(promptPatern,
							matchedResults.size()));
					resultCountText.setVisibility(View.VISIBLE);
					return;
				} else {
					showStateIfQueryMatches(STATE_CIZU_NO_CONTENT, query);
					String promptPatern = getResources().getString(
							R.string.ciyu_online_result_count_text);
					resultCountText.setText(String.format(promptPatern,
							matchedResults.size()));
					resultCountText.setVisibility(View.VISIBLE);
					return;
				}
			}
		}

	}

	/**
	 * Compares the input box text with query exactly; an IndexOutOfBoundsException while reading
	 * it is reported and the method returns false.
	 */
	private boolean isQueryCurrent(String query) {
		boolean queryCurrent = false;
		Editable searchInputText = searchInput.getText();
		try {
			if (searchInputText.toString().equals(query)) {
				queryCurrent = true;
			}
		} catch (IndexOutOfBoundsException e) {
			// Frame 0 of a new Throwable is this method's own frame, so the report names this
			// method's source location.
			StackTraceElement ste = new Throwable().getStackTrace()[0];
			String fileName = ste.getFileName();
			int lineNumber = ste.getLineNumber();
			ErrorLogger.reportError(fileName + ":" + lineNumber,
					"Children thread query value is :" + query);
		}
		return queryCurrent;
	}

	/**
	 * Listens only for the unzip-finished action; onDestroy unregisters the receiver.
	 */
	private void registerUnzipReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kk.dict.xiehouyu.action.broadcast_unzip_finished");
		unzipReceiver = new UnzipReceiver();
		registerReceiver(unzipReceiver, filter);
	}

	private class UnzipReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.kk.dict.xiehouyu.action.broadcast_unzip_finished")) {
				// Missing extras fall back to 0 and false, so a broadcast without them fails the
				// type and success check.
				int type = intent.getIntExtra("param_unzip_type", 0);

				boolean success = intent.getBooleanExtra(
						"param_unzip_result", false);
				if ((type == 3) && success) {

					String queryText = searchText.trim();
					int length = queryText.trim().length();
					if (length > 1) {
						if (!AppUtils.shouldSkipSearch(queryText
								.trim())) {
							// 不做处理
						}
					}
				}
				return;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy releases the receiver registered in onCreate.
		if (unzipReceiver != null) {
			unregisterReceiver(unzipReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Views of the full row layout, including the divider image that only this layout has.
	 */
	private static class ViewHolder {
		private TextView firstText;
		private TextView lastText;
		private ImageView lineView;
	}

	private static class CompactViewHolder {
		private TextView firstText;
		private TextView lastText;
	}

	/**
	 * Used for both the history and result lists; getView highlights the trimmed searchText inside
	 * each part.
	 */
	private class ResultAdapter extends BaseAdapter {

		private List<XiehouyuEntry> items = new ArrayList<XiehouyuEntry>();

		public ResultAdapter() {

		}

		/**
		 * Copies entries into the adapter's own list, so the caller may clear or reuse its list
		 * afterwards; callers must still call notifyDataSetChanged.
		 */
		public void setItems(List<XiehouyuEntry> results) {
			items.clear();
			for (XiehouyuEntry entry : results) {
				items.add(entry);
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change whenever the list changes.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return viewTypeCount;
		}

		@Override
		public int getItemViewType(int position) {
			// The rule must match getView's. Example with maxTotalWordLength 10: parts of 4 and 5
			// characters total 9, giving the full layout; 4 and 6 total 10, giving the compact
			// layout.
			XiehouyuEntry entry = items.get(position);
			int length = entry.first.length() + entry.last.length();
			return length < maxTotalWordLength ? viewTypeFull : viewTypeCompact;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			XiehouyuEntry entry = items.get(position);
			int viewType;
			ViewHolder holder = null;
			CompactViewHolder compactHolder = null;
			// Repeats getItemViewType's rule; if the two differ, a recycled view's tag is cast to
			// the wrong holder class.
			if (entry.first.length() + entry.last.length() < maxTotalWordLength) {
				viewType = viewTypeFull;
			} else {
				viewType = viewTypeCompact;
			}
			if (convertView == null) {
				if (viewType == viewTypeFull) {
					holder = new ViewHolder();

					convertView = getLayoutInflater().inflate(
							R.layout.history_item, null);

					holder.firstText = (TextView) convertView
							.findViewById(R.id.xiehou_first);
					holder.lastText = (TextView) convertView
							.findViewById(R.id.xiehou_first_last);
					holder.lineView = (ImageView) convertView
							.findViewById(R.id.xiehou_first_line);
					holder.firstText.setTextColor(Color.parseColor("#333333"));
					holder.lastText.setTextColor(Color.parseColor("#999999"));
					convertView.setTag(holder);

				} else {
					compactHolder = new CompactViewHolder();
					convertView = getLayoutInflater().inflate(
							R.layout.history_item_s, null);

					compactHolder.firstText = (TextView) convertView
							.findViewById(R.id.xiehou_first);
					compactHolder.lastText = (TextView) convertView
							.findViewById(R.id.xiehou_last);

					compactHolder.firstText.setTextColor(Color
							.parseColor("#333333"));
					compactHolder.lastText.setTextColor(Color
							.parseColor("#333333"));
					convertView.setTag(compactHolder);

				}
			} else {
				if (viewType == viewTypeFull) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					compactHolder = (CompactViewHolder) convertView.getTag();
				}
			}

			// Position 0 is checked first, so a single-row list gets the top background.
			if (position == 0) {
				convertView
						.setBackgroundResource(R.drawable.search_row_bg_above);
			} else if (position == items.size() - 1) {
				convertView
						.setBackgroundResource(R.drawable.search_row_bg_down);
			} else {
				convertView
						.setBackgroundResource(R.drawable.search_row_bg_middle);
			}

			// indexOf finds only the first occurrence; -1 means no match and plain text. Example:
			// first "abcd", query "bc" gives begin 1 and end 3, so "bc" is coloured.
			int firstIndexBegin = findIndex(entry.first, searchText.trim());
			int firstIndexEnd = findEndIndex(entry.first, searchText.trim());
			int lastIndexBegin = findIndex(entry.last, searchText.trim());
			int lastIndexEnd = findEndIndex(entry.last, searchText.trim());
			if (viewType == viewTypeFull) {
				// Only the full layout has the last-part view and divider to show.
				holder.lastText.setVisibility(View.VISIBLE);
				holder.lineView.setVisibility(View.VISIBLE);
				if (firstIndexBegin == -1) {
					holder.firstText.setText(entry.first);
				} else {
					SpannableString firstSpan = new SpannableString(entry.first);
					firstSpan.setSpan(new ForegroundColorSpan(highlightColor),
							firstIndexBegin, firstIndexEnd,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.firstText.setText(firstSpan);
				}
				if (lastIndexBegin == -1) {
					holder.lastText.setText(entry.last);
				} else {
					SpannableString lastSpan = new SpannableString(entry.last);
					lastSpan.setSpan(new ForegroundColorSpan(highlightColor),
							lastIndexBegin, lastIndexEnd,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.lastText.setText(lastSpan);

				}
			} else {

				if (firstIndexBegin == -1) {
					compactHolder.firstText.setText(entry.first);
				} else {
					SpannableString firstSpan = new SpannableString(entry.first);
					firstSpan.setSpan(new ForegroundColorSpan(highlightColor),
							firstIndexBegin, firstIndexEnd,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					compactHolder.firstText.setText(firstSpan);
				}
				if (lastIndexBegin == -1) {
					compactHolder.lastText.setText(entry.last);
				} else {
					SpannableString lastSpan = new SpannableString(entry.last);
					lastSpan.setSpan(new ForegroundColorSpan(highlightColor),
							lastIndexBegin, lastIndexEnd,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					compactHolder.lastText.setText(lastSpan);
				}

			}

			return convertView;
		}

	}

	/**
	 * Returns -1 when searchText does not occur; an empty searchText gives 0.
	 */
	private int findIndex(String targetText, String searchText) {

		return targetText.indexOf(searchText);
	}

	private int findEndIndex(String targetText, String searchText) {
		// Begin plus query length; only meaningful when findIndex did not return -1.
		return targetText.indexOf(searchText) + searchText.length();
	}

	private void updateTabColors(int currentTab) {

		// The chosen tab gets highlightColor text and the search_tab_bg icon, the other two get
		// normalColor and tab_blank; unknown values change nothing.
		switch (currentTab) {
		case TAB_ALL:
			tabAllText.setTextColor(highlightColor);
			tabFirstText.setTextColor(normalColor);
			tabLastText.setTextColor(normalColor);
			tabAllIcon.setBackgroundResource(R.drawable.search_tab_bg);
			tabFirstIcon.setBackgroundResource(R.drawable.tab_blank);
			tabLastIcon.setBackgroundResource(R.drawable.tab_blank);
			break;
		case TAB_FIRST:
			tabFirstText.setTextColor(highlightColor);
			tabAllText.setTextColor(normalColor);
			tabLastText.setTextColor(normalColor);
			tabFirstIcon.setBackgroundResource(R.drawable.search_tab_bg);
			tabAllIcon.setBackgroundResource(R.drawable.tab_blank);
			tabLastIcon.setBackgroundResource(R.drawable.tab_blank);
			break;
		case TAB_LAST:
			tabLastText.setTextColor(highlightColor);
			tabFirstText.setTextColor(normalColor);
			tabAllText.setTextColor(normalColor);
			tabLastIcon.setBackgroundResource(R.drawable.search_tab_bg);
			tabAllIcon.setBackgroundResource(R.drawable.tab_blank);
			tabFirstIcon.setBackgroundResource(R.drawable.tab_blank);
			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * 判断实体是否符合当前tab的匹配条件
	 * 
	 * @param tab
	 *            当前选中的类别
	 * @param entry
	 *            待匹配的实体类
	 */
	private boolean matchesTab(int tab, XiehouyuEntry entry) {
		// 如果其中的第一部分或者后一部分包含查询的字符串，则显示
		switch (tab) {
		// Reads the searchText field when the filter runs. Example: first "ab", last "cd", query
		// "c": TAB_ALL and TAB_LAST match, TAB_FIRST does not.
		case TAB_ALL:
			if (entry.first.contains(searchText.trim())
					|| entry.last.contains(searchText.trim())) {
				return true;
			}
			return false;

		case TAB_FIRST:
			if (entry.first.contains(searchText.trim())) {
				return true;
			}
			return false;
		case TAB_LAST:
			if (entry.last.contains(searchText.trim())) {
				return true;
			}
			return false;
		default:
			break;
		}
		return false;
	}

	private void hideKeyboard() {
		// Called after a tab click so the refreshed list is not covered by the keyboard.
		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Pairs a one-character prefix with the database rows fetched for it; searchInBackground
	 * builds a new pair instead of changing this one.
	 */
	private class CachedResults {
		public String prefix;
		public List<XiehouyuEntry> results;

		public CachedResults(String prefix, List<XiehouyuEntry> results) {
			super();
			this.prefix = prefix;
			this.results = results;
		}

	}

	@Override
	public void onResult(int request, Object data) {
		
	}

}
