/*
 * Drives a first-run startup screen through four phases: a logo shown for LOGO_DELAY_MS, a
 * four-page image guide in a ViewPager, an updating screen and an update-failed screen.
 * GuideHandler switches phases by hiding and showing containers for each message and records the
 * phase in state. Leaving the guide goes through the same three-way choice on updateSucceeded and
 * updateFailed, whether by the start button, a tap on the last page or a finger lifted on the last
 * page. onUpdateResult is the outside entry point for the update outcome. The context must be an
 * Activity, since the view casts it to open the main activity and finish.
 */
package com.kk.dict.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.dict.activity.MainActivity;
import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.xhunbjgi.R;

import java.util.ArrayList;
import java.util.List;

public class SplashGuideView extends LinearLayout implements OnClickListener {

    /**
     * state is only compared against STATE_UPDATING, which decides whether onUpdateResult acts at
     * once or stores the result.
     */
    private static final int STATE_LOGO = 1;
    private static final int STATE_GUIDE = 2;
    private static final int STATE_UPDATING = 3;
    private static final int STATE_UPDATE_FAILED = 4;

    /**
     * Each message, when handled, shows the phase and sets the state constant of the same number.
     */
    private static final int MSG_SHOW_LOGO = 1;
    private static final int MSG_SHOW_GUIDE = 2;
    private static final int MSG_SHOW_UPDATE = 3;
    private static final int MSG_SHOW_UPDATE_FAILED = 4;

    private static final int LOGO_DELAY_MS = 1800;

    private LinearLayout delayContainer;
    private ImageView delayBottomSpec;

    private ViewPager guidePager;
    private GuidePagerAdapter pagerAdapter;
    private Button startButton;

    private LinearLayout updateContainer;
    private LinearLayout updatingView;
    private TextView updateFailedPrompt;
    private TextView updateFailedReason;
    private ImageView updateBottomSpec;

    /**
     * Null until MSG_SHOW_GUIDE runs setupPages; the pager adapter reads its size and views.
     */
    private List<View> pages;

    private Context context;
    /**
     * Set when the update reported success before the updating screen was shown; leaving the guide
     * then opens the main activity directly.
     */
    private boolean updateSucceeded;
    /**
     * Set when the update reported failure before the updating screen was shown; leaving the guide
     * then shows the update-failed screen.
     */
    private boolean updateFailed;
    private GuideHandler handler;

    private int state;

    /**
     * Zero means not set: the failed screen only replaces its texts when these are positive. They
     * are read when that screen is shown, so setting them any time before then is enough.
     */
    private int promptRes;
    private int reasonRes;

    public SplashGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SplashGuideView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    public void onClick(View v) {
        // The start button exists only on the last guide page.
        if (v.equals(startButton)) {
            if (updateSucceeded) {
                enterMainActivity();
            } else if (updateFailed) {
                handler.sendEmptyMessage(MSG_SHOW_UPDATE_FAILED);
            } else {
                handler.sendEmptyMessage(MSG_SHOW_UPDATE);
            }
        }

    }

    public void setPromptRes(int res) {
        this.promptRes = res;
    }

    public void setReasonRes(int res) {
        this.reasonRes = res;
    }

    /**
     * Attached to every guide page: a tap moves one page on, and on the last page it makes the
     * same choice as the start button, without the transition animation that onGuideFinished adds.
     */
    public class NextPageClickListener implements OnClickListener{
        @Override
        public void onClick(View v) {
            // pages before the last of the four guide pages
            if (guidePager.getCurrentItem() < 3) {
                guidePager.setCurrentItem(guidePager.getCurrentItem() + 1);
            } else {
                if (updateSucceeded) {
                    enterMainActivity();
                } else if (updateFailed) {
                    handler.sendEmptyMessage(MSG_SHOW_UPDATE_FAILED);
                } else {
                    handler.sendEmptyMessage(MSG_SHOW_UPDATE);
                }
            }
        }
    }

