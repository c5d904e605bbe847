/*
 * Shows the detail rows of one word entry, passed in by id together with a title and name, and
 * lets the user add it to or remove it from the saved collection. onCreate checks the intent and
 * then starts two asynchronous requests: the detail rows, answered through this activity's
 * onResult with code 4001, and a lookup of an existing collection record, answered through
 * CollectionCallback with code 26. Clicks on the add and cancel buttons start requests 28 and 27
 * on the same callback. The callback decides from each answer which of the two buttons is visible.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.common.DebugGuard;
import com.kk.dict.database.BaseWorker;
import com.kk.dict.database.XiehouyuWorker;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.vocabulary.DetailDao;
import com.kk.dict.view.WordListAdapter;
import com.kk.dict.view.HanziListViewOfGrade;
import com.kk.dict.xhunbjgi.R;
import com.kk.dict.xiehouyu.provider.AsyncBase;
import com.kk.dict.xiehouyu.provider.AsyncDictDatabase;
import com.kk.dict.xiehouyu.provider.BookRecordDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GradeWordActivity extends Activity implements View.OnClickListener , BaseWorker.ResultCallback {
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_TYPE = "type";

	private int wordId;
	private int type;

	private Button titleButton;
	private HanziListViewOfGrade resultListView;
	private Button addCollectionButton;
	private Button cancelCollectionButton;
	private boolean addingCollection;
	private boolean cancelingCollection;
	private CollectionCallback collectionCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grade_word);

		// 获取传递过来的数据
		Intent intent = getIntent();
		String title = intent.getStringExtra(EXTRA_TITLE);
		String name = intent.getStringExtra(EXTRA_NAME);
		wordId = intent.getIntExtra(EXTRA_ID, 0);
		type = intent.getIntExtra(EXTRA_TYPE, 0);

		// All four extras are required: an empty title or name, an id of 0 (also the default when
		// the extra is missing), or any type other than 1 closes the screen without loading
		// anything.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(name) || 0 == wordId
				|| 1 != type) {
			finish();
		} else {
			titleButton = (Button) findViewById(R.id.grade_wrod_title_button_id);
			titleButton.setOnClickListener(this);

			resultListView = (HanziListViewOfGrade) findViewById(R.id.grade_wrod_result_listview_id);

			addCollectionButton = (Button) findViewById(R.id.grade_wrod_header_collection_button_id);
			cancelCollectionButton = (Button) findViewById(R.id.grade_wrod_header_cancel_collection_button_id);

			TextView titleText = (TextView) findViewById(R.id.grade_wrod_title_text_id);
			titleText.setText(title);

			resultListView.setHeaderText(name);

			cancelCollectionButton.setOnClickListener(this);
			addCollectionButton.setOnClickListener(this);
			collectionCallback = new CollectionCallback();

			// Both requests use wordId; their op codes, 4001 and 26, are what the two onResult
			// methods switch on, so changing one here means changing the matching case.
			XiehouyuWorker.getInstance(this).getDetailRows(4001, DetailDao.FIELD_WORD, wordId, this);
			AsyncDictDatabase.getInstance(this).findBook(26, this, wordId, BookRecordDao.TYPE_DETAIL, collectionCallback);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ErrorLogger.onResume(this);
		ErrorLogger.onEvent(this, "grade_word_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		ErrorLogger.onPause(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onResult(int opCode, Object param) {
		switch (opCode) {
		case 4001:
			// Unchecked cast: for code 4001 the worker is expected to hand back a list of adapter
			// rows.
			List<WordListAdapter.Row> rows = (List<WordListAdapter.Row>) param;
			resultListView.setFooterExpanded(true);
			resultListView.showResults(rows);

			// Builds the jump list for the popup, one entry per header row with its text and row
			// index, so rows [header A, content, content, header B] give A at 0 and B at 3.
			int len = rows.size();
			ArrayList<HashMap<String, Object>> labelList = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < len; i++) {
				if (rows.get(i).type == WordListAdapter.TYPE_HEADER) {

					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("text", rows.get(i).content);
					map.put("listViewindex", i);

					labelList.add(map);
				}
			}

			resultListView.addPopupItems(labelList);
			break;
		default:
			DebugGuard.failIfDebuggable(opCode);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each click starts its request only when none of the same kind is pending, so repeated
		// taps cannot queue duplicate inserts or deletes; the flag is cleared in
		// CollectionCallback when the answer arrives.
		if (v.equals(titleButton)) {
			finish();
		} else if (v.equals(cancelCollectionButton)) {
			if (!cancelingCollection) {
				AsyncDictDatabase.getInstance(this).deleteBooksById(27, this, wordId, collectionCallback);
				cancelingCollection = true;
			}
		} else if (v.equals(addCollectionButton)) {
			if (!addingCollection) {
				BookRecordDao.BookRecord record = new BookRecordDao.BookRecord(wordId,
						BookRecordDao.TYPE_DETAIL);
				AsyncDictDatabase.getInstance(this).addBook(28, this, record, collectionCallback);
				addingCollection = true;
			}
		}
	}

	private class CollectionCallback implements AsyncBase.Callback {

		@Override
		public void onResult(int opCode, Object param) {
			BookRecordDao.BookRecord record = null;
			switch (opCode) {
			case 26:
				record = (BookRecordDao.BookRecord) param;
				// A null record means the word is not in the collection yet, so only the add
				// button shows.
				if (null == record) {
					addCollectionButton.setVisibility(View.VISIBLE);
					cancelCollectionButton.setVisibility(View.GONE);
				} else {
					addCollectionButton.setVisibility(View.GONE);
					cancelCollectionButton.setVisibility(View.VISIBLE);
				}

				break;
			case 27:
				// Cleared before reading the result so that a failed delete still allows another
				// try; on failure the buttons return to the collected state.
				cancelingCollection = false;
				boolean result = (Boolean) param;
				if (result) {
					addCollectionButton.setVisibility(View.VISIBLE);
					cancelCollectionButton.setVisibility(View.GONE);
					Toast.makeText(GradeWordActivity.this, R.string.cancel_collection_recommend_toast_text, Toast.LENGTH_SHORT).show();
				} else {
					addCollectionButton.setVisibility(View.GONE);
					cancelCollectionButton.setVisibility(View.VISIBLE);
				}

				break;

			case 28:
				// Mirrors case 27: success shows the cancel button and a toast, while failure
				// returns to the add button so the user can try again.
				addingCollection = false;
				boolean resultInsert = (Boolean) param;
				if (resultInsert) {
					addCollectionButton.setVisibility(View.GONE);
					cancelCollectionButton.setVisibility(View.VISIBLE);
					Toast.makeText(GradeWordActivity.this, R.string.add_collection_recommend_toast_text, Toast.LENGTH_SHORT).show();
				} else {
					addCollectionButton.setVisibility(View.VISIBLE);
					cancelCollectionButton.setVisibility(View.GONE);
				}
				break;
			default:
				DebugGuard.failIfDebuggable(opCode);
				break;
			}

		}

	}
}
