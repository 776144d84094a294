/*
 * Drives the app's launcher activity against the test server and checks the home feed through its
 * fragments and the intents it starts. setUp starts whichever activity the manifest marks as
 * launcher and waits until the first new-goods title shows, so each test begins with a loaded
 * feed. find and goods walk the fragment and view trees to reach a fragment's goods list. listed
 * scrolls every list row into view to collect texts a RecyclerView has not bound yet. next reads
 * what the main screen started, and settle gives network replies and layout time between taps.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.UiSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.qualelix.one.activity.Brand2Activity;
import com.qualelix.one.activity.NewFilterActivity;
import com.qualelix.one.activity.PhotoListActivity;
import com.qualelix.one.activity.SameParagraphActivity;
import com.qualelix.one.activity.SearchActivity;
import com.qualelix.one.adapter.HotRecommendAdapter;
import com.qualelix.one.fragment.HotRecommendFragment;
import com.qualelix.one.fragment.NewHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home feed: HomeBaseFragment's tabs from the store (with the red dot of a tab that has news),
 * NewHomeFragment's new goods and what they open (goods, brand, search, photo search, filter,
 * whose answer narrows the list), and the "精选" tab's HotRecommendFragment with the best goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeFeedTest {

    /**
     * The launched screen, cast to FragmentActivity so its fragment manager can be searched; the
     * cast throws if the launcher activity is not one.
     */
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // Granted before the launch, since Robolectric's shadow application denies a permission
        // until it is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is found through the package manager rather than named, so the tests follow
        // whatever activity the manifest declares; resolveActivity gives null, and this line
        // throws, if nothing matches.
        Class<?> start = Class.forName(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name);
        // setup() runs the activity through create, start, resume and visible, with the same
        // launcher intent a home-screen tap would deliver.
        main = (FragmentActivity) Robolectric.buildActivity(start.asSubclass(Activity.class), launcher).setup().get();
        // The first new-goods title appearing means the feed request has answered before any test
        // reads rows.
        assertTrue(waitForText(main.getWindow().getDecorView(), "Acme 经典连帽卫衣"));
    }

    /**
     * Depth-first over each fragment and then its child manager, returning the first instance of
     * the type; null when none is found, and callers dereference the result directly.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The fragment's goods list (the one with the HotRecommendAdapter). */
    private static RecyclerView goods(View view) {
        // Only a RecyclerView whose adapter is a HotRecommendAdapter counts, so other
        // RecyclerViews are skipped; the first match in depth-first order wins.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof HotRecommendAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = goods(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the view, with every row of its lists scrolled into sight. */
    private static String listed(View view) throws Exception {
        // Starts with the texts already on screen, then for a list appends its texts again after
        // each scroll, so a list of n items adds n batches; rows repeat in the output, which is
        // harmless because tests only check containment.
        StringBuilder out = new StringBuilder(String.join("\n", texts(view)));
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                // 50 ms of settling lets the scroll's layout pass bind the row before its texts
                // are read.
                settle(50);
                out.append('\n').append(String.join("\n", texts(list)));
            }
        } else if (view instanceof ViewGroup) {
            // Other groups recurse, so a list nested at any depth is scrolled too.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append('\n').append(listed(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private Intent next() {
        // Each call pops the oldest started intent from the shadow's queue and gives null when the
        // queue is empty, so every start must be read in order.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void newGoodsOpenTheGoodsTheBrandSearchAndPhotoSearch() throws Exception {
        NewHomeFragment home = find(main.getSupportFragmentManager(), NewHomeFragment.class);
        // The view holder at position 0 exists only if that row is laid out, which the tall window
        // from the class's qualifier allows.
        View row = goods(home.getView()).findViewHolderForAdapterPosition(0).itemView;

        // The row body opens the goods screen with the item's id as a string extra; the expected
        // values come from the server's first new-goods row.
        click(row);
        Intent goods = next();
        assertEquals(SameParagraphActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("id"));

        // The avatar in the same row opens the brand instead, with the brand's id and name as
        // extras.
        click(row.findViewById(R.id.civ_avatar));
        Intent brand = next();
        assertEquals(Brand2Activity.class.getName(), brand.getComponent().getClassName());
        assertEquals("1", brand.getStringExtra("id"));
        assertEquals("Acme", brand.getStringExtra("name"));

        click(home.getView().findViewById(R.id.tv_search));
        // Pending looper work runs before the queue is read.
        settle(100);
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The default 0 makes a missing "from" extra fail.
        assertEquals(1, search.getIntExtra("from", 0));

        click(home.getView().findViewById(R.id.iv_camera));
        settle(100);
        assertEquals(PhotoListActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void filterAnswerNarrowsTheNewGoods() throws Exception {
        NewHomeFragment home = find(main.getSupportFragmentManager(), NewHomeFragment.class);
        click(home.getView().findViewById(R.id.ll_filter));
        settle(1000);
        // The filter screen is started for a result, so it sits on the for-result queue rather
        // than the one next() reads; its "msg" extra holds JSON with a "filter" key that the
        // answer hands back unchanged.
        Intent filter = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NewFilterActivity.class.getName(), filter.getComponent().getClassName());
        assertTrue(filter.getStringExtra("msg").contains("\"filter\""));

        // The answer sets only brand "4" and leaves the other criteria as empty strings.
        Intent answer = new Intent().putExtra("msg", filter.getStringExtra("msg")).putExtra("brandId", "4")
                .putExtra("catId", "").putExtra("stockAreaId", "").putExtra("minPrice", "").putExtra("maxPrice", "");
        // Delivered as the result for the started intent, with 10012 as the result code.
        shadowOf(main).receiveResult(filter, 10012, answer);
        // 1500 ms lets the narrowed request reload the list before listed scrolls it.
        settle(1500);
        String shown = listed(home.getView());
        assertTrue(shown, shown.contains("Northway 羽绒夹克"));
        assertFalse(shown, shown.contains("Acme 经典连帽卫衣"));
    }

    @Test
    public void hongKongStockOnTheFilterListsOnlyHongKongGoods() throws Exception {
        NewHomeFragment home = find(main.getSupportFragmentManager(), NewHomeFragment.class);
        click(home.getView().findViewById(R.id.ll_filter));
        settle(1000);
        Intent filter = shadowOf(main).getNextStartedActivityForResult().intent;
        // The real filter screen is built from the same intent, so the result it sets itself is
        // what goes back.
        Activity screen = Robolectric.buildActivity(NewFilterActivity.class, filter).setup().get();
        settle(200);
        click(UiSteps.item(screen, "香港现货"));
        click(screen.findViewById(R.id.tv_sure));
        // getResultIntent reads what the filter screen stored with setResult when tv_sure was
        // tapped.
        shadowOf(main).receiveResult(filter, 10012, shadowOf(screen).getResultIntent());
        settle(1500);
        String shown = listed(home.getView());
        assertTrue(shown, shown.contains("Brightline 皮革手袋"));
        assertFalse(shown, shown.contains("Acme 经典连帽卫衣"));
    }

    @Test
    public void bestTabShowsBestGoodsAndBrandsAndNewsTabHasADot() throws Exception {
        TabLayout tabs = main.findViewById(R.id.tab);
        // Tab 1 is 精选. Tab 2 shows a visible badge, and tab 1 has a badge that is hidden; getBadge
        // returns null for a tab with no badge, which would make these asserts throw.
        assertEquals("精选", tabs.getTabAt(1).getText().toString());
        assertNotNull(tabs.getTabAt(2).getBadge());
        assertTrue(tabs.getTabAt(2).getBadge().isVisible());
        assertFalse(tabs.getTabAt(1).getBadge().isVisible());

        // HotRecommendFragment is looked up only after the tap and a settle, once the selected tab
        // has shown it.
        click(tabs.getTabAt(1).view);
        settle(1500);
        HotRecommendFragment best = find(main.getSupportFragmentManager(), HotRecommendFragment.class);
        String shown = listed(best.getView());
        assertTrue(shown, shown.contains("Acme 机能夹克"));
        assertTrue(shown, shown.contains("Cedar 童装短袖T恤"));
        assertTrue(shown, shown.contains("Brightline"));
        // Goods shown only in the new-goods and filter results must not appear among the best
        // goods.
        assertFalse(shown, shown.contains("Northway 羽绒夹克"));
        assertFalse(shown, shown.contains("Brightline 皮革手袋"));
    }
}
