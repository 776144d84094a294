/*
 * Robolectric tests of the wallet and recharge screens, driven by clicks and typed text and
 * checked against toasts, started activities and the server's replies. The wallet helper stores
 * the withdrawal settings in preferences, passes the member's balance as an intent extra and waits
 * for both balance lines. The recharge helper signs in a fresh member, passes the deposit
 * description as JSON and taps through the payment choice. A static paid flag on the server
 * decides whether a recharge completes, so the paid test sets it and clears it in a finally block.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qualelix.one.activity.BalanceActivity;
import com.qualelix.one.activity.BalanceDetailActivity;
import com.qualelix.one.activity.ChongZhiOneActivity;
import com.qualelix.one.activity.ChongZhiSuccessActivity;
import com.qualelix.one.activity.TixianJiluActivity;
import com.qualelix.one.tool.PrefLoginUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ShopServer;

/**
 * The wallet (BalanceActivity with WithdrawalFragment): the balance, a withdrawal to the bound
 * account and where it then shows (TixianJiluActivity, BalanceDetailActivity), the amount rules;
 * recharging (ChongZhiOneActivity): the stand-in answers unpaid, and only a paid answer makes
 * the deposit that ChongZhiSuccessActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /** Opens the wallet as the member page does, with the account that member_info stored. */
    private static BalanceActivity wallet() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefLoginUtils.putInt(app, "cashout_min", 100);
        PrefLoginUtils.putString(app, "cashout_number", "wang@example.com");
        PrefLoginUtils.putString(app, "cashout_name", "王小明");
        String money = Members.post("member", "action", "member_info").getJSONObject("member_info").getString("user_money");
        Intent intent = new Intent(app, BalanceActivity.class).putExtra("balance", money);
        BalanceActivity wallet = Robolectric.buildActivity(BalanceActivity.class, intent).setup().get();
        assertTrue(waitForText(wallet.getWindow().getDecorView(), "账户余额：" + money + "元"));
        // The withdrawable line shows the balance with its fraction cut off: a balance of 1234.56
        // shows 1234.
        assertTrue(waitForText(wallet.getWindow().getDecorView(), "可提现金额" + (long) Double.parseDouble(money) + "元"));
        return wallet;
    }

    /**
     * Takes the intent the activity last started, checks its target and builds that activity from
     * it.
     */
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void withdrawalIsAppliedAndListed() throws Exception {
        BalanceActivity wallet = wallet();
        ((EditText) wallet.findViewById(R.id.et_money)).setText("100");
        Members.click(wallet.findViewById(R.id.tv_tixian));
        // The withdrawal dialog must show the bound account before it is confirmed.
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(waitForText(pop, "wang@example.com"));
        Members.click(Members.find(pop, "申请提现"));
        // Polls up to 100 times at 100ms each until the wallet finishes after the withdrawal is
        // applied.
        for (int i = 0; i < 100 && !wallet.isFinishing(); i++) {
            settle(100);
        }
        assertEquals("申请提现成功", ShadowToast.getTextOfLatestToast());

        Members.click(wallet.findViewById(R.id.tv_jilu));
        View records = open(wallet, TixianJiluActivity.class).getWindow().getDecorView();
        assertTrue(waitForText(records, "审核中"));
        assertTrue(waitForText(records, "100.00"));
        // BalanceDetailActivity is opened from a balance notice, without extras.
        View detail = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get().getWindow().getDecorView();
        // The detail list shows the withdrawal as a negative amount.
        assertTrue(waitForText(detail, "-100.00"));
        assertTrue(waitForText(detail, "提现"));
    }

    @Test
    public void amountBelowMinimumIsRefusedAndAboveBalanceCapped() throws Exception {
        BalanceActivity wallet = wallet();
        EditText amount = wallet.findViewById(R.id.et_money);
        // 50 is below the stored minimum of 100, so the tap is refused with a toast.
        amount.setText("50");
        Members.click(wallet.findViewById(R.id.tv_tixian));
        assertEquals("提现金额需大于100", ShadowToast.getTextOfLatestToast());

        // The withdrawable total from the server; an amount far above it is replaced with it as it
        // is typed.
        String all = Members.post("cashout", "action", "cashout_money").getString("cashout_money");
        amount.setText("99999999");
        assertEquals(all, amount.getText().toString());
    }

    @Test
    public void amountThatIsNotAWholeNumberIsTakenBackAndTheTapAsksForTheMinimum() throws Exception {
        BalanceActivity wallet = wallet();
        EditText amount = wallet.findViewById(R.id.et_money);
        // Letters are removed as they are typed, so the field stays empty and the tap asks for the
        // minimum.
        amount.setText("abc");
        assertEquals("", amount.getText().toString());
        Members.click(wallet.findViewById(R.id.tv_tixian));
        assertEquals("提现金额需大于100", ShadowToast.getTextOfLatestToast());

        // A point typed after "10" is taken back.
        amount.setText("10");
        amount.append(".");
        assertEquals("10", amount.getText().toString());
        // Clears the earlier toast, so the next check sees the toast of this tap and not the one
        // left from above.
        ShadowToast.reset();
        Members.click(wallet.findViewById(R.id.tv_tixian));
        assertEquals("提现金额需大于100", ShadowToast.getTextOfLatestToast());
    }

    private static ChongZhiOneActivity recharge() throws Exception {
        // A fresh member has no deposit yet, which is_deposit 0 confirms.
        Members.signIn(Members.newMember(""));
        JSONObject desc = Members.post("deposit", "action", "deposit_desc",
                "user_id", PrefLoginUtils.getString(RuntimeEnvironment.getApplication(), "user_id", ""),
                "token", PrefLoginUtils.getString(RuntimeEnvironment.getApplication(), "token", ""));
        assertEquals(0, desc.getInt("is_deposit"));
        // The description goes to the activity as a JSON string under msg.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChongZhiOneActivity.class).putExtra("msg", desc.toString());
        ChongZhiOneActivity recharge = Robolectric.buildActivity(ChongZhiOneActivity.class, intent).setup().get();
        View root = recharge.getWindow().getDecorView();
        assertTrue(waitForText(root, desc.getString("payment_per_desc")));
        Members.click(recharge.findViewById(R.id.tv_sure));
        // Confirming before a payment method is picked is refused.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // Taps the row that holds the option text, which is its label's parent.
        Members.click((View) Members.find(root, "微信").getParent());
        Members.click(recharge.findViewById(R.id.tv_sure));
        // Gives the payment request time to come back.
        settle(2000);
        return recharge;
    }

    private static JSONObject depositDesc() throws Exception {
        return Members.post("deposit", "action", "deposit_desc",
                "user_id", PrefLoginUtils.getString(RuntimeEnvironment.getApplication(), "user_id", ""),
                "token", PrefLoginUtils.getString(RuntimeEnvironment.getApplication(), "token", ""));
    }

    @Test
    public void rechargeStaysUnpaid() throws Exception {
        ChongZhiOneActivity recharge = recharge();
        // Without payment the screen stays open and no deposit is recorded.
        assertFalse(recharge.isFinishing());
        assertEquals(0, depositDesc().getInt("is_deposit"));
    }

    @Test
    public void paidRechargeMakesTheDeposit() throws Exception {
        // The paid flag is static on the server class and outlives this test, so the finally block
        // clears it even when an assertion fails.
        ShopServer.setPaid(true);
        try {
            ChongZhiOneActivity recharge = recharge();
            assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
            assertTrue(recharge.isFinishing());
        } finally {
            ShopServer.setPaid(false);
        }
        JSONObject desc = depositDesc();
        assertEquals(1, desc.getInt("is_deposit"));
        // The success screen is built from the refreshed description, with flag 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChongZhiSuccessActivity.class)
                .putExtra("msg", desc.toString()).putExtra("flag", 1);
        View done = Robolectric.buildActivity(ChongZhiSuccessActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(waitForText(done, "已充值"));
        assertTrue(waitForText(done, desc.getString("payment_per_desc")));
    }
}
