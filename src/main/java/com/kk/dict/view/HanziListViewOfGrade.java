/*
 * Shows a word result list under a header, with a catalog label that opens a popup grid of index
 * entries and a FooterViewOfListView at the end of the list. Callers reset the view, add popup
 * entries, then pass rows to showResults. That call attaches the adapter, and 250 ms later
 * BihuaFooterOffsetUpdater sizes the footer from the last group. Picking a popup entry jumps the
 * list to its stored position and closes the popup. The popup's title text changes look while
 * pressed, and the catalog label's background follows the popup opening and closing. A see-more
 * click in the footer resets everything and hands off to OnMoreListener, while similar-word clicks
 * do nothing here.
 */
package com.kk.dict.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.xhunbjgi.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class HanziListViewOfGrade extends LinearLayout implements
        View.OnClickListener, FooterViewOfListView.OnFooterActionListener {
    
    /**
     * Map key for the text shown in each popup cell.
     */
    public static final String KEY_WORD="text";
    public static final String KEY_LIST_INDEX = "listViewindex";

    private Context context;

    private SimpleAdapter popupAdapter;
    private TextView popupCloseText;
    private View popupHeaderLine;
    private List<HashMap<String, Object>> popupItems;
    private PopupWindow popupWindow;

    private TextView headerText;
    private ListView listView;
    private TextView catalogText;
    private WordListAdapter resultAdapter;
    
    private FooterViewOfListView footerView;
    private OnMoreListener moreListener;
    /**
     * Left padding in pixels, applied again after each background change.
     */
    private int headerPaddingLeft;
    private List<WordListAdapter.Row> items;

    public HanziListViewOfGrade(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        popupItems = new LinkedList<HashMap<String, Object>>();
        items = new LinkedList<WordListAdapter.Row>();
        initViews();
    }
    
    public HanziListViewOfGrade(Context context) {
        super(context);
        this.context = context;
        popupItems = new LinkedList<HashMap<String, Object>>();
        items = new LinkedList<WordListAdapter.Row>();
        initViews();
    }

    public void setMoreListener(OnMoreListener listener) {
        moreListener = listener;
    }

    public void addPopupItems(List<HashMap<String, Object>> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            popupItems.add(list.get(i));
        }
        // Unlike HanziListView, the popup adapter is told about the change right away.
        popupAdapter.notifyDataSetChanged();
    }
    
    public void setHeaderText(int resId) {
        headerText.setText(resId);
    }

    public void setHeaderText(CharSequence s) {
        headerText.setText(s);
    }

    public void showResults(List<WordListAdapter.Row> items) {
        popupAdapter.notifyDataSetChanged();
        this.items = items;
        refreshList();
        // The footer is sized from whatever items holds when the posted task runs, 250 ms later.
        listView.postDelayed(new BihuaFooterOffsetUpdater(), 250);
    }
    
    private class BihuaItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapter, View v, int position,
                long id) {
            // Each popup item map needs an Integer under KEY_LIST_INDEX, used directly as the list
            // position to jump to.
            int listViewIndex = (Integer) popupItems.get(position).get(KEY_LIST_INDEX);
            listView.setSelection(listViewIndex);
            popupWindow.dismiss();
            ErrorLogger.logEvent(context, "bihua_result_bushou_click");
        }
    }
    
    public void setFooterExpanded(boolean expand) {
        footerView.setExpanded(expand);
    }

    /**
     * Same reset order as HanziListView, without stroke buttons.
     */
    public void resetView() {
        // items is the list passed to showResults, so clearing it empties the caller's list as
        // well; the adapter is detached first.
        listView.setAdapter(null);
        items.clear();
        resultAdapter.notifyDataSetChanged();
        footerView.setExpanded(false);

        if (popupItems != null) {
            popupItems.clear();
        }

        if (popupAdapter != null) {
            popupAdapter.notifyDataSetChanged();
        }
        footerView.resetView();
        // Zero height keeps the footer in the list but takes no space until updateHeight grows it
        // again.
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, 0));
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.word_list_view_bihuashu, this);
        headerText = (TextView) findViewById(R.id.bihuashu_text_header);
        listView = (ListView) findViewById(R.id.list_container);
        catalogText = (TextView) findViewById(R.id.bihuashu_word_list_catalog_text);
        resultAdapter = new WordListAdapter(context);
        initPopup();
        catalogText.setOnClickListener(this);
        // Read once here and used by the touch, click and dismiss handlers.
        headerPaddingLeft = getResources().getDimensionPixelSize(
                R.dimen.margin);
        // Added as a footer before refreshList ever sets an adapter.
        footerView = new FooterViewOfListView(context);
        listView.addFooterView(footerView);
        footerView.setListener(this);
    }
    
    private class HeaderTouchListener implements View.OnTouchListener{

        /**
         * While pressed, the close text shows a title and a highlighted background; releasing
         * clears both. Returning false lets the click listener still receive the tap and dismiss
         * the popup.
         */
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                popupCloseText
                        .setText(R.string.bihaushu_popupwindow_title_text_bushou_selete);
                popupHeaderLine.setBackgroundResource(
                        R.drawable.popup_header_background);
                popupCloseText
                        .setBackgroundResource(R.drawable.recommend_expandablelist_group_up_selector);
                // Setting a background can replace a view's padding with the drawable's own, so
                // the left inset is applied again; the catalog text does the same after each
                // background change.
                popupCloseText.setPadding(headerPaddingLeft, 0, 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                popupCloseText.setText("");
                popupHeaderLine.setBackgroundResource(android.R.color.transparent);
                popupCloseText.setBackgroundResource(android.R.color.transparent);
                break;
            }
            return false;
        }
        
    }
    
    private class PopupDismissListener implements PopupWindow.OnDismissListener {
        public void onDismiss() {
            // Runs on every dismissal, whether from the close text or a grid pick, and gives the
            // catalog its closed look again.
            catalogText.setBackgroundResource(R.drawable.recommend_expandablelist_group_down_selector);
            catalogText.setPadding(headerPaddingLeft, 0, 0, 0);
        }
    }

    private void initPopup() {
        // inflate the popupWindow
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.grade_word_list_popupwindow, null);
        // init views of popupWindow
        GridView gridView = (GridView) v
                .findViewById(R.id.popupwindow_gridview_id);
        popupCloseText = (TextView) v
                .findViewById(R.id.popupwindow_close_popup_textview_id);
        popupHeaderLine = v
                .findViewById(R.id.popup_header_line_id);
        popupAdapter = new SimpleAdapter(context, popupItems,
                R.layout.navigation_popupwindow_item, new String[] { KEY_WORD },
                new int[] { R.id.bushouresult_poppupwindow_button_id });
        gridView.setAdapter(popupAdapter);
        gridView.setOnItemClickListener(new BihuaItemClickListener());
        // cancel the default select color
        gridView.setSelector(new ColorDrawable(0x00000000));
        popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupDismissListener());
        popupCloseText.setOnClickListener(this);
        popupCloseText.setOnTouchListener(new HeaderTouchListener());
    }
    
    private void refreshList() {
        resultAdapter.setData(items);
        listView.setAdapter(resultAdapter);
    }

    public void onClick(View v) {
        if (v.equals(catalogText)) {
            // Shows the popup below the header and switches the catalog to its open background
            // until PopupDismissListener restores it.
            popupWindow.showAsDropDown(headerText);
            catalogText
                    .setBackgroundResource(R.drawable.recommend_expandablelist_group_up);
            catalogText.setPadding(headerPaddingLeft, 0, 0, 0);
            ErrorLogger.logEvent(context, "bihua_result_header_click");
        } else if (v.equals(popupCloseText)) {
            popupWindow.dismiss();
        }
    }

    /**
     * resetView clears expanded, so it is set to true afterwards; moreListener must be set before
     * any see-more click.
     */
    public void onMoreClicked() {
        HanziListViewOfGrade.this.resetView();
        footerView.setExpanded(true);
        moreListener.onMore();
    }

    /**
     * Similar-word taps in the footer have no effect here beyond what the footer itself does.
     */
    public void onWordClicked(String word) {
    }

    private class BihuaFooterOffsetUpdater implements Runnable {
        public void run() {
            int sum = 0;
            // Same sum as HanziListView's SectionOffsetUpdater: the rows of the last group plus
            // its header. That total is subtracted from the list height to give the footer's free
            // space.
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

    public interface OnMoreListener {
        public void onMore();
    }
}
