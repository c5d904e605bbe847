/*
 * Shows a title-less loading dialog with a title and a message. The setters store values that
 * show() applies, and the dialog is not cancelable unless setCancelable(true) is called before
 * show().
 */
package com.kk.dict.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.kk.dict.xhunbjgi.R;

public class LoadingDialogHelper {
	private Context context;
	private Dialog dialog;
	
	private TextView contentView;
	private TextView loadingText;
	
	private String title;
	private String message;
	
	/**
	 * Defaults to false, so the back key does not close the dialog unless this is enabled.
	 */
	private boolean cancelable;
	
	public LoadingDialogHelper(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loading_dialog);
		
	}
	
	public void setTitle(int resId) {
		this.title = context.getResources().getString(resId);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(int resId) {
		this.message = context.getResources().getString(resId);
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}



	
	/**
	 * Reads the stored title, message and flag each time it runs, so the setters must be called
	 * before it.
	 */
	public void show() {
		contentView = (TextView) dialog.findViewById(R.id.text_content);
		loadingText = (TextView) dialog.findViewById(R.id.text_loading);
		
		contentView.setText(title);
		loadingText.setText(message);


		dialog.setCancelable(cancelable);
		dialog.show();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
}
