/*
 * Shows a title-less dialog with small, medium and large font options, stored as sizes 1, 2 and 3
 * through AppPreferences. show() wires the three buttons and marks the saved size. A click saves
 * the new size and, only when the save reports success, updates the marks, dismisses the dialog
 * and notifies the listener. Every click and every cancel is logged through ErrorLogger under its
 * own event name.
 */
package com.kk.dict.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.kk.dict.common.DebugGuard;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.xhunbjgi.R;
import com.kk.dict.xiehouyu.provider.AppPreferences;

/**
 * A dialog to set the font size of dictionary.
 * 
 */
public class FontSizeDialog implements DialogInterface.OnCancelListener,
		android.view.View.OnClickListener {
	private Context context;
	private Dialog dialog;
	private ImageView smallImage, mediumImage, bigImage;
	private View smallButton, mediumButton, bigButton;

	/**
	 * It must be set before a click succeeds, because onFontSizeChanged is called on it directly.
	 */
	private OnFontSizeChangedListener listener;

	public void setListener(OnFontSizeChangedListener listener) {
		this.listener = listener;
	}

	public FontSizeDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fontsize_setting_popup);

		this.context = context;
	}

	/**
	 * The views are looked up here, so onClick depends on show() having run first.
	 */
	public void show() {
		smallButton = dialog.findViewById(R.id.fontsize_small_id);
		mediumButton = dialog.findViewById(R.id.fontsize_medium_id);
		bigButton = dialog.findViewById(R.id.fontsize_big_id);

		smallImage = (ImageView) dialog.findViewById(R.id.fontsize_small_image_id);
		mediumImage = (ImageView) dialog.findViewById(R.id.fontsize_medium_image_id);
		bigImage = (ImageView) dialog.findViewById(R.id.fontsize_big_image_id);

		smallButton.setOnClickListener(this);
		mediumButton.setOnClickListener(this);
		bigButton.setOnClickListener(this);

		int fontSize = AppPreferences.getFontSize(context);
		// Only the saved size's image gets the selected background, and the others keep the
		// layout's drawable. A value outside 1 to 3 goes to DebugGuard.failIfDebuggable and
		// nothing is marked.
		switch (fontSize) {
		case 1:
			smallImage.setBackgroundResource(R.drawable.fontsize_bg_seleted);
			break;
		case 2:
			mediumImage.setBackgroundResource(R.drawable.fontsize_bg_seleted);
			break;
		case 3:
			bigImage.setBackgroundResource(R.drawable.fontsize_bg_seleted);
			break;
		default:
			DebugGuard.failIfDebuggable(fontSize);
		}
		
		dialog.setOnCancelListener(this);
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling only logs an event; the font size is left as it was.
		ErrorLogger.log(context, "fontsize_page_exit");
	}

	@Override
	public void onClick(View v) {
		if (v.equals(smallButton)) {
			// When the save returns false, the marks, the dialog and the listener are left
			// untouched, but the click is still logged.
			if (AppPreferences.setFontSize(context, 1)) {
				smallImage
						.setBackgroundResource(R.drawable.fontsize_bg_seleted);
				mediumImage.setBackgroundResource(R.drawable.fontsize_bg);
				bigImage.setBackgroundResource(R.drawable.fontsize_bg);
				dismiss();

				listener.onFontSizeChanged(1);
			}
			
			ErrorLogger.log(context, "fontsize_page_small");
		} else if (v.equals(mediumButton)) {
			if (AppPreferences.setFontSize(context, 2)) {
				smallImage.setBackgroundResource(R.drawable.fontsize_bg);
				mediumImage
						.setBackgroundResource(R.drawable.fontsize_bg_seleted);
				bigImage.setBackgroundResource(R.drawable.fontsize_bg);
				dismiss();
				listener.onFontSizeChanged(2);
			}
			
			ErrorLogger.log(context, "fontsize_page_middle");
		} else if (v.equals(bigButton)) {
			if (AppPreferences.setFontSize(context, 3)) {
				smallImage.setBackgroundResource(R.drawable.fontsize_bg);
				mediumImage.setBackgroundResource(R.drawable.fontsize_bg);
				bigImage.setBackgroundResource(R.drawable.fontsize_bg_seleted);
				dismiss();
				listener.onFontSizeChanged(3);
			}
			
			ErrorLogger.log(context, "fontsize_page_large");
		}
	}

	public interface OnFontSizeChangedListener {
		public void onFontSizeChanged(int newFontSize);
	}
}
