package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.AppTestRunner;
import com.kk.dict.Device;
import com.kk.dict.common.AppGlobals;
import com.kk.dict.xhunbjgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(AppTestRunner.class)
public class PinyinResultTest {

    static final String ALL_SHI = "[shī]失师诗蓍[shí]十石时实食埘[shǐ]史(使始|始使)豕[shì]市(事试|试事)是贳[shi]匙";

    private static final int[] CELLS = {
        R.id.linear_text_0, R.id.linear_text_1, R.id.linear_text_2, R.id.linear_text_3
    };
    private static final int[] WORDS = {
        R.id.text_word_0, R.id.text_word_1, R.id.text_word_2, R.id.text_word_3
    };
    private static final int[] GROUP_BUTTONS = {
        R.id.button_bushou_bihuashu_type_0, R.id.button_bushou_bihuashu_type_1,
        R.id.button_bushou_bihuashu_type_2, R.id.button_bushou_bihuashu_type_3
    };

    /** The list as its rows show it: each title row as "[title]", then the characters of the rows under it. */
    static String shown(ListView list) {
        StringBuilder text = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == null) {
                continue;
            }
            View row = adapter.getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.text_header);
            if (title != null) {
                text.append('[').append(title.getText()).append(']');
                continue;
            }
            for (int c = 0; c < CELLS.length; c++) {
                if (row.findViewById(CELLS[c]).getVisibility() == View.VISIBLE) {
                    text.append(((TextView) row.findViewById(WORDS[c])).getText());
                }
            }
        }
        return text.toString();
    }

    /** The labels of the enabled group buttons, the selected one marked with '*'. */
    static String groupButtons(View screen) {
        StringBuilder text = new StringBuilder();
        for (int id : GROUP_BUTTONS) {
            Button button = (Button) screen.findViewById(id);
            if (button.isEnabled()) {
                text.append(text.length() > 0 ? " " : "").append(button.getText()).append(button.isSelected() ? "*" : "");
            }
        }
        return text.toString();
    }

    /** Checks the shown list; "(ab|ba)" stands for characters that tie in the list's order. */
    static void assertShown(String expected, String shown) {
        assertTrue(shown, shown.matches(expected.replace("[", "\\[").replace("]", "\\]")));
    }

    static String waitForList(final ListView list, final String part) throws Exception {
        Device.waitFor(() -> {
            Device.idleFor(100);
            return shown(list).contains(part);
        });
        Device.idleFor(300);
        return shown(list);
    }

    private static PinyinResultActivity open(String py, String pinyin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinyinResultActivity.class).putExtra("py", py);
        if (pinyin != null) {
            intent.putExtra("pinyin", pinyin);
        }
        return Robolectric.buildActivity(PinyinResultActivity.class, intent).setup().visible().get();
    }

    @Test
    public void commonCharactersByToneThenMoreAddsTheRareOnes() throws Exception {
        Device.installDictionaries();
        assertTrue(new File(AppGlobals.rootDir + "dict/zidian.db").isFile());
        PinyinResultActivity screen = open("ma", null);
        ListView list = (ListView) screen.findViewById(R.id.list_container);

        assertEquals("[mā]妈抹摩蚂[má]吗麻[mǎ]马吗玛码蚂[mà]骂蚂[ma]吗嘛", waitForList(list, "[ma]"));
        assertEquals("mā* má mǎ mà", groupButtons(screen.getWindow().getDecorView()));

        screen.findViewById(R.id.goto_moreword_action_seemore_button_id).performClick();
        assertShown("[mā]妈抹摩蚂孖[má]吗麻蟆[mǎ]马吗玛码蚂犸[mà]骂蚂(杩祃|祃杩)唛[ma]吗嘛", waitForList(list, "孖"));
    }

    @Test
    public void opensAtTheChosenToneAndASimilarSyllableOpensItsList() throws Exception {
        Device.installDictionaries();
        PinyinResultActivity screen = open("shi", "shì");
        ListView list = (ListView) screen.findViewById(R.id.list_container);

        assertShown(ALL_SHI, waitForList(list, "[shi]"));
        assertEquals("shī shí shǐ shì*", groupButtons(screen.getWindow().getDecorView()));
        assertEquals("shì", ((TextView) list.getChildAt(0).findViewById(R.id.text_header)).getText().toString());

        TextView similar = (TextView) screen.findViewById(R.id.similar_text_0);
        assertEquals("si", similar.getText().toString());
        similar.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PinyinResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("si", next.getStringExtra("py"));
        assertTrue(screen.isFinishing());

        PinyinResultActivity empty = Robolectric.buildActivity(PinyinResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PinyinResultActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
