/*
 * Drives the brand, follow-list and topic screens under Robolectric and checks what they show by
 * joining every text found in the window. Each test builds its activity through brand() or an
 * explicit Intent and waits with waitForText or settle for the loads. It then taps views and
 * asserts on the joined text, on started intents or on tab titles. The server holds the follow
 * state, so followed() builds a fresh AttentionActivity to read it back. The price tests rely on
 * the order in which prices appear in the joined text.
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
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.qualelix.one.activity.AttentionActivity;
import com.qualelix.one.activity.Brand2Activity;
import com.qualelix.one.activity.BrandGoodsActivity;
import com.qualelix.one.activity.NewFilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Brand pages: Brand2Activity with the brand's goods, following and unfollowing the brand as
 * AttentionActivity then lists it, following and unfollowing in AttentionActivity itself, its
 * filter, and a topic's goods in BrandGoodsActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class BrandTest {

    @Before
    public void setUp() throws Exception {
        // Called before any activity is built, so the server whose url() the tests use for logos
        // and direct requests is in place.
        AppTestSupport.server();
    }

    /** Opened as the goods lists open it: the brand's id, name and logo. */
    private static Activity brand(String id, String name, String logo) {
        // The id, name and logo extras match what the goods lists pass; setup() takes the activity
        // through create, start and resume, as a normal launch would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Brand2Activity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("logo", logo);
        return Robolectric.buildActivity(Brand2Activity.class, intent).setup().get();
    }

    private static String shown(Activity activity) {
        // Newline-joined texts let the assertions use contains() and indexOf() across every label
        // in the window at once.
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    private static String followed() throws Exception {
        Activity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        // Waits for the tab title that holds 已关注, then settles 1500 ms more so the rows of the
        // list are bound before they are read.
        waitForText(attention.getWindow().getDecorView(), "已关注");
        settle(1500);
        return shown(attention);
    }

    @Test
    public void brandPageShowsItsGoodsAndFollowingShowsItInAttention() throws Exception {
        Activity activity = brand("3", "Cedar", AppTestSupport.server().url() + "img/brand3.png");
        View root = activity.getWindow().getDecorView();
        // The goods load asynchronously, so the count line and the price are awaited before the
        // brand name is checked.
        assertTrue(waitForText(root, "1个商品"));
        assertTrue(waitForText(root, "¥159.00"));
        assertTrue(shown(activity).contains("Cedar"));
        // Checked before the tap, so the positive check that follows shows the tap itself caused
        // the follow.
        assertFalse(followed().contains("Cedar"));

        click(activity.findViewById(R.id.ll_attention));
        settle(1500);
        assertTrue(followed().contains("Cedar"));

        // Followed now: the button asks first, in a bubble whose text unfollows.
        click(activity.findViewById(R.id.ll_attention));
        // Gives the bubble time to appear before getLatestDialog() is read.
        settle(300);
        Dialog bubble = ShadowDialog.getLatestDialog();
        click(bubble.findViewById(R.id.tv));
        settle(1500);
        assertFalse(followed().contains("Cedar"));
    }

    /** The row of the attention list that shows the brand. */
    private static View brandRow(Activity attention, String name) throws Exception {
        settle(200);
        // Walks adapter positions through their view holders; this relies on the tall window set
        // in @Config, so that every row is laid out.
        RecyclerView list = attention.findViewById(R.id.rv_data);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row;
            }
        }
        // The message carries the whole screen text, so a failure shows what was actually listed.
        throw new AssertionError(name + " not listed: " + shown(attention));
    }

    @Test
    public void attentionFollowsFromMoreBrandsAndUnfollowsFromItsList() throws Exception {
        Activity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        View root = attention.getWindow().getDecorView();
        assertTrue(waitForText(root, "已关注"));
        TabLayout tabs = attention.findViewById(R.id.tab);
        settle(500);
        // The first tab's title is the count followed by 已关注. For example, "5已关注" becomes 5, so
        // later titles can be compared with before + 1 and before.
        int before = Integer.parseInt(tabs.getTabAt(0).getText().toString().replace("已关注", ""));

        click(tabs.getTabAt(1).view);
        assertTrue(waitForText(root, "Northway"));
        // On the second tab, following a brand must drop its row there and raise the first tab's
        // count by one.
        click(brandRow(attention, "Northway").findViewById(R.id.tv_guanzhu));
        settle(1500);
        assertFalse(shown(attention).contains("Northway"));
        assertEquals((before + 1) + "已关注", tabs.getTabAt(0).getText().toString());

        click(tabs.getTabAt(0).view);
        assertTrue(waitForText(root, "Northway"));
        // ll_more reveals the row's extra actions, including tv_del. The row is looked up again
        // after settling rather than reused.
        click(brandRow(attention, "Northway").findViewById(R.id.ll_more));
        settle(500);
        click(brandRow(attention, "Northway").findViewById(R.id.tv_del));
        settle(1500);
        assertFalse(shown(attention).contains("Northway"));
        assertEquals(before + "已关注", tabs.getTabAt(0).getText().toString());
        // A new AttentionActivity confirms that the server, not only this screen, dropped the
        // brand.
        assertFalse(followed().contains("Northway"));
    }

    @Test
    public void brandOpenedByIdOnlyTakesItsNameFromTheServer() throws Exception {
        // With an empty name and logo, the title can only come from the server's reply for id 4.
        Activity activity = brand("4", "", "");
        assertTrue(waitForText(activity.getWindow().getDecorView(), "Northway"));
        assertTrue(shown(activity).contains("1个商品"));
    }

    @Test
    public void brandFilterResultNarrowsTheBrandsGoods() throws Exception {
        Activity activity = brand("1", "Acme", "");
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "¥399.00"));
        assertTrue(shown(activity).contains("¥899.00"));

        click(activity.findViewById(R.id.ll_filter));
        settle(1000);
        // The tap must start NewFilterActivity for result, and its msg extra is a JSON string
        // holding a "filter" key.
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NewFilterActivity.class.getName(), filter.getComponent().getClassName());
        assertTrue(filter.getStringExtra("msg").contains("\"filter\""));

        // Builds the reply the filter screen would give: the same msg, catId 12, and empty brand,
        // stock area and price bounds, so only the category narrows the list.
        Intent result = new Intent().putExtra("msg", filter.getStringExtra("msg")).putExtra("catId", "12")
                .putExtra("brandId", "").putExtra("stockAreaId", "").putExtra("minPrice", "").putExtra("maxPrice", "");
        // receiveResult hands the reply to the brand screen for the started intent, with 10012 as
        // the result code.
        shadowOf(activity).receiveResult(filter, 10012, result);
        settle(1500);
        String text = shown(activity);
        // The joined text is the assertion message, so a failure lists the goods shown.
        assertTrue(text, text.contains("¥899.00"));
        assertFalse(text, text.contains("¥399.00"));
    }

    private static boolean cheaperFirst(Activity activity) {
        String text = shown(activity);
        // Both prices must be present; the method then returns true when ¥399.00 first appears
        // before ¥899.00, that is, cheaper first.
        assertTrue(text, text.contains("¥399.00") && text.contains("¥899.00"));
        return text.indexOf("¥399.00") < text.indexOf("¥899.00");
    }

    @Test
    public void brandGoodsComeNewestFirstAndThePriceButtonSortsUpThenDown() throws Exception {
        Activity activity = brand("1", "Acme", "");
        assertTrue(waitForText(activity.getWindow().getDecorView(), "¥399.00"));
        // By default the dearer goods comes first.
        assertFalse(cheaperFirst(activity));

        // The first tap must sort ascending; the second tap below must flip the order back to
        // descending.
        click(activity.findViewById(R.id.ll_price));
        settle(1500);
        assertTrue(cheaperFirst(activity));

        click(activity.findViewById(R.id.ll_price));
        settle(1500);
        assertFalse(cheaperFirst(activity));
    }

    @Test
    public void topicPageShowsTheTopicsGoods() throws Exception {
        // The topic screen takes its id and its subject title as extras, which the asserts below
        // find again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandGoodsActivity.class);
        intent.putExtra("id", "1");
        intent.putExtra("subject", "秋冬外套专题");
        Activity activity = Robolectric.buildActivity(BrandGoodsActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "Northway 羽绒夹克"));
        assertTrue(shown(activity).contains("秋冬外套专题"));
        // The second goods is further down the list.
        ((RecyclerView) activity.findViewById(R.id.rv_data)).scrollToPosition(1);
        settle(100);
        String text = shown(activity);
        assertTrue(text, text.contains("Acme 机能夹克"));
        assertFalse(text, text.contains("Acme 经典连帽卫衣"));
    }
}
