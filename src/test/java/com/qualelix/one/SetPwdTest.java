/*
 * Checks SetPwdActivity: five digits are refused with a toast while the screen stays open; six
 * digits finish it, store pay_pass_status 1 in the login preferences, and make the server's
 * check_pay_pass return status 1 for that password.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.qualelix.one.activity.SetPwdActivity;
import com.qualelix.one.tool.PrefLoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay password (SetPwdActivity, opened by the pay screens while none is set): six digits are
 * stored, so the server's password check then passes and the pay screens see it set.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPwdTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void sixDigitPasswordIsSetAndThenChecks() throws Exception {
        // A new member from Members.newMember, signed in before the screen is built; its id and
        // token, member[0] and member[1], are reused below for the server check.
        String[] member = Members.newMember("");
        Members.signIn(member);
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        EditText pwd = set.findViewById(R.id.et_pwd);

        pwd.setText("65432");
        Members.click(set.findViewById(R.id.tv_sure));
        assertEquals("请输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());

        pwd.setText("654321");
        Members.click(set.findViewById(R.id.tv_sure));
        // Up to ten seconds, 100 steps of 100 ms, for the screen to finish after its request
        // returns.
        for (int i = 0; i < 100 && !set.isFinishing(); i++) {
            settle(100);
        }
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PrefLoginUtils.getInt(RuntimeEnvironment.getApplication(), "pay_pass_status", 0));
        assertEquals(1, Members.post("account", "action", "check_pay_pass", "user_id", member[0], "token", member[1],
                "pay_pass", "654321").getInt("status"));
        assertTrue(set.isFinishing());
    }
}
