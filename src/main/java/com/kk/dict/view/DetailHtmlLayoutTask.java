/*
 * Restores full width and wrap-content height on the loader's WebView so it is measured to its
 * loaded page; DetailHtmlLoadTask posts it 250 ms after loading.
 */
package com.kk.dict.view;

import android.widget.LinearLayout;

class DetailHtmlLayoutTask implements Runnable {
    final DetailHtmlLoadTask loader;

    DetailHtmlLayoutTask(DetailHtmlLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.view.wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
