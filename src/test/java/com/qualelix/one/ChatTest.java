package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.UiSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.one.activity.BindWxActivity;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.bean.chat.ChatRecordBean;
import com.qualelix.one.helper.ChatRecordBeanOperate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Chat with the shop's service and with a seller (CommunicationActivity), signed in as the store's
 * demo member (the sign-in stores the chat ids): a text sent through sendMessage shows in the list,
 * a message the server pushes over the bound chat socket reaches the open chat and the local chat
 * store, and an own message can be recalled.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Every screen a test opens, in order, for close().
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        signIn(opened);
    }

    @After
    public void tearDown() {
        close(opened);
    }

    @Test
    public void serviceChatShowsHistoryAndSendsText() throws Exception {
        // MyFragment's 客服中心 tile opens the chat with no extras: the peer is the shop's service.
        Activity chat = open(opened, CommunicationActivity.class, new Intent());
        View root = chat.getWindow().getDecorView();
        // With no extras the peer is the service, and this title shows it.
        assertTrue(waitForText(root, "在线客服"));
        assertTrue(showsGreeting(chat));

        // nanoTime makes the text unique, so a copy sent by an earlier test cannot satisfy the
        // wait.
        String text = "请问有现货吗 " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.et_msg)).setText(text);
        click(chat.findViewById(R.id.tv_send));
        // Shown at once, then marked delivered ("未读") once the server gave it a cid.
        assertTrue(waitForText(root, text));
        assertTrue(waitForText(root, "未读"));
        // Sending empties the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());
    }

    @Test
    public void signedInMemberSendsAndReceivesInOpenChat() throws Exception {
        // Signed in by setUp; the socket is bound by the start screen, then a seller's page opens the chat with them.
        open(opened, MainActivity.class, new Intent());
        Intent intent = new Intent().putExtra("received_im_id", "im20001")
                .putExtra("received_im_name", "潮流买手小林");
        Activity chat = open(opened, CommunicationActivity.class, intent);
        View root = chat.getWindow().getDecorView();
        ((EditText) chat.findViewById(R.id.et_msg)).setText("什么时候发货");
        click(chat.findViewById(R.id.tv_send));
        assertTrue(waitForText(root, "未读"));

        String text = "今天发货 " + System.nanoTime();
        // Posted to the server as the seller, so the text can reach the app only over the chat
        // socket.
        sellerSays(text);
        assertTrue(waitForText(root, text));
        // The pushed text must also be in the local chat store under the seller's id as go_id; one
        // matching record is enough.
        boolean stored = false;
        for (ChatRecordBean bean : ChatRecordBeanOperate.getInstance().getALLChatRecordBean()) {
            stored |= text.equals(bean.getContent()) && "im20001".equals(bean.getGo_id());
        }
        assertTrue(stored);
    }

    @Test
    public void ownMessageIsRecalled() throws Exception {
        Intent intent = new Intent().putExtra("received_im_id", "im20002")
                .putExtra("received_im_name", "香港现货阿May");
        Activity chat = open(opened, CommunicationActivity.class, intent);
        View root = chat.getWindow().getDecorView();
        String text = "这条要撤回 " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.et_msg)).setText(text);
        click(chat.findViewById(R.id.tv_send));
        assertTrue(waitForText(root, "未读"));

        // A long press on the message's own text view opens its menu.
        find(root, text).performLongClick();
        // The newest popup of the app must be the message menu, so nothing else may open a popup
        // in between.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.tv_withdraw));
        assertTrue(waitForText(root, "你撤回了一条消息"));
        // The message is every text on screen, so a failure shows what remained.
        assertTrue(String.join(" ", texts(root)), !String.join(" ", texts(root)).contains(text));
    }

    /** Signs the store's demo member (13800001111) in by binding the phone on the WeChat login's bind screen. */
    static void signIn(List<ActivityController<?>> opened) throws Exception {
        // The bind screen as the WeChat login opens it, with the account's unionid.
        Activity bind = open(opened, BindWxActivity.class, new Intent().putExtra("unionid", "wx10001"));
        Members.click(bind.findViewById(R.id.tv_bind));
        // Tapping tv_bind opens the phone form as the newest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_phone)).setText("13800001111");
        // The code is requested before it is read; it is looked up by the number with its 86
        // prefix.
        Members.click(pop.findViewById(R.id.tv_getcode));
        ((EditText) pop.findViewById(R.id.et_code)).setText(Members.smsCode("8613800001111"));
        Members.click(pop.findViewById(R.id.tv_bind));
        // Waits up to 100 settles for the bind screen to start its next screen; it does not fail
        // if none starts.
        for (int i = 0; i < 100 && shadowOf(bind).peekNextStartedActivity() == null; i++) settle(100);
    }

    /** Sets up the screen as the system would start it; close() ends it again. */
    static <T extends Activity> T open(List<ActivityController<?>> opened, Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, as a launch would.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Ends the screens, newest first, so their chat socket and bus listeners don't outlive the test. */
    static void close(List<ActivityController<?>> opened) {
        // Newest first, so a screen is never ended before one opened on top of it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Cleared so the list can be filled again.
        opened.clear();
    }

    /** Whether the chat's history, scrolled to its top, begins with the service's greeting. */
    static boolean showsGreeting(Activity chat) throws Exception {
        for (int i = 0; i < 100; i++) {
            ((RecyclerView) chat.findViewById(R.id.rv_data)).scrollToPosition(0);
            settle(100);
            if (texts(chat.getWindow().getDecorView()).contains("您好，有什么可以帮您？")) return true;
        }
        return false;
    }

    /** The seller (a user of the stand-in's store) sends the demo user a text. */
    static void sellerSays(String text) throws Exception {
        String reply = post("sendMessage", "user_id", "20001", "token", "seller-token-1",
                "take_id", "im10001", "content", text, "cate", "1");
        // The whole reply is the failure message if it lacks error 0.
        assertTrue(reply, reply.contains("\"error\":0"));
    }

    /** A request straight to the stand-in server, as another client of the shop would send it. */
    static String post(String method, String... keyValues) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // Arguments are taken as key and value pairs; an odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) body.add(keyValues[i], keyValues[i + 1]);
        // The method name is joined straight onto the server's base url.
        Request request = new Request.Builder().url(AppTestSupport.server().url() + method).post(body.build()).build();
        // try-with-resources closes the response once its body is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    static TextView find(View view, String text) {
        // The first TextView in depth-first order whose text contains text, even as part of a
        // longer text; null if none.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
