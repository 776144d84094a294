/*
 * Checks two exits from LoginActivity against the test server. The social sign-in button ends in
 * an error toast, with no screen started and no user_id stored. The register link starts
 * Regist2Activity, whose back button starts LoginActivity and finishes itself.
 */
package com.qualelix.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualelix.one.activity.LoginActivity;
import com.qualelix.one.activity.Regist2Activity;
import com.qualelix.one.tool.PrefLoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen: WeChat sign-in (its stand-in always fails) signs nobody in; 注册 opens the
 * registration screen, whose back leads to the login screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void weixinSignInErrorSignsNobodyIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Members.click(login.findViewById(R.id.tv_wx_login));

        assertEquals("微信登录异常...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // With "" as the default, an empty result means nothing was stored under user_id.
        assertEquals("", PrefLoginUtils.getString(RuntimeEnvironment.getApplication(), "user_id", ""));
    }

    @Test
    public void registOpensRegistrationWhoseBackReturnsToLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Members.click(login.findViewById(R.id.tv_regist));
        Intent regist = shadowOf(login).getNextStartedActivity();
        assertEquals(Regist2Activity.class.getName(), regist.getComponent().getClassName());

        // Built from the started intent, so the registration screen gets the extras login gave it.
        Regist2Activity registration = Robolectric.buildActivity(Regist2Activity.class, regist).setup().get();
        Members.click(registration.findViewById(R.id.iv_back));
        assertEquals(LoginActivity.class.getName(), shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows that back also called finish(), so the registration screen does not
        // stay beneath the new login screen.
        assertTrue(registration.isFinishing());
    }
}
