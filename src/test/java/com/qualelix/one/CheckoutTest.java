/*
 * Drives the order flow under Robolectric. Each test builds an order screen from a start Intent
 * whose extras carry a server reply under "msg" and a "flag", then clicks through address picking,
 * submission and the checkout counter. It checks which activity is started next and what the
 * server then reports for the order. A screen that another screen starts is built from the Intent
 * that screen captured, and its result is fed back with receiveResult, so the steps follow the
 * app's own handoffs. The paid switch in ShopServer is static state, set by two tests and cleared
 * after each one.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.OrderFlowSupport.call;
import static com.qualelix.one.OrderFlowSupport.click;
import static com.qualelix.one.OrderFlowSupport.directBuy;
import static com.qualelix.one.OrderFlowSupport.params;
import static com.qualelix.one.OrderFlowSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.one.activity.ChinaActivity;
import com.qualelix.one.activity.CheckoutCounterActivity;
import com.qualelix.one.activity.HKActivity;
import com.qualelix.one.activity.MyAllOrderActivity;
import com.qualelix.one.activity.ShippingAddressActivity;
import com.qualelix.one.activity.SubmitOrder2Activity;
import com.qualelix.one.activity.SubmitOrderActivity;
import com.qualelix.one.fragment.SelfLiftingFragment;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Checkout: the order screens as the bag and a direct buy start them (extras "msg", the server's
 * BuyBean reply, and "flag"), the address picked on ShippingAddressActivity, the checkout counter,
 * and payment: unpaid stays on the screen, paid (the test's own ShopServer.setPaid) opens the order
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Runs before each test, ahead of any call() request or activity build in it.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /**
     * The paid switch is static, so it is cleared after every test. Otherwise a later test that
     * submits a payment would find the server already reporting orders as paid.
     */
    @After
    public void tearDown() {
        standin.ShopServer.setPaid(false);
    }

    /** The order screen as the bag's settle starts it: the cart_address reply for one cart row. */
    private Intent fromBag(Class<? extends Activity> screen) throws Exception {
        // Puts one unit of product 1051 (goods 105) in the cart, then scans the stock-area-1 cart
        // list for that row's rec_id. If no row matches, rec stays empty.
        OrderFlowSupport.addToCart("105", "1051", 1);
        String rec = "";
        JSONObject list = call("cart", params("action", "cart_list", "stock_area", "1"));
        for (int i = 0; i < list.getJSONArray("product_list").length(); i++) {
            JSONObject r = list.getJSONArray("product_list").getJSONObject(i);
            if (r.getString("product_id").equals("1051")) rec = r.getString("rec_id");
        }
        // The pro_list[1051][...] fields name exactly the row found above. The cart_address reply
        // for it becomes the JSON text under "msg".
        JSONObject reply = call("cart", params("action", "cart_address", "stock_area", "1",
                "pro_list[1051][rec_id]", rec, "pro_list[1051][product_id]", "1051", "pro_list[1051][product_number]", "1"));
        Bundle b = new Bundle();
        b.putString("msg", reply.toString());
        // Both order screens in this class are started with flag 1 next to the msg reply.
        b.putInt("flag", 1);
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtras(b);
    }

    @Test
    public void orderScreenTakesPickedAddressAndPaidOpensOrderList() throws Exception {
        // Adds a mainland address with is_default 0, which leaves the member's default as it is.
        // It gives the picker a known row to choose.
        call("member", params("action", "address_add", "consignee", "结算收货人", "mobile", "13900002222",
                "country_code", "86", "region", "中国大陆", "province", "广东省", "city", "深圳市", "district", "南山区",
                "address", "科技园1号", "is_default", "0"));
        // setup() takes the screen to resumed. waitForText then waits for the cart row's goods
        // name, read from the msg reply, to render.
        Activity order = Robolectric.buildActivity(SubmitOrder2Activity.class, fromBag(SubmitOrder2Activity.class)).setup().get();
        View root = order.getWindow().getDecorView();
        assertTrue(waitForText(root, "Cedar 童装短袖T恤"));

        // No address yet: submitting asks for one.
        click(order.findViewById(R.id.tv_submit));
        // The form has no consignee yet, so submit gives only this toast.
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());

        // Delivery to the mainland: the picker lists the mainland addresses (area type 4).
        click(order.findViewById(R.id.cl_china));
        // cl_china was clicked first, so the address book opens in mainland mode and the picker's
        // flag is 4.
        click(order.findViewById(R.id.ll_address_book));
        // Keeps the exact Intent the order screen started for a result. The same Intent is later
        // passed to receiveResult so the result reaches the matching request.
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(ShippingAddressActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(4, pick.getIntExtra("flag", 0));
        Activity addresses = Robolectric.buildActivity(ShippingAddressActivity.class, pick).setup().get();
        View list = addresses.getWindow().getDecorView();
        assertTrue(waitForText(list, "结算收货人"));
        click(row(list, R.id.rv_data, "结算收货人"));
        // Tapping a row sets result code 100 and finishes the picker. receiveResult then delivers
        // that code and Intent to the order screen, as onActivityResult would.
        assertEquals(100, shadowOf(addresses).getResultCode());
        assertTrue(addresses.isFinishing());
        shadowOf(order).receiveResult(pick, 100, shadowOf(addresses).getResultIntent());
        // The shown address joins province, city, district and street from the row added above:
        // 广东省 + 深圳市 + 南山区 + 科技园1号.
        assertTrue(waitForText(root, "广东省深圳市南山区科技园1号"));

        // Paid is set before the submit, so the payment comes back as done and the screen moves on
        // instead of staying.
        standin.ShopServer.setPaid(true);
        click(order.findViewById(R.id.ll_wx_pay));
        click(order.findViewById(R.id.tv_submit));
        // Gives the submit and its follow-up requests time to finish before the started Intent is
        // read.
        settle(3000);
        Intent next = shadowOf(order).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MyAllOrderActivity.class.getName(), next.getComponent().getClassName());
        // The paid order is on the second tab (商家确认中).
        assertEquals(1, next.getIntExtra("flag", -1));
        // After opening the order list, the order screen finishes itself.
        assertTrue(order.isFinishing());
        Activity orders = Robolectric.buildActivity(MyAllOrderActivity.class, next).setup().get();
        // Reads the newest view_type 2 order (page size 1) from the server, which is the order
        // just paid. Its order_sn is what the list should show.
        String sn = call("order", params("action", "order_list", "view_type", "2", "page", "1", "page_size", "1"))
                .getJSONArray("order_list").getJSONObject(0).getString("order_sn");
        assertTrue(waitForText(orders.getWindow().getDecorView(), "订单号: " + sn));
    }

    @Test
    public void counterStaysWhileUnpaidAndOpensOrdersOncePaid() throws Exception {
        // Uses SubmitOrderActivity with the same bag Intent. Its msg reply carries an address
        // object, whose consignee should prefill the form.
        Intent start = fromBag(SubmitOrderActivity.class);
        Activity submit = Robolectric.buildActivity(SubmitOrderActivity.class, start).setup().get();
        View root = submit.getWindow().getDecorView();
        // The member's default address from the reply fills the form.
        String consignee = new JSONObject(start.getStringExtra("msg")).getJSONObject("address").getString("consignee");
        assertTrue(waitForText(root, consignee));
        // Submitting creates the order and starts the counter with the new order's id under "id".
        click(submit.findViewById(R.id.tv_submit));
        settle(2000);
        Intent counterIntent = shadowOf(submit).getNextStartedActivity();
        assertEquals(CheckoutCounterActivity.class.getName(), counterIntent.getComponent().getClassName());
        assertNotNull(counterIntent.getStringExtra("id"));

        Activity counter = Robolectric.buildActivity(CheckoutCounterActivity.class, counterIntent).setup().get();
        View pay = counter.getWindow().getDecorView();
        // The balance line renders only once the counter's data has loaded.
        assertTrue(waitForText(pay, "余额：¥"));
        // The balance covers it and is chosen; turn it off and pay by WeChat.
        click(counter.findViewById(R.id.ll_balance_pay));
        click(counter.findViewById(R.id.tv_submit));
        // With balance deselected, no payment method is left, so submit only toasts.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(counter.findViewById(R.id.ll_wx_pay));
        // Choosing WeChat shows the amount to pay.
        assertTrue(waitForText(pay, "支付¥"));
        click(counter.findViewById(R.id.tv_submit));
        settle(2000);
        // While unpaid, the submit runs but nothing is started and the counter stays open.
        assertNull(shadowOf(counter).getNextStartedActivity());
        assertTrue(!counter.isFinishing());

        // Only the server's paid state changes here. The same counter and the same submit now open
        // the order list on its flag-1 tab.
        standin.ShopServer.setPaid(true);
        click(counter.findViewById(R.id.tv_submit));
        settle(2000);
        Intent next = shadowOf(counter).getNextStartedActivity();
        assertEquals(MyAllOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("flag", -1));
    }

    @Test
    public void directBuyOnTheMainlandScreenOpensTheCounter() throws Exception {
        // directBuy("105", "1052") supplies the extras for a direct buy of product 1052. The
        // consignee read from its msg is the default address the screen prefills.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChinaActivity.class).putExtras(directBuy("105", "1052"));
        Activity china = Robolectric.buildActivity(ChinaActivity.class, start).setup().get();
        String consignee = new JSONObject(start.getStringExtra("msg")).getJSONObject("address").getString("consignee");
        assertTrue(waitForText(china.getWindow().getDecorView(), consignee));
        click(china.findViewById(R.id.tv_submit));
        settle(2000);
        // The counter's "id" extra is the order_id used below to query order_info.
        Intent counter = shadowOf(china).getNextStartedActivity();
        assertEquals(CheckoutCounterActivity.class.getName(), counter.getComponent().getClassName());
        // The new order waits for payment.
        assertEquals("待付款", call("order", params("action", "order_info", "order_id", counter.getStringExtra("id")))
                .getJSONObject("order_info").getString("status_title"));
    }

    @Test
    public void mainlandScreenSubmitsTheFreightShownForTheAddressPickedThere() throws Exception {
        // An overseas default address: the buy reply's freight is the overseas one.
        call("member", params("action", "address_add", "consignee", "海外收货人", "mobile", "2125550100",
                "country_code", "1", "region", "海外", "province", "海外", "city", "", "district", "",
                "address", "Main Street 1", "is_default", "1"));
        // Built after the overseas address is made default, so directBuy's reply is priced for
        // that address.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChinaActivity.class).putExtras(directBuy("105", "1052"));
        // Pinning the reply's shipping_fee at 30 shows the screen starts from the overseas
        // freight. The ¥0.0 checked later can then only come from the picked address.
        assertEquals(30, new JSONObject(start.getStringExtra("msg")).getJSONObject("total").getInt("shipping_fee"));
        Activity china = Robolectric.buildActivity(ChinaActivity.class, start).setup().get();
        View root = china.getWindow().getDecorView();

        // The mainland address picked instead ships free.
        click(china.findViewById(R.id.ll_address_book));
        Intent pick = shadowOf(china).getNextStartedActivityForResult().intent;
        Activity addresses = Robolectric.buildActivity(ShippingAddressActivity.class, pick).setup().get();
        View list = addresses.getWindow().getDecorView();
        // 王小明 is an address the member already holds on the server.
        assertTrue(waitForText(list, "王小明"));
        click(row(list, R.id.rv_data, "王小明"));
        // Code 100 is the result code the picker sets, as shown in the first test.
        shadowOf(china).receiveResult(pick, 100, shadowOf(addresses).getResultIntent());
        assertTrue(waitForText(root, "上海市上海市黄浦区南京东路1号"));
        settle(1000);
        // The freight line sits in the list's last item. Scrolling there and settling binds the
        // row that holds tv_freight before it is looked up.
        RecyclerView lines = china.findViewById(R.id.rv_data);
        lines.scrollToPosition(lines.getAdapter().getItemCount() - 1);
        settle(200);
        // The screen shows freight with one decimal (¥0.0), while the order record's
        // formated_shipping_fee below uses two (¥0.00).
        assertEquals("¥0.0", ((TextView) china.findViewById(R.id.tv_freight)).getText().toString());

        click(china.findViewById(R.id.tv_submit));
        settle(2000);
        Intent counter = shadowOf(china).getNextStartedActivity();
        assertEquals(CheckoutCounterActivity.class.getName(), counter.getComponent().getClassName());
        // Checks the server's order, not just the screen, so the freight submitted is the one
        // shown for the picked address.
        assertEquals("¥0.00", call("order", params("action", "order_info", "order_id", counter.getStringExtra("id")))
                .getJSONObject("order_info").getString("formated_shipping_fee"));
    }

    @Test
    public void hongKongScreenPickupTabNeedsThePickerThenOpensTheCounter() throws Exception {
        // A direct buy of product 1021 of goods 102 on the Hong Kong screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HKActivity.class).putExtras(directBuy("102", "1021"));
        HKActivity hk = Robolectric.buildActivity(HKActivity.class, start).setup().get();
        // Tab index 2 is the pickup tab. settle lets its fragment attach before submit.
        click(((TabLayout) hk.findViewById(R.id.tab)).getTabAt(2).view);
        settle(500);
        click(hk.findViewById(R.id.tv_submit));
        // The pickup form is empty, so submit only asks for the pickup person's name.
        assertEquals("请输入提货人姓名", ShadowToast.getTextOfLatestToast());

        // Walks the attached fragments to reach the pickup form's name and phone fields. pickup
        // stays null if no SelfLiftingFragment is attached.
        View pickup = null;
        for (Fragment f : hk.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelfLiftingFragment) pickup = f.getView();
        }
        ((EditText) pickup.findViewById(R.id.et_name)).setText("提货人");
        ((EditText) pickup.findViewById(R.id.et_phone)).setText("61234567");
        click(hk.findViewById(R.id.tv_submit));
        settle(2000);
        Intent counter = shadowOf(hk).getNextStartedActivity();
        // The latest toast is the assertion message, so a failed submit reports why no activity
        // started.
        assertNotNull(ShadowToast.getTextOfLatestToast(), counter);
        assertEquals(CheckoutCounterActivity.class.getName(), counter.getComponent().getClassName());
        assertNotNull(counter.getStringExtra("id"));
    }
}
