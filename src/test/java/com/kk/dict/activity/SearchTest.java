package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.kk.dict.AppTestRunner;
import com.kk.dict.Device;
import com.kk.dict.xhunbjgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SearchTest {

    private SearchActivity search;

    private void open() throws Exception {
        Device.installDictionaries();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private View view(int id) {
        return search.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private void settle() throws Exception {
        Device.waitFor(() -> !shown(R.id.linear_updating));
    }

    private void type(String text) throws Exception {
        ((EditText) view(R.id.edit_search_input)).setText(text);
        settle();
    }

    private void tap(int id) throws Exception {
        view(id).performClick();
        settle();
    }

    private View row(int listId, int position) {
        ListView list = (ListView) view(listId);
        return list.getAdapter().getView(position, null, list);
    }

    private void tapRow(int listId, int position) throws Exception {
        ((ListView) view(listId)).performItemClick(row(listId, position), position, position);
        settle();
    }

    /** Each row's halves, with the highlighted parts in brackets. */
    private String rows(int listId) {
        ListAdapter adapter = ((ListView) view(listId)).getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == null) {
                continue;
            }
            ViewGroup row = (ViewGroup) row(listId, i);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c) instanceof TextView) {
                    out.append(marked(((TextView) row.getChildAt(c)).getText())).append('|');
                }
            }
            out.append('\n');
        }
        return out.toString();
    }

    private static String marked(CharSequence text) {
        StringBuilder out = new StringBuilder(text);
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            ForegroundColorSpan[] spans = spanned.getSpans(0, text.length(), ForegroundColorSpan.class);
            for (int i = spans.length - 1; i >= 0; i--) {
                if (spanned.getSpanStart(spans[i]) == spanned.getSpanEnd(spans[i])) {
                    continue;
                }
                out.insert(spanned.getSpanEnd(spans[i]), ']').insert(spanned.getSpanStart(spans[i]), '[');
            }
        }
        return out.toString();
    }

    private static int count(String rows, String part) {
        return rows.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void typedCharacterListsItsSayingsHighlightedInEachTab() throws Exception {
        open();
        type("打");
        assertTrue(shown(R.id.list_result));
        assertEquals("共找到11条", text(R.id.search_result));
        String all = rows(R.id.list_result);
        assertEquals(11, all.split("\n").length);
        assertTrue(all.contains("[打]破砂锅|问（璺）到底|"));
        assertTrue(all.contains("老鼠过街|人人喊[打]|"));
        assertEquals(12, count(all, "[打]"));

        tap(R.id.search_first);
        assertEquals("共找到10条", text(R.id.search_result));
        String[] first = rows(R.id.list_result).split("\n");
        assertEquals(10, first.length);
        for (String row : first) {
            assertTrue(row, row.split("\\|")[0].contains("[打]"));
        }

        tap(R.id.search_last);
        assertEquals("共找到2条", text(R.id.search_result));
        assertEquals("老鼠过街|人人喊[打]|\n周瑜[打]黄盖|一个愿[打]，一个愿挨|\n", rows(R.id.list_result));

        tap(R.id.search_all);
        assertEquals("共找到11条", text(R.id.search_result));
        type(" 打 ");
        tap(R.id.search_last);
        assertEquals("共找到2条", text(R.id.search_result));

        type("爱");
        assertEquals("共找到0条", text(R.id.search_result));
        assertEquals(search.getString(R.string.without_search_input_cizu_not_content_prompt),
                text(R.id.text_without_history_prompt));
        assertTrue(shown(R.id.text_without_history_prompt));
        assertFalse(shown(R.id.list_result));

        tap(R.id.button_clear_input);
        assertEquals("", text(R.id.edit_search_input));
        assertFalse(shown(R.id.button_clear_input));
        view(R.id.button_do_search).performClick();
        assertEquals(search.getString(R.string.search_hint_text), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((EditText) view(R.id.edit_search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.search_hint_text), ShadowToast.getTextOfLatestToast());

        view(R.id.button_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void tappedResultsAreRecordedListedNewestFirstSearchedAgainAndCleared() throws Exception {
        open();
        assertEquals(search.getString(R.string.without_search_history_prompt), text(R.id.text_without_history_prompt));
        assertTrue(shown(R.id.text_without_history_prompt));
        type("打");
        tapRow(R.id.list_result, 0);
        Device.idleFor(1000);
        type("水");
        tapRow(R.id.list_result, 0);

        tap(R.id.button_clear_input);
        assertTrue(shown(R.id.list_history));
        assertTrue(shown(R.id.text_delete_all_hostory));
        assertEquals("水||\n打||\n", rows(R.id.list_history));

        tapRow(R.id.list_history, 1);
        assertEquals("打", text(R.id.edit_search_input));
        assertEquals("共找到11条", text(R.id.search_result));
        assertTrue(shown(R.id.list_result));
        Device.idleFor(1000);
        tapRow(R.id.list_result, 0);
        tap(R.id.button_clear_input);
        assertEquals("打||\n水||\n", rows(R.id.list_history));

        tap(R.id.text_delete_all_hostory);
        assertFalse(shown(R.id.list_history));
        assertTrue(shown(R.id.text_without_history_prompt));
    }

    @Test
    public void withRecordHistoryTurnedOffNothingIsRecorded() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton record = (ToggleButton) setting.findViewById(R.id.setting_record_history_togglebutton_id);
        assertTrue(record.isChecked());
        record.performClick();
        open();
        type("打");
        tapRow(R.id.list_result, 0);
        tap(R.id.button_clear_input);
        assertTrue(shown(R.id.text_without_history_prompt));
        assertFalse(shown(R.id.list_history));
    }
}
