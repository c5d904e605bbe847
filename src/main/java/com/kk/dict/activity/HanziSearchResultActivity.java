/*
 * Lists characters related to one character, whose fields arrive as intent extras, and groups them
 * by total stroke count. searchCharacters sends either the full split stroke order or only its
 * part before '#' to ProviderWorker with op code 12. onResult turns the returned records into
 * header and content rows through buildResultList, which also fills the stroke-group jump buttons
 * and the popup list. onMore repeats the query with the full order, and its answer replaces the
 * list through the same onResult path.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.database.BaseWorker;
import com.kk.dict.database.ProviderWorker;
import com.kk.dict.database2.CharacterQuery;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.view.WordListAdapter;
import com.kk.dict.view.HanziListView;
import com.kk.dict.xhunbjgi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class HanziSearchResultActivity extends Activity implements View.OnClickListener,
	BaseWorker.ResultCallback, HanziListView.OnMoreListener {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ZI = "zi";
    public static final String EXTRA_PY = "py";
    public static final String EXTRA_BUSHOU = "bushou";
    public static final String EXTRA_ZONGBIHUA = "zongbihua";
    public static final String EXTRA_ZIPIN = "zipin";
    public static final String EXTRA_CHAIZIBISHUN = "chaizibishun";

    private Button backButton;
    private TextView titleText;
    private TextView countText;
    private HanziListView resultListView;

    private CharacterQuery.CharacterRecord searchWord;

    private String[] strokeTypes;
    private HanziListView.StrokeButtonData[] groupHeaders;

    private long animGap;
    private Resources resources;
    private String[] strokeTypeLabels;

    private List<CharacterQuery.CharacterRecord> searchResults;

    private String chaiziStrokes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_hanzi);

        resources = getResources();

        Intent intent = getIntent();

        searchWord = new CharacterQuery.CharacterRecord();

        searchWord.id = intent.getIntExtra(EXTRA_ID, 0);

        // The id is the only extra that is checked; 0, which is also the default when it is
        // missing, closes the screen.
        if (0 == searchWord.id) {
            finish();
            return;
        }

        searchWord.zi = intent.getStringExtra(EXTRA_ZI);
        searchWord.pinyinAbbr = intent.getStringExtra(EXTRA_PY);
        searchWord.radical = intent.getStringExtra(EXTRA_BUSHOU);
        searchWord.totalStrokes = intent.getIntExtra(EXTRA_ZONGBIHUA, 0);
        // Frequency defaults to 1, while the other numeric extras default to 0.
        searchWord.frequency = intent.getIntExtra(EXTRA_ZIPIN, 1);
        searchWord.splitStrokeOrder = intent.getStringExtra(EXTRA_CHAIZIBISHUN);


        backButton = (Button)findViewById(R.id.button_title);
        countText = (TextView)findViewById(R.id.result_count_text_id);
        titleText = (TextView)findViewById(R.id.title_id);
        resultListView = (HanziListView)findViewById(R.id.search_word_result);

        // strokeTypeLabels has to be filled before searchCharacters runs, because buildResultList
        // reads it when the results come back.
        loadStrokeTypeLabels();
        loadAnimGap();
        loadStrokeTypeNames();

        resultListView.setPinyinVisibility(View.GONE);
        resultListView.setStrokeTextSize(13.0F);
        resultListView.setPopupTitle(R.string.bushou_popupwindow_title_text_zongbihuashu);


        searchCharacters();

        backButton.setOnClickListener(this);
        resultListView.setMoreListener(this);
        if (titleText != null) {
            titleText.setText(searchWord.zi);
        }
    }

    private void searchCharacters() {
    	// Only a '#' after at least one character yields a prefix; a leading or missing '#' leaves
    	// the prefix empty.
    	int index = searchWord.splitStrokeOrder.indexOf("#");
    	String prefix = "";
    	if(index > 0) {
    		prefix = searchWord.splitStrokeOrder.substring(0, index);
    	}
    	
    	chaiziStrokes = searchWord.splitStrokeOrder.replace("#", "");
    	// The prefix alone is queried only when the whole order is longer than 10, more than 5
    	// characters follow the prefix, and the prefix is not empty; every other case queries the
    	// full order. For example, 12 characters with '#' after the 4th query the 4-character
    	// prefix, while '#' after the 8th leaves only 4 characters after it and all 12 are
    	// queried.
    	String order = prefix;
    	boolean showChunk = false;
    	if (chaiziStrokes.length() <= 10) {
    		order = chaiziStrokes;
    		showChunk = true;
    	}
    	
    	if(chaiziStrokes.length()-prefix.length() <= 5) {
    		order = chaiziStrokes;
    		showChunk = true;
    	}
    	
    	if(prefix.length()==0) {
    		order = chaiziStrokes;
    		showChunk = true;
    	}
    	
		if (TextUtils.isEmpty(order)) {
			order = chaiziStrokes;
			showChunk = true;
		}
    	
		if (prefix.length() == 0) {
			order = chaiziStrokes;
			showChunk = true;
		}

		// When only the prefix was queried the footer starts collapsed; whenever the full order
		// was queried it starts expanded.
		resultListView.setFooterExpanded(showChunk);
		ProviderWorker.getInstance(this).getWordsByChars(12, order, 4155L, this);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		ErrorLogger.onResume(this);
		ErrorLogger.onEvent(this, "searchresult_hanzi_result_resume");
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
	public void onResult(int opCode, Object param) {
		switch (opCode) {
		case 12:
			// Unchecked cast of the worker's answer. buildResultList must run before bindStrokes,
			// because it rebuilds the groupHeaders array that bindStrokes receives.
			searchResults = (List<CharacterQuery.CharacterRecord>)param;
			List<WordListAdapter.Row> rows = buildResultList();
			String countFormat = getResources().getString(R.string.hanzi_search_result_count_text);
			String countString = String.format(countFormat, searchResults.size());
			countText.setText(countString);
			resultListView.bindStrokes("", groupHeaders);
			resultListView.showResults(rows);
			break;
		default:
			DebugGuard.failIfDebuggable(opCode);
			break;
		}

	}

	/**
	 * Loads the same four stroke group names into strokeTypes, in the order of the group index.
	 */
	private void loadStrokeTypeNames() {
		strokeTypes = new String[4];
		strokeTypes[0] = getResources().getString(R.string.bihuashutype_1);
		strokeTypes[1] = getResources().getString(R.string.bihuashutype_2);
		strokeTypes[2] = getResources().getString(R.string.bihuashutype_3);
		strokeTypes[3] = getResources().getString(R.string.bihuashutype_4);
	}

	private void loadAnimGap() {
		// Reads the named static ScrollView field through a helper; a result of 0 is treated as
		// unavailable and replaced by 250.
		animGap = AppUtils.getStaticFieldValue("android.widget.ScrollView",
				"ANIMATED_SCROLL_GAP");
		if (0 == animGap) {
			animGap = 250;
		}
	}

	/**
	 * Index i holds the label of stroke group i used by buildResultList, so the array needs one
	 * entry for each of the four groups.
	 */
	private void loadStrokeTypeLabels() {
		strokeTypeLabels = new String[4];
		strokeTypeLabels[0] = resources.getString(R.string.bihuashutype_1);
		strokeTypeLabels[1] = resources.getString(R.string.bihuashutype_2);
		strokeTypeLabels[2] = resources.getString(R.string.bihuashutype_3);
		strokeTypeLabels[3] = resources.getString(R.string.bihuashutype_4);
	}

	private List<WordListAdapter.Row> buildResultList() {
		List<WordListAdapter.Row> displayRows = new ArrayList<WordListAdapter.Row>();
		// One slot per stroke group (0 to 4, 5 to 9, 10 to 14, and 15 or more strokes); a slot
		// stays null when no result falls in that group.
		groupHeaders = new HanziListView.StrokeButtonData[4]; // fixed number

		// Starting at -1 makes the first record always open a header. Results must arrive in
		// ascending stroke order, because a header starts only when the count rises above the
		// previous record's.
		int lastStrokes = -1;
		int currentGroup = -1;
		int lastGroup = -1;

		ArrayList<HashMap<String, Object>> labelList = new ArrayList<HashMap<String, Object>>();

		List<WordListAdapter.DetailRow> detailRows = new LinkedList<WordListAdapter.DetailRow>();

		int totalStrokes;
		for (CharacterQuery.CharacterRecord c : searchResults) {
			totalStrokes = c.totalStrokes;
			if (totalStrokes > lastStrokes) {
				// close last group
				if (detailRows.size() > 0) {
					WordListAdapter.Row row = new WordListAdapter.Row();

					row.type = WordListAdapter.TYPE_CONTENT;
					row.content = detailRows;
					row.group = currentGroup;

					displayRows.add(row);
					detailRows = new LinkedList<WordListAdapter.DetailRow>();
				}

				switch (totalStrokes) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					currentGroup = 0;
					break;
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					currentGroup = 1;
					break;
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
					currentGroup = 2;
					break;
				default:
					currentGroup = 3;
					break;
				}

				// The first header in each group records its row index as that group's jump
				// position.
				if (currentGroup > lastGroup) {
					groupHeaders[currentGroup] = new HanziListView.StrokeButtonData();
					groupHeaders[currentGroup].label = strokeTypeLabels[currentGroup];
					groupHeaders[currentGroup].position = displayRows.size();
					lastGroup = currentGroup;
				}

				String strokeFormat = resources
						.getString(R.string.bihuashu_unit);

				HashMap<String, Object> map = new HashMap<String, Object>();
				String text = String.format(strokeFormat, totalStrokes);
				map.put("text", text);
				// The popup entry points at the header row about to be added, whose index is the
				// current list size.
				map.put("listViewindex", displayRows.size());
				labelList.add(map);

				// add header
				WordListAdapter.Row row = new WordListAdapter.Row();

				row.type = WordListAdapter.TYPE_HEADER;
				row.content = String.format(strokeFormat, totalStrokes);
				row.group = currentGroup;

				displayRows.add(row);
			}

			// Content rows hold at most four characters, so a fifth one with the same count first
			// flushes the four. For counts [3,3,3,3,3,6] the rows are header 3 at 0, four
			// characters at 1, one at 2, header 6 at 3 (group 1 position 3) and one character at
			// 4.
			if (detailRows.size() >= 4) {

				WordListAdapter.Row row = new WordListAdapter.Row();

				row.type = WordListAdapter.TYPE_CONTENT;
				row.content = detailRows;
				row.group = currentGroup;

				displayRows.add(row);
				detailRows = new LinkedList<WordListAdapter.DetailRow>();
			}

			WordListAdapter.DetailRow row = new WordListAdapter.DetailRow();
			row.zi = c.zi;
			// Multiple readings are stored '#'-separated and shown comma-separated.
			row.pinyins = c.pinyin.replace("#", ",");
			row.frequency = c.frequency;
			detailRows.add(row);
			lastStrokes = totalStrokes;
		}

		// check  rows
		if (detailRows.size() > 0) {
			WordListAdapter.Row row = new WordListAdapter.Row();

			row.type = WordListAdapter.TYPE_CONTENT;
			row.content = detailRows;
			row.group = currentGroup;

			displayRows.add(row);
		}
		resultListView.addPopupItems(labelList);
		return displayRows;
	}

	@Override
	public void onMore() {
		// Always uses the full order, whatever searchCharacters chose; the answer comes back with
		// code 12 and rebuilds the list, the count and the jump buttons from scratch.
		ProviderWorker.getInstance(this).getWordsByChars(12, chaiziStrokes, 4155L, this);
	}
}
