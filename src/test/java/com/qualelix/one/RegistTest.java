/*
 * Runs the registration screen under Robolectric against the shared test server, reaching it the
 * way the login screen does: by tapping the register link and building the intent that was
 * started. fill asks the server to send a code, reads that code back through Members.smsCode using
 * the country code 86 followed by the phone, and types it, or it with a 1 appended, into the form.
 * Each test takes a fresh number from Members.newPhone. Results are read from the next started
 * activity, the latest toast, and the user_id and token that PrefLoginUtils holds.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.qualelix.one.activity.LoginActivity;
import com.qualelix.one.activity.OneReviewActivity;
import com.qualelix.one.activity.Regist2Activity;
import com.qualelix.one.tool.PrefLoginUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration (Regist2Activity, opened from the login screen): the sms code the server sent,
 * an invitation code, a password and the agreement sign the member in (the login prefs hold
 * the new member the server stores); a wrong code is refused; an unknown invitation code goes on
 * to the review screen; the form's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    private static Regist2Activity fromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Members.click(login.findViewById(R.id.tv_regist));
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(Regist2Activity.class, next).setup().get();
    }

    /** Asks for a code for the phone, then fills in the code (or a wrong one), invitation and password. */
    private static void fill(Regist2Activity regist, String phone, boolean rightCode, String invitation) throws Exception {
        ((EditText) regist.findViewById(R.id.et_phone)).setText(phone);
        Members.click(regist.findViewById(R.id.tv_getcode));
        // The code is looked up under the country code joined to the phone, so a phone of
        // 13900000000 is looked up as 8613900000000; appending 1 gives a code one digit longer
        // that cannot equal the sent one.
        String code = Members.smsCode("86" + phone);
        ((EditText) regist.findViewById(R.id.et_code)).setText(rightCode ? code : code + "1");
        ((EditText) regist.findViewById(R.id.et_invitation_code)).setText(invitation);
        ((EditText) regist.findViewById(R.id.et_psd)).setText("abc123");
    }

    private static Intent waitForNext(Regist2Activity regist) throws Exception {
        // Polls up to 100 times with a 100 ms settle each, about ten seconds in all, and stops
        // once an activity has started; peek leaves it queued for the get below.
        for (int i = 0; i < 100 && shadowOf(regist).peekNextStartedActivity() == null; i++) {
            settle(100);
        }
        // Returns null if nothing started in that time, so callers then fail at getComponent.
        return shadowOf(regist).getNextStartedActivity();
    }

    @Test
    public void smsCodeRegistersAndSignsIn() throws Exception {
        Regist2Activity regist = fromLogin();
        String phone = Members.newPhone();
        fill(regist, phone, true, "ONE2026");
        // ll_select ticks the agreement; without it the form stops at the agreement toast, as
        // formRulesStopTheRequests shows.
        Members.click(regist.findViewById(R.id.ll_select));
        Members.click(regist.findViewById(R.id.tv_login));

        Intent main = waitForNext(regist);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The saved user_id and token are used to ask the server for the member's info, proving
        // that the prefs hold the newly registered member.
        String userId = PrefLoginUtils.getString(RuntimeEnvironment.getApplication(), "user_id", "");
        String token = PrefLoginUtils.getString(RuntimeEnvironment.getApplication(), "token", "");
        JSONObject info = Members.post("member", "action", "member_info", "user_id", userId, "token", token)
                .getJSONObject("member_info");
        assertEquals(phone, info.getString("mobile_phone"));
        assertEquals("86", info.getString("country_code"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        Regist2Activity regist = fromLogin();
        fill(regist, Members.newPhone(), false, "ONE2026");
        Members.click(regist.findViewById(R.id.ll_select));
        Members.click(regist.findViewById(R.id.tv_login));
        // No next screen is expected, so a fixed two-second wait is used instead of waitForNext
        // before checking that nothing started.
        settle(2000);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(regist).getNextStartedActivity());
        // An empty user_id shows that no sign-in was saved.
        assertEquals("", PrefLoginUtils.getString(RuntimeEnvironment.getApplication(), "user_id", ""));
    }

    @Test
    public void unknownInvitationCodeGoesOnToReviewWithTheForm() throws Exception {
        Regist2Activity regist = fromLogin();
        String phone = Members.newPhone();
        fill(regist, phone, true, "NOPE");
        Members.click(regist.findViewById(R.id.ll_select));
        Members.click(regist.findViewById(R.id.tv_login));

        Intent review = waitForNext(regist);
        assertEquals(OneReviewActivity.class.getName(), review.getComponent().getClassName());
        Bundle extras = review.getExtras();
        assertEquals(phone, extras.getString("mobile"));
        assertEquals("86", extras.getString("country_code"));
        // The review screen receives the same code the server sent, read from the server again
        // here.
        assertEquals(AppTestSupport.server().smsCode("86" + phone), extras.getString("verify_code"));
        assertEquals("NOPE", extras.getString("reg_code"));
        assertEquals("", PrefLoginUtils.getString(RuntimeEnvironment.getApplication(), "user_id", ""));
    }

    @Test
    public void formRulesStopTheRequests() throws Exception {
        Regist2Activity regist = fromLogin();
        Members.click(regist.findViewById(R.id.tv_getcode));
        // An empty phone is caught before any code request is made.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        String phone = Members.newPhone();
        fill(regist, phone, true, "ONE2026");
        Members.click(regist.findViewById(R.id.tv_login));
        // Every field is filled, but the agreement is not ticked yet.
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        ((EditText) regist.findViewById(R.id.et_invitation_code)).setText("");
        Members.click(regist.findViewById(R.id.ll_select));
        Members.click(regist.findViewById(R.id.tv_login));
        // With the agreement now ticked, the cleared invitation code is the next rule that stops
        // the request.
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        settle(500);
        // After a short wait, none of the three refused attempts has started a screen.
        assertNull(shadowOf(regist).getNextStartedActivity());
    }
}
