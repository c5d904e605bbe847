/*
 * Shows the characters read with one pinyin syllable, in one section per reading that
 * PinyinData.getTones returns for it, and can open at the section chosen on the previous page.
 * onCreate takes the syllable from EXTRA_PY and the optional reading from EXTRA_PINYIN, then asks
 * ProviderWorker for counts under request 10. onResult uses those counts to choose the words query
 * (request 2). buildListItems groups the returned records into header and content rows plus a
 * section index for HanziListView. The list's "more" callback reloads with the other query
 * argument, and a similar-word tap restarts this activity for that syllable.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.common.PinyinData;
import com.kk.dict.database.BaseWorker.ResultCallback;
import com.kk.dict.database.ProviderWorker;
import com.kk.dict.database2.CharacterQuery.CharacterRecord;
import com.kk.dict.database2.PinyinCountDao.PinyinStats;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.view.WordListAdapter;
import com.kk.dict.view.WordListAdapter.DetailRow;
import com.kk.dict.view.WordListAdapter.Row;
import com.kk.dict.view.HanziListView;
import com.kk.dict.view.HanziListView.StrokeButtonData;
import com.kk.dict.xhunbjgi.R;
import com.kk.dict.xiehouyu.provider.AppPreferences;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PinyinResultActivity extends Activity implements View.OnClickListener,
		ResultCallback, HanziListView.OnMoreListener, HanziListView.OnWordClickListener {
	
	/**
	 * Intent extra holding the syllable to look up; without it the activity closes at once.
	 */
	public static final String EXTRA_PY = "py";
	
	/**
	 * Optional extra naming the reading whose section the list opens at.
	 */
	public static final String EXTRA_PINYIN = "pinyin";
	
	private String query;
	private String selectedPinyin;
	
	private Button backButton;
	private HanziListView resultList;
	
	/**
	 * Records from the latest request-2 result, read by buildListItems.
	 */
	private List<CharacterRecord> searchItems;
	/**
	 * Row index of the header for selectedPinyin; stays 0 when no section matches it.
	 */
	private int selectedIndex;
	/**
	 * Per-section label and header row index, rebuilt by each buildListItems call and passed to
	 * the list's stroke buttons.
	 */
	private StrokeButtonData[] sections;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		query = getIntent().getStringExtra(EXTRA_PY);
		selectedPinyin = getIntent().getStringExtra(EXTRA_PINYIN);
		
		// Finishes before setContentView, so no views or queries are set up for an empty syllable.
		if(TextUtils.isEmpty(query)) {
			finish();
			return;
		}
		
		setContentView(R.layout.pinyin_result_list);
		
		backButton = (Button) findViewById(R.id.button_title);
		resultList = (HanziListView) findViewById(R.id.pinyin_result_list_id);
		resultList.setMoreListener(this);
		resultList.setWordListener(this);
		backButton.setOnClickListener(this);
		resultList.setPinyinText(query);

		// Request code 10 comes back in onResult, where the counts decide how the words are
		// loaded.
		ProviderWorker.getInstance(this).getPinyinStats(10, query, this);
		
		String[] syllables = PinyinData.similarBySyllable.get(query);
		resultList.setSimilarWords(syllables);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		ErrorLogger.onResume(this);
		ErrorLogger.logEvent(this, "pinyin_result_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		ErrorLogger.onPause(this);
	}



	@Override
	public void onClick(View v) {
		if (v.equals(backButton)) {
			finish();
		}
	}
	
	@Override
	public void onResult(int request, Object data) {
		switch (request) {
		case 10:
			PinyinStats stats = (PinyinStats) data;
			boolean shortMode;
			// Short mode applies to small totals or to few uncommon characters: count 8 gives
			// true; count 30 with commonCount 27 leaves 3 ≤ 5, true; count 30 with commonCount 20
			// leaves 10, false.
			if(stats.count <= 10) {
				shortMode = true;
			}
			else if(stats.count - stats.commonCount <= 5) {
				shortMode = true;
			}
			else {
				shortMode = false;
			}
			
			// Preference mode 2, or short mode, loads with argument 0 and an expanded footer;
			// otherwise argument 1 and a collapsed footer. onMore later repeats the argument-0
			// query.
			if (AppPreferences.getMode(this) == 2) {
				ProviderWorker.getInstance(this).getWordsByPinyin(2, query, 0, 50L, this);
				resultList.setFooterExpanded(true);
			}
			else if (shortMode) {
				ProviderWorker.getInstance(this).getWordsByPinyin(2, query, 0, 50L, this);
				resultList.setFooterExpanded(true);
			}
			else {
				ProviderWorker.getInstance(this).getWordsByPinyin(2, query, 1, 50L, this);
				resultList.setFooterExpanded(false);
			}
			break;
		case 2:
			searchItems = (List<CharacterRecord>) data;
			List<Row> items = buildListItems();
			// With no preselected reading the list opens at the top; otherwise it opens at
			// selectedIndex, which buildListItems has just set.
			if(TextUtils.isEmpty(selectedPinyin)) {
				resultList.bindStrokes(query, sections);
				resultList.showResults(items);
			}
			else {
				resultList.bindStrokes(query, sections);
				resultList.showResultsAt(items, selectedIndex);
			}
			break;

		default:
			DebugGuard.failIfDebuggable(request);
			break;
		}
	}
	
	/**
	 * For each reading, a header row is added on the first matching record, followed by content
	 * rows of at most four DetailRows; nine matches give header, 4, 4, 1. A record matches when
	 * one of its '#'-separated readings equals the section's reading, so a character with several
	 * readings can appear in several sections.
	 */
	private List<Row> buildListItems() {
		List<Row> items = new ArrayList<Row>();
		// Room for 5 sections; this relies on getTones never returning more than 5 syllables.
		// Empty syllables still get a blank StrokeButtonData so the slots stay aligned with their
		// indexes.
		sections = new StrokeButtonData[5];
		String[] pinyins = PinyinData.getTones(query);
		for(int i = 0; i < pinyins.length; i++) {
			sections[i] = new StrokeButtonData();
			String sound = pinyins[i];
			if(TextUtils.isEmpty(sound)) continue;
			List<DetailRow> details = new LinkedList<DetailRow>();
			for(CharacterRecord item : searchItems) {
				if(AppUtils.contains(item.pinyin.split("#"), sound)) {
					DetailRow detail;
					if(TextUtils.isEmpty(sections[i].label)) {
						sections[i].label = sound;
						// The header's own index in items, used to scroll to this section.
						sections[i].position = items.size();
						if(sound.equals(selectedPinyin)) {
							// 记录上一页选中的index
							selectedIndex = items.size();
						}
						Row header = new Row();
						header.type = WordListAdapter.TYPE_HEADER;
						header.group = i;
						header.content = sound;
						items.add(header);
					}
					
					// A full row is flushed before the fifth detail is added, which keeps four per
					// row.
					if(details.size() >= 4) {
						Row header = new Row();
						header.type = WordListAdapter.TYPE_CONTENT;
						header.group = i;
						header.content = details;
						items.add(header);

						details = new LinkedList<DetailRow>();
					}
					// 汉字
					detail = new DetailRow();
					detail.zi = item.zi;
					String item_pinyin = item.pinyin.replace("#", ",");
					// Moves the matched sound to the front of the character's pinyin list, e.g.
					// "a,b,c" with sound "b" becomes "b,a,c". Whole entries are compared, so a sound
					// inside a longer entry is left alone. An index of 0 means it is already first.
					String padded = "," + item_pinyin + ",";
					if(padded.indexOf("," + sound + ",") > 0) {
						item_pinyin = sound + padded.replace("," + sound + ",", ",");
						// Drops the trailing comma left over from the padding.
						item_pinyin = item_pinyin.substring(0, item_pinyin.length() - 1);
					}
					
					detail.pinyins = item_pinyin;
					detail.frequency = item.frequency;
					
					details.add(detail);
				}
			}
			// Flushes the last partial row; a reading with no matches adds neither a header nor
			// rows.
			if(details.size() > 0) {
				Row header = new Row();
				header.type = WordListAdapter.TYPE_CONTENT;
				header.group = i;
				header.content = details;
				items.add(header);
			}
		}
		return items;
	}

	@Override
	public void onMore() {
		// Reloads with argument 0, as in the expanded case, and the new records replace the list
		// through request 2.
		ProviderWorker.getInstance(this).getWordsByPinyin(2, query, 0, 50L, this);
	}
	
	@Override
	public void onWordClicked(String pinyin) {
		// Starts a fresh copy of this page for the chosen syllable and finishes this one, so back
		// skips it; no EXTRA_PINYIN is passed, so the new list opens at the top.
		Intent intent = new Intent(this, PinyinResultActivity.class);
		intent.putExtra(PinyinResultActivity.EXTRA_PY, pinyin);
		startActivity(intent);
		finish();
		
		ErrorLogger.logEvent(this, "pinyin_result_similar_click", "pinyin_result_similar_key", pinyin);
	}
	
}
