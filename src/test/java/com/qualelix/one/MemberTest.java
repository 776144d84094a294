/*
 * Checks MyFragment on MainActivity against the test server. memberPage taps the 我的 tab and
 * returns the fragment's view. text reads a TextView, treating a hidden one as empty. open pops
 * the next started intent, checks its target and builds that activity from it. The first test
 * compares the order-count badges and the balance with values fetched straight from the server
 * with Members.post, then opens screens from tiles chosen by position. The second test registers
 * and signs in a fresh member, checks the manager popup, and checks that the invite tile opens a
 * share sheet instead.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.one.activity.BalanceActivity;
import com.qualelix.one.activity.InviteActivity;
import com.qualelix.one.activity.MsgActivity;
import com.qualelix.one.activity.SettingActivity;
import com.qualelix.one.activity.ShippingAllAddressActivity;
import com.qualelix.one.activity.ShoperAuthActivity;
import com.qualelix.one.fragment.MyFragment;
import com.qualelix.one.widget.xtablayout.XTabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The member page (MyFragment, the 我的 tab of the start screen): the member's info and order
 * counts from the server, and the screens and popups its buttons and tiles open.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    private static String text(View page, int id) {
        TextView view = page.findViewById(id);
        // A hidden view reads as "", so an expected value of "" stands for a hidden badge.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checking the class first makes a wrong start fail with both names; if nothing was
        // started, next is null and this line throws.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The 我的 tab's page of the started main screen. */
    private static View memberPage(FragmentActivity main) {
        // Only top-level fragments are searched after the tap; an AssertionError is thrown when no
        // MyFragment is there.
        Members.click(main.findViewById(R.id.ll_mine_main));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return f.getView();
        }
        throw new AssertionError("no member page");
    }

    @Test
    public void memberPageShowsTheMemberAndOpensItsScreens() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = memberPage(main);
        assertTrue(waitForText(page, "138****1111"));
        assertTrue(waitForText(page, "演示用户"));

        // Badges: 待付款 is type_1 and 待发货 is type_4 of the order counts; "0" hides a badge.
        JSONObject counts = Members.post("order", "action", "order_list", "user_id", "10001", "token", "demo-token",
                "view_type", "2", "page", "1", "page_size", "1").getJSONObject("order_count");
        // Expected badge text: a server count of "2" expects "2", while "0" expects "" because
        // text reports a hidden badge as empty.
        assertEquals(counts.getString("type_1").equals("0") ? "" : counts.getString("type_1"), text(page, R.id.tv_daifukuan_num));
        assertEquals(counts.getString("type_4").equals("0") ? "" : counts.getString("type_4"), text(page, R.id.tv_daifahuo_num));

        Members.click(page.findViewById(R.id.iv_setting));
        assertTrue(waitForText(open(main, SettingActivity.class).getWindow().getDecorView(), "设置"));
        Members.click(page.findViewById(R.id.iv_msg));
        assertTrue(waitForText(open(main, MsgActivity.class).getWindow().getDecorView(), "消息"));

        RecyclerView tiles = page.findViewById(R.id.rv_data);
        // Tiles are chosen by adapter position: 0 opens the manager popup, 1 the wallet, 3 invite
        // and 4 addresses, so reordering the tiles breaks these taps.
        Members.click(tiles.findViewHolderForAdapterPosition(1).itemView);
        // The balance is read from the server rather than written here, and then expected as
        // 账户余额：…元.
        String money = Members.post("member", "action", "member_info", "user_id", "10001", "token", "demo-token")
                .getJSONObject("member_info").getString("user_money");
        BalanceActivity wallet = open(main, BalanceActivity.class);
        assertTrue(waitForText(wallet.getWindow().getDecorView(), "账户余额：" + money + "元"));

        Members.click(tiles.findViewHolderForAdapterPosition(3).itemView);
        open(main, InviteActivity.class);
        Members.click(tiles.findViewHolderForAdapterPosition(4).itemView);
        ShippingAllAddressActivity addresses = open(main, ShippingAllAddressActivity.class);
        Members.click(((XTabLayout) addresses.findViewById(R.id.tab)).getTabAt(1).getView());
        assertTrue(waitForText(addresses.getWindow().getDecorView(), "中国大陆"));
        assertTrue(waitForText(addresses.getWindow().getDecorView(), "王小明"));
    }

    @Test
    public void newMemberGetsTheManagerPopupAndSharesInsteadOfInviting() throws Exception {
        // An empty invitation code registers a member with no inviter.
        String[] member = Members.newMember("");
        // Signing in before MainActivity is built lets the start read this member's user_id and
        // token.
        Members.signIn(member);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = memberPage(main);
        // Masking keeps the first three and last four digits: 13900001234 becomes 139****1234.
        assertTrue(waitForText(page, member[2].substring(0, 3) + "****" + member[2].substring(7)));
        assertEquals("商家入驻", text(page, R.id.tvShoper));
        Members.click(page.findViewById(R.id.tvShoper));
        assertEquals(ShoperAuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RecyclerView tiles = page.findViewById(R.id.rv_data);
        Members.click(tiles.findViewHolderForAdapterPosition(0).itemView);
        // The shadow application returns the most recently shown popup.
        View manager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(waitForText(manager, "微信号: one_kefu"));
        // The popup is closed first, so the next latest popup is the share sheet.
        Members.click(manager.findViewById(R.id.iv_close));

        // Not allowed to invite: the share sheet instead of the invite screen; the share stand-in fails.
        Members.click(tiles.findViewHolderForAdapterPosition(3).itemView);
        // Null means the invite tile started no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        Members.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_wx));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
