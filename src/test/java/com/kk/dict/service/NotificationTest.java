package com.kk.dict.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kk.dict.AppTestRunner;
import com.kk.dict.activity.SearchActivity;
import com.kk.dict.activity.SettingActivity;
import com.kk.dict.xhunbjgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(AppTestRunner.class)
public class NotificationTest {

    private static ShadowNotificationManager notifications() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void postedInBackgroundAndCancelledOnResume() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(0, notifications().size());
        setting.pause().stop();
        assertEquals(1, notifications().size());
        Notification notification = notifications().getNotification(1);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        View content = notification.contentView.apply(app, new FrameLayout(app));
        View settingButton = content.findViewById(R.id.notification_setting_btn_id);
        assertEquals(View.VISIBLE, settingButton.getVisibility());
        settingButton.performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        setting.restart().resume();
        assertEquals(0, notifications().size());
    }

    @Test
    public void nothingPostedWithTheSettingOff() {
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
        setting.get().findViewById(R.id.setting_notification_togglebutton_id).performClick();
        setting.pause().stop();
        assertEquals(0, notifications().size());
    }
}
