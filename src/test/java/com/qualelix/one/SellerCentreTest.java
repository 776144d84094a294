package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.qualelix.one.activity.ShoperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The seller centre as the member's page opens it for a verified shop: order counts, return
 * addresses, and the goods, settlement and ask-goods pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerCentreTest {

    @Before
    public void setUp() throws Exception {
        SellerSupport.login("20001", "seller-token-1");
    }

    @Test
    public void minePageOpensTheSellerCentreWithTheShopsGoodsAndCounts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_mine_main).performClick();
        assertTrue(waitForText(main.getWindow().getDecorView(), "商家中心"));
        main.findViewById(R.id.tvShoper).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShoperActivity.class.getName(), next.getComponent().getClassName());

        ShoperActivity shop = Robolectric.buildActivity(ShoperActivity.class, next).setup().get();
        View root = shop.getWindow().getDecorView();
        assertTrue(waitForText(root, "Acme 经典连帽卫衣"));
        assertTrue(waitForText(root, "待审核("));
    }
}
