/*
 * Robolectric tests of the seller's order tabs in ShoperOrderActivity, against the test server,
 * signed in as seller 20001. The "position" extra picks the tab: 0 all orders, 1 orders waiting
 * for review, 2 orders to ship, 3 shipped orders. Orders are created on the server with
 * SellerSupport as the demo buyer's paid purchase of the seller's goods, then moved on through the
 * screens that each tab's row buttons open. Each screen is built from the intent the previous one
 * recorded. The confirm helper is shared by the tests that need an order that is already
 * confirmed.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.SellerSupport.click;
import static com.qualelix.one.SellerSupport.inRowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.qualelix.one.activity.ShoperInvoicListActivity;
import com.qualelix.one.activity.ShoperOrderActivity;
import com.qualelix.one.activity.ShoperPrintSendOrderActivity;
import com.qualelix.one.activity.ShoperSendGoodsActivity;
import com.qualelix.one.activity.ShoperSureOrderActivity;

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
 * The seller's orders: a paid order waits for review, is confirmed, split into a picking that is
 * shipped with a courier and number, and then shows in the order's invoice list.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerOrderTest {

    @Before
    public void setUp() throws Exception {
        // Same seller id and token that SellerSupport uses for its seller calls, so the tabs show
        // the orders it creates.
        SellerSupport.login("20001", "seller-token-1");
    }

    /**
     * The seller's orders on the tab; the tab loads its list twice on opening (autoRefresh, then
     * onResume), and a tap on a row the second load replaces is lost, so both loads are let in.
     */
    private static ShoperOrderActivity orders(int position) throws InterruptedException {
        // The position extra chooses which tab the screen opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoperOrderActivity.class).putExtra("position", position);
        ShoperOrderActivity orders = Robolectric.buildActivity(ShoperOrderActivity.class, intent).setup().get();
        AppTestSupport.settle(1000);
        return orders;
    }

    /** Confirms the order through the screen the review tab's right button opens. */
    private static ShoperSureOrderActivity confirm(String sn) throws Exception {
        // Tab 1 holds the paid order until the seller confirms it.
        ShoperOrderActivity review = orders(1);
        View root = review.getWindow().getDecorView();
        assertTrue(waitForText(root, sn));
        TextView button = (TextView) inRowOf(root, sn, R.id.tvRightBtn);
        assertEquals("确认订单", button.getText().toString());
        click(button);
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(ShoperSureOrderActivity.class.getName(), next.getComponent().getClassName());
        ShoperSureOrderActivity sure = Robolectric.buildActivity(ShoperSureOrderActivity.class, next).setup().get();
        // Waits until the confirm screen has loaded the order and shows its number.
        assertTrue(waitForText(sure.getWindow().getDecorView(), "订单号: " + sn));
        click(sure.findViewById(R.id.tvSubmit));
        // Polls about 5 s for the confirm screen to close. The activity is returned either way, so
        // the caller decides what to assert.
        for (int i = 0; i < 50 && !sure.isFinishing(); i++) {
            settle(100);
        }
        return sure;
    }

    @Test
    public void reviewTabConfirmsAPaidOrderWhichThenWaitsToShip() throws Exception {
        // A fresh paid order for each test, so the row is found by this order_sn and not by a
        // leftover order.
        String sn = SellerSupport.paidOrder();
        ShoperSureOrderActivity sure = confirm(sn);
        assertTrue(sure.isFinishing());
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());

        // Once confirmed, the order shows in tab 2 with a ship button and the to-ship state.
        View toShip = orders(2).getWindow().getDecorView();
        assertTrue(waitForText(toShip, sn));
        assertEquals("发货", ((TextView) inRowOf(toShip, sn, R.id.tvRightBtn)).getText().toString());
        assertEquals("待发货", ((TextView) inRowOf(toShip, sn, R.id.tvOrderState)).getText().toString());
    }

    @Test
    public void pickingIsShippedAndTheInvoiceListShowsItsTrackingNumber() throws Exception {
        String sn = SellerSupport.paidOrder();
        confirm(sn);
        ShoperOrderActivity toShip = orders(2);
        View list = toShip.getWindow().getDecorView();
        assertTrue(waitForText(list, sn));
        click(inRowOf(list, sn, R.id.tvRightBtn));
        Intent printIntent = shadowOf(toShip).getNextStartedActivity();
        assertEquals(ShoperPrintSendOrderActivity.class.getName(), printIntent.getComponent().getClassName());

        ShoperPrintSendOrderActivity print = Robolectric.buildActivity(ShoperPrintSendOrderActivity.class, printIntent).setup().get();
        View root = print.getWindow().getDecorView();
        // Waits for the order's goods to appear before trying to create a picking from them.
        assertTrue(waitForText(root, "Acme 卫衣现货"));
        click(print.findViewById(R.id.tvCreate));
        // Creating a picking with no goods selected must be refused with a toast.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        click(SellerSupport.row(root, "Acme 卫衣现货"));
        click(print.findViewById(R.id.tvCreate));
        // The new picking shows as a row for this order, with its own send button.
        TextView send = (TextView) SellerSupport.waitForInRow(root, sn, R.id.tvSend);
        assertEquals("发货", send.getText().toString());
        // The goods are all in the picking, so none is left to pick.
        assertFalse(texts(root).contains("Acme 卫衣现货，M/L 都有"));
        click(send);
        // The send screen is started for a result, which is fed back below once it closes.
        Intent sendIntent = shadowOf(print).getNextStartedActivityForResult().intent;

        Activity sending = Robolectric.buildActivity(ShoperSendGoodsActivity.class, sendIntent).setup().get();
        View form = sending.getWindow().getDecorView();
        assertTrue(waitForText(form, "王小明"));
        click(sending.findViewById(R.id.tvSubmit));
        // Submitting without a tracking number must be refused with a toast.
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        ((EditText) sending.findViewById(R.id.etNumber)).setText("SF20260001");
        click(sending.findViewById(R.id.tvChooseCompany));
        // Confirming the courier picker without changing it sets the company name asserted next.
        Dialog picker = ShadowDialog.getLatestDialog();
        click(SellerSupport.withText(picker.getWindow().getDecorView(), "确定"));
        assertEquals("顺丰速运", ((TextView) sending.findViewById(R.id.tvChooseCompany)).getText().toString());
        click(sending.findViewById(R.id.tvSubmit));
        for (int i = 0; i < 50 && !sending.isFinishing(); i++) {
            settle(100);
        }
        assertTrue(sending.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sending).getResultCode());
        // The send screen returns no data, only RESULT_OK; the print screen then shows the
        // picking's details link.
        shadowOf(print).receiveResult(sendIntent, Activity.RESULT_OK, null);
        assertTrue(waitForText(root, "详情"));

        // Tab 3 lists shipped orders; its right button opens the order's invoice list.
        ShoperOrderActivity shipped = orders(3);
        View shippedList = shipped.getWindow().getDecorView();
        assertTrue(waitForText(shippedList, sn));
        click(inRowOf(shippedList, sn, R.id.tvRightBtn));
        Intent invoices = shadowOf(shipped).getNextStartedActivity();
        assertEquals(ShoperInvoicListActivity.class.getName(), invoices.getComponent().getClassName());
        View shown = Robolectric.buildActivity(ShoperInvoicListActivity.class, invoices).setup().get().getWindow().getDecorView();
        // The invoice list shows the courier and the number entered above, joined by a full-width
        // colon.
        assertTrue(waitForText(shown, "顺丰速运：SF20260001"));
    }

    @Test
    public void unsentPickingDeletedGivesItsGoodsBackToPick() throws Exception {
        String sn = SellerSupport.paidOrder();
        confirm(sn);
        ShoperOrderActivity toShip = orders(2);
        View list = toShip.getWindow().getDecorView();
        assertTrue(waitForText(list, sn));
        click(inRowOf(list, sn, R.id.tvRightBtn));
        ShoperPrintSendOrderActivity print = Robolectric.buildActivity(ShoperPrintSendOrderActivity.class,
                shadowOf(toShip).getNextStartedActivity()).setup().get();
        View root = print.getWindow().getDecorView();
        assertTrue(waitForText(root, "Acme 卫衣现货"));
        click(SellerSupport.row(root, "Acme 卫衣现货"));
        click(print.findViewById(R.id.tvCreate));
        click(SellerSupport.waitForInRow(root, sn, R.id.tvDel));
        // Polls about 5 s until the deleted picking's row, and with it its delete button, is gone.
        for (int i = 0; i < 50 && inRowOf(root, sn, R.id.tvDel) != null; i++) {
            settle(100);
        }
        assertEquals(null, inRowOf(root, sn, R.id.tvDel));
        // The goods become selectable for picking again.
        assertTrue(waitForText(root, "Acme 卫衣现货"));
    }

    @Test
    public void orderCancelledInReviewLeavesTheSellersOrders() throws Exception {
        String sn = SellerSupport.paidOrder();
        ShoperOrderActivity review = orders(1);
        View root = review.getWindow().getDecorView();
        assertTrue(waitForText(root, sn));
        // The left button on a row in review cancels the order after a popup question.
        TextView cancel = (TextView) inRowOf(root, sn, R.id.tvLeftBtn);
        assertEquals("取消订单", cancel.getText().toString());
        click(cancel);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定取消订单?", ((TextView) popup.getContentView().findViewById(R.id.tv_description)).getText().toString());
        click(popup.getContentView().findViewById(R.id.tv_sure));
        // Polls about 5 s for the cancel toast. The literal-first equals copes with a null before
        // any toast.
        for (int i = 0; i < 50 && !"取消成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle(100);
        }
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());

        View all = orders(0).getWindow().getDecorView();
        // Waits for any order header, so the list has loaded before the order's absence is
        // checked.
        assertTrue(waitForText(all, "订单号: "));
        assertEquals(null, SellerSupport.withText(all, sn));
    }

    @Test
    public void recreatedOrdersScreenKeepsTheTappedTabsList() throws Exception {
        // Created first, so the paid order made next is the newer one.
        String shipped = SellerSupport.finishedOrder();
        String inReview = SellerSupport.paidOrder();
        ActivityController<ShoperOrderActivity> screen = Robolectric.buildActivity(ShoperOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoperOrderActivity.class).putExtra("position", 0)).setup();
        // The screen opened on tab 0; tapping tab 3 changes the shown tab without changing the
        // intent's position extra.
        click(((TabLayout) screen.get().findViewById(R.id.tab)).getTabAt(3).view);
        settle(1000);
        // As after a rotation: the pages are made anew by the fragment manager.
        View root = screen.recreate().get().getWindow().getDecorView();
        // The order in review is the newest, so it would head a list of all the orders.
        assertTrue(waitForText(root, "订单号: "));
        // The newest order, still in review, is absent, so the recreated screen shows tab 3's list
        // rather than the list for the intent's position 0.
        assertEquals(null, SellerSupport.withText(root, inReview));
        assertTrue(texts(root).contains("订单号: " + shipped));
    }
}