    /**
     * On the last page a finger lifted anywhere on the pager ends the guide and consumes the
     * event; every other event returns false so the pager still handles swipes.
     */
    public class GuideTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.equals(guidePager)) {
                ViewPager pager = (ViewPager) v;
                if (pager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            onGuideFinished();
                            return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Either stores the result for when the guide ends, or, with the updating screen already
     * shown, acts on it at once: a failure shows the update-failed screen, a success opens the
     * main activity.
     */
    public void onUpdateResult(boolean failed) {
        if (failed) {
            // Before the updating screen appears, during the logo or the guide, the result is only
            // stored for onClick, NextPageClickListener or onGuideFinished to read.
            if (state != STATE_UPDATING) {
                updateFailed = true;
            } else {
                handler.sendEmptyMessage(MSG_SHOW_UPDATE_FAILED);
            }
        } else {
            if (state != STATE_UPDATING) {
                updateSucceeded = true;
            } else {
                enterMainActivity();
            }
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated layout to this view puts its children inside it, so findViewById
        // below finds them.
        inflater.inflate(R.layout.splash_first, this, true);

        delayContainer = (LinearLayout) findViewById(R.id.linear_delay_container);
        delayBottomSpec = (ImageView) findViewById(R.id.image_delay_bottom_spec);

        guidePager = (ViewPager) findViewById(R.id.splash_viewpager_id);

        updateContainer = (LinearLayout) findViewById(R.id.linear_update_container);
        updatingView = (LinearLayout) findViewById(R.id.linear_updating);
        updateFailedPrompt = (TextView) findViewById(R.id.text_update_failed_prompt);
        updateFailedReason = (TextView) findViewById(R.id.text_update_failed_reason);
        updateBottomSpec = (ImageView) findViewById(R.id.image_update_bottom_spec);

        updateBottomSpecImage();

        // A Handler built without a Looper binds to the current thread's looper, so every phase
        // change runs on the thread that built this view; MSG_SHOW_LOGO starts the sequence.
        handler = new GuideHandler();
        handler.sendEmptyMessage(MSG_SHOW_LOGO);
    }

    private void updateBottomSpecImage() {
        // getChannel must not return null. A channel not listed here leaves both images as the
        // layout sets them; otherwise the logo and update screens get the same image.
        String channelId = AppUtils.getChannel(context);
        if (channelId.equals("360SF")) {
            delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_360_sf);
            updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_360_sf);
        } else if (channelId.equals("360HD")) {
            delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_360_hd);
            updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_360_hd);
        } else if (channelId.equals("qqSF")) {
            delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_qq_sf);
            updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_qq_sf);
        } else if (channelId.equals("wandoujiaHD")) {
            delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_wandoujia_hd);
            updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_wandoujia_hd);
        } else if (channelId.equals("91SF") || channelId.equals("hiapkSF")) {
            delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_91_hiapk_sf);
            updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_91_hiapk_sf);
        } else if (channelId.equals("baiduSF")) {
            delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_baidu_sf);
            updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_baidu_sf);
        } else if (channelId.equals("lenovoSF")) {
            delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_lenovo_sf);
            updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_lenovo_sf);
        } else if (channelId.equals("lenovoHD")) {
            delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_lenovo_hd);
            updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_lenovo_hd);
        } else if (channelId.equals("nearmeSF")) {
            delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_nearme_sf);
            updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_nearme_sf);
        } else if (channelId.equals("meizuSF")) {
            delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_meizu_sf);
            updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_meizu_sf);
        } else if (channelId.equals("taobaoHD")) {
            delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_taobao_hd);
            updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_taobao_hd);
        }
    }

    private void setupPages() {
        int[] images = {
                R.drawable.navigation_1, R.drawable.navigation_2,
                R.drawable.navigation_3, R.drawable.navigation_4
        };

        pages = new ArrayList<View>(images.length);

        for (int i = 0; i < images.length; i++) {
            LinearLayout layout = new LinearLayout(this.context);
            // Set button on the 4th page
            if (i == images.length - 1) {
                // The button sits inside the last page, and its clicks go to this view's onClick
                // rather than to the page's own listener.
                startButton = new Button(this.context);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                Activity activity = (Activity) this.context;
                int screenHeight = AppUtils.getScreenHeight(activity);
                // Integer arithmetic, multiplying before dividing. Example: a 1280-pixel screen
                // gives 1012 - 98 = 914 pixels of top margin, and a 640-pixel screen gives 506 -
                // 49 = 457.
                int Y = screenHeight * 1012 / 1280 - screenHeight * 98 / 1280;
                // Example: density 2.0 gives 720 / 2 = 360 pixels; on a 720-pixel-wide screen x is
                // 360 - 180 = 180, and equal left and right margins center the button.
                int buttonWidth = (int) (360.0f * AppUtils.getDensity(activity)) / 2;
                int x = AppUtils.getScreenWidth(activity) / 2 - buttonWidth / 2;
                params.setMargins(x, Y, x, 0);
                startButton.setBackgroundResource(R.drawable.navigation_button_selector);
                startButton.setText(R.string.navigation_button_text);
                startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.navigation_button_size));
                startButton.setTextColor(getResources().getColor(R.color.white));
                startButton.setLayoutParams(params);
                startButton.setGravity(Gravity.CENTER);
                startButton.setOnClickListener(this);
                layout.addView(startButton);
            }
                // Every page, the last one included, gets its image as background and its own
                // NextPageClickListener.
                layout.setBackgroundResource(images[i]);
                layout.setOnClickListener(new NextPageClickListener());
                pages.add(layout);



        }

        // Created only after pages is filled, since getCount reads pages.size().
        pagerAdapter = new GuidePagerAdapter();
        guidePager.setAdapter(pagerAdapter);
        guidePager.setOnTouchListener(new GuideTouchListener());
    }

    private void enterMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed; finishing
        // the host activity then removes this screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    private void onGuideFinished() {
        if (updateSucceeded) {
            // overridePendingTransition after startActivity and finish sets the animation for this
            // switch; only this exit path applies one.
            enterMainActivity();
            ((Activity) context).overridePendingTransition(R.anim.push_left_in_first, R.anim.push_left_out_first);
        } else if (updateFailed) {
            handler.sendEmptyMessage(MSG_SHOW_UPDATE_FAILED);
        } else {
            handler.sendEmptyMessage(MSG_SHOW_UPDATE);
        }
    }

    private class GuideHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_LOGO:
                    // Scheduling the next phase here makes the guide appear LOGO_DELAY_MS after
                    // the logo, with no outside call needed.
                    handler.sendEmptyMessageDelayed(MSG_SHOW_GUIDE, LOGO_DELAY_MS);
                    delayContainer.setVisibility(View.VISIBLE);
                    guidePager.setVisibility(View.GONE);
                    updateContainer.setVisibility(View.GONE);
                    updatingView.setVisibility(View.INVISIBLE);
                    state = STATE_LOGO;
                    break;

                case MSG_SHOW_GUIDE:
                    // Pages are built only here, so the pager has no content until the logo phase
                    // ends.
                    setupPages();

                    delayContainer.setVisibility(View.GONE);
                    guidePager.setVisibility(View.VISIBLE);
                    updateContainer.setVisibility(View.GONE);
                    updatingView.setVisibility(View.INVISIBLE);
                    state = STATE_GUIDE;
                    break;

                case MSG_SHOW_UPDATE:
                    delayContainer.setVisibility(View.GONE);
                    guidePager.setVisibility(View.GONE);
                    updateContainer.setVisibility(View.VISIBLE);
                    updatingView.setVisibility(View.VISIBLE);
                    // From here on onUpdateResult acts on the result immediately instead of
                    // storing it.
                    state = STATE_UPDATING;
                    break;

                case MSG_SHOW_UPDATE_FAILED:
                    delayContainer.setVisibility(View.GONE);
                    guidePager.setVisibility(View.GONE);
                    updateContainer.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the progress area's space while the failure
                    // texts show.
                    updatingView.setVisibility(View.INVISIBLE);
                    if (promptRes > 0){
                        updateFailedPrompt.setText(promptRes);
                    }
                    if (reasonRes > 0) {
                        updateFailedReason.setText(reasonRes);
                    }
                    state = STATE_UPDATE_FAILED;
                    break;
                default:
                    // Any message code not handled above goes to DebugGuard.
                    DebugGuard.failIfDebuggable(msg.what);
            }
        }

    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key, returned by instantiateItem, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
        	// Views leave the container but stay in pages, so a page scrolled back into view
        	// reuses the same view.
        	container.removeView(pages.get(position));
        }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}
    }
}
