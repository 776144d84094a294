/*
 * Tests the search screen under Robolectric as the home page opens it, with each test building a
 * fresh SearchActivity with from set to 1 through search(). shown() gathers all text from the
 * decor view, and clickRow taps a list row after a short settle so that its holder exists. History
 * carries over between visits, so tests that check it build a second or third screen and look for
 * the earlier search there.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.UiSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.one.activity.NewFilterActivity;
import com.qualelix.one.activity.SameParagraphActivity;
import com.qualelix.one.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Search (SearchActivity, from = 1 as the home page opens it): hot and history keywords,
 * suggestions while typing, results from the store, the empty result, and clearing the history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    private static Activity search() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("from", 1);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Texts are joined with newlines so that one contains check covers the whole screen while
     * keeping each view's text separate.
     */
    private static String shown(Activity activity) {
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    private static void clickRow(RecyclerView list, int position) throws Exception {
        // Lets the list lay out first, since findViewHolderForAdapterPosition returns null for a
        // position that is not yet bound.
        settle(200);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void suggestionSearchesTheStoreOpensTheGoodsAndIsKeptInHistory() throws Exception {
        Activity activity = search();
        View root = activity.getWindow().getDecorView();
        // A hot keyword showing means the screen's first load is done before typing begins.
        assertTrue(waitForText(root, "连衣裙"));

        ((EditText) activity.findViewById(R.id.et_search)).setText("羽绒");
        assertTrue(waitForText(root, "Northway 羽绒夹克"));
        // Row 0 of the suggestions for the typed word is the matching goods, and tapping it runs
        // the search.
        clickRow(activity.findViewById(R.id.rv_auto_data), 0);
        assertTrue(waitForText(root, "¥1899.00"));
        String text = shown(activity);
        assertTrue(text, text.contains("Northway"));
        // Passing the shown text as the assert message prints the whole screen when the check
        // fails.
        assertTrue(text, !text.contains("¥399.00"));

        clickRow(activity.findViewById(R.id.rv_data3), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SameParagraphActivity.class.getName(), next.getComponent().getClassName());
        // The goods id is passed as a String extra named id.
        assertEquals("106", next.getExtras().get("id"));

        // The searched goods shows again on a new visit, from the history the first visit kept.
        Activity again = search();
        assertTrue(waitForText(again.getWindow().getDecorView(), "Northway 羽绒夹克"));
    }

    @Test
    public void hotKeywordSearchesAndThePriceButtonSortsTheResults() throws Exception {
        Activity activity = search();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "连衣裙"));
        RecyclerView hot = activity.findViewById(R.id.rv_data2);
        // Clicks every hot row whose texts include the word; if no row matches, the waits below
        // time out.
        for (int i = 0; i < hot.getChildCount(); i++) {
            if (texts(hot.getChildAt(i)).contains("夹克")) {
                click(hot.getChildAt(i));
            }
        }
        assertTrue(waitForText(root, "¥1899.00"));
        assertTrue(shown(activity).contains("¥899.00"));

        // The price button is bound through its R.id name: up, then down.
        click(activity.findViewById(R.id.ll_price));
        // Each tap changes the sort and reloads, so each tap gets its own settle before the next;
        // the second tap gives the down order.
        settle(1500);
        click(activity.findViewById(R.id.ll_price));
        settle(1500);
        String text = shown(activity);
        // After the second tap, the higher price comes first: 1899.00 before 899.00.
        assertTrue(text, text.indexOf("¥1899.00") < text.indexOf("¥899.00"));
    }

    @Test
    public void filterOnTheResultsRowOpensTheFilterScreen() throws Exception {
        Activity activity = search();
        UiSteps.search(activity.findViewById(R.id.et_search), "夹克");
        assertTrue(waitForText(activity.getWindow().getDecorView(), "¥1899.00"));
        click(activity.findViewById(R.id.ll_filter));
        settle(1000);
        // The filter screen is started for a result, after settle lets the click handler run.
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NewFilterActivity.class.getName(), filter.getComponent().getClassName());
        // This only checks that the msg extra's text contains a "filter" key.
        assertTrue(filter.getStringExtra("msg").contains("\"filter\""));
    }

    @Test
    public void keyboardSearchWithoutMatchShowsTheEmptyHint() throws Exception {
        Activity activity = search();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "连衣裙"));

        EditText box = activity.findViewById(R.id.et_search);
        box.requestFocus();
        // Robolectric's activity reports a focus only when told; the box has it, as on a phone.
        shadowOf(activity).setCurrentFocus(box);
        box.setText("没有这种货");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitForText(root, "没有搜索到商品 换个词试试～"));
    }

    @Test
    public void clearingHistoryEmptiesItHereAndOnTheNextVisit() throws Exception {
        Activity first = search();
        ((EditText) first.findViewById(R.id.et_search)).setText("卫衣");
        // Tapping a suggestion searches and records the word in history; settle gives that time to
        // finish before the next visit.
        clickRow(first.findViewById(R.id.rv_auto_data), 0);
        settle(1000);

        Activity activity = search();
        assertTrue(waitForText(activity.getWindow().getDecorView(), "连衣裙"));
        RecyclerView history = activity.findViewById(R.id.rv_data);
        // Confirms that the history carried over into this visit before it is cleared.
        assertTrue(history.getAdapter().getItemCount() > 0);

        click(activity.findViewById(R.id.tv_clear));
        settle(1000);
        // The whole history block is hidden once it has been cleared.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());

        Activity again = search();
        assertTrue(waitForText(again.getWindow().getDecorView(), "连衣裙"));
        // A further visit starts with zero history items, so the clear was stored and not just
        // hidden on the screen.
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_data)).getAdapter().getItemCount());
    }
}
