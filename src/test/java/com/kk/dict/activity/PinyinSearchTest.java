package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.kk.dict.AppTestRunner;
import com.kk.dict.Device;
import com.kk.dict.xhunbjgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PinyinSearchTest {

    private static PinyinSearchResultActivity open(String search) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinyinSearchResultActivity.class)
                .putExtra("search", search);
        return Robolectric.buildActivity(PinyinSearchResultActivity.class, intent).setup().visible().get();
    }

    /** Robolectric draws no frames: two frames, at its start and past its end, run the flipper's slide-in. */
    private static void slideIn(ViewFlipper flipper) {
        Animation slide = flipper.getInAnimation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        slide.getTransformation(now, new Transformation());
        slide.getTransformation(now + slide.getDuration() + 1, new Transformation());
        Device.idleFor(10);
    }

    private static Button syllableButton(View screen, StringBuilder labels, String wanted) {
        ViewGroup grid = (ViewGroup) screen.findViewById(R.id.search_buttons);
        Button found = null;
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                Button button = (Button) row.getChildAt(c);
                if (button.getVisibility() == View.VISIBLE) {
                    labels.append(labels.length() > 0 ? " " : "").append(button.getText());
                    if (wanted.equals(button.getText().toString())) {
                        found = button;
                    }
                }
            }
        }
        return found;
    }

    @Test
    public void otherTextGivesSyllablesAndATapListsOne() throws Exception {
        Device.installDictionaries();
        PinyinSearchResultActivity screen = open("sh");
        ViewFlipper flipper = (ViewFlipper) screen.findViewById(R.id.flipper_container);
        assertEquals("sh", ((TextView) screen.findViewById(R.id.text_search)).getText().toString());
        StringBuilder labels = new StringBuilder();
        Button shi = syllableButton(screen.getWindow().getDecorView(), labels, "shi");
        assertEquals("sha shai shan shang shao she shei shen sheng shi shou shu shua shuai shuan shuang shui shun shuo",
                labels.toString());

        shi.performClick();
        slideIn(flipper);
        ListView list = (ListView) flipper.getCurrentView().findViewById(R.id.list_container);
        PinyinResultTest.assertShown(PinyinResultTest.ALL_SHI, PinyinResultTest.waitForList(list, "[shi]"));
        assertEquals("shī* shí shǐ shì", PinyinResultTest.groupButtons(flipper.getCurrentView()));

        screen.onBackPressed();
        slideIn(flipper);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals("", PinyinResultTest.shown(list));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSyllableListsAtOnceAndMoreAddsTheRareOnes() throws Exception {
        Device.installDictionaries();
        PinyinSearchResultActivity screen = open("ma");
        ViewFlipper flipper = (ViewFlipper) screen.findViewById(R.id.flipper_container);
        assertEquals(1, flipper.getDisplayedChild());
        ListView list = (ListView) flipper.getCurrentView().findViewById(R.id.list_container);
        assertEquals("[mā]妈抹摩蚂[má]吗麻[mǎ]马吗玛码蚂[mà]骂蚂[ma]吗嘛", PinyinResultTest.waitForList(list, "[ma]"));

        flipper.getCurrentView().findViewById(R.id.goto_moreword_action_seemore_button_id).performClick();
        PinyinResultTest.assertShown("[mā]妈抹摩蚂孖[má]吗麻蟆[mǎ]马吗玛码蚂犸[mà]骂蚂(杩祃|祃杩)唛[ma]吗嘛",
                PinyinResultTest.waitForList(list, "孖"));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
