/*
 * Shows dictionary results grouped under up to four stroke buttons, with a pinyin label, a popup
 * index grid opened by the more button, and a FooterViewOfListView at the end of the list. A
 * caller resets the view, adds popup entries, binds the stroke buttons and similar words, then
 * calls showResults or showResultsAt. The list adapter is set at once, and 250 ms later
 * SectionOffsetUpdater sizes the footer. Scrolling selects the stroke button for the group of the
 * first visible row, while stroke clicks and popup picks jump the list to a stored position. A
 * see-more click in the footer resets the widget and hands off to OnMoreListener.
 */
package com.kk.dict.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.kk.dict.xhunbjgi.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class HanziListView extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener,
		FooterViewOfListView.OnFooterActionListener {
   
	private TextView pinyinText;
	private Button strokeButtons[];
	private ListView listView;
	private WordListAdapter resultAdapter;
	private SimpleAdapter popupAdapter;
	private Context context;
	private TextView popupCloseText;
	private StrokeButtonClickListener strokeClickListener;
	private FooterViewOfListView footerView;
	private LinearLayout strokeDetailLayout;
	
	private List<HashMap<String, Object>> popupItems;
	private Button moreButton;
	private PopupItemClickListener popupItemClickListener;
	/**
	 * Rows shown in the list; after showResults this field holds the caller's own list, not a
	 * copy.
	 */
	private List<WordListAdapter.Row> items;

    /**
     * Popup holding the index grid; the more button shows it below pinyinText.
     */
    PopupWindow popupWindow;

	public static final int STROKE_COUNT_1 = 1;
	public static final int STROKE_COUNT_2 = 2;
	public static final int STROKE_COUNT_3 = 3;
	public static final int STROKE_COUNT_4 = 4;
	public static final int STROKE_COUNT_ANY = 0;
	public static final String KEY_TEXT="text";
	/**
	 * Key in each popup item map; its Integer value is the list position to jump to.
	 */
	public static final String KEY_LIST_INDEX = "listViewindex";

	private OnMoreListener moreListener;
	private OnWordClickListener wordListener;

	public HanziListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		popupItems = new LinkedList<HashMap<String, Object>>();
		items = new LinkedList<WordListAdapter.Row>();
		initViews();
	}

    public HanziListView(Context context) {
        super(context);
        this.context = context;
        popupItems = new LinkedList<HashMap<String, Object>>();
        items = new LinkedList<WordListAdapter.Row>();
        initViews();
    }
	
	 public void setMoreListener(OnMoreListener listener) {
	  moreListener = listener;
	 }
	 
	 /**
	  * Appends without telling the popup adapter; showResults and resetView send that
	  * notification.
	  */
	 public void addPopupItems(List<HashMap<String, Object>> list) {
	  int size = list.size();
	  for (int i=0 ; i<size;i++) {
	   popupItems.add(list.get(i));
	  }
	 }
	 
    
	/**
	 * position is the list row where a group starts; a null entry or a blank label leaves its
	 * button disabled.
	 */
	public static class StrokeButtonData {
		public String label;
		public int position;
	}
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // firstVisibleItem can point at the footer, one past the last row, so it is checked
        // against items.size(). A row's group is compared with button indexes 0 to 3, and disabled
        // buttons are left as they are.
        if(items.size()>0 && items.size()>firstVisibleItem){
            WordListAdapter.Row firstRow = items.get(firstVisibleItem);
            for(int i=0;i<strokeButtons.length;i++){
                Button b = strokeButtons[i];
                if(b.isEnabled()){
                if(i==firstRow.group){
                    b.setSelected(true);
                }else{
                    b.setSelected(false);
                }
            }
            }
        }
    }
    
    /**
     * Assumes exactly four stroke buttons, as created in initViews.
     */
    public void setStrokeTextSize(float size){
    	for (int i=0;i<4;i++){
    		strokeButtons[i].setTextSize(size);
    	}
    }
    
    public void setPinyinVisibility(int visibility) {
    	pinyinText.setVisibility(visibility);
    }
    
    public void setPinyinText(String pinyin){
    	pinyinText.setText(pinyin);
    }
	/**
	 * strokes must have at least four entries, with null meaning no group for that slot. The first
	 * non-null slot starts selected. Its position tag is what StrokeButtonClickListener jumps to.
	 */
	public void bindStrokes(String pinyin, HanziListView.StrokeButtonData[] strokes){
		pinyinText.setText(pinyin);
		// Tracks whether an enabled slot has been seen yet, so only the first enabled button
		// starts selected.
		boolean isFirst=false;
		for (int i=0;i<4;i++){
			Button button = strokeButtons[i];
			if (strokes[i]==null || TextUtils.isEmpty(strokes[i].label)){
				button.setBackgroundResource(R.drawable.pinyin_detail_none_bg);
				button.setEnabled(false);
				button.setSelected(false);
			}else{
				button.setText(strokes[i].label);
				// The tag is an Integer position, read back by StrokeButtonClickListener and
				// compared in showResultsAt.
				button.setTag(Integer.valueOf(strokes[i].position));
				button.setBackgroundResource(R.drawable.word_lookup_background_selector);
				button.setEnabled(true);
				if (!isFirst){
					button.setSelected(true);
					isFirst=true;
				} else{
					button.setSelected(false);
				}
			}
		}
	}
	
	public void showResults(List<WordListAdapter.Row> items) {
		// The more button is enabled only if addPopupItems has added entries, so call that first.
		if (popupItems.size()==0) {
			moreButton.setBackgroundResource(R.drawable.pinyin_detail_none_bg);
			moreButton.setEnabled(false);
		} else {
			moreButton.setBackgroundResource(R.drawable.popupwindow_button_open_selector);
			moreButton.setEnabled(true);
		}
		popupAdapter.notifyDataSetChanged();
		this.items = items;
		refreshList();
		// Sizing the footer is posted 250 ms later rather than run now; showResultsAt posts its
		// jump after this with the same delay, so the footer is sized first.
		listView.postDelayed(new SectionOffsetUpdater(), 250);
	}
	
	class PopupItemClickListener implements AdapterView.OnItemClickListener {
		final HanziListView hanziListView = HanziListView.this;

		public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
			
			// The map value must be an Integer, or the unboxing cast fails.
			int listViewIndex = (Integer) popupItems.get(position).get(KEY_LIST_INDEX);
			listView.setSelection(listViewIndex);
			dismissPopup();
		}
	}
	
	public void setFooterExpanded(boolean expand) {
		footerView.setExpanded(expand);
	}
	
	/** resets every view in the widget */
	public void resetView() {
		for (Button button : strokeButtons) {
			button.setText("");
			button.setSelected(false);
			button.setEnabled(false);
			button.setBackgroundResource(R.drawable.word_lookup_background_selector);
		}
		// Detaches the adapter before clearing items, which is the same list the adapter was
		// given.
		listView.setAdapter(null);
		items.clear();
		resultAdapter.notifyDataSetChanged();
		// Expanded is cleared here, which is why onMoreClicked sets it again after calling this
		// method.
		footerView.setExpanded(false);
		
		if (popupItems!=null) {
			popupItems.clear();
		}
		if (popupAdapter!=null) {
			popupAdapter.notifyDataSetChanged();
		}
		// STATE_NONE hides the footer's children but leaves the footer visible; the zero-height
		// params below take it out of view.
		footerView.resetView();
		// hide the footerview
		footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}
	
	public void setPopupTitle(int resId) {
		popupCloseText.setText(resId);
	}
	
	private void initViews() {
	    // Created first because the stroke buttons and initPopup attach them.
	    strokeClickListener = new StrokeButtonClickListener();
	    popupItemClickListener = new PopupItemClickListener();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.word_list_view_bushou, this);
        pinyinText = (TextView) findViewById(R.id.text_pinyin);
        strokeDetailLayout = (LinearLayout) findViewById(R.id.linear_bihua_detail);
        listView = (ListView) findViewById(R.id.list_container);
		strokeButtons = new Button[4];
		strokeButtons[0] = (Button) findViewById(R.id.button_bushou_bihuashu_type_0);
		strokeButtons[1] = (Button) findViewById(R.id.button_bushou_bihuashu_type_1);
		strokeButtons[2] = (Button) findViewById(R.id.button_bushou_bihuashu_type_2);
		strokeButtons[3] = (Button) findViewById(R.id.button_bushou_bihuashu_type_3);
		moreButton = (Button) findViewById(R.id.button_bushou_bihuashu_more);
		
        resultAdapter = new WordListAdapter(context);
        listView.setOnScrollListener(this);
        
        for (int i=0; i<4;i++){
            strokeButtons[i].setOnClickListener(strokeClickListener);
        }
        // The footer is added here, before refreshList ever sets an adapter on the list.
        footerView = new FooterViewOfListView(context);
        listView.addFooterView(footerView);
        footerView.setListener(this);
        initPopup();
	}
	
	private void initPopup() {
		// inflate the popupWindow
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.bushouresult_popupwindow, null);
		// init views of popupWindow
		GridView gridView = (GridView) v.findViewById(R.id.popupwindow_gridview_id);
	    popupAdapter = new SimpleAdapter(context, popupItems,
		           R.layout.bushouresult_popupwindow_item, new String[] { KEY_TEXT },
		           new int[] { R.id.bushouresult_poppupwindow_button_id });
        gridView.setAdapter(popupAdapter);
        gridView.setOnItemClickListener(popupItemClickListener);
        // cancel the default select color
        gridView.setSelector(new ColorDrawable(0x00000000));
		popupCloseText = (TextView) v.findViewById(R.id.popupwindow_close_popup_textview_id);
		popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
		popupCloseText.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	/**
	 * Hands the current rows to the adapter and attaches it again, since resetView detaches it.
	 */
	private void refreshList(){
        resultAdapter.setData(items);
        listView.setAdapter(resultAdapter);
    }

	public void onClick(View v) {
		if (v.equals(popupCloseText)) {
			popupWindow.dismiss();
		} else if (v.equals(moreButton)) {
			popupWindow.showAsDropDown(pinyinText);
		}
	}

	/** Closes the index popup once the current click has been handled. */
	private void dismissPopup() {
		strokeDetailLayout.post(new DismissPopupTask(popupItemClickListener));
	}
	
	/**
	 * Order matters: resetView clears expanded, so it is set to true afterwards. moreListener must
	 * be set before any see-more click.
	 */
	public void onMoreClicked() {
		HanziListView.this.resetView();
		footerView.setExpanded(true);
		moreListener.onMore();
	}

	/**
	 * Similar-word clicks are passed on only when a word listener has been set.
	 */
	public void onWordClicked(String word) {
		if (wordListener != null) {
			wordListener.onWordClicked(word);
		}
	}

	public void setWordListener(OnWordClickListener listener) {
		wordListener = listener;
	}

	/** Shows the footer's similar words; null shows none. */
	public void setSimilarWords(String[] words) {
		// Clearing first hides slots left over from a longer earlier array, because
		// setSimilarWords only overwrites as many views as it has words.
		footerView.clearSimilarWords();
		footerView.setSimilarWords(words);
	}

	/**
	 * showResults, then scrolls to the row at position and selects the button that jumps there.
	 * The jump waits for SectionOffsetUpdater, whose footer lets the last group reach the top.
	 */
	public void showResultsAt(List<WordListAdapter.Row> items, final int position) {
		showResults(items);
		// Posted after showResults' SectionOffsetUpdater with the same delay, so it runs once the
		// footer is sized. Only an enabled button whose tag equals position ends up selected.
		listView.postDelayed(new Runnable() {
			public void run() {
				listView.setSelection(position);
				for (Button button : strokeButtons) {
					if (button.isEnabled()) {
						button.setSelected(Integer.valueOf(position).equals(button.getTag()));
					}
				}
			}
		}, 250);
	}

    private class SectionOffsetUpdater implements Runnable{
        public void run() {
            int sum = 0;
            // Walks back from the last row, adding item heights until it reaches the last header,
            // which is added too. For a final group of one header and three items, with header
            // height 48, item height 60 and list height 800, sum is 48+180 = 228 and the footer
            // gets an offset of 572. With no header at all, every row is summed.
            for (int i = items.size() - 1; i >= 0; i--) {
                WordListAdapter.Row hr = items.get(i);
                if (hr.type == WordListAdapter.TYPE_HEADER) {
                    sum = sum + resultAdapter.getHeaderHeight();
                    break;
                } else {
                    sum = sum + resultAdapter.getItemHeight();
                }
            }
            int offset = listView.getHeight() - sum;
            footerView.updateHeight(offset);
        }
    }

    private class StrokeButtonClickListener implements
            View.OnClickListener {
        /**
         * Selects the clicked button and jumps to its tagged position, and deselects the other
         * enabled buttons. dismissPopup is called even when the popup is not showing.
         */
        public void onClick(View v) {
            for (int i = 0; i < strokeButtons.length; i++) {
                Button button = strokeButtons[i];
                if (v.equals(button)) {
                    button.setSelected(true);
                    listView.setSelection((Integer) button.getTag());
                }else if(button.isEnabled()){
                    button.setSelected(false);
                }
            }
            dismissPopup();
        }
    }

	public interface OnMoreListener {
     public void onMore();
    }

	public interface OnWordClickListener {
		public void onWordClicked(String word);
	}
}
