/*
 * Drives the seller centre under Robolectric as seller 20001: each test first puts orders, goods,
 * addresses or bids on the server through SellerSupport, then builds ShoperActivity, taps views
 * with click and follows navigation by popping the next started intent from the activity's shadow.
 * Each later screen is built from the intent the previous one started. Server changes made while a
 * screen is already up only show after the ActivityController pauses and resumes it. Waits are
 * polling loops that settle the main looper in 100 ms steps, so a timeout ends as a failed
 * assertion rather than a hang.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.SellerSupport.click;
import static com.qualelix.one.SellerSupport.inRowOf;
import static com.qualelix.one.SellerSupport.waitForInRow;
import static com.qualelix.one.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.qualelix.one.activity.ShoperActivity;
import com.qualelix.one.activity.ShoperAddAddressActivity;
import com.qualelix.one.activity.ShoperOrderActivity;
import com.qualelix.one.activity.ShoperPublishGoodsActivity;
import com.qualelix.one.activity.ShoperSettlementDetailActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The seller centre as the member's page opens it for a verified shop: order counts, return
 * addresses, and the goods, settlement and ask-goods pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerCentreTest {

    /**
     * Runs before every test; SellerSupport.login calls AppTestSupport.server() and then writes
     * user_id and token into the app's login preferences, so every screen built afterwards acts
     * for seller 20001.
     */
    @Before
    public void setUp() throws Exception {
        SellerSupport.login("20001", "seller-token-1");
    }

    /**
     * Follows the real entry path: the member tab of MainActivity, then tvShoper, then a centre
     * built from the intent MainActivity started, whose list must bring back the goods added
     * before.
     */
    @Test
    public void minePageOpensTheSellerCentreWithTheShopsGoodsAndCounts() throws Exception {
        // The goods are added before any screen exists, so the centre's first load already holds
        // them; their name is the text waitForText looks for.
        SellerSupport.addGoods("中心测试卫衣", "310", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tvShoper's target depends on the signed-in shop: ShoperActivity here, ShoperAuthActivity
        // for seller 20002, so the member page must have loaded before the tap.
        click(main.findViewById(R.id.ll_mine_main));
        assertTrue(waitForText(main.getWindow().getDecorView(), "商家中心"));
        click(main.findViewById(R.id.tvShoper));
        // getNextStartedActivity removes the intent it returns, so each started intent can be read
        // only once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShoperActivity.class.getName(), next.getComponent().getClassName());

        ShoperActivity shop = Robolectric.buildActivity(ShoperActivity.class, next).setup().get();
        View root = shop.getWindow().getDecorView();
        assertTrue(waitForText(root, "中心测试卫衣"));
        // Only the label's prefix is matched, since its count is not fixed by this test.
        assertTrue(waitForText(root, "待审核("));

        click(shop.findViewById(R.id.tvPublishGoods));
        Intent publish = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShoperPublishGoodsActivity.class.getName(), publish.getComponent().getClassName());
        // getExtras is null only when no extra at all was put on the intent.
        assertNull(publish.getExtras());
    }

    /**
     * Builds a fresh centre from an explicit intent with no extras, for tests that never pause or
     * resume it.
     */
    private static ShoperActivity centre() {
        return Robolectric.buildActivity(ShoperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoperActivity.class)).setup().get();
    }

    /**
     * Reading the counter before and after a new paid order keeps the test independent of the
     * starting count; the tap then opens the order list on position 1.
     */
    @Test
    public void reviewCountGrowsWithAPaidOrderAndOpensTheReviewTab() throws Exception {
        ActivityController<ShoperActivity> controller = Robolectric.buildActivity(ShoperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoperActivity.class)).setup();
        ShoperActivity shop = controller.get();
        TextView review = shop.findViewById(R.id.tvStatus1);
        assertTrue(waitForText(review, "待审核("));
        // Every non-digit is stripped, so a label 待审核(3) gives 3 and the awaited text becomes
        // 待审核(4); a label without digits makes parseInt throw.
        int before = Integer.parseInt(review.getText().toString().replaceAll("\\D", ""));
        SellerSupport.paidOrder();
        // The order exists only after the first load, so the counts are awaited after pause and
        // resume.
        controller.pause().resume();
        assertTrue(waitForText(review, "待审核(" + (before + 1) + ")"));

        click(review);
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShoperOrderActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 means a missing position extra also fails this check.
        assertEquals(1, next.getIntExtra("position", 0));
    }

    /**
     * One order only paid and one shipped and confirmed by the buyer must show different states on
     * the settlement tab; the finished order's row opens a detail whose texts are checked.
     */
    @Test
    public void settlementPagesSplitOrdersByReceiptAndOpenTheDetail() throws Exception {
        // Both return their order_sn, the text each row is found by.
        String open = SellerSupport.paidOrder();
        String done = SellerSupport.finishedOrder();
        ShoperActivity shop = centre();
        // Index 2 is the third tab; its view is tapped through the same touch path a finger takes.
        click(((TabLayout) shop.findViewById(R.id.tab)).getTabAt(2).view);
        // A page loads its list twice when first shown; a tap on a row the second load replaces is lost.
        settle(1000);
        View root = shop.getWindow().getDecorView();
        // waitForInRow polls up to ten seconds for the row showing the order_sn to hold
        // tvOrderState.
        assertEquals("未结算", ((TextView) waitForInRow(root, open, R.id.tvOrderState)).getText().toString());
        assertEquals("已结算", ((TextView) waitForInRow(root, done, R.id.tvOrderState)).getText().toString());

        click(inRowOf(root, done, R.id.llData));
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShoperSettlementDetailActivity.class.getName(), next.getComponent().getClassName());
        View detail = Robolectric.buildActivity(ShoperSettlementDetailActivity.class, next).setup().get().getWindow().getDecorView();
        // Each assertion passes the whole list as its message, so a failure prints everything the
        // detail shows.
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("订单号: " + done));
        assertTrue(shown.toString(), shown.contains("已结算"));
        // List.contains needs an exact text, while the fee is matched inside the joined string and
        // may be part of a longer text in one view.
        assertTrue(shown.toString(), shown.contains("应得:¥399.00"));
        assertTrue(shown.toString(), shown.contains("买家：演示用户"));
        assertTrue(shown.toString(), String.join(" ", shown).contains("支付手续费:¥0.00"));
    }

    /**
     * A seeded return address shows in the centre; its row opens the editor, a rename is saved and
     * shown after resume, and the same row then leads to deleting it through a confirm popup.
     */
    @Test
    public void returnAddressIsEditedAndDeletedFromTheCentre() throws Exception {
        SellerSupport.addReturnAddress("回寄测试人");
        ActivityController<ShoperActivity> controller = Robolectric.buildActivity(ShoperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoperActivity.class)).setup();
        ShoperActivity shop = controller.get();
        View root = shop.getWindow().getDecorView();
        assertTrue(waitForText(root, "回寄测试人"));
        // row climbs from the matching text up to the RecyclerView's child, so the tap lands on
        // the whole list row.
        click(SellerSupport.row(root, "回寄测试人"));
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShoperAddAddressActivity.class.getName(), next.getComponent().getClassName());

        ShoperAddAddressActivity edit = Robolectric.buildActivity(ShoperAddAddressActivity.class, next).setup().get();
        assertEquals("编辑回寄地址", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("回寄改名人");
        click(edit.findViewById(R.id.tvSubmitAddress));
        // Waits up to five seconds, 50 steps of 100 ms, for the editor to finish; a timeout shows
        // as a wrong toast below.
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            settle(100);
        }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The centre reloads only on resume here; the awaited address joins the seeded province,
        // city, district and street: 上海市 + 上海市 + 浦东新区 + 张江路1号.
        controller.pause().resume();
        assertTrue(waitForText(root, "回寄改名人"));
        assertTrue(waitForText(root, "上海市上海市浦东新区张江路1号"));

        click(SellerSupport.row(root, "回寄改名人"));
        ShoperAddAddressActivity delete = Robolectric.buildActivity(ShoperAddAddressActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        click(delete.findViewById(R.id.tv_del));
        // The delete confirmation is a PopupWindow, so it comes from the application shadow's
        // latest popup, not from ShadowDialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确认删除?", ((TextView) popup.getContentView().findViewById(R.id.tv_description)).getText().toString());
        click(popup.getContentView().findViewById(R.id.tv_sure));
        for (int i = 0; i < 50 && !delete.isFinishing(); i++) {
            settle(100);
        }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        // withText skips views that are not VISIBLE, so a hidden leftover row also counts as gone.
        settle(1000);
        assertNull(SellerSupport.withText(root, "回寄改名人"));
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so it tells which
     * wheels each region tab leaves showing.
     */
    @Test
    public void regionPickerShowsEachTabsWheelsOnlyOnItsTab() throws Exception {
        ShoperActivity shop = centre();
        // The editor is opened as a new address, and tv_area then opens the region picker as a
        // PopupWindow.
        click(shop.findViewById(R.id.tvAddAddress));
        Intent next = shadowOf(shop).getNextStartedActivity();
        ShoperAddAddressActivity add = Robolectric.buildActivity(ShoperAddAddressActivity.class, next).setup().get();
        click(add.findViewById(R.id.tv_area));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(picker.findViewById(R.id.ll_china));
        assertTrue(picker.findViewById(R.id.options4).isShown());
        assertFalse(picker.findViewById(R.id.options1).isShown());
        click(picker.findViewById(R.id.ll_gangao));
        assertFalse(picker.findViewById(R.id.options4).isShown());
        assertTrue(picker.findViewById(R.id.options1).isShown());
        assertFalse(picker.findViewById(R.id.options7).isShown());
    }

    /**
     * A seller's bid on the fourth tab is cancelled through a dialog, after which the same button
     * deletes it and its row disappears.
     */
    @Test
    public void askGoodsPageCancelsABidAndThenDeletesIt() throws Exception {
        // bid sets the server's paid flag only for its own call, so the deposit counts as paid and
        // the bid exists before the centre loads.
        SellerSupport.bid("377");
        ShoperActivity shop = centre();
        click(((TabLayout) shop.findViewById(R.id.tab)).getTabAt(3).view);
        settle(1000);
        View root = shop.getWindow().getDecorView();
        // The row is found by the bid text, the price with two decimals: "377" shows as ¥377.00.
        TextView cancel = (TextView) waitForInRow(root, "我的出价：¥377.00", R.id.tvCancelPrice);
        assertEquals("取消出价", cancel.getText().toString());
        click(cancel);
        // This confirmation is a Dialog, read through ShadowDialog, unlike the address popup.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(sheet).contains("要取消您的出价吗？"));
        click(sheet.findViewById(R.id.tvSure));
        assertTrue(waitForText(root, "已取消"));
        // The same tvCancelPrice view now reads the delete label; waitForText has already seen the
        // cancelled state, so no wait is needed here.
        TextView delete = (TextView) inRowOf(root, "我的出价：¥377.00", R.id.tvCancelPrice);
        assertEquals("删除订单", delete.getText().toString());
        click(delete);
        // Polls up to five seconds until no visible view shows the bid text.
        for (int i = 0; i < 50 && SellerSupport.withText(root, "我的出价：¥377.00") != null; i++) {
            settle(100);
        }
        assertNull(SellerSupport.withText(root, "我的出价：¥377.00"));
    }
}
