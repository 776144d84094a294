/*
 * Exercises the shopping bag under Robolectric, putting goods into the server's cart with
 * OrderFlowSupport.addToCart before a bag screen is built. Rows are located with row(), which
 * matches a row of R.id.rv_data by the texts it shows. A second string narrows the match to the
 * row that also shows it. Quantities are read from each row's tv_num. Tests that need mainland
 * stock tap the 大陆 tab first through showMainland. Outcomes are checked in the shown texts, the
 * latest toast, the started intent, or a direct cart_list call, so what the server holds is
 * confirmed apart from the screen.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.OrderFlowSupport.addToCart;
import static com.qualelix.one.OrderFlowSupport.call;
import static com.qualelix.one.OrderFlowSupport.click;
import static com.qualelix.one.OrderFlowSupport.params;
import static com.qualelix.one.OrderFlowSupport.popup;
import static com.qualelix.one.OrderFlowSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualelix.one.activity.ShoppingBagActivity;
import com.qualelix.one.activity.SubmitOrder2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The shopping bag (ShoppingBagActivity and the bag tab of MainActivity, each with the Hong Kong
 * and mainland pages): rows from the store's cart, quantity change, select and total, delete,
 * clearing sold-out rows, and settling to the order screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h8000dp")
public class CartTest {

    /**
     * Name of the goods added as goods 105, product 1052, and matched together with ";120" to pick
     * its row.
     */
    private static final String TEE = "Cedar 童装短袖T恤";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    private View openBag() throws Exception {
        // A new ShoppingBagActivity each time, so the bag loads the cart afresh from the server.
        Activity bag = Robolectric.buildActivity(ShoppingBagActivity.class).setup().get();
        return bag.getWindow().getDecorView();
    }

    /** Taps the bag's 大陆 tab: mainland stock (stock_area 1) is listed on its page. */
    private static void showMainland(View root) throws Exception {
        // Members.find locates the tab by its text; the settle lets the mainland page bind its
        // rows before they are looked up.
        click(Members.find(root, "大陆"));
        settle(500);
    }

    private static int number(View row) {
        // The quantity label must hold a plain integer, or parseInt throws.
        return Integer.parseInt(((TextView) row.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void selectAndAddRaiseQuantityAndTotal() throws Exception {
        addToCart("105", "1052", 1);
        View root = openBag();
        assertTrue(waitForText(root, TEE));
        showMainland(root);
        // n is read from the row rather than assumed to be 1, so the totals below hold whatever
        // quantity the cart already had.
        int n = number(row(root, R.id.rv_data, TEE, ";120"));

        click(row(root, R.id.rv_data, TEE, ";120").findViewById(R.id.iv_select));
        // The total is the quantity times the unit price 159, with two decimals. For example, n =
        // 2 gives 合计: ￥318.00, and after tv_add, 3 × 159 gives ￥477.00.
        assertTrue(waitForText(root, "合计: ￥" + (n * 159) + ".00"));
        click(row(root, R.id.rv_data, TEE, ";120").findViewById(R.id.tv_add));
        assertTrue(waitForText(root, "合计: ￥" + ((n + 1) * 159) + ".00"));
        assertEquals(n + 1, number(row(root, R.id.rv_data, TEE, ";120")));

        // A new bag shows the quantity the server now holds.
        View again = openBag();
        assertTrue(waitForText(again, TEE));
        assertEquals(n + 1, number(row(again, R.id.rv_data, TEE, ";120")));
    }

    @Test
    public void addBeyondStockKeepsQuantityAndSaysSo() throws Exception {
        // The Hong Kong jacket has 3 in stock.
        addToCart("102", "1021", 3);
        View root = openBag();
        String jacket = "Acme 机能夹克";
        assertTrue(waitForText(root, jacket));
        int n = number(row(root, R.id.rv_data, jacket));
        // At or above the stock of 3, so tv_add must be refused.
        assertTrue(n >= 3);
        click(row(root, R.id.rv_data, jacket).findViewById(R.id.tv_add));
        settle(1500);
        // The refusal is reported by toast and leaves the quantity unchanged.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(n, number(row(root, R.id.rv_data, jacket)));
    }

    @Test
    public void swipeDeleteAndClearSoldOutRemoveRows() throws Exception {
        String parka = "Northway 羽绒夹克";
        String dress = "Brightline 印花连衣裙";
        addToCart("106", "1061", 1);
        // Size M of the dress has none in stock, so its row is a sold-out one.
        addToCart("103", "1032", 1);
        View root = openBag();
        assertTrue(waitForText(root, parka));
        assertTrue(waitForText(root, dress));
        showMainland(root);
        // The sold-out row can't be selected.
        assertEquals(View.GONE, row(root, R.id.rv_data, dress).findViewById(R.id.iv_select).getVisibility());

        // fl_del removes the row; 2000 ms lets the server call and the list update finish.
        click(row(root, R.id.rv_data, parka).findViewById(R.id.fl_del));
        settle(2000);
        assertFalse(String.join("\n", texts(root)).contains(parka));

        // tv_clear on the sold-out row asks for confirmation in a popup, whose tv_sure confirms
        // the clearing.
        click(row(root, R.id.rv_data, dress).findViewById(R.id.tv_clear));
        View pop = popup();
        assertTrue(texts(pop).contains("确定清空?"));
        click(pop.findViewById(R.id.tv_sure));
        settle(2000);
        assertFalse(String.join("\n", texts(root)).contains(dress));
    }

    @Test
    public void swipeDeleteOfOneRowKeepsTheSelectedOtherRowInTheBag() throws Exception {
        String parka = "Northway 羽绒夹克";
        addToCart("105", "1052", 1);
        addToCart("106", "1061", 1);
        View root = openBag();
        assertTrue(waitForText(root, TEE));
        assertTrue(waitForText(root, parka));
        showMainland(root);
        // The tee is selected before the parka is deleted, so the test shows that a delete keeps a
        // selected row in both the list and the server cart.
        click(row(root, R.id.rv_data, TEE, ";120").findViewById(R.id.iv_select));

        click(row(root, R.id.rv_data, parka).findViewById(R.id.fl_del));
        settle(2000);
        assertFalse(String.join("\n", texts(root)).contains(parka));
        assertTrue(String.join("\n", texts(root)).contains(TEE));
        // Reads the mainland cart (stock_area 1) straight from the server and checks it by product
        // id.
        String cart = call("cart", params("action", "cart_list", "stock_area", "1")).toString();
        assertTrue(cart.contains("\"product_id\":\"1052\""));
        assertFalse(cart.contains("\"product_id\":\"1061\""));
    }

    @Test
    public void settleSendsSelectedRowsToTheOrderScreen() throws Exception {
        addToCart("105", "1052", 1);
        Activity bag = Robolectric.buildActivity(ShoppingBagActivity.class).setup().get();
        View root = bag.getWindow().getDecorView();
        assertTrue(waitForText(root, TEE));
        showMainland(root);

        // Nothing selected: nothing to settle.
        clickSubmitOf(root, TEE);
        settle(500);
        // The toast reports an empty selection, and no screen is started.
        assertEquals("没有物品", ShadowToast.getTextOfLatestToast());

        click(row(root, R.id.rv_data, TEE, ";120").findViewById(R.id.iv_select));
        clickSubmitOf(root, TEE);
        settle(1500);
        // After selecting, settling must start SubmitOrder2Activity with flag 1 and a msg that
        // names the selected goods.
        Intent next = shadowOf(bag).getNextStartedActivity();
        assertEquals(SubmitOrder2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("flag", 0));
        assertTrue(next.getStringExtra("msg").contains(TEE));
    }

    /** Clicks the settle button of the bag page that shows the row. */
    private static void clickSubmitOf(View root, String rowText) throws Exception {
        View page = row(root, R.id.rv_data, rowText, ";120");
        // Climbs from the row until an ancestor holds tv_submit, because each bag page has its own
        // settle button.
        while (page.findViewById(R.id.tv_submit) == null) {
            page = (View) page.getParent();
        }
        click(page.findViewById(R.id.tv_submit));
    }

    @Test
    public void bagTabRefreshesWhenShownAgain() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Shows the bag tab once, switches to the mine tab, then adds goods behind the screen's
        // back.
        click(main.findViewById(R.id.ll_shop_main));
        settle(2000);
        click(main.findViewById(R.id.ll_mine_main));
        settle(500);
        addToCart("101", "1012", 1);
        click(main.findViewById(R.id.ll_shop_main));
        View hoodieL = null;
        // Polls up to 100 times at 100 ms for the new size L row, which only appears if the tab
        // reloads when shown again.
        for (int i = 0; i < 100 && hoodieL == null; i++) {
            settle(100);
            hoodieL = row(root, R.id.rv_data, "Acme 经典连帽卫衣", ";L");
        }
        assertNotNull(hoodieL);
    }

    @Test
    public void minusAtOneKeepsTheRowAtWhatTheStoreHolds() throws Exception {
        addToCart("105", "1052", 1);
        View root = openBag();
        assertTrue(waitForText(root, TEE));
        showMainland(root);
        // Minus at quantity 1 must keep the row at 1 with its unit price of 159.00.
        click(row(root, R.id.rv_data, TEE, ";120").findViewById(R.id.tv_minus));
        settle(1500);
        assertEquals(1, number(row(root, R.id.rv_data, TEE, ";120")));
        assertTrue(String.join("\n", texts(row(root, R.id.rv_data, TEE, ";120"))).contains("159.00"));
    }
}
