/*
 * Restores full width and wrap-content height on the loader's WebView so it is measured to its
 * loaded page; CizuHtmlLoadTask posts it 250 ms after loading.
 */
package com.kk.dict.view;

import android.widget.LinearLayout;

class CizuHtmlLayoutTask implements Runnable {
    final CizuHtmlLoadTask loader;

    CizuHtmlLayoutTask(CizuHtmlLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.view.wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
