/*
 * Shows the about screen with the app version, a back button, a manual update check and a hidden
 * channel-id display, and reacts to the update SDK's callbacks. onCreate wires up the views. Only
 * when the online config value "open_umeng_upgrade" is "on" does it register this activity as the
 * update and dialog listener, with auto popup off. A tap on the update button starts
 * UmengUpdateAgent.forceUpdate, and its result arrives in onUpdateReturned. When an update is
 * found, the SDK dialog is shown and the user's choice comes back through onClick(int); resume and
 * pause are mirrored to ErrorLogger.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.common.AppGlobals;
import com.kk.dict.common.AppUtils;
import com.kk.dict.common.NetworkUtil;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.xhunbjgi.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AboutActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, UmengDialogButtonListener, UmengUpdateListener {
    private static final String TAG = "AboutActivity";
    private Button backButton;
    private Button updateButton;
    private View channelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about);
        String umengUpgrade = MobclickAgent.getConfigParams(this, "open_umeng_upgrade");
        // Only the exact value "on" enables this; a null or any other value skips all three calls
        // below.
        if ("on".equals(umengUpgrade)) {
            // With auto popup off, showing the dialog is left to onUpdateReturned, which calls
            // showUpdateDialog itself.
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(this);
            UmengUpdateAgent.setDialogListener(this);
        }
        backButton = (Button) findViewById(R.id.button_back);
        TextView appVersionView = (TextView)findViewById(R.id.version_tv_id);
        updateButton = (Button)findViewById(R.id.button_check_update);
        channelView = findViewById(R.id.view_channel);
        appVersionView.setText("v" + AppGlobals.versionName);
        backButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        channelView.setOnLongClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ErrorLogger.onResume(this);
        ErrorLogger.onEvent(this, "about_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ErrorLogger.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(updateButton)) {
            // The check starts only with a network connection; otherwise only a toast is shown.
            // The first toast confirms that the check has started, not that an update exists.
            if (NetworkUtil.isNetworkAvailable(this)) {
                UmengUpdateAgent.forceUpdate(this);
                Toast.makeText(this, R.string.about_nowupdate_toast_text, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.about_without_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.equals(channelView)) {
            // The text is the channel_id string resource followed directly by
            // AppUtils.getChannelId, with nothing between them.
            String channelIdText = getResources().getString(R.string.channel_id) + AppUtils.getChannelId(this);
            Toast.makeText(this, channelIdText, Toast.LENGTH_SHORT).show();
        }
        // Returning false reports the long click as not consumed.
        return false;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
        // Status codes are matched by value, as the log lines name them: 0 update available, 1
        // none, 2 not on wifi (log only), 3 timeout. Any other value does nothing.
        switch (updateStatus) {
            case 0:
                UmengUpdateAgent.showUpdateDialog(this, updateResponse);
                ErrorLogger.onEvent(this, "update_dialog_resume");
                Log.i(TAG, "UpdateStatus: has update");
                break;
            case 1:
                Toast.makeText(this, R.string.app_without_update, Toast.LENGTH_SHORT).show();
                Log.i(TAG, "UpdateStatus: has no update");
                break;
            case 2:
                Log.i(TAG, "UpdateStatus: none wifi");
                break;
            case 3:
                Toast.makeText(this, R.string.app_check_update_timeout, Toast.LENGTH_SHORT).show();
                Log.i(TAG, "UpdateStatus: time out");
                break;
        }
    }

    @Override
    public void onClick(int which) {
        switch (which) {
            case 5:
                ErrorLogger.onEvent(this, "update_dialog_confirm");
                Log.i(TAG, "UpdateChoose: User chooses update");
                break;
            case 6:
                Log.i(TAG, "UpdateChoose: User chooses cancel");
                break;
            case 7:
                Log.i(TAG, "UpdateChoose: User chooses ignore");
                break;
        }
    }
}
