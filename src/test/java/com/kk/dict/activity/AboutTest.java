package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.kk.dict.AppTestRunner;
import com.kk.dict.xhunbjgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AboutTest {

    private static AboutActivity open() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void showsVersionAndChannel() {
        AboutActivity about = open();
        assertEquals("v1.0.0", ((TextView) about.findViewById(R.id.version_tv_id)).getText().toString());
        about.findViewById(R.id.view_channel).performLongClick();
        assertEquals(about.getString(R.string.channel_id) + "kkdict", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckNeedsNetwork() {
        AboutActivity about = open();
        about.findViewById(R.id.button_check_update).performClick();
        assertEquals(about.getString(R.string.about_nowupdate_toast_text), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        about.findViewById(R.id.button_check_update).performClick();
        assertEquals(about.getString(R.string.about_without_network), ShadowToast.getTextOfLatestToast());
    }
}
