/*
 * Robolectric tests of the order screens, run against the server AppTestSupport.server() starts
 * before each test. Orders come either from the store's data (901, 902) or from placeOrder, which
 * returns a new order id. sn turns that id into the order number that list rows and the detail
 * show. Each test builds a screen from an intent with the extras its real caller passes, taps
 * through the OrderFlowSupport helpers and waits for text. Some then check the outcome again
 * through the order API or a freshly built screen.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.OrderFlowSupport.call;
import static com.qualelix.one.OrderFlowSupport.click;
import static com.qualelix.one.OrderFlowSupport.params;
import static com.qualelix.one.OrderFlowSupport.placeOrder;
import static com.qualelix.one.OrderFlowSupport.popup;
import static com.qualelix.one.OrderFlowSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qualelix.one.activity.CheckoutCounterActivity;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.LogisticsActivity;
import com.qualelix.one.activity.LogisticsSplitActivity;
import com.qualelix.one.activity.MyAllOrderActivity;
import com.qualelix.one.activity.OrderDetailsActivity;
import com.qualelix.one.activity.OrderDetailsNewActivity;
import com.qualelix.one.widget.xtablayout.XTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Orders: MyAllOrderActivity's tabs as MyFragment opens them (extra "flag"), cancelling from the
 * list, OrderDetailsActivity's pay, cancel and delete, logistics (one package and the split list),
 * and OrderDetailsNewActivity as the chat's order card opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h8000dp")
public class OrderTest {

    /**
     * The application context is used only to build explicit intents for the screens under test.
     */
    private final Context app = org.robolectric.RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    private static String sn(String orderId) throws Exception {
        // Reads order_sn from the server's order_info, because the screens show the number, not
        // the id.
        return call("order", params("action", "order_info", "order_id", orderId)).getJSONObject("order_info").getString("order_sn");
    }

    @Test
    public void unpaidTabListsNewOrderAndCancelTakesItOff() throws Exception {
        // A new unpaid order, so the cancel below does not touch orders that other tests rely on.
        String sn = sn(placeOrder("105", "1051"));
        Activity orders = Robolectric.buildActivity(MyAllOrderActivity.class,
                new Intent(app, MyAllOrderActivity.class).putExtra("flag", 0)).setup().get();
        View root = orders.getWindow().getDecorView();
        assertTrue(waitForText(root, "订单号: " + sn));
        assertTrue(waitForText(root, "待付款"));

        // row finds the rv_data row holding the text, and its own cancel button is tapped.
        click(row(root, R.id.rv_data, "订单号: " + sn).findViewById(R.id.tv_cancel));
        // The confirmation is a popup window, not a dialog, so it is read through popup().
        View pop = popup();
        assertTrue(texts(pop).contains("确定取消订单?"));
        click(pop.findViewById(R.id.tv_sure));
        // Waits a fixed two seconds, then requires the row gone; there is no polling here.
        settle(2000);
        assertFalse(String.join("\n", texts(root)).contains("订单号: " + sn));

        // It is now on the 已取消 tab.
        XTabLayout tabs = (XTabLayout) orders.findViewById(R.id.tab);
        // Tab labels carry a count before the name, and the regex strips leading digits and
        // whitespace, so "1\n已取消" becomes "已取消".
        assertEquals("已取消", tabs.getTabAt(4).getView().getText().toString().replaceAll("^\\d+\\s*", ""));
        click(tabs.getTabAt(4).getView());
        assertTrue(waitForText(root, "订单号: " + sn));
    }

    @Test
    public void flagOpensItsTabAndCompleteShowsTheFinishedTabs() throws Exception {
        // MyFragment's 待收货 entry passes flag 3; the store's order 901 is on its way.
        Activity orders = Robolectric.buildActivity(MyAllOrderActivity.class,
                new Intent(app, MyAllOrderActivity.class).putExtra("flag", 3)).setup().get();
        View root = orders.getWindow().getDecorView();
        // Flag 3 must land on the tab that lists order 901.
        assertTrue(waitForText(root, "订单号: 2026060100001"));
        click(orders.findViewById(R.id.tv_complete));
        settle(500);
        String shown = String.join("\n", texts(root));
        // The shown text is passed as the failure message, so a failing run prints what the screen
        // held.
        assertTrue(shown, shown.contains("已收货") && shown.contains("已过期"));
        assertFalse(shown, shown.contains("订单号: 2026060100001"));
    }

    @Test
    public void detailPaysUnpaidOrderThenCancelAndDelete() throws Exception {
        String id = placeOrder("105", "1051");
        Activity detail = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(app, OrderDetailsActivity.class).putExtra("order_id", id)).setup().get();
        View root = detail.getWindow().getDecorView();
        assertTrue(waitForText(root, "待付款"));
        assertTrue(waitForText(root, "订单编号: " + sn(id)));

        click(detail.findViewById(R.id.tv_fukuan));
        // Pay does not pay here; it only starts the checkout screen.
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(CheckoutCounterActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getStringExtra("id"));
        // The 0 default makes a missing flag fail the check instead of matching.
        assertEquals(1, pay.getIntExtra("flag", 0));

        click(detail.findViewById(R.id.tv_cancel));
        click(popup().findViewById(R.id.tv_sure));
        // The cancel confirmation updates the detail in place to 已取消.
        assertTrue(waitForText(root, "已取消"));

        click(detail.findViewById(R.id.tv_del));
        click(popup().findViewById(R.id.tv_sure));
        // After a fixed wait, deletion has finished the detail screen, and the server's status
        // title confirms it.
        settle(1500);
        assertTrue(detail.isFinishing());
        assertEquals("已删除", call("order", params("action", "order_info", "order_id", id))
                .getJSONObject("order_info").getString("status_title"));
    }

    @Test
    public void shippedOrderShowsItsLogistics() throws Exception {
        // The store's order 901 is on its way.
        Activity detail = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(app, OrderDetailsActivity.class).putExtra("order_id", "901")).setup().get();
        assertTrue(waitForText(detail.getWindow().getDecorView(), "待收货"));
        // For a single package, tv_see goes straight to LogisticsActivity, without the split list.
        click(detail.findViewById(R.id.tv_see));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), next.getComponent().getClassName());

        Activity logistics = Robolectric.buildActivity(LogisticsActivity.class, next).setup().get();
        View root = logistics.getWindow().getDecorView();
        assertTrue(waitForText(root, "顺丰速运"));
        assertTrue(waitForText(root, "运单号：SF1000000001"));
        assertTrue(waitForText(root, "已发货"));
        assertTrue(waitForText(root, "已下单"));
    }

    @Test
    public void splitLogisticsListsPackagesAndOpensOne() throws Exception {
        // The server's order_info response as a JSON string, the same text LogisticsSplitActivity
        // parses with Gson.
        String msg = call("order", params("action", "order_info", "order_id", "901")).toString();
        // The extras OrderDetailsActivity passes for an order shipped in other than one package.
        Intent intent = new Intent(app, LogisticsSplitActivity.class).putExtra("id", "901").putExtra("msg", msg).putExtra("flag", 1);
        Activity split = Robolectric.buildActivity(LogisticsSplitActivity.class, intent).setup().get();
        View root = split.getWindow().getDecorView();
        assertTrue(waitForText(root, "查看物流"));
        View first = ((androidx.recyclerview.widget.RecyclerView) split.findViewById(R.id.rv_data)).getChildAt(0);
        // Tapping the first package runs the adapter's click listener, which starts
        // LogisticsActivity with the order id and that package's picking_id.
        click(first);
        Intent next = shadowOf(split).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), next.getComponent().getClassName());
        Activity logistics = Robolectric.buildActivity(LogisticsActivity.class, next).setup().get();
        assertTrue(waitForText(logistics.getWindow().getDecorView(), "运单号：SF1000000001"));
    }

    @Test
    public void chatOrderCardOpensTheNewOrderDetail() throws Exception {
        // Order 902 is a purchasing-ring order, paid and waiting for the seller's confirmation.
        Activity detail = Robolectric.buildActivity(OrderDetailsNewActivity.class,
                new Intent(app, OrderDetailsNewActivity.class).putExtra("order_id", "902")).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail labels use a full-width colon, unlike the list's "订单号: ".
        assertTrue(waitForText(root, "订单编号：2026061000002"));
        assertTrue(waitForText(root, "待审核"));
        assertTrue(waitForText(root, "王小明"));
    }

    @Test
    public void chatPicksAnOrderAndGetsItsCardBack() throws Exception {
        // The order the chat picks must be a fresh one, found by its number in the list.
        String sn = sn(placeOrder("105", "1051"));
        // The chat screen asks for an order with type 1 and reads result code 103.
        Activity orders = Robolectric.buildActivity(MyAllOrderActivity.class,
                new Intent(app, MyAllOrderActivity.class).putExtra("type", 1)).setup().get();
        View root = orders.getWindow().getDecorView();
        assertTrue(waitForText(root, "订单号: " + sn));
        View row = row(root, R.id.rv_data, "订单号: " + sn);
        assertEquals(View.GONE, row.findViewById(R.id.tv_fukuan).getVisibility());
        click(row.findViewById(R.id.tv_send));
        // The result code is the constant CommunicationActivity defines for this result, and the
        // card text in "content" carries the order number.
        assertEquals(CommunicationActivity.COMMUN_ORDERS_RESULTCODE, shadowOf(orders).getResultCode());
        assertTrue(shadowOf(orders).getResultIntent().getStringExtra("content").contains(sn));
        assertTrue(orders.isFinishing());
    }

    @Test
    public void deliveredOrderDetailConfirmsReceipt() throws Exception {
        // The store's order 901 is on its way: of the per-type buttons only 查看 and 确定 show.
        Activity detail = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(app, OrderDetailsActivity.class).putExtra("order_id", "901")).setup().get();
        View root = detail.getWindow().getDecorView();
        assertTrue(waitForText(root, "待收货"));
        String shown = String.join("\n", texts(root));
        // The shown text is the failure message. Both the presence of 确定 and the absence of the
        // other per-type buttons are required.
        assertTrue(shown, shown.contains("确定") && !shown.contains("删除") && !shown.contains("提醒发货"));
        click(detail.findViewById(R.id.tv_sure));
        assertTrue(UiSteps.waitForToast("收货成功"));
        // A fresh detail screen reloads the order from the server, so 已完成 proves the receipt was
        // stored, not only shown.
        Activity again = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(app, OrderDetailsActivity.class).putExtra("order_id", "901")).setup().get();
        assertTrue(waitForText(again.getWindow().getDecorView(), "已完成"));
    }

    @Test
    public void toShipTabListsTheSellerConfirmedOrderAndTabsCountWhatTheyList() throws Exception {
        // Seller 20001 confirms the store's paid order 902: it now waits to be shipped.
        Members.post("sup", "action", "order_confirm", "user_id", "20001", "token", "seller-token-1", "order_id", "902",
                "goods_list[0][rec_id]", "902_0", "goods_list[0][stock_num]", "1");
        // MyFragment's 待发货 entry passes flag 2.
        Activity orders = Robolectric.buildActivity(MyAllOrderActivity.class,
                new Intent(app, MyAllOrderActivity.class).putExtra("flag", 2)).setup().get();
        ViewPager pager = orders.findViewById(R.id.vp_home);
        // Waits on the view of the pager adapter's item 2, the 待发货 list, for order 902's number.
        assertTrue(waitForText(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView(), "订单号: 2026061000002"));
        // Gives the tab counts time to update after the lists load before their labels are read.
        settle(500);
        XTabLayout tabs = (XTabLayout) orders.findViewById(R.id.tab);
        // Each tab label is the count and the name on two lines; after the confirmation, 商家确认中
        // holds 0 and both 待发货 and 待收货 hold 1.
        assertEquals("0\n商家确认中", tabs.getTabAt(1).getView().getText().toString());
        assertEquals("1\n待发货", tabs.getTabAt(2).getView().getText().toString());
        assertEquals("1\n待收货", tabs.getTabAt(3).getView().getText().toString());
    }
}
