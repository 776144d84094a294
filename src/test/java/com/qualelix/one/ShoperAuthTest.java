/*
 * Runs as seller 20002, whose shop is not verified, so the member page shows the sign-up label and
 * tvShoper opens ShoperAuthActivity. The first test fills the identity form: without an ID number
 * submit shows a toast and starts nothing; with both fields it starts the face screen for a
 * result, whose check ends in a failure toast while both screens stay open. The second test builds
 * the rule screen directly with cert_name and cert_no extras and expects accepting to finish it
 * with RESULT_OK.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.SellerSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.qualelix.one.activity.ShoperAuthActivity;
import com.qualelix.one.activity.ShoperFaceActivity;
import com.qualelix.one.activity.ShoperRuleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Seller authentication for a shop not yet verified: name and ID number, then the face check,
 * which the stand-in always fails, so the shop never passes; the rule screen it would lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoperAuthTest {

    @Before
    public void setUp() throws Exception {
        SellerSupport.login("20002", "seller-token-2");
    }

    @Test
    public void unverifiedShopEntersItsIdentityButTheFaceCheckFails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_mine_main));
        assertTrue(waitForText(main.getWindow().getDecorView(), "商家入驻"));
        click(main.findViewById(R.id.tvShoper));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShoperAuthActivity.class.getName(), next.getComponent().getClassName());

        ShoperAuthActivity auth = Robolectric.buildActivity(ShoperAuthActivity.class, next).setup().get();
        ((EditText) auth.findViewById(R.id.etCertName)).setText("陈美玲");
        click(auth.findViewById(R.id.tvSubmit));
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // The missing ID number must stop submit before any screen is started.
        assertNull(shadowOf(auth).getNextStartedActivity());
        ((EditText) auth.findViewById(R.id.etCertNo)).setText("810000199001011234");
        click(auth.findViewById(R.id.tvSubmit));
        // A start for a result is recorded both as a start for a result and as a plain start, so
        // the plain queue is drained as well.
        Intent faceIntent = shadowOf(auth).getNextStartedActivityForResult().intent;
        shadowOf(auth).getNextStartedActivity();
        assertEquals(ShoperFaceActivity.class.getName(), faceIntent.getComponent().getClassName());

        ShoperFaceActivity face = Robolectric.buildActivity(ShoperFaceActivity.class, faceIntent).setup().get();
        click(face.findViewById(R.id.tvCheck));
        // Polls up to five seconds until the latest toast is exactly the failure text, full stop
        // included.
        for (int i = 0; i < 50 && !"认证失败。".equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle(100);
        }
        assertEquals("认证失败。", ShadowToast.getTextOfLatestToast());
        // After the failure no further screen is started and neither screen is finishing.
        assertNull(shadowOf(face).getNextStartedActivity());
        assertFalse(face.isFinishing());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void ruleScreenShowsTheShopRulesAndAcceptingReturnsOk() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoperRuleActivity.class)
                .putExtra("cert_name", "陈美玲").putExtra("cert_no", "810000199001011234");
        ShoperRuleActivity rule = Robolectric.buildActivity(ShoperRuleActivity.class, intent).setup().get();
        assertTrue(waitForText(rule.getWindow().getDecorView(), "商家入驻规则"));
        assertTrue(waitForText(rule.getWindow().getDecorView(), "人脸识别"));
        click(rule.findViewById(R.id.tvSubmit));
        assertTrue(rule.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rule).getResultCode());
    }
}
