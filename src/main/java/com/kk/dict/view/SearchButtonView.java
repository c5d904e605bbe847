/*
 * Lays out a vertical stack of horizontal rows, four buttons to a row, one button per label passed
 * to setLabels. setLabels clears the old views, initButtons creates and styles the buttons, and
 * layoutRows then places them, filling the last row with invisible buttons so every cell keeps a
 * quarter of the width. Clicks on every button go to onClick, which forwards them to the listener
 * given to setOnClickListener; the clicked view carries its label as its tag.
 */
package com.kk.dict.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.kk.dict.xhunbjgi.R;

public class SearchButtonView extends LinearLayout implements OnClickListener {
    private static final int COLUMNS = 4;

    private LinearLayout[] rows;
    private Button[] buttons;
    private String[] labels;

    private OnClickListener clickListener;
    private Context context;

    public SearchButtonView(Context context) {
        super(context);
        this.context = context;
        configureLayout();
    }

    public SearchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        configureLayout();
    }

    /**
     * Replaces the View behavior: the listener gets clicks from the label buttons, not from this
     * layout itself.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Labels must not be null, and an empty array yields no rows. Each call rebuilds everything,
     * so earlier buttons are dropped.
     */
    public void setLabels(String[] labels) {
        this.removeAllViews();  // remove the views
        this.labels = labels;
        initButtons();
        layoutRows();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private void configureLayout() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    private void initButtons() {
        buttons = new Button[labels.length];
        // getDimension returns pixels, which is why the size is applied with COMPLEX_UNIT_PX.
        float textSize = this.getResources().getDimension(R.dimen.expand_pinyin_text_size);
        int textColor = this.getResources().getColor(R.color.text_color);

        for (int i = 0; i < labels.length; i++) {
            buttons[i] = new Button(context);
            buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            buttons[i].setTextColor(textColor);
            buttons[i].setGravity(Gravity.CENTER_HORIZONTAL);
            buttons[i].setBackgroundResource(R.drawable.expand_lookup_background_selector);
            buttons[i].setText(labels[i]);
            // The tag repeats the label so the forwarded click listener can tell which button was
            // pressed.
            buttons[i].setTag(labels[i]);
            buttons[i].setOnClickListener(this);
        }
    }

    private void layoutRows() {
        Resources res = this.getResources();
        // Width 0 with weight 1 splits each row's width equally among its four cells; this one
        // params object is shared by every cell.
        LayoutParams buttonParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        int paddingTop = 0;
        int paddingBottom = 0;
        int rowsNeeded = rowCount(labels.length);
        rows = new LinearLayout[rowsNeeded];

        // Add rows
        for (int i = 0; i < rowsNeeded; i++) {
            rows[i] = new LinearLayout(context);
            rows[i].setOrientation(LinearLayout.HORIZONTAL);

            if (i == 0) {
                paddingTop = res.getDimensionPixelSize(R.dimen.pinyin_expand_padding_top);
            }
            if (i == rowsNeeded - 1) {
                paddingBottom = res.getDimensionPixelSize(R.dimen.pinyin_expand_padding_bottom);
            }

            rows[i].setPadding(0, paddingTop, 0, paddingBottom);
            this.addView(rows[i]);

            // Add buttons
            int buttonIndex = i * COLUMNS;

            buttons[buttonIndex].setLayoutParams(buttonParams);
            rows[i].addView(buttons[buttonIndex]);

            buttonIndex = (i * COLUMNS) + 1;
            if (buttonIndex < labels.length){
                buttons[buttonIndex].setLayoutParams(buttonParams);
                rows[i].addView(buttons[buttonIndex]);
            }else {
                // An invisible filler keeps its weighted share of the row, so a short last row
                // keeps the same cell widths as full rows.
                Button button = new Button(this.context);
                button.setLayoutParams(buttonParams);
                button.setVisibility(View.INVISIBLE);
                button.setBackgroundResource(R.drawable.expand_lookup_background_selector);
                rows[i].addView(button);
            }

            buttonIndex = (i * COLUMNS) + 2;
            if (buttonIndex < labels.length) {
                buttons[buttonIndex].setLayoutParams(buttonParams);
                rows[i].addView(buttons[buttonIndex]);
            } else {
                Button button = new Button(this.context);
                button.setLayoutParams(buttonParams);
                button.setVisibility(View.INVISIBLE);
                button.setBackgroundResource(R.drawable.expand_lookup_background_selector);
                rows[i].addView(button);
            }

            buttonIndex = (i * COLUMNS) + 3;
            if (buttonIndex < labels.length) {
                buttons[buttonIndex].setLayoutParams(buttonParams);
                rows[i].addView(buttons[buttonIndex]);
            } else {
                Button button = new Button(this.context);
                button.setLayoutParams(buttonParams);
                button.setVisibility(View.INVISIBLE);
                button.setBackgroundResource(R.drawable.expand_lookup_background_selector);
                rows[i].addView(button);
            }
        }
    }

    /**
     * Ceiling division. Example: 10 labels give 10 % 4 = 2, so 10 / 4 + 1 = 3 rows, and the third
     * row holds labels 8 and 9 plus two fillers; 8 labels give exactly 2 rows.
     */
    private int rowCount(int buttonCount) {
        return buttonCount % COLUMNS == 0 ? buttonCount / COLUMNS : (buttonCount / COLUMNS) + 1;
    }
}
