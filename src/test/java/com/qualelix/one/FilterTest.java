/*
 * Tests the filter screen through its result handoffs. A topic page (BrandGoodsActivity) starts
 * NewFilterActivity for a result, and each picker is built from the Intent the filter started. A
 * picker's result code and Intent go back to the filter with receiveResult. The filter's own
 * confirm then returns code 10012 with the choices as string extras, which go back to the topic to
 * narrow its list. The tall screen qualifier gives room for the rows that are clicked by position.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.UiSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.one.activity.BrandGoodsActivity;
import com.qualelix.one.activity.FilterResultActivity;
import com.qualelix.one.activity.NewFilterActivity;
import com.qualelix.one.activity.NewFilterBrandActivity;
import com.qualelix.one.activity.NewFilterCatActivity;
import com.qualelix.one.activity.NewFilterColorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Filters: NewFilterActivity built from the server's filter reply, its brand, colour and category
 * pickers (NewFilterBrandActivity, NewFilterColorActivity, NewFilterCatActivity), price and reset,
 * the choice it sends back narrowing the caller's list, and FilterResultActivity for a category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FilterTest {

    /**
     * Set by filterFromTopic and kept so a test can hand the filter's result back to the same
     * topic request.
     */
    private Activity topic;
    private Intent filterIntent;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /**
     * Joins every text under the decor view with newlines, for contains() checks and readable
     * assertion messages.
     */
    private static String shown(Activity activity) {
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    /**
     * Settles first so the list has laid out. findViewHolderForAdapterPosition gives null for an
     * unbound position, and the call would then throw NullPointerException.
     */
    private static View row(Activity activity, int listId, int position) throws Exception {
        settle(200);
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The filter screen as the topic page opens it: the server's filter reply under "msg". */
    private Activity filterFromTopic() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandGoodsActivity.class);
        intent.putExtra("id", "1");
        intent.putExtra("subject", "秋冬外套专题");
        topic = Robolectric.buildActivity(BrandGoodsActivity.class, intent).setup().get();
        // The topic's goods must be listed before the filter button is used. The brand test later
        // checks that this list narrows.
        assertTrue(waitForText(topic.getWindow().getDecorView(), "Northway 羽绒夹克"));
        click(topic.findViewById(R.id.ll_filter));
        // The filter button first fetches the filter reply, hence the settle before the started
        // Intent is read.
        settle(1000);
        filterIntent = shadowOf(topic).getNextStartedActivityForResult().intent;
        assertEquals(NewFilterActivity.class.getName(), filterIntent.getComponent().getClassName());
        return Robolectric.buildActivity(NewFilterActivity.class, filterIntent).setup().get();
    }

    /** Clicks the entry's row, starts the picker it opens, lets pick() choose and hands the result back. */
    private static void pick(Activity filter, int position, Class<? extends Activity> picker, Picker pick) throws Exception {
        // The row's ll_item is the clickable area that opens that entry's picker.
        click(row(filter, R.id.rv_data, position).findViewById(R.id.ll_item));
        ShadowActivity.IntentForResult started = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        // setup() takes the picker to resumed before pick.on drives it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(picker, started.intent).setup();
        Activity activity = controller.get();
        pick.on(activity);
        // Each picker must finish itself once its choice is confirmed.
        assertTrue(activity.isFinishing());
        // Forwards the picker's own result code and Intent, so each picker's code (10001, 10002
        // and 10005 below) reaches the filter unchanged.
        shadowOf(filter).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        settle(200);
    }

    /**
     * It may throw, so the picker steps can call settle() and row() inside the lambda.
     */
    private interface Picker {
        void on(Activity activity) throws Exception;
    }

    /**
     * tv_sure ends the filter with code 10012. The returned Intent is what the caller receives.
     */
    private static Intent confirm(Activity filter) {
        click(filter.findViewById(R.id.tv_sure));
        assertEquals(10012, shadowOf(filter).getResultCode());
        return shadowOf(filter).getResultIntent();
    }

    @Test
    public void chosenBrandIsSentBackAndNarrowsTheCallersList() throws Exception {
        Activity filter = filterFromTopic();
        String text = shown(filter);
        // The sections come from the filter reply: brand, the men's category and colour appear,
        // and no sort section does.
        assertTrue(text, text.contains("品牌") && text.contains("男士") && text.contains("颜色"));
        assertFalse(text, text.contains("排序"));

        // Row 0 of the filter list is the brand entry.
        pick(filter, 0, NewFilterBrandActivity.class, brands -> {
            String names = shown(brands);
            assertTrue(names, names.contains("Acme") && names.contains("Northway"));
            // Neither brand is followed: "only followed" empties the list, and back again.
            click(brands.findViewById(R.id.tv_like));
            settle(200);
            assertFalse(shown(brands).contains("Northway"));
            // The second tv_like switches back to all brands before row 3 is picked.
            click(brands.findViewById(R.id.tv_like));
            // Position 3 is Northway, whose brand id 4 comes back below.
            click(row(brands, R.id.rv_data, 3));
            click(brands.findViewById(R.id.tv_sure));
            assertEquals(10001, shadowOf(brands).getResultCode());
        });
        assertTrue(shown(filter).contains("Northway"));

        Intent result = confirm(filter);
        assertEquals("4", result.getStringExtra("brandId"));
        // The topic reloads with the brand, so only the Northway goods remain.
        shadowOf(topic).receiveResult(filterIntent, 10012, result);
        settle(1500);
        text = shown(topic);
        assertTrue(text, text.contains("Northway 羽绒夹克"));
        assertFalse(text, text.contains("Acme 机能夹克"));
    }

    @Test
    public void colourCategoryAndPriceChoicesAreSentBackAndResetClearsThem() throws Exception {
        Activity filter = filterFromTopic();

        // Position 4 is the colour entry.
        pick(filter, 4, NewFilterColorActivity.class, colours -> {
            click(row(colours, R.id.rv_data, 0));
            click(row(colours, R.id.rv_data, 1));
            assertTrue(shown(colours).contains("黑色,白色"));
            // Picking rows 0 and 1 joins their names with a comma and counts 共2项. tv_clear then
            // empties the choice before row 0 alone is kept.
            assertTrue(shown(colours).contains("共2项"));
            click(colours.findViewById(R.id.tv_clear));
            assertTrue(shown(colours).contains("共0项"));
            click(row(colours, R.id.rv_data, 0));
            click(colours.findViewById(R.id.tv_sure));
            assertEquals(10005, shadowOf(colours).getResultCode());
        });
        assertTrue(shown(filter).contains("黑色"));

        // Position 1 is the category entry.
        pick(filter, 1, NewFilterCatActivity.class, cats -> {
            // rv_data2 is the second-level list. Its row 1 is 夹克 under 男士服装.
            click(row(cats, R.id.rv_data2, 1).findViewById(R.id.fl_item));
            settle(200);
            assertTrue(shown(cats).contains("男士服装  >  夹克"));
            // tv_show returns the category with code 10002.
            click(cats.findViewById(R.id.tv_show));
            assertEquals(10002, shadowOf(cats).getResultCode());
        });
        assertTrue(shown(filter).contains("夹克"));

        RecyclerView rows = filter.findViewById(R.id.rv_data);
        // Only bound children are searched. The row that holds et_min also holds et_max, so both
        // bounds are set together.
        for (int i = 0; i < rows.getChildCount(); i++) {
            EditText min = rows.getChildAt(i).findViewById(R.id.et_min);
            if (min != null) {
                min.setText("500");
                ((EditText) rows.getChildAt(i).findViewById(R.id.et_max)).setText("1000");
            }
        }
        Intent result = confirm(filter);
        // catId 12 is the same id the last test passes to FilterResultActivity.
        assertEquals("12", result.getStringExtra("catId"));
        assertEquals("500", result.getStringExtra("minPrice"));
        assertEquals("1000", result.getStringExtra("maxPrice"));

        // Reopened as the caller does after a result: the returned state and flag 1.
        Activity again = Robolectric.buildActivity(NewFilterActivity.class, new Intent(topic, NewFilterActivity.class)
                .putExtra("msg", result.getStringExtra("msg")).putExtra("flag", 1)).setup().get();
        // The reopened screen restores the category from the returned msg.
        assertTrue(waitForText(again.getWindow().getDecorView(), "夹克"));
        // Reset clears every choice. Confirming afterwards returns empty strings rather than
        // leaving the extras out.
        click(again.findViewById(R.id.tv_res));
        settle(100);
        result = confirm(again);
        assertEquals("", result.getStringExtra("catId"));
        assertEquals("", result.getStringExtra("brandId"));
        assertEquals("", result.getStringExtra("minPrice"));
    }

    @Test
    public void categoryResultShowsTheCategorysGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterResultActivity.class);
        intent.putExtra("catId", "12");
        // Started with catId alone, with no msg and no flag.
        Activity activity = Robolectric.buildActivity(FilterResultActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The first price confirms the load. 1899.00 belongs to the category and 399.00 does not.
        assertTrue(waitForText(root, "¥899.00"));
        String text = shown(activity);
        assertTrue(text, text.contains("筛选结果"));
        assertTrue(text, text.contains("¥1899.00"));
        assertFalse(text, text.contains("¥399.00"));
    }
}
