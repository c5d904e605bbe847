package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.dict.AppTestRunner;
import com.kk.dict.Device;
import com.kk.dict.common.AppGlobals;
import com.kk.dict.view.SplashGuideView;
import com.kk.dict.view.SplashView;
import com.kk.dict.xhunbjgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;

@RunWith(AppTestRunner.class)
public class StartTest {

    private static File installedDb() {
        return new File(AppGlobals.rootDir + "dict/xiehouyu.db");
    }

    private static int assetVersion() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("xiehouyu.info");
        byte[] buffer = new byte[16];
        int n = in.read(buffer);
        in.close();
        return Integer.parseInt(new String(buffer, 0, n));
    }

    private static int userVersion(File file) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        int version = db.getVersion();
        db.close();
        return version;
    }

    private static void notFirstLaunch() {
        RuntimeEnvironment.getApplication().getSharedPreferences("share", 0).edit()
                .putBoolean("isFirst", false).commit();
    }

    private static View screen(SplashActivity splash) {
        return ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void firstLaunchShowsGuideThenMainScreen() throws Exception {
        Device.sdCard(Device.ONE_GIB);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(screen(splash) instanceof SplashGuideView);
        assertFalse(splash.getSharedPreferences("share", 0).getBoolean("isFirst", true));

        tapThroughGuide(splash);

        Intent next = Device.startedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(assetVersion(), userVersion(installedDb()));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ImageView title = (ImageView) main.get().findViewById(R.id.main_title_btn_id);
        assertTrue(title.getDrawable() instanceof AnimationDrawable);
        main.get().findViewById(R.id.main_search_btn_id).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.get().findViewById(R.id.setting_layout).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // back twice within two seconds leaves
        main.get().onBackPressed();
        assertFalse(main.get().isFinishing());
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void anUpdateFailingAfterTheGuideShowsWhy() throws Exception {
        Device.sdCard(32L * 1024 * 1024);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tapThroughGuide(splash);
        final TextView reason = (TextView) splash.findViewById(R.id.text_update_failed_reason);
        Device.waitFor(() -> reason.getText().length() > 0);
        assertEquals(splash.getString(R.string.splash_sdcard_full), reason.getText().toString());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.linear_updating).getVisibility());
    }

    @Test
    public void liftingTheFingerOnTheLastGuidePageOpensMainScreen() throws Exception {
        Device.sdCard(Device.ONE_GIB);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = toLastGuidePage(splash);
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(MainActivity.class.getName(), Device.startedActivity().getComponent().getClassName());
    }

    /** Waits for the guide and taps through its first three pages. */
    private static ViewPager toLastGuidePage(SplashActivity splash) {
        Device.idleFor(1800);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_viewpager_id);
        assertEquals(View.VISIBLE, pager.getVisibility());
        for (int page = 0; page < 3; page++) {
            currentPage(pager).performClick();
            assertEquals(page + 1, pager.getCurrentItem());
        }
        return pager;
    }

    /** Waits for the guide, taps through its first three pages, then its start button. */
    static void tapThroughGuide(SplashActivity splash) {
        ViewPager pager = toLastGuidePage(splash);
        Button start = findButton((ViewGroup) currentPage(pager));
        assertEquals(splash.getString(R.string.navigation_button_text), start.getText().toString());
        start.performClick();
    }

    private static View currentPage(ViewPager pager) {
        Device.idleFor(1000);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static Button findButton(ViewGroup page) {
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof Button) {
                return (Button) page.getChildAt(i);
            }
        }
        throw new AssertionError("no start button");
    }

    @Test
    public void laterLaunchInstallsDatabaseAndOpensMainScreen() throws Exception {
        Device.sdCard(Device.ONE_GIB);
        notFirstLaunch();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(screen(splash) instanceof SplashView);
        Intent next = Device.startedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(assetVersion(), userVersion(installedDb()));
    }

    @Test
    public void aStoreChannelBuildShowsItsMarkOnTheSplash() throws Exception {
        Device.sdCard(Device.ONE_GIB);
        notFirstLaunch();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName)
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "360SF");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView mark = (ImageView) splash.findViewById(R.id.image_update_bottom_spec);
        assertEquals(R.drawable.splash_bottom_spec_360_sf, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void olderDatabaseIsReplacedAndCurrentOneKept() throws Exception {
        Device.sdCard(Device.ONE_GIB);
        notFirstLaunch();
        installedDb().getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(installedDb(), null);
        old.execSQL("CREATE TABLE marker (x INTEGER)");
        old.setVersion(assetVersion() - 1);
        old.close();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Device.startedActivity();
        assertEquals(assetVersion(), userVersion(installedDb()));
        assertFalse(hasMarker());

        // a current database is kept as it is
        SQLiteDatabase current = SQLiteDatabase.openDatabase(installedDb().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        current.execSQL("CREATE TABLE marker (x INTEGER)");
        current.close();
        com.kk.dict.xiehouyu2.XiehouyuDatabase.getInstance().close();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Device.startedActivity();
        assertTrue(hasMarker());
    }

    private static boolean hasMarker() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(installedDb().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        boolean found = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] { "marker" }).moveToFirst();
        db.close();
        return found;
    }

    @Test
    public void withoutSdCardTheSplashSaysSoAndBackLeaves() throws Exception {
        notFirstLaunch();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Device.idleFor(2000);
        assertEquals(splash.getString(R.string.splash_open_failed),
                ((TextView) splash.findViewById(R.id.text_update_failed_prompt)).getText().toString());
        assertEquals(splash.getString(R.string.splash_sdcard_notfound),
                ((TextView) splash.findViewById(R.id.text_update_failed_reason)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void underSixtyFourMegabytesFreeTheCardIsFull() throws Exception {
        Device.sdCard(32L * 1024 * 1024);
        notFirstLaunch();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final TextView reason = (TextView) splash.findViewById(R.id.text_update_failed_reason);
        Device.waitFor(() -> reason.getText().length() > 0);
        assertEquals(splash.getString(R.string.splash_sdcard_full), reason.getText().toString());
        assertFalse(installedDb().exists());
    }
}
