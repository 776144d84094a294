package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualelix.one.tool.PrefLoginUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * What the account tests share: requests straight to the stand-in server (to make a member or
 * read what the store holds), signing in as a member the way the login replies do, and finding a
 * visible text on a screen.
 */
final class Members {

    /**
     * One client is shared by every request these helpers send.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Members() {
    }

    /** POSTs the form (key, value, ...) to /method and returns the reply. */
    static JSONObject post(String method, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // keyValues alternate key and value, so an odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(AppTestSupport.server().url() + method).post(form.build()).build();
        // Closing the response frees its connection; the body can be read only once, here.
        try (okhttp3.Response response = CLIENT.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    static String newPhone() {
        // "139" plus eight zero-padded digits makes 11 digits, e.g. 42 gives "13900000042". It is
        // random so each run registers an unused number.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Registers a new member (+86) through the server's sms and member_reg; returns {user_id, token, mobile}. */
    static String[] newMember(String regCode) throws Exception {
        String phone = newPhone();
        post("sms", "action", "send_sms", "country_code", "86", "mobile", phone);
        // Read at once without waiting: post has already returned the send_sms reply. The key is
        // the country code and mobile joined with no separator.
        String code = AppTestSupport.server().smsCode("86" + phone);
        JSONObject info = post("member", "action", "member_reg", "country_code", "86", "mobile", phone,
                "verify_code", code, "password", "abc123", "reg_code", regCode, "unionid", "")
                .getJSONObject("member_info");
        return new String[]{info.getString("user_id"), info.getString("token"), phone};
    }

    /** Stores the member's user_id and token as the login replies do, so the app acts as them. */
    static void signIn(String[] member) {
        PrefLoginUtils.putString(RuntimeEnvironment.getApplication(), "user_id", member[0]);
        PrefLoginUtils.putString(RuntimeEnvironment.getApplication(), "token", member[1]);
    }

    /** Waits until the server has sent an sms code to the number, for at most ten seconds. */
    static String smsCode(String countryCodeAndMobile) throws Exception {
        // 100 tries of settle(100) give about ten seconds. The final read returns null if no code
        // came.
        for (int i = 0; i < 100 && AppTestSupport.server().smsCode(countryCodeAndMobile) == null; i++) {
            settle(100);
        }
        return AppTestSupport.server().smsCode(countryCodeAndMobile);
    }

    /** Taps the view as a finger does (UiSteps.click). */
    static void click(View view) {
        UiSteps.click(view);
    }

    /** The visible text view under root showing exactly this text, or null. */
    static TextView find(View root, String text) {
        // The check runs at every level, so any hidden ancestor hides the whole subtree. Only the
        // full text matches, and the first match in depth-first child order wins.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
