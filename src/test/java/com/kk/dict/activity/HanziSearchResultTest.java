package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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

import java.util.Map;

@RunWith(AppTestRunner.class)
public class HanziSearchResultTest {

    private static HanziSearchResultActivity open(int id, String zi, String py, String bushou, int strokes,
            int zipin, String components) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HanziSearchResultActivity.class)
                .putExtra("id", id).putExtra("zi", zi).putExtra("py", py).putExtra("bushou", bushou)
                .putExtra("zongbihua", strokes).putExtra("zipin", zipin).putExtra("chaizibishun", components);
        return Robolectric.buildActivity(HanziSearchResultActivity.class, intent).setup().visible().get();
    }

    private static String count(HanziSearchResultActivity screen) {
        return ((TextView) screen.findViewById(R.id.result_count_text_id)).getText().toString();
    }

    @Test
    public void commonComponentsByStrokesWithJumpsAndMoreAddsTheRareOnes() throws Exception {
        Device.installDictionaries();
        HanziSearchResultActivity screen = open(39253, "饕", "tao", "食", 22, 0, "号口虎几食人#號丂虍亽丶艮");
        View decor = screen.getWindow().getDecorView();
        ListView list = (ListView) screen.findViewById(R.id.list_container);

        PinyinResultTest.assertShown("[2画](几人|人几)[3画]口[5画]号[8画]虎[9画]食", PinyinResultTest.waitForList(list, "食"));
        assertEquals("共6个字", count(screen));
        assertEquals("1～4画* 5～9画", PinyinResultTest.groupButtons(decor));
        View seeMore = screen.findViewById(R.id.goto_moreword_action_seemore_button_id);
        assertEquals(View.VISIBLE, seeMore.getVisibility());

        screen.findViewById(R.id.button_bushou_bihuashu_type_1).performClick();
        Device.idleFor(100);
        assertEquals(4, list.getFirstVisiblePosition());
        assertEquals("1～4画 5～9画*", PinyinResultTest.groupButtons(decor));

        screen.findViewById(R.id.button_bushou_bihuashu_more).performClick();
        PopupWindow index = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(index.isShowing());
        GridView grid = (GridView) index.getContentView().findViewById(R.id.popupwindow_gridview_id);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("8画", ((Map<?, ?>) grid.getAdapter().getItem(3)).get("text"));
        grid.performItemClick(null, 3, 3);
        Device.idleFor(100);
        assertEquals(6, list.getFirstVisiblePosition());
        assertFalse(index.isShowing());

        seeMore.performClick();
        PinyinResultTest.assertShown("[1画]丶[2画](几人|人几)丂[3画]口亽[5画]号[6画](虍艮|艮虍)[8画]虎[9画]食[13画]號",
                PinyinResultTest.waitForList(list, "號"));
        assertEquals("共12个字", count(screen));
        assertEquals("1～4画* 5～9画 10～14画", PinyinResultTest.groupButtons(decor));
    }

    @Test
    public void fewComponentsAreAllShownAtOnce() throws Exception {
        Device.installDictionaries();
        HanziSearchResultActivity screen = open(22909, "好", "hao", "女", 6, 3, "女子#");
        ListView list = (ListView) screen.findViewById(R.id.list_container);
        assertEquals("[3画]女子", PinyinResultTest.waitForList(list, "子"));
        assertEquals("共2个字", count(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.goto_moreword_action_seemore_button_id).getVisibility());

        HanziSearchResultActivity noCharacter = Robolectric.buildActivity(HanziSearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HanziSearchResultActivity.class)).setup().get();
        assertTrue(noCharacter.isFinishing());
    }
}
