package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kk.dict.AppTestRunner;
import com.kk.dict.Device;
import com.kk.dict.xhunbjgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class GradeWordTest {

    private static Intent group(int id, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), GradeWordActivity.class)
                .putExtra("id", id).putExtra("title", "小学语文")
                .putExtra("name", "一年级上册").putExtra("type", type);
    }

    private static GradeWordActivity open(int id) {
        return Robolectric.buildActivity(GradeWordActivity.class, group(id, 1)).setup().get();
    }

    private static String text(GradeWordActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String header(View row) {
        return ((TextView) row.findViewById(R.id.text_header)).getText().toString();
    }

    private static String rowText(ListAdapter adapter, int position) {
        View row = adapter.getView(position, null, null);
        StringBuilder sb = new StringBuilder();
        int[] words = { R.id.text_word_0, R.id.text_word_1, R.id.text_word_2, R.id.text_word_3 };
        for (int id : words) {
            TextView word = (TextView) row.findViewById(id);
            if (((View) word.getParent()).getVisibility() == View.VISIBLE) {
                sb.append(word.getText());
            }
        }
        return sb.toString();
    }

    @Test
    public void groupShowsItsWordsUnderTitlesAndIndexJumps() throws Exception {
        Device.installDictionaries();
        assertTrue(Robolectric.buildActivity(GradeWordActivity.class, group(1, 2)).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(GradeWordActivity.class, group(0, 1)).setup().get().isFinishing());

        GradeWordActivity a = open(1);
        assertFalse(a.isFinishing());
        assertEquals("小学语文", text(a, R.id.grade_wrod_title_text_id));
        assertEquals("一年级上册", text(a, R.id.bihuashu_text_header));
        final ListView list = (ListView) a.findViewById(R.id.list_container);
        Device.waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertEquals("数字", header(rows.getView(0, null, list)));
        assertEquals("一二三四", rowText(rows, 1));
        assertEquals("五六七八", rowText(rows, 2));
        assertEquals("九十", rowText(rows, 3));
        assertEquals("天地", header(rows.getView(4, null, list)));
        assertEquals("我的家", header(rows.getView(11, null, list)));
        assertEquals("他家好子", rowText(rows, 13));
        assertEquals(1, list.getFooterViewsCount());

        a.findViewById(R.id.bihuashu_word_list_catalog_text).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView index = (GridView) popup.getContentView().findViewById(R.id.popupwindow_gridview_id);
        ListAdapter titles = index.getAdapter();
        assertEquals(4, titles.getCount());
        String[] expected = { "数字", "天地", "人", "我的家" };
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) titles.getView(i, null, index)).getText().toString());
        }
        Device.idleFor(300);
        index.performItemClick(titles.getView(2, null, index), 2, 2);
        assertFalse(popup.isShowing());
        Device.idleFor(300);
        assertEquals(8, list.getFirstVisiblePosition());
        assertEquals("人", header(list.getChildAt(0)));
    }

    @Test
    public void addReopenAndRemoveFavourite() throws Exception {
        Device.installDictionaries();
        final GradeWordActivity a = open(1);
        final View add = a.findViewById(R.id.grade_wrod_header_collection_button_id);
        final View remove = a.findViewById(R.id.grade_wrod_header_cancel_collection_button_id);
        Device.waitFor(() -> add.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, remove.getVisibility());

        add.performClick();
        Device.waitFor(() -> remove.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, add.getVisibility());
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());

        final GradeWordActivity again = open(1);
        final View removeAgain = again.findViewById(R.id.grade_wrod_header_cancel_collection_button_id);
        Device.waitFor(() -> removeAgain.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.grade_wrod_header_collection_button_id).getVisibility());
        final View addOther = open(2).findViewById(R.id.grade_wrod_header_collection_button_id);
        Device.waitFor(() -> addOther.getVisibility() == View.VISIBLE);

        removeAgain.performClick();
        Device.waitFor(() -> removeAgain.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.grade_wrod_header_collection_button_id).getVisibility());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        final View addThird = open(1).findViewById(R.id.grade_wrod_header_collection_button_id);
        Device.waitFor(() -> addThird.getVisibility() == View.VISIBLE);
    }
}
