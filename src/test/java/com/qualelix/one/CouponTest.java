package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.OrderFlowSupport.call;
import static com.qualelix.one.OrderFlowSupport.params;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.qualelix.one.activity.CouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** CouponActivity as MyFragment's tile opens it (no extras) lists the coupons the member holds. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void heldCouponIsListed() throws Exception {
        // The server must be running before the claim is posted.
        AppTestSupport.server();
        // Claim it as the start screen's offer does (a second claim is refused, and that is fine).
        call("promote", params("action", "coupon_get", "coupon_id", "1"));
        // Built with no intent, as the tile opens it.
        Activity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        View root = coupons.getWindow().getDecorView();
        assertTrue(waitForText(root, "新人券"));
        // The validity line must show as well as the coupon's name.
        assertTrue(waitForText(root, "有效期至2027-06-30"));
    }
}
