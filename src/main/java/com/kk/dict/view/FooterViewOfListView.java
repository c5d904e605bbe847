/*
 * Builds the footer that sits under a word result list and decides which of its parts show.
 * updateHeight takes the free space left below the last group and works out the content height
 * from the similar-word array and the expanded flag. It grows the footer to fill that space, then
 * maps the expanded, hasSimilar and tallContent flags onto one of eight states, which applyState
 * turns into child visibilities. setSimilarWords must run before updateHeight, because hasSimilar
 * comes from the stored array. Clicks on the see-more button and on similar words go to the
 * OnFooterActionListener, which must be set before the first click.
 */
package com.kk.dict.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.dict.activity.HanziSearchResultActivity;
import com.kk.dict.activity.PinyinSearchResultActivity;
import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.xhunbjgi.R;

public class FooterViewOfListView extends LinearLayout implements
		View.OnClickListener {
	private Button seeMoreButton;
	private Button downloadButton;
	private Button updateButton;

	private LinearLayout promptLayout;
	private LinearLayout operateLayout;
	private LinearLayout similarLayout;
	private TextView promptText;
	private TextView stepText;
	private View watermarkView;

	/**
	 * True when the space left after the content is more than a quarter of the screen height; it
	 * selects the states that show the watermark.
	 */
	private boolean tallContent;
	/**
	 * Set by the owning list while it shows extra results; such states drop the see-more prompt,
	 * and a similar-word click sets it back to false.
	 */
	private boolean expanded;
	private boolean hasSimilar;
	private Context context;
	private TextView[] similarTexts;
	private SimilarWordClickListener similarClickListener;
	/**
	 * Last array given to setSimilarWords; updateHeight only checks whether it is null and whether
	 * it has more than four entries.
	 */
	private String[] similarWords;
	private OnFooterActionListener listener;

	/**
	 * Share of the screen height that the leftover space must exceed before the watermark shows.
	 */
	private static final double HEIGHT_RATIO = 1 / 4d;
    
    /**
     * <br>STATE_NONE:    default value, GONE
     * <br>STATE_WATERMARK:   shows watermark view
     * <br>STATE_SIMILAR: shows similar word
     * <br>STATE_SIMILAR_WATERMARK: shows watermark and similar word
     * <br>STATE_OPERATE: shows operation prompt
     * <br>STATE_OPERATE_WATERMARK: shows operation prompt and watermark
     * <br>STATE_OPERATE_SIMILAR: shows operation prompt and similar word
     * <br>STATE_ALL: shows operation prompt and watermark and similar word
     * */
    private static final int STATE_NONE = 1;
	private static final int STATE_WATERMARK = 2;
	private static final int STATE_SIMILAR = 3;
	private static final int STATE_SIMILAR_WATERMARK = 4;
	/**
	 * Each operate state shows the prompt text and the see-more button on top of what its lower
	 * counterpart shows; the values are only compared in the switch of applyState.
	 */
	private static final int STATE_OPERATE = 13;
	private static final int STATE_OPERATE_WATERMARK = 14;
	private static final int STATE_OPERATE_SIMILAR = 15;
	private static final int STATE_ALL = 16;

	public FooterViewOfListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		// Starts with every child hidden, so the footer adds no visible content until updateHeight
		// picks a state.
		applyState(STATE_NONE);
	}

	public FooterViewOfListView(Context context) {
		super(context);
		this.context = context;
		initViews();
		applyState(STATE_NONE);
	}

	public void setListener(OnFooterActionListener listener) {
		this.listener = listener;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	private void initViews() {
		// Casts the context to Activity, so this view must be created with an Activity context;
		// updateHeight relies on the same cast.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View v = inflater
				.inflate(R.layout.footer_listview, FooterViewOfListView.this);
		// prompt texts
		promptLayout = (LinearLayout) v.findViewById(R.id.footview_prompt_linearlayout_id);
		operateLayout = (LinearLayout) v.findViewById(R.id.footview_prompt_operate_linearlayout_id);
		similarLayout = (LinearLayout) v.findViewById(R.id.footview_prompt_similar_linearlayout_id);
		promptText = (TextView) v.findViewById(R.id.footview_prompt_textview_id);
		stepText = (TextView) v.findViewById(R.id.download_step_text_id);
		downloadButton = (Button) v.findViewById(R.id.goto_moreword_action_download_button_id);
		updateButton = (Button) v.findViewById(R.id.goto_moreword_action_update_button_id);
		seeMoreButton = (Button) v.findViewById(R.id.goto_moreword_action_seemore_button_id);
		watermarkView = v.findViewById(R.id.watermark_imageview_id);
		// similar view
		similarTexts = new TextView[8];
		similarTexts[0] = (TextView) v.findViewById(R.id.similar_text_0);
		similarTexts[1] = (TextView) v.findViewById(R.id.similar_text_1);
		similarTexts[2] = (TextView) v.findViewById(R.id.similar_text_2);
		similarTexts[3] = (TextView) v.findViewById(R.id.similar_text_3);
		similarTexts[4] = (TextView) v.findViewById(R.id.similar_text_4);
		similarTexts[5] = (TextView) v.findViewById(R.id.similar_text_5);
		similarTexts[6] = (TextView) v.findViewById(R.id.similar_text_6);
		similarTexts[7] = (TextView) v.findViewById(R.id.similar_text_7);
		// Runs after the lookups above because it styles the buttons and text views they found.
		commonInit();
		// set listeners
		seeMoreButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		// One shared listener serves all eight slots; it reads the word from the tag of the view
		// that was tapped.
		similarClickListener = new SimilarWordClickListener();
		for (int i = 0; i < similarTexts.length; i++) {
			similarTexts[i].setOnClickListener(similarClickListener);
		}
	}

	private void commonInit() {

		// Underline plus anti-alias makes the buttons look like links; setPaintFlags replaces the
		// paint's flags rather than adding to them.
		seeMoreButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		downloadButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		updateButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		for (int i = 0; i < similarTexts.length; i++) {
			similarTexts[i].setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
	}

	private void applyState(int state) {
		// The footer itself is made visible on every call, even for STATE_NONE, which only hides
		// the children; the list views hide it by giving it zero height.
		setVisibility(View.VISIBLE);
        // Every case sets every child explicitly, so the result never depends on the previous
        // state; download, update and step text are hidden in all eight states.
        switch(state){
        case STATE_NONE:
            promptLayout.setVisibility(View.GONE);
            operateLayout.setVisibility(View.GONE);
            similarLayout.setVisibility(View.GONE);
            promptText.setVisibility(View.GONE);
            promptText.setText("");
            downloadButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            seeMoreButton.setVisibility(View.GONE);
            watermarkView.setVisibility(View.GONE);
            stepText.setVisibility(View.GONE);
            break;
        case STATE_WATERMARK:
            promptLayout.setVisibility(View.GONE);
            operateLayout.setVisibility(View.GONE);
            similarLayout.setVisibility(View.GONE);
            promptText.setVisibility(View.GONE);
            promptText.setText("");
            downloadButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            seeMoreButton.setVisibility(View.GONE);
            watermarkView.setVisibility(View.VISIBLE);
            stepText.setVisibility(View.GONE);
            break;
        case STATE_SIMILAR:
            promptLayout.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.GONE);
            similarLayout.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.GONE);
            promptText.setText("");
            downloadButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            seeMoreButton.setVisibility(View.GONE);
            watermarkView.setVisibility(View.GONE);
            stepText.setVisibility(View.GONE);
            break;
        case STATE_SIMILAR_WATERMARK:
            promptLayout.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.GONE);
            similarLayout.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.GONE);
            promptText.setText("");
            downloadButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            seeMoreButton.setVisibility(View.GONE);
            watermarkView.setVisibility(View.VISIBLE);
            stepText.setVisibility(View.GONE);
            break;
        case STATE_OPERATE:
        	promptLayout.setVisibility(View.VISIBLE);
        	operateLayout.setVisibility(View.VISIBLE);
        	similarLayout.setVisibility(View.GONE);
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(R.string.goto_more_word_text);
            downloadButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            seeMoreButton.setVisibility(View.VISIBLE);
            watermarkView.setVisibility(View.GONE);
            stepText.setVisibility(View.GONE);
        	break;
        case STATE_OPERATE_WATERMARK:
            promptLayout.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.VISIBLE);
            similarLayout.setVisibility(View.GONE);
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(R.string.goto_more_word_text);
            downloadButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            seeMoreButton.setVisibility(View.VISIBLE);
            watermarkView.setVisibility(View.VISIBLE);
            stepText.setVisibility(View.GONE);
        	break;
        case STATE_OPERATE_SIMILAR:
        	promptLayout.setVisibility(View.VISIBLE);
        	operateLayout.setVisibility(View.VISIBLE);
        	similarLayout.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(R.string.goto_more_word_text);
            downloadButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            seeMoreButton.setVisibility(View.VISIBLE);
            watermarkView.setVisibility(View.GONE);
            stepText.setVisibility(View.GONE);
        	break;
        case STATE_ALL:
            promptLayout.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.VISIBLE);
            similarLayout.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(R.string.goto_more_word_text);
            downloadButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            seeMoreButton.setVisibility(View.VISIBLE);
            watermarkView.setVisibility(View.VISIBLE);
            stepText.setVisibility(View.GONE);
            break;
        default:
            // An unknown value is handed to DebugGuard and no child visibility is changed.
            DebugGuard.failIfDebuggable(state);
        }

	}

	/**
	 * Only the see-more button is handled here; similar words have their own listener.
	 */
	public void onClick(View v) {
		if (v.equals(seeMoreButton)) {
			// Hides the footer before the listener runs; the list views then reset themselves and
			// ask for more results.
			setVisibility(View.GONE);
			listener.onMoreClicked();
			// Exact class comparison, so a subclass of either activity logs no event.
			if (context.getClass().equals(PinyinSearchResultActivity.class)) {
				ErrorLogger.logEvent(context,
						"searchresult_pinyin_result_lookup_more");
			} else if (context.getClass().equals(HanziSearchResultActivity.class)) {
				ErrorLogger.logEvent(context,
						"searchresult_hanzi_result_lookup_more");
			}
		}
	}

	/**
	 * height is the free space below the last group, as the list's offset updater works it out; it
	 * is negative when the content already overfills the list.
	 */
	public void updateHeight(int height) {
		float contentHeight = 0;
		Resources res = getResources();
		float promptHeight = res
				.getDimension(R.dimen.listview_footerview_small_prompt_height);
		float similarPromptHeight = res
				.getDimension(R.dimen.listview_footerview_similar_text_prompt_height);
		float similarTextHeight = res
				.getDimension(R.dimen.listview_footerview_similar_text_height);
		float similarPaddingBottom = res
				.getDimension(R.dimen.listview_footerview_similar_padding_bottom);
		// set height according to state
		if (similarWords == null && !expanded) {
			// Not expanded and no similar words: room for two prompt rows, the prompt text and the
			// see-more button.
			contentHeight = promptHeight + promptHeight;
			hasSimilar = false;
		} else if (similarWords == null && expanded) {
			// Expanded with no similar words needs no content room, so contentHeight stays 0.
			hasSimilar = false;
		} else if (similarWords != null && !expanded) {
			// Not expanded with similar words: two prompt rows plus the similar-word title, one
			// row of words and bottom padding.
			contentHeight = promptHeight + promptHeight + similarPromptHeight
					+ similarTextHeight + similarPaddingBottom;
			// More than four words wrap onto a second row of similar text views, so six words add
			// one more similarTextHeight.
			if (similarWords.length > 4)
				contentHeight = contentHeight + similarTextHeight;
			hasSimilar = true;
		} else if (similarWords != null && expanded) {
			// Expanded drops one prompt row, because the expanded states hide the see-more prompt.
			contentHeight = promptHeight + similarPromptHeight
					+ similarTextHeight + similarPaddingBottom;
			if (similarWords.length > 4)
				contentHeight = contentHeight + similarTextHeight;
			hasSimilar = true;
		}

		// The footer grows only when there is space beyond its content; otherwise it keeps its
		// current layout params. With promptHeight 20, similarPromptHeight 30, similarTextHeight
		// 40, padding 10 and six words, not expanded, contentHeight is 20+20+30+40+10+40 = 160, so
		// a height of 400 makes the footer 405 tall.
		if (height > contentHeight) {
			setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, height + 5));
		}
		// Continuing the example, the leftover is 400-160 = 240. On a screen 800 tall a quarter is
		// 200, so tallContent is true and STATE_ALL is chosen below.
		tallContent = (height - contentHeight) > AppUtils
				.getScreenHeight((Activity) context) * HEIGHT_RATIO;
		// state machine:
		if (expanded) {
			// Expanded picks among the four states without the operate prompt and the other branch
			// among the four with it. The flags are booleans, so exactly one test matches in each
			// branch.
			if (hasSimilar && tallContent) {
				applyState(STATE_SIMILAR_WATERMARK);
			} else if (hasSimilar && !tallContent) {
				applyState(STATE_SIMILAR);
			} else if (!hasSimilar && tallContent) {
				applyState(STATE_WATERMARK);
			} else if (!hasSimilar && !tallContent) {
				applyState(STATE_NONE);
			}
		} else {
			if (!expanded && hasSimilar && tallContent) {
				applyState(STATE_ALL);
			} else if (!expanded && hasSimilar && !tallContent) {
				applyState(STATE_OPERATE_SIMILAR);
			} else if (!expanded && !hasSimilar && tallContent) {
				applyState(STATE_OPERATE_WATERMARK);
			} else if (!expanded && !hasSimilar && !tallContent) {
				applyState(STATE_OPERATE);
			}
		}
	}

	/**
	 * words may have at most eight entries, one per similar text view. Null or empty leaves the
	 * text views untouched, so callers clear them first. Each filled view is tagged with its word
	 * for the click listener.
	 */
	public void setSimilarWords(String[] words) {
		similarWords = words;
		if (similarWords != null && similarWords.length > 0) {
			for (int i = 0; i < words.length; i++) {
				similarTexts[i].setTag(similarWords[i]);
				similarTexts[i].setText(similarWords[i]);
				similarTexts[i].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides all eight slots but keeps the similarWords field, so updateHeight still counts that
	 * array until setSimilarWords is called again.
	 */
	public void clearSimilarWords() {
		for (int i = 0; i < similarTexts.length; i++) {
			similarTexts[i].setText("");
			similarTexts[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Called when a list view resets; that list then gives the footer zero height as well.
	 */
	public void resetView() {
		applyState(STATE_NONE);
	}

	/**
	 * onMoreClicked follows a see-more click; onWordClicked receives the similar word that was
	 * tapped.
	 */
	public interface OnFooterActionListener {
		public void onMoreClicked();

		public void onWordClicked(String word);
	}

	private class SimilarWordClickListener implements View.OnClickListener {

		/**
		 * The tag is the word string set by setSimilarWords. After the listener is told, the
		 * footer leaves expanded mode and hides its similar words.
		 */
		public void onClick(View view) {
			String word = (String) view.getTag();
			listener.onWordClicked(word);
			expanded = false;
			clearSimilarWords();
		}
	}
}
