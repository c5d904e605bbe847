/*
 * Extends a list view so that dragging down at its top or up at its bottom stretches a header or
 * footer row and, once it reaches full height, asks a RefreshListener to refresh on release. Each
 * touch goes through dispatchTouchEvent to handleDown, handleMove and handleUp before normal list
 * handling, while onScroll keeps the atTop and atBottom flags those handlers read. The header and
 * footer share startY and pullDistance. initSize must run before any drag so the full heights
 * exist, and once a refresh starts the pull logic ignores touches until hideHeader or hideFooter
 * clears its flag.
 */
package com.kk.dict.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.kk.dict.common.AppUtils;
import com.kk.dict.xhunbjgi.R;

public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener{
	private View headerView;
	private View footerView;
	/**
	 * Finger travel divided by DRAG_RATIO and capped at the header or footer height; it becomes
	 * the stretched row's height in pixels and is checked again on release.
	 */
	private int pullDistance;
	
	private static final int HEADER_HEIGHT_DP = 36;
	private static final int FOOTER_HEIGHT_DP = 32;
	private static final float DRAG_RATIO = 3.0f;
	
	/**
	 * Zero until initSize runs; a pull that reaches this many pixels marks the refresh as ready.
	 */
	private int headerHeight;
	private int footerHeight;
	
	private float startY;
	
	private boolean atTop;
	private boolean atBottom;
	
	private boolean headerPulling;
	private boolean footerPulling;
	/**
	 * Set in handleMove once a pull reaches full height, and cleared in handleUp when that pull
	 * starts a refresh.
	 */
	private boolean headerReady;
	private boolean footerReady;
	/**
	 * While either refreshing flag is true, handleDown, handleMove and handleUp return at once;
	 * only hideHeader and hideFooter clear them.
	 */
	private boolean headerRefreshing;
	private boolean footerRefreshing;
	private boolean headerEnabled;
	private boolean footerEnabled;
	private RefreshListener refreshListener;
	private Activity activity;
	private Context context;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	public PullRefreshListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	/**
	 * Example: density 2.0 gives a header of 36 * 2 = 72 pixels and a footer of 32 * 2 = 64
	 * pixels; the int cast drops any fraction.
	 */
	public void initSize(Activity activity) {
		this.activity = activity;
		float density = AppUtils.getDensity(this.activity);
		this.headerHeight = (int) (HEADER_HEIGHT_DP * density);  // DP to pixel
		this.footerHeight = (int) (FOOTER_HEIGHT_DP * density);  // DP to pixel
	}

	private void initView() {
		footerEnabled = true;
		headerEnabled = true;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.refresh_header, null);
		footerView = inflater.inflate(R.layout.refresh_footer, null);
		// handleMove only resizes a row once the pull passes 1 pixel, and hideHeader and
		// hideFooter return the rows to this height.
		LayoutParams headerParams = new LayoutParams(LayoutParams.FILL_PARENT, 1); // initial height of 1 pixel
		LayoutParams footerParams = new LayoutParams(LayoutParams.FILL_PARENT, 1); // initial height of 1 pixel
		headerView.setLayoutParams(headerParams);
		footerView.setLayoutParams(footerParams);
		// Added as list rows, the header takes position 0 and the footer the last position, so
		// both count in the totalItemCount that onScroll sees.
		this.addHeaderView(headerView);
		this.addFooterView(footerView);
		this.setOnScrollListener(this);
	}
	
	/**
	 * Ends a header refresh: clearing headerRefreshing lets the pull handlers run again, and the
	 * header shrinks back to 1 pixel and is hidden.
	 */
	public void hideHeader() {
		headerRefreshing = false;
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		headerView.setLayoutParams(params);
		headerView.setVisibility(View.INVISIBLE);
	}
	
	public void hideFooter() {
		footerRefreshing = false;
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		footerView.setLayoutParams(params);
		footerView.setVisibility(View.INVISIBLE);
	}
	
	public void setFooterEnabled(boolean enabled) {
		this.footerEnabled = enabled;
	}
	
	public void setHeaderEnabled(boolean enabled) {
		this.headerEnabled = enabled;
	}
	
	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}
	
	/**
	 * Both callbacks run inside handleUp on the touch path, right after the matching refreshing
	 * flag is set.
	 */
	public interface RefreshListener {
		public void onHeaderRefresh(PullRefreshListView listView);
		public void onFooterRefresh(PullRefreshListView listView);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event still reaches super below, so the list scrolls normally while the pull state
		// is tracked.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleDown(ev);
			break;
		case MotionEvent.ACTION_UP:
			handleUp();
			break;
		case MotionEvent.ACTION_MOVE:
			handleMove(ev);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Position 0 is the header row, so atTop means the header row is in view.
		if (firstVisibleItem == 0) {
			atTop = true;
		}
		else {
			atTop = false;
		}
		
		// The last position is the footer row; when the whole list fits on screen both flags can
		// be true at once.
		if (getLastVisiblePosition() == totalItemCount - 1) {
			atBottom = true;
		}
		else {
			atBottom = false;
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// do nothing
	}
	
	private void handleDown(MotionEvent ev) {
		if (headerRefreshing || footerRefreshing) {
			return;
		}
		
		// When the list is at both ends, both blocks run on the same down and store the same
		// startY.
		if (headerEnabled) {
			if (atTop) {
				headerPulling = true;
				startY = ev.getRawY();
			}
			else {
				headerPulling = false;
			}
		}
		
		if (footerEnabled) {
			if (atBottom) {
				footerPulling = true;
				startY = ev.getRawY();
			}
			else {
				footerPulling = false;
			}
		}
		
	}
	
	private void handleUp() {
		if (headerRefreshing || footerRefreshing) {
			return;
		}
		
		if (headerEnabled) {
			if (headerPulling) {
				headerPulling = false;
				startY = 0.0f;
				
				// Only a pull that reached full height starts a refresh; the header then stays at
				// full height until hideHeader.
				if (headerEnabled && refreshListener != null && headerReady) {
					headerReady = false;
					headerRefreshing = true;
					refreshListener.onHeaderRefresh(this);
				}
				
				// A partial pull collapses at once. Example with a 72-pixel header: a 150-pixel
				// drag gives 150 / 3 = 50, so the header shrinks back and setSelection(1) shows
				// the first adapter row; a 240-pixel drag gives 80, capped at 72, which starts the
				// refresh instead.
				if (pullDistance < headerHeight && pullDistance > 0) {
					LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
					headerView.setLayoutParams(params);
					headerView.setVisibility(View.INVISIBLE);
					setSelection(1);
				}
			}
		}
		
		// Skipped when the header block just started a refresh, so one release never triggers both
		// callbacks.
		if (footerEnabled && !headerRefreshing) {
			if (footerPulling) {
				footerPulling = false;
				startY = 0.0f;
				
				if (footerEnabled && refreshListener != null && footerReady) {
					footerReady = false;
					footerRefreshing = true;
					refreshListener.onFooterRefresh(this);
				}
				
				if (pullDistance < footerHeight && pullDistance > 0) {
					LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
					footerView.setLayoutParams(params);
					footerView.setVisibility(View.INVISIBLE);
					setSelection(getCount() - 1);
				}
			}
		}
	}
	
	private void handleMove(MotionEvent ev) {
		if (headerRefreshing || footerRefreshing) {
			return;
		}
		
		float nowY = ev.getRawY();
		
		if (headerEnabled) {
			if (headerPulling) {
				// The cast truncates the raw difference and the compound division by a float
				// truncates again, because pullDistance is an int.
				pullDistance = (int) (nowY - startY);
				pullDistance /= DRAG_RATIO;
				if (pullDistance >= headerHeight) {
					pullDistance = headerHeight;
					headerView.setVisibility(View.VISIBLE);
					headerReady = true;
				}
				// An upward drag at the top gives zero or a negative distance and leaves the
				// header as it is.
				if (pullDistance > 1) {
					LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, pullDistance);
					headerView.setLayoutParams(params);
				}
			}
		}
		
		if (footerEnabled) {
			if (footerPulling) {
				// Reversed subtraction, so for the footer an upward drag counts as positive.
				pullDistance = (int) (startY - nowY);
				pullDistance /= DRAG_RATIO;
				if (pullDistance >= footerHeight) {
					pullDistance = footerHeight;
					footerView.setVisibility(View.VISIBLE);
					footerReady = true;
				}
				if (pullDistance > 1) {
					LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, pullDistance);
					footerView.setLayoutParams(params);
				}
			}
		}
	}
}
