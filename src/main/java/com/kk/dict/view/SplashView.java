/*
 * Inflates the splash layout into itself, sets the bottom image for the channel string from
 * AppUtils.getChannel and starts a SPLASH_DELAY_MS timer on SplashHandler. The timer message and
 * onUpdateFinished each set their own flag and check the other, so whichever arrives second opens
 * the main activity. The failure texts and the updating indicator change only through the public
 * setters, and detaching from the window cancels a pending timer. The context must be an Activity,
 * since enterMainActivity casts it to finish.
 */
package com.kk.dict.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.dict.activity.MainActivity;
import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.xhunbjgi.R;

/**
 * Splash screen that opens the main activity only after both the fixed delay has passed and a
 * successful update is reported, in either order.
 */
public class SplashView extends LinearLayout {
	private static final int SPLASH_DELAY_MS = 1800;
	private static final int MSG_FINISH = 1;

	private LinearLayout updatingView;
	private TextView updateFailedPrompt;
	private TextView updateFailedReason;
	private ImageView updateBottomSpec;

	private Context context;
	private SplashHandler splashHandler;
	
	/**
	 * Set only by SplashHandler when the timer fires.
	 */
	private boolean delayElapsed;
	/**
	 * Set only by onUpdateFinished on a success.
	 */
	private boolean updateSucceeded;

	public SplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public SplashView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public void setPromptRes(int res) {
		// Unlike SplashGuideView, text is applied at once, so a resource id of 0 is not skipped
		// here.
		updateFailedPrompt.setText(res);
	}

	public void setReasonRes(int res) {
		updateFailedReason.setText(res);
	}

	/**
	 * INVISIBLE keeps the indicator's space in the layout, so hiding it does not move the other
	 * views.
	 */
	public void setUpdatingVisible(boolean isVisible) {
		if (isVisible) {
			updatingView.setVisibility(View.VISIBLE);
		} else {
			updatingView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * After a failure the delay alone never leaves this screen.
	 */
	public void onUpdateFinished(boolean failed) {
		// A failure changes no flag here. Example: a success at 500 ms only sets updateSucceeded
		// and the timer opens the main activity at 1800 ms; a success at 3000 ms finds
		// delayElapsed already true and opens it at once.
		if (!failed) {
			updateSucceeded = true;
			if (delayElapsed) {
				enterMainActivity();
			}
		}
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.splash, this, true);

		updatingView = (LinearLayout) findViewById(R.id.linear_updating);
		updateFailedPrompt = (TextView) findViewById(R.id.text_update_failed_prompt);
		updateFailedReason = (TextView) findViewById(R.id.text_update_failed_reason);
		updateBottomSpec = (ImageView) findViewById(R.id.image_update_bottom_spec);

		updateBottomSpecImage();

		splashHandler = new SplashHandler();
		// The timer starts when the view is built, not when it is attached or shown; the
		// no-argument Handler runs it on the building thread's looper.
		splashHandler.sendEmptyMessageDelayed(MSG_FINISH, SPLASH_DELAY_MS);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The screen is gone: the delay must not open the main activity afterwards.
		splashHandler.removeMessages(MSG_FINISH);
	}

	private void updateBottomSpecImage() {
		String channelId = AppUtils.getChannel(context);

		// getChannel must not return null; a channel not listed here keeps the image the layout
		// sets.
		if (channelId.equals("360SF")) {
			updateBottomSpec
					.setImageResource(R.drawable.splash_bottom_spec_360_sf);
		} else if (channelId.equals("360HD")) {
			updateBottomSpec
					.setImageResource(R.drawable.splash_bottom_spec_360_hd);
		} else if (channelId.equals("qqSF")) {
			updateBottomSpec
					.setImageResource(R.drawable.splash_bottom_spec_qq_sf);
		} else if (channelId.equals("wandoujiaHD")) {
			updateBottomSpec
					.setImageResource(R.drawable.splash_bottom_spec_wandoujia_hd);
		} else if (channelId.equals("91SF") || channelId.equals("hiapkSF")) {
			updateBottomSpec
					.setImageResource(R.drawable.splash_bottom_spec_91_hiapk_sf);
		} else if (channelId.equals("baiduSF")) {
			updateBottomSpec
					.setImageResource(R.drawable.splash_bottom_spec_baidu_sf);
		} else if (channelId.equals("lenovoSF")) {
			updateBottomSpec
					.setImageResource(R.drawable.splash_bottom_spec_lenovo_sf);
		} else if (channelId.equals("lenovoHD")) {
			updateBottomSpec
					.setImageResource(R.drawable.splash_bottom_spec_lenovo_hd);
		} else if (channelId.equals("nearmeSF")) {
			updateBottomSpec
					.setImageResource(R.drawable.splash_bottom_spec_nearme_sf);
		} else if (channelId.equals("meizuSF")) {
			updateBottomSpec
					.setImageResource(R.drawable.splash_bottom_spec_meizu_sf);
		} else if (channelId.equals("taobaoHD")) {
			updateBottomSpec
					.setImageResource(R.drawable.splash_bottom_spec_taobao_hd);
		}
	}

	private void enterMainActivity() {
		Intent intent = new Intent(context, MainActivity.class);
		// If MainActivity is already in the task, the activities above it are closed; finishing
		// the host activity then removes the splash from the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	private class SplashHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch(msg.what) {
				case MSG_FINISH:
					delayElapsed = true;
					// The update already reported success before the delay ended.
					if (updateSucceeded) {
						enterMainActivity();
					}
					break;
				default:
					// Any message code other than MSG_FINISH goes to DebugGuard.
					DebugGuard.failIfDebuggable(msg.what);
			}
		}
	}
}
