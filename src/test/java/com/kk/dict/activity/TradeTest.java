package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.appserver.AppServer;
import com.kk.dict.AppTestRunner;
import com.kk.dict.Device;
import com.kk.dict.view.PullRefreshListView;
import com.kk.dict.xhunbjgi.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class TradeTest {

    private static final JSONArray APPS = readApps();

    private TradeActivity trade;
    private PullRefreshListView list;

    private static JSONArray readApps() {
        try {
            return new JSONObject(new String(Files.readAllBytes(
                    new File(AppServer.DATA_DIR, "apps.json").toPath()), "UTF-8")).getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        AppServer.stop();
    }

    /** Opens the list as the main screen's title image does. */
    private void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_title_btn_id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        trade = Robolectric.buildActivity(TradeActivity.class, intent).setup().get();
        list = (PullRefreshListView) trade.findViewById(R.id.list_app);
    }

    private int rows() {
        return list.getAdapter().getCount() - 2;
    }

    private void waitForRows(int count) throws Exception {
        Device.waitFor(() -> rows() == count && list.getChildCount() > 1);
    }

    private View footer() {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** A finger drag on the list from y to y + dy (pixels) and release. */
    private void drag(int dy) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 5f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private void pullUpAtEnd() {
        list.setSelection(list.getCount() - 1);
        Device.idleFor(100);
        drag(-list.getHeight() / 2);
    }

    private void pullDownAtTop() {
        list.setSelection(0);
        Device.idleFor(100);
        drag(list.getHeight() / 2);
    }

    /** Scrolls to the end and lays the rows out at once, before queued work on the main thread runs. */
    private void showEndNow() {
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** The visible row for apps[index], by its name. */
    private View row(int index) throws Exception {
        String name = APPS.getJSONObject(index).getString("appName");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.text_app_name);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static Bitmap iconFile(int index) throws Exception {
        String url = APPS.getJSONObject(index).getString("iconUrl");
        return BitmapFactory.decodeFile(new File(new File(AppServer.DATA_DIR, "icons"),
                url.substring(url.lastIndexOf('/') + 1)).getPath());
    }

    private static boolean showsIcon(View row, Bitmap expected) {
        Drawable icon = ((ImageView) row.findViewById(R.id.image_app_icon)).getDrawable();
        return icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap().sameAs(expected);
    }

    private void assertRowsShowApps() throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int index = list.getFirstVisiblePosition() + i - 1;
            if (index < 0 || index >= rows()) {
                continue;
            }
            JSONObject app = APPS.getJSONObject(index);
            assertEquals(app.getString("appName"),
                    ((TextView) child.findViewById(R.id.text_app_name)).getText().toString());
            assertEquals(app.getString("slogan"),
                    ((TextView) child.findViewById(R.id.text_app_explanation)).getText().toString());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstPageShowsAppsWithIconsAndATapOpensTheApp() throws Exception {
        // Decoded here first: native graphics then sets itself up on this thread, not on the loader's threads at once.
        Bitmap[] icons = new Bitmap[4];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = iconFile(i);
        }
        proxyTo(AppServer.start(0));
        open();
        waitForRows(10);
        assertEquals(View.VISIBLE, trade.findViewById(R.id.linear_container).getVisibility());
        assertEquals(View.GONE, trade.findViewById(R.id.linear_waiting).getVisibility());
        assertRowsShowApps();
        Device.waitFor(() -> {
            for (int i = 0; i < icons.length; i++) {
                if (!showsIcon(row(i), icons[i])) {
                    return false;
                }
            }
            return true;
        });

        list.performItemClick(row(1), 2, 1);
        Intent view = shadowOf(trade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(APPS.getJSONObject(1).getString("url"), view.getDataString());
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheEndAndPullingDownReloads() throws Exception {
        proxyTo(AppServer.start(0));
        open();
        waitForRows(10);

        pullUpAtEnd();
        Device.waitFor(() -> rows() == APPS.length());
        int last = APPS.length() - 1;
        showEndNow();
        assertEquals(R.drawable.app_default, shadowOf(((ImageView) row(last).findViewById(R.id.image_app_icon))
                .getDrawable()).getCreatedFromResId());
        Bitmap lastIcon = iconFile(last);
        Device.waitFor(() -> showsIcon(row(last), lastIcon));
        assertRowsShowApps();
        assertNotEquals(View.VISIBLE, footer().getVisibility());

        pullUpAtEnd();
        assertNotEquals(View.VISIBLE, footer().getVisibility());

        pullDownAtTop();
        waitForRows(10);
        assertEquals(trade.getString(R.string.refresh_succ), ShadowToast.getTextOfLatestToast());
        assertRowsShowApps();

        pullUpAtEnd();
        waitForRows(APPS.length());
    }

    @Test
    public void aPullUpWhileTheFirstPageLoadsIsDropped() throws Exception {
        try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            held.setSoTimeout(15000);
            proxyTo(held.getLocalPort());
            open();
            Socket request = held.accept();
            trade.onFooterRefresh(list);
            request.close();
        }
        View error = trade.findViewById(R.id.linear_error);
        Device.waitFor(() -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void serverDownShowsTheErrorViewAndRetryRecovers() throws Exception {
        int deadPort = AppServer.start(0);
        AppServer.stop();
        proxyTo(deadPort);
        open();
        View error = trade.findViewById(R.id.linear_error);
        Device.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, trade.findViewById(R.id.linear_container).getVisibility());

        proxyTo(AppServer.start(0));
        trade.findViewById(R.id.button_retry).performClick();
        waitForRows(10);
        assertEquals(View.GONE, error.getVisibility());
        assertRowsShowApps();
    }

    @Test
    public void withoutNetworkTapsAndPullsSaySo() throws Exception {
        proxyTo(AppServer.start(0));
        open();
        waitForRows(10);
        shadowOf((ConnectivityManager) trade.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        list.performItemClick(row(0), 1, 0);
        assertNull(shadowOf(trade).getNextStartedActivity());
        assertEquals(trade.getString(R.string.trade_download_without_network), ShadowToast.getTextOfLatestToast());

        pullDownAtTop();
        assertEquals(trade.getString(R.string.network_disabled), ShadowToast.getTextOfLatestToast());
        pullUpAtEnd();
        assertNotEquals(View.VISIBLE, footer().getVisibility());
        assertEquals(10, rows());
    }
}
