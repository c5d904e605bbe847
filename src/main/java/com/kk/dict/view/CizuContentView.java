/*
 * Shows the first section of a word list as rows of equal-width buttons, and passes button clicks
 * on to a listener set by the caller. Both constructors call initViews, which must finish before
 * addFirstSection because that method appends to the contentLayout initViews finds. A call runs
 * through three steps: limitWords trims the words to maxWords, groupWords packs them into rows of
 * one to four by length, and addButtonRows turns each row into a horizontal layout of buttons.
 * Each button's tag holds its word, so the listener can tell which word was pressed.
 */
package com.kk.dict.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kk.dict.xhunbjgi.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CizuContentView extends LinearLayout implements View.OnClickListener {

    public static class WordSection {
        public List<String> words;
    }
    private Resources res;
    private Context context;
    private LinearLayout contentLayout;
    private static final int DEFAULT_WORD_LIMIT = 10; 
    private int maxWords;
    private static final int TINY_LEN = 3;
    private static final int SMALL_LEN = 5;
    private static final int MEDIUM_LEN = 8;
    private static final int GROUP_OF_FOUR = 4;
    private static final int GROUP_OF_THREE = 3;
    private static final int GROUP_OF_TWO = 2;
    private static final int GROUP_OF_ONE = 1;
    private View.OnClickListener clickListener;

    public CizuContentView(Context ctx) {
        super(ctx);
        this.res = this.getResources();
        this.context = ctx;
        maxWords = DEFAULT_WORD_LIMIT;
        initViews();
    }
    
    public CizuContentView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.res = this.getResources();
        this.context = ctx;
        this.maxWords = DEFAULT_WORD_LIMIT;
        initViews();
    }
    
    /**
     * Only later addFirstSection calls see the new limit, and rows already added keep their words.
     * With zero or a negative value, any non-empty section shows no buttons, because limitWords
     * then copies nothing.
     */
    public void setMaxWords(int i) {
        this.maxWords = i;
    }
    
    public void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }
    
    /**
     * Only the first section is shown, and any later ones are ignored. An empty list adds nothing.
     * Nothing is removed first, so each call appends a divider and its rows below whatever earlier
     * calls added.
     */
    public void addFirstSection(List<WordSection> sections) {
        // first section
        Iterator<WordSection> iter = sections.iterator();
        if (iter.hasNext()) {
            WordSection section = iter.next();
            ImageView dividerTop = new ImageView(context);
            dividerTop.setBackgroundResource(R.color.gray_f6f6f6);
            contentLayout.addView(dividerTop);
            
            List<String> words = section.words;
            words = limitWords(words);
            List<ButtonRow> rows = groupWords(words);
            addButtonRows(rows);
        }
    }
    
    /**
     * Returns the caller's own list when it already fits. Otherwise it returns a new list with the
     * first maxWords entries, so 14 words with maxWords 10 give words 0 to 9. Math.max keeps the
     * capacity non-negative, since a negative capacity would throw.
     */
    private List<String> limitWords(List<String> words) {
        if (words.size() > maxWords) {
            List<String> limited = new ArrayList<String>(Math.max(maxWords, 0));
            for (int i = 0; i < maxWords; i++) {
                limited.add(words.get(i));
            }
            return limited;
        } else {
            return words;
        }
    }
    
    /**
     * Packs greedily: it looks at the next four words, counts any past the end as empty strings of
     * length 0, and takes the widest row whose words are all short enough. For lengths 1, 1, 4, 1,
     * the 4 rules out a row of four, so words 0 to 2 form a row of three. At index 3 the missing
     * words count as empty, which gives a row of four holding one word and three empty strings.
     * The index can jump past the size, which just ends the loop.
     */
    private List<ButtonRow> groupWords(List<String> words) {
        List<ButtonRow> rows = new ArrayList<ButtonRow>();
        int remain = words.size();
        int i = 0;
        while (i < remain) {
            String t1 = words.get(i);
            String t2 = (i + 1) < remain ? words.get(i + 1) : "";
            String t3 = (i + 2) < remain ? words.get(i + 2) : "";
            String t4 = (i + 3) < remain ? words.get(i + 3) : "";
            int len1 = t1.length();
            int len2 = t2.length();
            int len3 = t3.length();
            int len4 = t4.length();
            if (len1 <= TINY_LEN && len2 <= TINY_LEN && len3 <= TINY_LEN && len4 <= TINY_LEN) {
                ButtonRow br = new ButtonRow();
                br.size = GROUP_OF_FOUR;
                br.words = new String[GROUP_OF_FOUR];
                br.words[0] = t1;
                br.words[1] = t2;
                br.words[2] = t3;
                br.words[3] = t4;
                rows.add(br);
                i += GROUP_OF_FOUR;
            } else if (len1 <= SMALL_LEN && len2 <= SMALL_LEN && len3 <= SMALL_LEN) {
                ButtonRow br = new ButtonRow();
                br.size = GROUP_OF_THREE;
                br.words = new String[GROUP_OF_THREE];
                br.words[0] = t1;
                br.words[1] = t2;
                br.words[2] = t3;
                rows.add(br);
                i += GROUP_OF_THREE;
            } else if (len1 <= MEDIUM_LEN && len2 <= MEDIUM_LEN) {
                ButtonRow br = new ButtonRow();
                br.size = GROUP_OF_TWO;
                br.words = new String[GROUP_OF_TWO];
                br.words[0] = t1;
                br.words[1] = t2;
                rows.add(br);
                i += GROUP_OF_TWO;
            } else {
                ButtonRow br = new ButtonRow();
                br.size = GROUP_OF_ONE;
                br.words = new String[GROUP_OF_ONE];
                br.words[0] = t1;
                rows.add(br);
                i += GROUP_OF_ONE;
            }
        }
       
        return rows;
    }
    
    /**
     * Reads every dimension and colour once, then shares one params object among all rows and one
     * among all buttons. Each button has width 0 and weight 1, so the buttons in a row split its
     * width equally, and a row padded with empty slots still keeps four equal cells.
     */
    private void addButtonRows(List<ButtonRow> rows) {
        float textSize = res.getDimension(R.dimen.text_size_14sp);
        int color = res.getColor(R.color.text_gray_333333);
        int buttonHeight = res.getDimensionPixelSize(R.dimen.dimens_hanzi_detail_cizu_button_height);
        int buttonMarginLeftPixel = res.getDimensionPixelSize(R.dimen.dimens_ciyu_list_button_margin);
        int buttonMarginRightPixel = res.getDimensionPixelSize(R.dimen.dimens_ciyu_list_button_margin);
        int buttonPaddingLeftPixel = res.getDimensionPixelSize(R.dimen.dimens_cizu_detail_cizu_button_padding);
        int buttonPaddingRightPixel = res.getDimensionPixelSize(R.dimen.dimens_cizu_detail_cizu_button_padding);
        int edgeMargin = res.getDimensionPixelSize(R.dimen.margin);
        
        LinearLayout.LayoutParams itemLayout = new LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
        itemLayout.setMargins(buttonPaddingLeftPixel, edgeMargin, buttonPaddingRightPixel, edgeMargin);
        
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        buttonLayout.setMargins(buttonMarginLeftPixel, 0, buttonMarginRightPixel, 0);
        
        for (ButtonRow row : rows) {
            LinearLayout ll = new LinearLayout(context);
            ll.setLayoutParams(itemLayout);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < row.size; i++) {
                String word = row.words[i];
                Button b = new Button(context);
                b.setLayoutParams(buttonLayout);
                // Empty entries are the padding from groupWords. They get no tag, text, listener
                // or background, so they stay as blank cells that hold their share of the width.
                if (!TextUtils.isEmpty(word)) {
                    b.setTag(word);
                    b.setText(word);
                    b.setTextColor(color);
                    // getDimension returns pixels, so the size is applied as pixels and not
                    // converted again.
                    b.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    b.setBackgroundResource(R.drawable.ciyu_button_selector);
                    b.setOnClickListener(this);
                } else {
                    b.setBackgroundDrawable(null);
                }
                b.setGravity(Gravity.CENTER);
                ll.addView(b);
            }
            contentLayout.addView(ll);
        }
    }
    
    private class ButtonRow {
        public int size;
        public String[] words;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
    
    /**
     * attachToRoot is true, so the inflated views become children of this view and findViewById
     * can find linear_content straight away.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cizu_content, this, true);

        contentLayout = (LinearLayout) findViewById(R.id.linear_content);
    }
}
