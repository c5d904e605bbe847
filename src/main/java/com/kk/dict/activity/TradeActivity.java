/*
 * Shows a pull-to-refresh list of recommended apps, fetched page by page from a JSON endpoint.
 * loadPage builds the request and starts AppListTask, which does the GET off the main thread. Its
 * onProgressUpdate then parses the reply on the main thread, fills apps and posts MSG_SUCCESS,
 * MSG_ERROR or MSG_NO_MORE to ListStateHandler. The handler switches between the list, waiting and
 * error views and closes the header or footer. startIndex and the loading, refreshing and
 * loadingMore flags are shared across these steps: the pull callbacks set them, the task reads
 * loadingMore to choose between replacing and appending, and the handler clears them.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.common.NetworkUtil;
import com.kk.dict.common.ResultHolder;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.view.ImageLoader;
import com.kk.dict.view.PullRefreshListView;
import com.kk.dict.xhunbjgi.R;

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullRefreshListView.RefreshListener {

	private static final int MSG_ERROR = 0; // 获取资源错误
	private static final int MSG_SUCCESS = 1; // 获取资源成功
	/**
	 * MSG_NO_MORE ends a load-more without touching the list. It is also sent when a load-more
	 * request fails, so that case shows no error view.
	 */
	private static final int MSG_NO_MORE = 3;

	/**
	 * Cap on the list length: once apps holds this many items, the handler disables the footer and
	 * no further pages can be requested.
	 */
	private static final int MAX_ITEMS = 200;
	private static final String LIST_URL = "http://appserver.example/appRecommend/listkk.do?";
	private static final String START_INDEX_KEY = "startIndex";
	private static final String LIMIT_KEY = "limit";
	private static final String STATUS_KEY = "status";
	private static final String DATA_KEY = "data";
	private static final String APP_NAME_KEY = "appName";
	private static final String ICON_URL_KEY = "iconUrl";
	private static final String SLOGAN_KEY = "slogan";
	private static final String URL_KEY = "url";
	private static final int PAGE_SIZE = 10;

	/**
	 * Offset of the last page requested. It is reset to 0 for a first load, retry or refresh, and
	 * raised by PAGE_SIZE for each load-more. The handler also uses it to tell whether the last
	 * page was full.
	 */
	private int startIndex;

	private ListStateHandler messageHandler;
	private Button titleButton;
	private LinearLayout containerLayout;
	private PullRefreshListView appListView;
	private LinearLayout waitingLayout;
	private LinearLayout errorLayout;
	private Button retryButton;

	private AppListAdapter adapter;

	/**
	 * Raised in loadPage and cleared on every exit path of onProgressUpdate. While it is set, new
	 * pulls and loadPage calls are dropped.
	 */
	private volatile boolean loading;
	/**
	 * refreshing and loadingMore record which pull started the current request. The handler uses
	 * them to hide the header or the footer, and the task uses loadingMore to append rather than
	 * replace.
	 */
	private boolean refreshing;
	private boolean loadingMore;

	private final String TAG = "kkdict_trade";

	/**
	 * Backing data for the adapter. It is changed only in onProgressUpdate, on the main thread,
	 * before the handler calls notifyDataSetChanged.
	 */
	private List<AppItem> apps = new LinkedList<AppItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade);

		messageHandler = new ListStateHandler(this);
		titleButton = (Button) findViewById(R.id.button_title);
		containerLayout = (LinearLayout) findViewById(R.id.linear_container);
		appListView = (PullRefreshListView) findViewById(R.id.list_app);
		waitingLayout = (LinearLayout) findViewById(R.id.linear_waiting);
		errorLayout = (LinearLayout) findViewById(R.id.linear_error);
		retryButton = (Button) findViewById(R.id.button_retry);

		titleButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);

		adapter = new AppListAdapter(this);
		appListView.setAdapter(adapter);
		appListView.initSize(this);
		appListView.setRefreshListener(this);
		appListView.setOnItemClickListener(this);

		// startIndex is still 0 here, so the first page is requested.
		loadPage(startIndex);

	}

	@Override
	protected void onResume() {
		super.onResume();

		ErrorLogger.onPageResume(this);
		ErrorLogger.onEvent(this, "trade_page_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();

		ErrorLogger.onPagePause(this);
	}

	@Override
	protected void onDestroy() {
		appListView.setAdapter(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(titleButton)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else if (v.equals(retryButton)) {
			// Retry starts again from the first page and shows the waiting view until the handler
			// reports back.
			waitingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);

			startIndex = 0;
			loadPage(startIndex);
		}

	}

	@Override
	public void onHeaderRefresh(PullRefreshListView sender) {
		if (sender.equals(appListView)) {
			if (loading) {
				// A request is already running; this pull is dropped and changes no state.
				appListView.hideHeader();
			} else if (NetworkUtil.isNetworkAvailable(this)) {
				refreshing = true;

				// A refresh turns the footer back on, since the handler may have disabled it after
				// a short or capped page.
				appListView.setFooterEnabled(true);
				startIndex = 0;
				loadPage(startIndex);
			} else {
				Toast.makeText(this, R.string.network_disabled,
						Toast.LENGTH_SHORT).show();
				appListView.hideHeader();
			}
		}
	}

	@Override
	public void onFooterRefresh(PullRefreshListView sender) {
		if (sender.equals(appListView)) {
			if (loading) {
				// A request is already running; this pull is dropped and changes no state.
				appListView.hideFooter();
			} else if (NetworkUtil.isNetworkAvailable(this)) {
				loadingMore = true;
				// The offset advances before the request is made. For example, from 10 the next
				// request asks for items starting at 20.
				startIndex += PAGE_SIZE;
				loadPage(startIndex);
			} else {
				Toast.makeText(this, R.string.network_disabled,
						Toast.LENGTH_SHORT).show();
				appListView.hideFooter();
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		position--; // refresh controller占了一个画位

		// A tap on the header row becomes -1 after the shift and is ignored. The logged position
		// adds 1 back, so it is 1-based.
		if (position >= 0) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				AppUtils.openUrl(this, apps.get(position).url);
			} else {
				Toast.makeText(this, R.string.trade_download_without_network,
						Toast.LENGTH_SHORT).show();
			}

			ErrorLogger.onEvent(this, "trade_page_item_click",
					"trade_page_item_position", String.valueOf(position + 1));
		}

	}

	private void loadPage(int start) {
		// If a request is already running, the call is dropped, not queued. The flag is raised
		// here, before the task starts, so a second call right after this one is dropped too.
		if (!loading) {
			loading = true;
			// For example, a start of 20 produces startIndex=20&limit=10 plus a random r value, so
			// repeated requests for the same page have different URLs.
			String url = LIST_URL
					+ START_INDEX_KEY
					+ "="
					+ start
					+ "&"
					+ LIMIT_KEY
					+ "="
					+ PAGE_SIZE
					+ "&r="
					+ (new Random(System.currentTimeMillis()).nextInt());

			AppListTask task = new AppListTask(this);
			// From API 11, execute() runs tasks one at a time on a shared serial executor, so the
			// thread pool is chosen explicitly there.
			if (Build.VERSION.SDK_INT > 10) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			} else {
				task.execute(url);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens MainActivity with CLEAR_TOP instead of simply finishing, which clears any
		// activities stacked above an existing MainActivity.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Reads apps directly. getItem returns only the position, so callers index apps themselves, as
	 * onItemClick does.
	 */
	private class AppListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private ImageLoader imageLoader;

		public AppListAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(this.context.getApplicationContext());
		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only if it is a row layout. Any other view gets a freshly
			// inflated row.
			if (convertView == null
					|| convertView.getId() != R.id.linear_row_item) {
				convertView = inflater.inflate(R.layout.row_listview_item, null);
			}

			TextView appName = (TextView) convertView
					.findViewById(R.id.text_app_name);
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.image_app_icon);
			TextView slogan = (TextView) convertView
					.findViewById(R.id.text_app_explanation);

			ImageView splitImage = (ImageView) convertView
					.findViewById(R.id.image_split_line);

			AppItem item = apps.get(position);
			appName.setText(item.appName);
			slogan.setText(item.slogan);

			// Only the last row hides its divider line.
			if (position == apps.size() - 1)
				splitImage.setVisibility(View.GONE);
			else
				splitImage.setVisibility(View.VISIBLE);

			imageLoader.displayImage(item.iconUrl, icon, R.drawable.app_default);

			return convertView;
		}
	}

	private class AppListTask extends AsyncTask<Object, Object, Object> {
		private Context context;

		AppListTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... urls) {
			String url = (String) urls[0];

			long threadId = Thread.currentThread().getId();
			Log.i(TAG, "Thread: " + threadId + "  GET Url: " + url);

			Integer responseCode;
			ResultHolder<String> result = new ResultHolder<String>(null);
			responseCode = AppUtils.httpGet(url, result);
			Log.i(TAG, "Thread: " + threadId + "  RetCode: " + responseCode
					+ "  Response: " + result.value);

			// Publishing progress moves the result to the main thread, where apps can change
			// without racing the adapter. doInBackground returns null and onPostExecute is not
			// overridden, so all the work happens in onProgressUpdate.
			publishProgress(responseCode, result.value);

			return null;
		}

		@Override
		protected void onProgressUpdate(Object... params) {
			super.onProgressUpdate(params);

			Integer responseCode = (Integer) params[0];
			String response = (String) params[1];

			// Both HTTP 200 and a non-empty body are required. Anything else goes to the last
			// branch.
			if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(response)) {
				try {
					JSONObject json = new JSONObject(response);
					// The body carries its own status field. Any value other than 200 ends as
					// MSG_NO_MORE during a load-more, or as MSG_ERROR otherwise.
					if (json.getInt(STATUS_KEY) == 200) {
						JSONArray array = json.getJSONArray(DATA_KEY);
						int count = array.length();

						// An empty page during a load-more marks the end of the list. An empty
						// page on a first load or refresh is an error, and the old rows are
						// cleared only when the new page has items.
						if (loadingMore) {
							if (count == 0) {
								messageHandler.sendEmptyMessage(MSG_NO_MORE);
								loading = false;
								return;
							}
						} else {
							if (count != 0)
								apps.clear();
							else {
								messageHandler.sendEmptyMessage(MSG_ERROR);
								loading = false;
								return;
							}
						}

						for (int i = 0; i < count; i++) {
							AppItem item = new AppItem();
							// getString throws if a key is missing, which sends control to the
							// catch block. Any items added before the throw remain in apps.
							JSONObject meta = (JSONObject) array.get(i);

							item.appName = meta.getString(APP_NAME_KEY);
							item.iconUrl = meta.getString(ICON_URL_KEY);
							item.slogan = meta.getString(SLOGAN_KEY);
							item.url = meta.getString(URL_KEY);

							apps.add(item);
						}

					} else {
						if (loadingMore)
							messageHandler.sendEmptyMessage(MSG_NO_MORE);
						else
							messageHandler.sendEmptyMessage(MSG_ERROR);
						loading = false;
						return;
					}

				} catch (Exception e) {
					// The location reported comes from a new Throwable's top frame, which is this
					// method, not the place where the exception arose.
					StackTraceElement ste = (new Throwable()).getStackTrace()[0];
					String fileInfo = ste.getFileName() + ":"
							+ ste.getLineNumber();
					ErrorLogger.reportError(fileInfo, e.toString());

					if (loadingMore)
						messageHandler.sendEmptyMessage(MSG_NO_MORE);
					else
						messageHandler.sendEmptyMessage(MSG_ERROR);

					loading = false;
					return;
				}

				// Each path posts its message and then clears loading, so the next pull can start
				// a new request.
				messageHandler.sendEmptyMessage(MSG_SUCCESS);
				loading = false;

			} else {
				if (loadingMore)
					messageHandler.sendEmptyMessage(MSG_NO_MORE);
				else
					messageHandler.sendEmptyMessage(MSG_ERROR);
				loading = false;
			}
		}
	}

	private class ListStateHandler extends Handler {

		private Context context;

		ListStateHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// An error hides the list and shows the retry view. It closes both the header and the
			// footer, whichever pull was active.
			case MSG_ERROR:
				refreshing = false;
				loadingMore = false;
				containerLayout.setVisibility(View.GONE);
				waitingLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);

				appListView.hideHeader();
				appListView.hideFooter();
				break;
			case MSG_SUCCESS:
				containerLayout.setVisibility(View.VISIBLE);
				waitingLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);

				int count = apps.size();
				// The footer turns off after a short page or at the cap. For example, with
				// startIndex 10, a total of 15 items is below 20, so there are no more pages; at
				// 200 items the footer stops regardless.
				if (count < startIndex + PAGE_SIZE || count >= MAX_ITEMS) {
					appListView.setFooterEnabled(false);
				}

				adapter.notifyDataSetChanged();

				if (refreshing) {
					refreshing = false;
					appListView.hideHeader();

					Toast.makeText(this.context, R.string.refresh_succ,
							Toast.LENGTH_SHORT).show();
				}

				if (loadingMore) {
					loadingMore = false;
					appListView.hideFooter();
				}

				break;
			// The list is left unchanged. After a load-more, startIndex has already moved past the
			// end: for example, with 20 apps and startIndex 20, 20 is below 30, so the check below
			// disables the footer.
			case MSG_NO_MORE:
				containerLayout.setVisibility(View.VISIBLE);
				waitingLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);

				if (refreshing) {
					refreshing = false;
					appListView.hideHeader();

					Toast.makeText(this.context, R.string.refresh_succ,
							Toast.LENGTH_SHORT).show();
				}

				if (loadingMore) {
					loadingMore = false;
					appListView.hideFooter();
				}

				count = apps.size();
				if (count < startIndex + PAGE_SIZE || count >= MAX_ITEMS) {
					appListView.setFooterEnabled(false);
				}

				break;
			default:
				DebugGuard.failIfDebuggable();
				break;
			}
		}

	}

	/**
	 * One row's data, parsed from an element of the data array. url is the address opened when the
	 * row is tapped.
	 */
	public static class AppItem {
		public String appName;
		public String iconUrl;
		public String slogan;
		public String url;
	}

}
