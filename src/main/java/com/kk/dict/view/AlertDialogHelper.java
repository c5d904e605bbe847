/*
 * Builds a title-less dialog with a message and up to two buttons, configured through setters and
 * laid out only when show() runs. The setters just store strings, flags and listeners. show()
 * looks up the views, applies the stored values, and routes both button clicks and cancellation
 * back through this object, which forwards each to the matching caller listener if one is set. A
 * click does not dismiss the dialog by itself, so a button listener must call dismiss().
 */
package com.kk.dict.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.dict.xhunbjgi.R;

public class AlertDialogHelper implements DialogInterface.OnCancelListener, View.OnClickListener {
	private Context context;
	private Dialog dialog;
	
	private TextView contentView;
	private Button cancelButton;
	private Button okButton;
	private ImageView splitLine;
	
	private String title;
	private String cancelText;
	private String okText;
	
	private boolean showCancel = true;
	private boolean showOk = true;

	private View.OnClickListener cancelListener;
	private View.OnClickListener okListener;
	private DialogInterface.OnCancelListener onCancelListener;
	
	/**
	 * The layout is set here, but its child views are looked up only in show().
	 */
	public AlertDialogHelper(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		
		
		this.context = context;
	}
	
	/**
	 * The resource-id overloads resolve the string right away through the context; the String
	 * overloads store the value as given.
	 */
	public void setTitle(int resId) {
		this.title = context.getResources().getString(resId);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setCancelText(int resId) {
		this.cancelText = context.getResources().getString(resId);
	}
	
	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}
	
	public void setOkText(int resId) {
		this.okText = context.getResources().getString(resId);
	}
	
	public void setOkText(String okText) {
		this.okText = okText;
	}
	
	/**
	 * Both buttons default to visible; hiding either one also hides the split line in show().
	 */
	public void setShowCancel(boolean showCancel) {
		this.showCancel = showCancel;
	}
	
	public void setShowOk(boolean showOk) {
		this.showOk = showOk;
	}
	
	public void setCancelListener(View.OnClickListener listener) {
		this.cancelListener = listener;
	}
	
	public void setOkListener(View.OnClickListener listener) {
		this.okListener = listener;
	}
	
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.onCancelListener = listener;
	}
	
	/**
	 * Call this after the setters, because every stored field is read only here; calling it again
	 * applies the current values.
	 */
	public void show() {
		contentView = (TextView) dialog.findViewById(R.id.text_content);
		splitLine = (ImageView) dialog.findViewById(R.id.image_split_line);
		cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
		okButton = (Button) dialog.findViewById(R.id.button_ok);
		
		contentView.setText(title);
		// The line is made visible first, so a later show() with both buttons enabled shows it
		// again after an earlier call hid it.
		splitLine.setVisibility(View.VISIBLE);

		if (this.showCancel) {
			cancelButton.setText(this.cancelText);
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			splitLine.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}

		if (this.showOk) {
			okButton.setText(this.okText);
			okButton.setVisibility(View.VISIBLE);
		} else {
			splitLine.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
		}
		
		// Both buttons and cancellation report to this object, which picks the caller listener in
		// onClick or onCancel.
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		dialog.setOnCancelListener(this);
		dialog.show();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling with no listener set does nothing beyond the dialog's own closing.
		if (onCancelListener != null) {
			onCancelListener.onCancel(dialog);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatch compares the clicked view with the buttons found in show(); a view matching
		// neither is ignored.
		if (v.equals(cancelButton)) {
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
		} else if (v.equals(okButton)) {
			if (okListener != null) {
				okListener.onClick(v);
			}
		}
	}
}
