package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.kk.dict.AppTestRunner;
import com.kk.dict.xhunbjgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SettingsTest {

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static boolean checked(SettingActivity setting, int id) {
        return ((RadioButton) setting.findViewById(id)).isChecked();
    }

    @Test
    public void chosenFontSizeIsSavedAndShownAgain() {
        SettingActivity setting = open();
        assertTrue(checked(setting, R.id.fontsize_radiobutton_medium_id));
        assertEquals(0, ShadowToast.shownToastCount());

        setting.findViewById(R.id.fontsize_radiobutton_big_id).performClick();
        assertEquals(setting.getString(R.string.fontsize_change_big), ShadowToast.getTextOfLatestToast());

        setting = open();
        assertTrue(checked(setting, R.id.fontsize_radiobutton_big_id));
        assertFalse(checked(setting, R.id.fontsize_radiobutton_medium_id));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void switchesAreSavedAndShownAgain() {
        SettingActivity setting = open();
        ToggleButton history = (ToggleButton) setting.findViewById(R.id.setting_record_history_togglebutton_id);
        ToggleButton notification = (ToggleButton) setting.findViewById(R.id.setting_notification_togglebutton_id);
        assertTrue(history.isChecked());
        assertTrue(notification.isChecked());
        history.performClick();
        notification.performClick();

        setting = open();
        assertFalse(((ToggleButton) setting.findViewById(R.id.setting_record_history_togglebutton_id)).isChecked());
        assertFalse(((ToggleButton) setting.findViewById(R.id.setting_notification_togglebutton_id)).isChecked());
    }
}
