/*
 * Lays out the characters of a string as a grid of single-character text cells, one horizontal
 * line per row, fitted to the view's width. setText stores non-empty text and posts HeaderBuilder,
 * so the grid is built later on the UI thread and not inside setText. HeaderBuilder clears the old
 * lines, works out the column count from the width, the margin and the cell background, then fills
 * lines left to right, tagging each cell with its character code. TagClickHandler reads such a tag
 * and asks ProviderWorker for a word by that code.
 */
package com.kk.dict.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.dict.database.BaseWorker;
import com.kk.dict.database.ProviderWorker;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.xhunbjgi.R;

public class CizuHeaderView extends LinearLayout {

    private String text;
    private HeaderBuilder buildTask;
    private Context context;

    public CizuHeaderView(Context ctx) {
        super(ctx);
        this.context = ctx;
        buildTask = new HeaderBuilder();
    }
    
    public CizuHeaderView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        buildTask = new HeaderBuilder();
    }
    
    public void setText(String t) {
        // Null or empty text is ignored, and any grid already shown stays as it is.
        if (!TextUtils.isEmpty(t)) {
            text = t;
            post(buildTask);
        }
    }
    
    private class TagClickHandler implements View.OnClickListener, BaseWorker.ResultCallback {

        @Override
        public void onClick(View v) {
            // The cast needs an Integer tag, which is what HeaderBuilder stores on each cell.
            int textValue = (Integer) v.getTag();
            ProviderWorker worker = ProviderWorker.getInstance(context);
            // The task id 8 passed here is the case that onResult switches on.
            worker.getWordById(8, textValue, 27L, this);
        }

        @Override
        public void onResult(int task, Object result) {
            switch (task) {
            case 8:
                
                break;
            default:
                DebugGuard.failIfDebuggable(task);
            }
        }
        
    }
    
    /**
     * Each run removes the lines of the previous grid before building the new one.
     */
    private class HeaderBuilder implements Runnable {

        @Override
        public void run() {
            Resources res = getResources();
            float textSize = res.getDimensionPixelSize(R.dimen.text_size_37sp);
            int color = res.getColor(R.color.text_gray_333333);
            ViewGroup.LayoutParams itemLayout = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            
            int layoutWidth = getWidth();
            // Before the first layout the width is 0. The run then returns without building or
            // rescheduling, so the stored text stays unshown until setText posts again.
            if (layoutWidth == 0) {
                return;
            }
            
            int edgeMargin = res.getDimensionPixelSize(R.dimen.margin);
            Drawable buttonBg = res.getDrawable(R.drawable.detail_word_small_bg);
            int buttonW = buttonBg.getMinimumWidth();
            
            // Columns are how many background-width cells fit between the two edge margins, at
            // least one; for example a width of 720 with margins of 16 and a cell of 96 gives
            // 688 / 96 = 7 columns.
            int columns = Math.max(1, (layoutWidth - 2 * edgeMargin) / buttonW);
            int total = text.length();
            removeAllViews();
            for (int i = 0; i < total;) {
                LinearLayout line = new LinearLayout(context);
                line.setLayoutParams(itemLayout);
                line.setOrientation(LinearLayout.HORIZONTAL);
                for (int j = 0; j < columns; j++) {
                    String word = String.valueOf(text.charAt(i));
                    TextView button = new TextView(context);
                    button.setLayoutParams(itemLayout);
                    button.setGravity(Gravity.CENTER);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    button.setText(word);
                    button.setTextColor(color);
                    // i equals j only on the first line, because each later line starts at i >=
                    // columns. So the first cell, the rest of the first line, the first column of
                    // later lines and all other cells each get their own selector. For "abc" with
                    // two columns, a gets the first-cell selector, b the first-line one and c the
                    // first-column one.
                    if (j == 0) {
                        if (i == j) {//first element
                            button.setBackgroundResource(R.drawable.detail_word_small_bg_selector);
                        } 
                        else {
                            button.setBackgroundResource(R.drawable.detail_word_small_bg_1_selector);
                        }
                    } else {
                        if (i == j) {
                            button.setBackgroundResource(R.drawable.detail_word_small_bg_2_selector);
                        } 
                        else {
                            button.setBackgroundResource(R.drawable.detail_word_small_bg_3_selector);
                        }
                    }
                    // Integer.valueOf on a char stores the char's UTF-16 code as an int.
                    button.setTag(Integer.valueOf(text.charAt(i)));
                    line.addView(button);
                    i++;
                    // This break ends the last, possibly short, line; the outer loop then finds i
                    // equal to total and stops.
                    if (i >= text.length()) {
                        break;
                    }
                }
                addView(line);
            }
        }
    }

}
