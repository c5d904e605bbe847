/*
 * Loads an HTML string into the view's WebView after collapsing it to zero height and clearing its
 * history and cache. It then posts DetailHtmlLayoutTask on the container 250 ms later to restore
 * wrap-content height.
 */
package com.kk.dict.view;

import android.widget.LinearLayout;

class DetailHtmlLoadTask implements Runnable {
    final DetailContentView view;
    final String html;

    DetailHtmlLoadTask(DetailContentView view, String html) {
        this.view = view;
        this.html = html;
    }

    @Override
    public void run() {
        view.wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
        view.wv.clearHistory();
        view.wv.clearCache(true);
        view.wv.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        view.container.postDelayed(new DetailHtmlLayoutTask(this), 250);
    }
}
