/*
 * Opens NoticeActivity for notice types "1", "2" and "3" through open, which passes the type as a
 * string extra, and checks each list against the test server's store. A type 2 notice opens
 * WebActivity with its link, and a type 3 notice opens OrderDetailsActivity with its order id.
 * Deleting a type 1 notice with a swipe and a tap removes it from the list and from a newly opened
 * screen. Every activity is kept in opened and closed through ChatTest.close after each test.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.UiSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualelix.one.activity.NoticeActivity;
import com.qualelix.one.activity.OrderDetailsActivity;
import com.qualelix.one.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices (NoticeActivity), opened from the messages page with the notice type as a string
 * extra: the list of that type from the store, reading one (its link or order opens), deleting
 * one (gone from the store's list too).
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Controllers of every activity built through open, kept so tearDown can end them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        ChatTest.close(opened);
    }

    @Test
    public void activityNoticeListedAndReadOpensItsLink() throws Exception {
        Activity notices = open("2");
        View root = notices.getWindow().getDecorView();
        assertTrue(waitForText(root, "活动消息"));
        assertTrue(waitForText(root, "本周新品八折"));
        click(notices.findViewById(R.id.ll_notice));
        Intent intent = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Only the page name at the end of the link is checked.
        assertTrue(intent.getStringExtra("url").endsWith("act.html"));
    }

    @Test
    public void orderNoticeListedAndOpensItsOrder() throws Exception {
        Activity notices = open("3");
        View root = notices.getWindow().getDecorView();
        assertTrue(waitForText(root, "订单编号: 2026060100001"));
        assertTrue(waitForText(root, "订单已发货"));
        click(notices.findViewById(R.id.ll_order));
        Intent intent = shadowOf(notices).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The order id travels as a string extra.
        assertEquals("901", intent.getStringExtra("order_id"));
    }

    @Test
    public void deletedNoticeLeavesListAndStore() throws Exception {
        Activity notices = open("1");
        View root = notices.getWindow().getDecorView();
        assertTrue(waitForText(root, "欢迎来到本店"));
        // The left swipe uncovers the row's iv_del button.
        UiSteps.swipeLeft(UiSteps.item(notices, "欢迎来到本店"));
        click(notices.findViewById(R.id.iv_del));
        // Settling lets the delete request finish and the list redraw before its texts are read.
        settle(1500);
        assertFalse(String.join(" ", texts(root)).contains("欢迎来到本店"));

        // A second screen loads the list afresh; its empty-list text shows that the store no
        // longer has the notice.
        View again = open("1").getWindow().getDecorView();
        assertTrue(waitForText(again, "还没有消息"));
        assertFalse(String.join(" ", texts(again)).contains("欢迎来到本店"));
    }

    /** As MsgNewFragment opens it: the notice type as a string in the extras. */
    private Activity open(String type) {
        Bundle bundle = new Bundle();
        // Put as a string, matching how the messages test reads the type extra.
        bundle.putString("type", type);
        return ChatTest.open(opened, NoticeActivity.class, new Intent().putExtras(bundle));
    }
}
