/*
 * Sets the view's WebView to full width and wrap-content height, the same layout
 * DetailHtmlLayoutTask applies, without loading any content.
 */
package com.kk.dict.view;

import android.widget.LinearLayout;

class DetailLayoutResetTask implements Runnable {
    final DetailContentView view;

    DetailLayoutResetTask(DetailContentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
