package com.kk.dict.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kk.dict.xhunbjgi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the grouped character lists. Each Row is one list row: a title row
 * (type 1, content is its text) or a row of up to four characters (type 2, content is a
 * List of DetailRow).
 */
public class WordListAdapter extends BaseAdapter {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_CONTENT = 2;

    private static final int[] CELL_IDS = {
            R.id.linear_text_0, R.id.linear_text_1, R.id.linear_text_2, R.id.linear_text_3
    };
    private static final int[] WORD_IDS = {
            R.id.text_word_0, R.id.text_word_1, R.id.text_word_2, R.id.text_word_3
    };
    private static final int[] PINYIN_IDS = {
            R.id.text_pinyin_0, R.id.text_pinyin_1, R.id.text_pinyin_2, R.id.text_pinyin_3
    };

    public static class Row {
        /** TYPE_HEADER or TYPE_CONTENT */
        public int type;
        /** the title text, or the List of DetailRow of the row */
        public Object content;
        /** index of the jump button whose group the row belongs to */
        public int group;
    }

    public static class DetailRow {
        public String zi;
        /** the readings, comma separated */
        public String pinyins;
        public int frequency;
        public String note;
    }

    private final LayoutInflater inflater;
    private final Context context;
    private List<Row> rows = new ArrayList<Row>();

    public WordListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<Row> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    /** height in pixels of a title row, as word_list_header lays it out */
    public int getHeaderHeight() {
        return context.getResources().getDimensionPixelSize(
                R.dimen.dimens_lookup_result_list_header_line_min_height);
    }

    /** height in pixels of a character row, as word_list_content lays it out */
    public int getItemHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.dimens_lookup_button_height);
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type == TYPE_HEADER ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = rows.get(position);
        if (row.type == TYPE_HEADER) {
            View v = convertView != null ? convertView
                    : inflater.inflate(R.layout.word_list_header, parent, false);
            ((TextView) v.findViewById(R.id.text_header)).setText(String.valueOf(row.content));
            return v;
        }
        View v = convertView != null ? convertView
                : inflater.inflate(R.layout.word_list_content, parent, false);
        List<?> details = row.content instanceof List ? (List<?>) row.content : null;
        for (int i = 0; i < CELL_IDS.length; i++) {
            View cell = v.findViewById(CELL_IDS[i]);
            if (details == null || i >= details.size()) {
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            DetailRow detail = (DetailRow) details.get(i);
            cell.setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(WORD_IDS[i])).setText(detail.zi);
            ((TextView) v.findViewById(PINYIN_IDS[i])).setText(detail.pinyins);
        }
        return v;
    }
}
