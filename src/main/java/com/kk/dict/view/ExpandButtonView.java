/*
 * Switches between a collapsed strip and an expanded panel of label buttons in rows of four, hung
 * below a small triangle aimed at an anchor view. Both constructors end with the collapsed look: a
 * toggle image over a dotted gray line. expand and expandDeferred clear the view, build one button
 * per label, then add the triangle line, the rows and a bottom dotted line in that order, and set
 * expanded; they differ only in when the triangle's offset is set. Clicks on the label buttons
 * reach the listener given to setOnClickListener, and each button's tag holds its label.
 */
package com.kk.dict.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kk.dict.xhunbjgi.R;

public class ExpandButtonView extends LinearLayout implements View.OnClickListener {
    
    private static final int COLUMNS = 4;
    private Context context;
    private boolean expanded;

    private OnClickListener clickListener;
    private Button[] buttons;
    private String[] labels;
    private LinearLayout[] rows;

    public ExpandButtonView(Context ctx) {
        super(ctx);
        this.context = ctx;
        initViews();
    }

    public ExpandButtonView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        initViews();
    }
    
    /**
     * Overridden to store the listener instead of passing it to View. The listener therefore gets
     * label-button clicks forwarded by onClick, not clicks on this view itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
    
    public boolean isExpanded() {
        return expanded;
    }
    
    /**
     * Reads the anchor's position right away, so the anchor must already be laid out. The steps
     * must stay in this order: layoutRows places the buttons that createButtons makes, and
     * children stack in the order they are added.
     */
    public void expand(View anchor, String[] labels) {
        removeAllViews();
        this.labels = labels;
        
        createButtons();
        addTopLine(anchor);
        layoutRows();
        addBottomDot();
        expanded = true;
    }
    
    /**
     * Same as expand, except that it posts an ExpandButtonPaddingTask, given this view, the
     * anchor, the triangle and its image view, to the anchor's queue, and sets no offset itself.
     */
    public void expandDeferred(View anchor, String[] labels) {
        removeAllViews();
        this.labels = labels;
        
        createButtons();
        addTopLineDeferred(anchor);
        layoutRows();
        addBottomDot();
        expanded = true;
    }
    
    /**
     * Restores the constructor's look. The old buttons and rows stay in their fields but are no
     * longer attached.
     */
    public void collapse() {
        removeAllViews();
        addTopToggle();
        addGrayLine();
        expanded = false;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
    
    private void initViews() {
        this.setOrientation(VERTICAL);
        addTopToggle();
        addGrayLine();
    }
    
    /**
     * Creates one button per label in label order, with this view as the click listener so clicks
     * pass through onClick.
     */
    private void createButtons() {
        buttons = new Button[labels.length];
        float textSize = getResources().getDimension(R.dimen.expand_pinyin_text_size);
        int color = getResources().getColor(R.color.text_color);
        for (int i = 0; i < labels.length; i++) {
            buttons[i] = new Button(context);
            buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            buttons[i].setTextColor(color);
            buttons[i].setGravity(Gravity.CENTER);
            buttons[i].setBackgroundResource(R.drawable.expand_lookup_background_selector);
            buttons[i].setText(labels[i]);
            buttons[i].setTag(labels[i]);
            buttons[i].setOnClickListener(this);
        }
    }
    
    /**
     * rowsFor rounds up, so every row has at least its first label. Slots past the last label get
     * invisible spacers, which still take space and keep the weighted widths equal. With 6 labels
     * there are 2 rows, and the second holds buttons 4 and 5 plus two spacers.
     */
    private void layoutRows() {
        
        Resources res = getResources();
        int rowBackground = res.getColor(R.color.expand_color_bg);
        int top = 0;
        int bottom = 0;
        LayoutParams buttonLayout = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        rows = new LinearLayout[rowsFor(labels.length)];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new LinearLayout(context);
            rows[i].setOrientation(HORIZONTAL);
            rows[i].setBackgroundColor(rowBackground);
            
            // top is never reset after the first row, so every row gets the top padding; bottom is
            // set only when the loop reaches the last row.
            if (i == 0) {
                top = res.getDimensionPixelSize(R.dimen.pinyin_expand_padding_top);
            }
            if (i == rows.length - 1) {
                bottom = res.getDimensionPixelSize(R.dimen.pinyin_expand_padding_bottom);
            }
            rows[i].setPadding(0, top, 0, bottom);

            addView(rows[i]);
            
            // Slot 0 needs no bounds check, since row i exists only if label i*COLUMNS does.
            int index = i * COLUMNS + 0;
            buttons[index].setLayoutParams(buttonLayout);
            rows[i].addView(buttons[index]);
            
            index = i * COLUMNS + 1;
            if (index < labels.length) {
                buttons[index].setLayoutParams(buttonLayout);
                rows[i].addView(buttons[index]);
            } else {
                Button spacer = new Button(context);
                spacer.setLayoutParams(buttonLayout);
                spacer.setVisibility(INVISIBLE);
                spacer.setBackgroundResource(R.drawable.expand_lookup_background_selector);
                rows[i].addView(spacer);
            }

            index = i * COLUMNS + 2;
            if (index < labels.length) {
                buttons[index].setLayoutParams(buttonLayout);
                rows[i].addView(buttons[index]);
            } else {
                Button spacer = new Button(context);
                spacer.setLayoutParams(buttonLayout);
                spacer.setVisibility(INVISIBLE);
                spacer.setBackgroundResource(R.drawable.expand_lookup_background_selector);
                rows[i].addView(spacer);
            }

            index = i * COLUMNS + 3;
            if (index < labels.length) {
                buttons[index].setLayoutParams(buttonLayout);
                rows[i].addView(buttons[index]);
            } else {
                Button spacer = new Button(context);
                spacer.setLayoutParams(buttonLayout);
                spacer.setVisibility(INVISIBLE);
                spacer.setBackgroundResource(R.drawable.expand_lookup_background_selector);
                rows[i].addView(spacer);
            }
        }
    }
    
    /**
     * Centres the triangle under the anchor with left padding measured in window coordinates, so
     * it lines up only while this view starts at the window's left edge. For an anchor at x 200
     * that is 120 wide, with a 24-wide triangle, the padding is 200 + (120 - 24) / 2 = 248.
     */
    private void addTopLine(View anchor) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageView expandBg = new ImageView(context);
        expandBg.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        expandBg.setBackgroundResource(R.drawable.expand_top_line_bg);
        
        ImageView topline = new ImageView(context);
        topline.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        Drawable triangle = getResources().getDrawable(R.drawable.expand_top_line);
        topline.setImageDrawable(triangle);
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        topline.setPadding(loc[0] + (anchor.getWidth() - triangle.getMinimumWidth())/2, 0, 0, 0);

        layout.addView(expandBg);
        layout.addView(topline);
        addView(layout);
    }
    
    /**
     * The triangle has no left padding until the posted task runs.
     */
    private void addTopLineDeferred(View anchor) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageView expandBg = new ImageView(context);
        expandBg.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        expandBg.setBackgroundResource(R.drawable.expand_top_line_bg);
        
        ImageView topline = new ImageView(context);
        topline.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        Drawable triangle = getResources().getDrawable(R.drawable.expand_top_line);
        topline.setImageDrawable(triangle);
        
        Runnable paddingAdjust = new ExpandButtonPaddingTask(this, anchor, triangle, topline);
        anchor.post(paddingAdjust);

        layout.addView(expandBg);
        layout.addView(topline);
        addView(layout);
    }
    
    private void addBottomDot() {
        ImageView dotLine = new ImageView(context);
        dotLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dotLine.setBackgroundResource(R.drawable.red_line_dot_navigation);
        addView(dotLine);
    }
    
    private void addTopToggle() {
        ImageView toggle = new ImageView(context);
        toggle.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggle.setBackgroundResource(R.drawable.toggle_top_line);
        addView(toggle);
    }
    
    private void addGrayLine() {
        ImageView grayLine = new ImageView(context);
        grayLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grayLine.setBackgroundResource(R.drawable.gray_line_dot);
        addView(grayLine);        
    }
    
    /**
     * Divides and rounds up: 8 labels give 2 rows, 9 give 3, and 0 give none.
     */
    private int rowsFor(int len) {
        int r;
        if (len % COLUMNS == 0) {
            r = len / COLUMNS;
        } else {
            r = len / COLUMNS + 1;
        }
        return r;
    }
}
