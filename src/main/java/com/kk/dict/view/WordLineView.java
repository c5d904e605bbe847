/*
 * A row view that inflates word_group_view into itself and shows a numbered header plus up to four
 * character marks, each filled from a CharacterRecord or hidden. Callers set the header and the
 * marks. An optional first-row prompt can be shown, which also greys the first mark's text. The
 * marks use this view as their click listener, and each shown mark carries its record as its tag.
 */
package com.kk.dict.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.dict.database2.CharacterQuery.CharacterRecord;
import com.kk.dict.xhunbjgi.R;

public class WordLineView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView headerTextView, headerNoTextView;
    private View headerLine, firstPromptLine, firstPrompt;
    private TextView mark1, mark2, mark3, mark4;
    private WordLineListener listener;

    /**
     * Both constructors go through initViews, so the child views exist whether the view is built
     * in code or inflated from XML.
     */
    public WordLineView(Context context) {
        super(context);
        initViews(context);
    }

    public WordLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setListener(WordLineListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to this LinearLayout, and the
        // returned view is this, so the lookups below search its children.
        View view = inflater.inflate(R.layout.word_group_view, this);
        headerTextView = (TextView) view
                .findViewById(R.id.word_group_view_header_text_id);
        headerNoTextView = (TextView) view
                .findViewById(R.id.word_group_view_header_no_text_id);
        headerLine = view.findViewById(R.id.word_group_view_header_line_id);

        mark1 = (TextView) view.findViewById(R.id.word_group_view_mark_1);
        mark2 = (TextView) view.findViewById(R.id.word_group_view_mark_2);
        mark3 = (TextView) view.findViewById(R.id.word_group_view_mark_3);
        mark4 = (TextView) view.findViewById(R.id.word_group_view_mark_4);

        firstPromptLine = view.findViewById(R.id.word_group_view_first_prompt_line_id);
        firstPrompt = view.findViewById(R.id.word_group_view_first_prompt_id);

        mark1.setOnClickListener(this);
        mark2.setOnClickListener(this);
        mark3.setOnClickListener(this);
        mark4.setOnClickListener(this);
    }

    /**
     * Also greys mark1; hideFirstPrompt hides only the prompt views, so mark1 keeps this colour.
     */
    public void showFirstPrompt() {
        firstPromptLine.setVisibility(View.VISIBLE);
        firstPrompt.setVisibility(View.VISIBLE);
        mark1.setTextColor(this.getResources().getColor(R.color.color_gray_prompt_text_color));
    }

    public void hideFirstPrompt() {
        firstPromptLine.setVisibility(View.GONE);
        firstPrompt.setVisibility(View.GONE);
    }

    /**
     * Example: index 3 and text "abc" show "3." beside "abc", and the header line is made visible.
     */
    public void setHeader(int index, String text) {
        headerNoTextView.setText(index + ".");
        headerTextView.setText(text);
        headerLine.setVisibility(View.VISIBLE);
    }

    /**
     * A null record or an empty zi hides the mark; otherwise the record is stored as the tag so a
     * click handler can read it back with getTag.
     */
    public void setMark1(CharacterRecord character) {
        if (character == null || TextUtils.isEmpty(character.zi)) {
            mark1.setVisibility(View.GONE);
        } else {
            mark1.setText(character.zi);
            mark1.setVisibility(View.VISIBLE);
            mark1.setTag(character);
        }
    }

    /**
     * Same rule as setMark1, applied to the second mark.
     */
    public void setMark2(CharacterRecord character) {
        if (character == null || TextUtils.isEmpty(character.zi)) {
            mark2.setVisibility(View.GONE);
        } else {
            mark2.setText(character.zi);
            mark2.setVisibility(View.VISIBLE);
            mark2.setTag(character);
        }
    }

    /**
     * Same rule as setMark1, applied to the third mark.
     */
    public void setMark3(CharacterRecord character) {
        if (character == null || TextUtils.isEmpty(character.zi)) {
            mark3.setVisibility(View.GONE);
        } else {
            mark3.setText(character.zi);
            mark3.setVisibility(View.VISIBLE);
            mark3.setTag(character);
        }
    }

    /**
     * Same rule as setMark1, applied to the fourth mark.
     */
    public void setMark4(CharacterRecord character) {
        if (character == null || TextUtils.isEmpty(character.zi)) {
            mark4.setVisibility(View.GONE);
        } else {
            mark4.setText(character.zi);
            mark4.setVisibility(View.VISIBLE);
            mark4.setTag(character);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Callback type stored through setListener, with a single onPromptClick method.
     */
    public interface WordLineListener {
        public void onPromptClick();
    }
}
