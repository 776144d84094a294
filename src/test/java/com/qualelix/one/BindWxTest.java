/*
 * Robolectric tests of the screen that binds a unionid to a phone account. The bind test opens the
 * popup, picks a country through CountryCodeActivity and hands its result back by hand, then
 * requests and types the sms code and polls until the next activity starts. It then reads
 * member_info with the stored login to check the phone, the country code and the unionid. The back
 * test only checks the started intent and that the screen finishes.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualelix.one.activity.BindWxActivity;
import com.qualelix.one.activity.CountryCodeActivity;
import com.qualelix.one.activity.LoginActivity;
import com.qualelix.one.tool.PrefLoginUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat binding (BindWxActivity, opened with the WeChat unionid): the bind popup takes its
 * country code from CountryCodeActivity (result code 100), sends the sms, and binding with the
 * code signs the member in with the unionid on the account; back goes to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BindWxTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /**
     * Builds the screen with the unionid extra it is opened with.
     */
    private static BindWxActivity bindWx(String unionid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindWxActivity.class).putExtra("unionid", unionid);
        return Robolectric.buildActivity(BindWxActivity.class, intent).setup().get();
    }

    @Test
    public void bindWithPickedCountryCodeSignsIn() throws Exception {
        // Built from a fresh phone number, so each run binds a unionid not used before.
        String unionid = "wx" + Members.newPhone();
        BindWxActivity bind = bindWx(unionid);
        Members.click(bind.findViewById(R.id.tv_bind));
        // The bind form is a popup window, not a dialog, so its view comes from the application's
        // shadow.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        Members.click(pop.findViewById(R.id.tv_country_code));
        Intent pick = shadowOf(bind).getNextStartedActivity();
        assertEquals(CountryCodeActivity.class.getName(), pick.getComponent().getClassName());
        CountryCodeActivity countries = Robolectric.buildActivity(CountryCodeActivity.class, pick).setup().get();
        assertTrue(waitForText(countries.getWindow().getDecorView(), "中国香港"));
        Members.click((View) Members.find(countries.getWindow().getDecorView(), "中国香港").getParent());
        assertEquals(100, shadowOf(countries).getResultCode());
        assertTrue(countries.isFinishing());
        // Robolectric does not pass a finished activity's result back, so it is delivered to the
        // bind screen with the same request intent and code.
        shadowOf(bind).receiveResult(pick, 100, shadowOf(countries).getResultIntent());
        assertEquals("+852", ((TextView) pop.findViewById(R.id.tv_country_code)).getText().toString());

        // Drops the first three characters of a fresh number to get the local part sent with +852.
        String phone = Members.newPhone().substring(3);
        ((EditText) pop.findViewById(R.id.et_phone)).setText(phone);
        Members.click(pop.findViewById(R.id.tv_getcode));
        ((EditText) pop.findViewById(R.id.et_code)).setText(Members.smsCode("852" + phone));
        Members.click(pop.findViewById(R.id.tv_bind));
        // Polls up to 100 times at 100ms each for the next screen to be started.
        for (int i = 0; i < 100 && shadowOf(bind).peekNextStartedActivity() == null; i++) {
            settle(100);
        }

        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // Uses the user_id and token the bind stored, so this succeeds only if the member was
        // signed in.
        JSONObject reply = Members.post("member", "action", "member_info",
                "user_id", PrefLoginUtils.getString(RuntimeEnvironment.getApplication(), "user_id", ""),
                "token", PrefLoginUtils.getString(RuntimeEnvironment.getApplication(), "token", ""));
        assertEquals(phone, reply.getJSONObject("member_info").getString("mobile_phone"));
        assertEquals("852", reply.getJSONObject("member_info").getString("country_code"));
        assertEquals(unionid, reply.getJSONObject("weixin_info").getString("weixin_unionid"));
    }

    @Test
    public void backGoesToLogin() {
        // No request is needed: back only starts the login screen and finishes.
        BindWxActivity bind = bindWx("wx1");
        Members.click(bind.findViewById(R.id.iv_back));
        assertEquals(LoginActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bind.isFinishing());
    }
}
