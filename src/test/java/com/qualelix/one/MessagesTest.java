package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.UiSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.NoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start's message sync (sync_log once the chat socket is open) and the messages tab
 * (MsgNewFragment), signed in as the store's demo member: the notice types with their new counts,
 * each opening its notices, a conversation row per peer with its latest message, the unread count
 * on the tab, a row opening the chat, and a message pushed while the tab is shown, also once the
 * app was left and opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h8000dp")
public class MessagesTest {

    /**
     * Every controller a test opens goes here so tearDown can close it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Activity main;
    private View root;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        ChatTest.signIn(opened);
    }

    @After
    public void tearDown() {
        ChatTest.close(opened);
    }

    @Test
    public void startSyncsMessagesIntoTabThatOpensChat() throws Exception {
        // The nanoTime suffix makes the text unique, so an earlier test's message cannot satisfy
        // waitForText.
        String text = "新到一批货 " + System.nanoTime();
        // Sent before the main screen opens, so it must arrive through the start's sync_log and
        // not as a push.
        ChatTest.sellerSays(text);
        startOnMessagesTab();
        assertTrue(waitForText(root, text));
        assertTrue(unread() > 0);

        View row = ChatTest.find(root, "潮流买手小林");
        // Climbs from the peer's name to the RecyclerView's direct child, the whole row, which is
        // what gets tapped. If the name is not shown, row is null and this throws.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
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
        // A row shows only its peer's latest message, so the first text must be gone. The joined
        // texts are the failure message.
        assertTrue(String.join(" ", texts(root)), !String.join(" ", texts(root)).contains(first));
        // One new message raises the badge by exactly one.
        assertEquals(before + 1, unread());
    }

    @Test
    public void tabListsNoticeTypesThatOpenTheirNotices() throws Exception {
        startOnMessagesTab();
        assertTrue(waitForText(root, "订单提醒"));
        assertTrue(String.join(" ", texts(root)), texts(root).containsAll(Arrays.asList("通知消息", "欢迎", "活动消息", "新品周", "订单已发货")));
        View row = UiSteps.item(main, "订单提醒");
        // tv_num holds the type's new count; the store has one order notice.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        click(row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), intent.getComponent().getClassName());
        // The type travels as a string, "3" for order notices, which is what NoticeTest opens for
        // its order list.
        assertEquals("3", intent.getExtras().getString("type"));
    }

    @Test
    public void reopenedAppsTabTakesMessagesAfterTheClosedAppLeft() throws Exception {
        startOnMessagesTab();
        assertTrue(waitForText(root, "订单提醒"));
        // Left with back: the app's screen ends, and the main looper runs as on a phone.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // Runs what the destroy left queued on the main looper before the app is opened again.
        shadowOf(Looper.getMainLooper()).idle();

        String first = "关门之后 " + System.nanoTime();
        ChatTest.sellerSays(first);
        startOnMessagesTab();
        // Synced once the new chat socket is open; the next one comes over that socket.
        assertTrue(waitForText(root, first));
        String text = "重新打开后 " + System.nanoTime();
        ChatTest.sellerSays(text);
        assertTrue(waitForText(root, text));
    }

    private void startOnMessagesTab() throws Exception {
        main = ChatTest.open(opened, MainActivity.class, new Intent());
        root = main.getWindow().getDecorView();
        click(main.findViewById(R.id.ll_msg_main));
    }

    /** The unread badge on the messages tab; 0 when hidden. */
    private int unread() {
        TextView badge = main.findViewById(R.id.tv_unRead_num);
        // 0 when the badge is hidden; a visible badge whose text is not a number throws here.
        return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
    }
}
