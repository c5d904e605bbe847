/*
 * Shows HTML in an inflated WebView with caching and JavaScript turned off, and after each
 * finished page load polls a listener until it says to stop. loadHtml loads at once.
 * loadHtmlDelayed and clearContent first blank the WebView and shrink it to zero height, then post
 * a CizuHtmlLoadTask or a CizuLayoutResetTask to the container after 250 ms. Each onPageFinished
 * resets retryCount and starts a chain of RetryTask runs on the WebView's queue, 100 ms apart.
 * contentEmpty records whether the last HTML passed in was null or empty.
 */
package com.kk.dict.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kk.dict.common.DebugGuard;
import com.kk.dict.xhunbjgi.R;

public class CizuDetailContentView extends FrameLayout implements View.OnTouchListener {
    
    public static interface ItemActionListener {
        public void onItemAction(View anchor, int type);
    }
    
    public static final int HIDE = 1;
    public static final int SHOW = 2;
    
    public static interface ContentListener {
        public boolean shouldStopPolling(CizuDetailContentView view);
    }

    WebView wv;
    LinearLayout container;

    private ContentListener listener;
    private CizuDetailContentView.RetryTask retryTask;
    private static final int RETRY_DELAY_MS = 100;
    private static final int MAX_RETRIES = 1000;
    private int retryCount;
    private Context context;
    private boolean contentEmpty;
    
    public CizuDetailContentView(Context ctx) {
        super(ctx);
        this.context = ctx;
        initViews();
    }

    public CizuDetailContentView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        initViews();
    }
    
    public boolean isContentEmpty() {
        return contentEmpty;
    }
    
    public void loadHtml(String html) {
        // Set before the load starts, so isContentEmpty answers for the new HTML even while the
        // page is still loading; null counts as empty.
        contentEmpty = TextUtils.isEmpty(html);
        wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void loadHtmlDelayed(String html) {
        contentEmpty = TextUtils.isEmpty(html);
        wv.clearHistory();
        wv.clearCache(true);
        // Loading empty data removes the old page, and since this blank page also finishes
        // loading, it starts its own polling chain before the delayed task runs.
        wv.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        // Zero height keeps the old content out of sight while the wait lasts. The posted task is
        // given this view and the new HTML.
        wv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        container.postDelayed(new CizuHtmlLoadTask(this, html), 250L);
    }

    public void clearContent() {
        wv.clearHistory();
        wv.clearCache(true);
        wv.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        wv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Unlike loadHtmlDelayed, this leaves contentEmpty as it was, and the posted task gets
        // only this view.
        container.postDelayed(new CizuLayoutResetTask(this), 250L);
    }
    
    public void setListener(CizuDetailContentView.ContentListener l) {
        this.listener = l;
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cizu_detail_content, this, true);
        wv = (WebView) this.findViewById(R.id.web_content);
        container = (LinearLayout) findViewById(R.id.web_content_container);

        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setJavaScriptEnabled(false);
        wv.setWebViewClient(new PageFinishedClient());
        // A single Runnable is shared by every polling chain.
        retryTask = new CizuDetailContentView.RetryTask();
        retryCount = 0;
    }

    /**
     * Calls shouldStopPolling again every RETRY_DELAY_MS while it returns false, and stops once it
     * returns true or once no listener is set.
     */
    private class RetryTask implements Runnable {

        @Override
        public void run() {
            if (listener != null && !listener.shouldStopPolling(CizuDetailContentView.this)) {
                retry();
            }    
        }
    }

    private class PageFinishedClient extends WebViewClient {
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page load starts a new polling chain with a fresh retry count.
            retryCount = 0;
            retry();
        }
    }
    
    /**
     * Each finished page load resets retryCount, so a page gets at most MAX_RETRIES polls (1000 at
     * 100 ms, about 100 seconds).
     */
    private void retry() {
        retryCount++;
        if (retryCount <= MAX_RETRIES) {
            wv.postDelayed(retryTask, RETRY_DELAY_MS);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event on any view where this is set as the touch
        // listener.
        return true;
    }
    
    /**
     * GONE takes the container out of layout rather than just hiding it. Values other than HIDE or
     * SHOW go to DebugGuard.failIfDebuggable.
     */
    public void setVisibilityState(int state) {
        switch (state) {
        case HIDE:
            container.setVisibility(GONE);
            break;
        case SHOW:
            container.setVisibility(VISIBLE);
            break;
        default:
            DebugGuard.failIfDebuggable(state);
        }
    }
}
