package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.kk.dict.AppTestRunner;
import com.kk.dict.xiehouyu.provider.DictDatabaseHelper;
import com.kk.dict.xiehouyu.provider.DictProvider;
import com.kk.dict.xhunbjgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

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

    @Test
    public void settingsOfAVersionOneDictDbAreKeptThroughTheUpgrade() throws Exception {
        // Dict.db as version 1 made it, left by an old install; the process starts again on it
        Application app = RuntimeEnvironment.getApplication();
        Field helper = DictProvider.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        ((DictDatabaseHelper) helper.get(null)).close();
        app.deleteDatabase(DictDatabaseHelper.DATABASE_NAME);
        File file = app.getDatabasePath(DictDatabaseHelper.DATABASE_NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE setting (_id INTEGER PRIMARY KEY AUTOINCREMENT, text_size INTEGER, display_mode INTEGER, common_word INTEGER, auto_download INTEGER)");
        old.execSQL("INSERT INTO setting VALUES (1, 3, 1, 1, 0)");
        old.execSQL("CREATE TABLE search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, search_string TEXT, search_type INTEGER, search_time INTEGER)");
        old.setVersion(1);
        old.close();

        // the upgrade keeps the row and sets its text size to small
        SettingActivity setting = open();
        assertTrue(checked(setting, R.id.fontsize_radiobutton_small_id));
        assertTrue(((ToggleButton) setting.findViewById(R.id.setting_record_history_togglebutton_id)).isChecked());
        setting.findViewById(R.id.fontsize_radiobutton_big_id).performClick();
        assertTrue(checked(open(), R.id.fontsize_radiobutton_big_id));
    }
}
