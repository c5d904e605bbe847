/*
 * Turns a search keyword into a character list by syllable. A keyword that is already pinyin goes
 * straight to the list; otherwise candidate syllables are shown as buttons, and a tap flips to the
 * list. A ViewFlipper holds two children, the syllable panel and a HanziListView, and
 * showPinyinList and showSearchPanel switch between them with push animations. Loading through
 * ProviderWorker is asynchronous, using request 13 for counts and 3 for records. The list is
 * filled only once the records have arrived (resultLoaded) and the incoming animation has ended
 * (inAnimationDone), by whichever of the two happens last.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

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
import com.kk.dict.view.SearchButtonView;
import com.kk.dict.xhunbjgi.R;
import com.kk.dict.xiehouyu.provider.AppPreferences;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 汉字搜索的Activity, 点击拼音按钮后展示汉字列表供用户操作
 * 
 */
public class PinyinSearchResultActivity extends Activity implements View.OnClickListener,
		Animation.AnimationListener, ResultCallback, HanziListView.OnMoreListener,
		HanziListView.OnWordClickListener {

	/**
	 * Intent extra with the user's keyword; the activity finishes if it is empty.
	 */
	public static final String EXTRA_SEARCH = "search";

	private ViewFlipper flipper;
	private ScrollView searchPanel;
	private HanziListView pinyinList;

	private Animation pushLeftOutAnim;
	private Animation pushLeftInAnim;
	private Animation pushRightOutAnim;
	private Animation pushRightInAnim;

	private Button backButton;
	private TextView searchText;
	private SearchButtonView searchButtons;

	/**
	 * True while the syllable panel is the shown side and false once the list is flipped in; it
	 * decides the back behaviour and which resume event is logged.
	 */
	private boolean inPinyinResult;
	/**
	 * Set when request-3 records arrive and cleared whenever a new load starts.
	 */
	private boolean resultLoaded;
	/**
	 * Cleared when the left-push animation starts and set when it ends, or set at once by a flip
	 * without animation.
	 */
	private boolean inAnimationDone;

	private String searchKeyword;
	private String currentPinyin;
	/**
	 * Set from preference mode 2; makes the queries in onCreate and onResult use argument 0.
	 */
	private boolean useLongMode;

	private SyllableClickListener syllableClickListener;

	private List<CharacterRecord> searchItems;
	private StrokeButtonData[] sections;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_pinyin);

		searchKeyword = getIntent().getStringExtra(EXTRA_SEARCH);
		if(TextUtils.isEmpty(searchKeyword)) {
			finish();
			return;
		}
		
		syllableClickListener = new SyllableClickListener();
		inPinyinResult = true;
		if (AppPreferences.getMode(this) == 2) {
			useLongMode = true;
		}

		pushLeftOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		pushLeftInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		pushRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		pushRightInAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_in);

		// 初始化ViewFlipper中的View
		searchPanel = (ScrollView) getLayoutInflater().inflate(R.layout.pinyin_search, null);
		pinyinList = new HanziListView(this);
		pinyinList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pinyinList.setMoreListener(this);
		pinyinList.setWordListener(this);

		flipper = (ViewFlipper) findViewById(R.id.flipper_container);
		// Child 0 is the syllable panel and child 1 the list, so each showNext switches between
		// the two.
		flipper.addView(searchPanel);
		flipper.addView(pinyinList);

		backButton = (Button) findViewById(R.id.button_title);
		searchText = (TextView) findViewById(R.id.text_search);
		searchButtons = (SearchButtonView) findViewById(R.id.search_buttons);

		backButton.setOnClickListener(this);
		// SyllableClickListener reads the syllable from the clicked view's tag.
		searchButtons.setOnClickListener(syllableClickListener);
		// Only the two incoming animations are watched: left-in gates filling the list, and
		// right-in resets the list after returning to the panel.
		pushLeftInAnim.setAnimationListener(this);
		pushRightInAnim.setAnimationListener(this);
		
		// 如果用户输入的是拼音直接搜索同音字
		if (PinyinData.isPinyin(searchKeyword)) {
			// Direct path: no counts request is made, the query argument comes from useLongMode
			// alone, and the flip has no animation, so inAnimationDone is already true when the
			// records come back.
			currentPinyin = searchKeyword;
			pinyinList.setPinyinText(currentPinyin);
			if (useLongMode) {
				ProviderWorker.getInstance(this).getWordsByPinyin(3, currentPinyin, 0, 50L, this);
			}
			else {
				ProviderWorker.getInstance(this).getWordsByPinyin(3, currentPinyin, 1, 50L, this);
			}
			resultLoaded = false;
			showPinyinList(false);
		}
		else {
			searchText.setText(searchKeyword);
			// The candidates must all be strings, since they are copied into a String array for
			// the buttons.
			List candidates = PinyinData.findCandidates(searchKeyword);
			searchButtons.setLabels((String[]) candidates.toArray(new String[0]));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		ErrorLogger.onResume(this);
		if(inPinyinResult) {
			ErrorLogger.logEvent(this, "searchresult_pinyin_syllable_resume");
		}
		else {
			ErrorLogger.logEvent(this, "searchresult_pinyin_result_resume");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		ErrorLogger.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(backButton)) {
			// A keyword that was itself pinyin never had buttons set on the panel, so back closes
			// the activity instead of flipping to the panel.
			if (!inPinyinResult && !PinyinData.isPinyin(searchKeyword)) {
				showSearchPanel();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Same rule as the title back button.
		if (!inPinyinResult && !PinyinData.isPinyin(searchKeyword)) {
			showSearchPanel();
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onResult(int request, Object data) {
		switch (request) {
		case 13:
			PinyinStats stats = (PinyinStats) data;
			boolean shortMode;
			// Same short-mode test as the single-syllable page: count 40 with commonCount 30
			// leaves 10 > 5, so short mode is off.
			if(stats.count <= 10) {
				shortMode = true;
			}
			else if(stats.count - stats.commonCount <= 5) {
				shortMode = true;
			}
			else {
				shortMode = false;
			}
			
			if (useLongMode) {
				ProviderWorker.getInstance(this).getWordsByPinyin(3, currentPinyin, 0, 50L, this);
			}
			else if (shortMode) {
				ProviderWorker.getInstance(this).getWordsByPinyin(3, currentPinyin, 0, 50L, this);
			}
			else {
				ProviderWorker.getInstance(this).getWordsByPinyin(3, currentPinyin, 1, 50L, this);
			}
			// The footer follows shortMode even when useLongMode forced argument 0.
			pinyinList.setFooterExpanded(shortMode);
			break;
			
		case 3:
			searchItems = (List<CharacterRecord>) data;
			// The records are kept; if the list animation is still running, onAnimationEnd builds
			// the list instead.
			resultLoaded = true;
			// 只有当打开新页面动画结束时才开始显示搜索到的汉字
			if (inAnimationDone) {
				List<Row> pinyinItems = buildListItems();
				pinyinList.bindStrokes(currentPinyin, sections);
				pinyinList.showResults(pinyinItems);
			}
			break;
			
		default:
			DebugGuard.failIfDebuggable(request);
			break;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (animation.equals(pushLeftInAnim)) {
			// A new slide-in is starting, so results must wait until it ends.
			inAnimationDone = false;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation.equals(pushLeftInAnim)) {
			inAnimationDone = true;
			// Records that arrived during the animation are shown now; otherwise onResult shows
			// them when they arrive.
			if (resultLoaded) {
				List<Row> pinyinItems = buildListItems();
				pinyinList.bindStrokes(currentPinyin, sections);
				pinyinList.showResults(pinyinItems);
			}
		} else if (animation.equals(pushRightInAnim)) {
			// After flipping back to the syllable panel, the list view is reset for the next
			// syllable.
			pinyinList.resetView();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Same grouping as the single-syllable page: for each reading slot i, a header row on the
	 * first match, then rows of up to four DetailRows. Here each character's readings keep their
	 * stored order, with '#' turned into ','.
	 */
	private List<Row> buildListItems() {
		List<Row> items = new ArrayList<Row>();
		sections = new StrokeButtonData[5];
		String[] pinyins = PinyinData.getTones(currentPinyin);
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
						// The header's index in items, used by the stroke buttons to jump to this
						// section.
						sections[i].position = items.size();

						Row header = new Row();
						header.type = WordListAdapter.TYPE_HEADER;
						header.group = i;
						header.content = sound;
						items.add(header);
					}

					// A full row of four is flushed before the fifth detail is added.
					if (details.size() >= 4) {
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
					detail.pinyins = item.pinyin.replace("#", ",");
					detail.frequency = item.frequency;

					details.add(detail);
				}
			}
			// Flushes the final partial row.
			if (details.size() > 0) {
				Row header = new Row();
				header.type = WordListAdapter.TYPE_CONTENT;
				header.group = i;
				header.content = details;
				items.add(header);
			}
		}
		return items;
	}

	/**
	 * The animated flip waits for onAnimationEnd. The instant flip gets no animation callback, so
	 * inAnimationDone is set here to let onResult fill the list directly.
	 */
	private void showPinyinList(boolean useAnim) {
		if (useAnim) {
			flipper.setOutAnimation(pushLeftOutAnim);
			flipper.setInAnimation(pushLeftInAnim);
		} else {
			flipper.setOutAnimation(null);
			flipper.setInAnimation(null);
			inAnimationDone = true;
		}
		flipper.showNext();
		inPinyinResult = false;
	}
	
	/**
	 * Flips back with the right-push animation; its end triggers resetView in onAnimationEnd.
	 */
	private void showSearchPanel() {
		flipper.setOutAnimation(pushRightOutAnim);
		flipper.setInAnimation(pushRightInAnim);
		flipper.showNext();
		inPinyinResult = true;
	}

	@Override
	public void onMore() {
		// Reloads with argument 0. No flip happens, so inAnimationDone is still true and the new
		// records are shown as soon as they arrive.
		ProviderWorker.getInstance(this).getWordsByPinyin(3, currentPinyin, 0, 50L, this);
		resultLoaded = false;
	}

	@Override
	public void onWordClicked(String pinyin) {
		// A fresh HanziListView replaces the old one as the second child, so showNext below brings
		// it in with the left-push animation.
		flipper.removeView(pinyinList);
		pinyinList = new HanziListView(this);
		pinyinList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pinyinList.setMoreListener(this);
		pinyinList.setWordListener(this);
		flipper.addView(pinyinList);

		currentPinyin = pinyin;

		// Unlike the syllable-button path, no counts request is made; the preference alone picks
		// argument 0 or 1.
		if (AppPreferences.getMode(this) == 2) {
			ProviderWorker.getInstance(this).getWordsByPinyin(3, pinyin, 0, 50L, this);
		}
		else {
			ProviderWorker.getInstance(this).getWordsByPinyin(3, pinyin, 1, 50L, this);
		}

		resultLoaded = false;
		showPinyinList(true);

		String[] syllables = PinyinData.similarBySyllable.get(currentPinyin);
		pinyinList.setSimilarWords(syllables);
	}
	

	private class SyllableClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The words query waits for the request-13 counts in onResult; resultLoaded is cleared
			// before the flip so stale records are not shown when the animation ends.
			currentPinyin = (String) v.getTag();
			pinyinList.setPinyinText(currentPinyin);
			
			ProviderWorker.getInstance(PinyinSearchResultActivity.this).getPinyinStats(13, currentPinyin, PinyinSearchResultActivity.this);
			resultLoaded = false;
			showPinyinList(true);

			String[] syllables = PinyinData.similarBySyllable.get(currentPinyin);
			pinyinList.setSimilarWords(syllables);
		}
	}

}
