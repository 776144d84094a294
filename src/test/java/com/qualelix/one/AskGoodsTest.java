package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualelix.one.activity.askgoods.AskGoodsPublishNewActivity;
import com.qualelix.one.fragment.HomeAskGoodsNewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Ask-goods requests: the home page's 求货 tab and publishing to it, the request detail with
 * price offers and the deposit, search and filter, the chat's change of price, buying, and the
 * member's own requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class AskGoodsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void askTabListsPostsAndAPublishedAskIsFoundThere() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(waitForText(root, "求货"));
        ((ViewPager) main.homeFragment.getView().findViewById(R.id.vp_home)).setCurrentItem(3);
        assertTrue(waitForText(root, "收 Cedar 童装 110 码"));
        View page = askTab(main).getView();

        click(page.findViewById(R.id.ibPublishAskGoods));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AskGoodsPublishNewActivity.class.getName(), next.getComponent().getClassName());
        Activity publish = Robolectric.buildActivity(AskGoodsPublishNewActivity.class, next).setup().get();
        click(publish.findViewById(R.id.tvSubmit));
        assertEquals("请输入求货描述", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        String desc = "求 Northway 羽绒夹克 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.etContent)).setText(desc);
        click(publish.findViewById(R.id.tvSubmit));
        assertTrue(waitFinished(publish));

        // The tab's search finds the new ask; a word nothing holds empties the list.
        search(page, "羽绒夹克");
        assertTrue(waitForText(page, desc));
        assertFalse(texts(page).contains("收 Cedar 童装 110 码"));
        search(page, "无此求货" + System.nanoTime());
        assertTrue(waitForText(page, "没有搜索到商品 换个词试试～"));
    }

    static Fragment askTab(MainActivity main) {
        for (Fragment f : main.homeFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeAskGoodsNewFragment) {
                return f;
            }
        }
        throw new AssertionError("no 求货 tab");
    }

    static void search(View page, String word) {
        EditText key = page.findViewById(R.id.etKeyWork);
        // Robolectric keeps the focused view of an activity apart: the user has tapped the box.
        key.requestFocus();
        shadowOf((Activity) key.getContext()).setCurrentFocus(key);
        key.setText(word);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Clicks once the main looper is idle: ButterKnife drops a second click posted in the same turn. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    static boolean waitFinished(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            settle(100);
        }
        return activity.isFinishing();
    }
}
