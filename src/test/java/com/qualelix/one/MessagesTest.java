package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.tool.PrefLoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The start's message sync (sync_log once the chat socket is open) and the messages tab
 * (MsgNewFragment): a conversation row per peer with its latest message, the unread count on the
 * tab, a row opening the chat, and a message pushed while the tab is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Activity main;
    private View root;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        PrefLoginUtils.putString(app, "my_im_id", "im10001");
        PrefLoginUtils.putString(app, "kefu_im_id", "im90000");
    }

    @After
    public void tearDown() {
        ChatTest.close(opened);
    }

    @Test
    public void startSyncsMessagesIntoTabThatOpensChat() throws Exception {
        String text = "新到一批货 " + System.nanoTime();
        ChatTest.sellerSays(text);
        startOnMessagesTab();
        assertTrue(waitForText(root, text));
        assertTrue(unread() > 0);

        View row = ChatTest.find(root, "潮流买手小林");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunicationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("im20001", intent.getStringExtra("received_im_id"));
        Activity chat = ChatTest.open(opened, CommunicationActivity.class, intent);
        assertTrue(waitForText(chat.getWindow().getDecorView(), text));
    }

    @Test
    public void pushedMessageUpdatesRowAndUnreadCount() throws Exception {
        String first = "先问一下 " + System.nanoTime();
        ChatTest.sellerSays(first);
        startOnMessagesTab();
        assertTrue(waitForText(root, first));
        int before = unread();

        String text = "再补充一句 " + System.nanoTime();
        ChatTest.sellerSays(text);
        assertTrue(waitForText(root, text));
        assertTrue(String.join(" ", texts(root)), !String.join(" ", texts(root)).contains(first));
        assertEquals(before + 1, unread());
    }

    private void startOnMessagesTab() throws Exception {
        main = ChatTest.open(opened, MainActivity.class, new Intent());
        root = main.getWindow().getDecorView();
        main.findViewById(R.id.ll_msg_main).performClick();
    }

    /** The unread badge on the messages tab; 0 when hidden. */
    private int unread() {
        TextView badge = main.findViewById(R.id.tv_unRead_num);
        return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
    }
}
