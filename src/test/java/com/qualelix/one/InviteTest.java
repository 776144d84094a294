/*
 * Checks InviteActivity against the test server. A member registered with the demo invitation code
 * appears in the invited list. The order page under tv_order, after a year and month are picked in
 * its dialog and the list is refreshed, shows that month's settled and pending totals. pickers
 * gathers the dialog's NumberPickers in layout order, so the test takes index 0 as the year and
 * index 1 as the month.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.qualelix.one.activity.InviteActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Inviting (InviteActivity, opened from the member page): the members who registered with the
 * member's invitation code, and the customer-order page (CustomerOrderFragment) for a picked
 * month, with its settled and pending totals.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /**
     * Depth-first in child order, without descending into a NumberPicker.
     */
    private static void pickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void invitedMembersAndCustomerOrdersOfAMonth() throws Exception {
        // The demo member's invitation code is ONE2026.
        String[] invited = Members.newMember("ONE2026");
        // Built after newMember, so the list request already sees the new registration.
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        View root = invite.getWindow().getDecorView();
        // Index 2 of newMember's result is the mobile number.
        assertTrue(waitForText(root, invited[2]));
        assertTrue(String.join(" ", texts(root)).contains("注册成功"));

        Members.click(invite.findViewById(R.id.tv_order));
        View orders = invite.findViewById(R.id.fl_layout);
        Members.click(orders.findViewById(R.id.ll_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> yearMonth = new ArrayList<>();
        pickers(picker.getWindow().getDecorView(), yearMonth);
        // Values are set straight on the pickers; tapping 确定 is what applies them, and the page
        // label then shows the picked month.
        yearMonth.get(0).setValue(2026);
        yearMonth.get(1).setValue(11);
        Members.click(Members.find(picker.getWindow().getDecorView(), "确定"));
        assertTrue(waitForText(orders, "2026-11"));
        ((SmartRefreshLayout) orders.findViewById(R.id.srl_srl)).autoRefresh();

        // The store's one invite order of November 2026 is still pending (待结算).
        assertTrue(waitForText(orders, "预返金额15.90"));
        // The totals text is matched exactly, including the two spaces between its parts.
        String shown = String.join(" ", texts(orders));
        assertTrue(shown, shown.contains("已结算 0.00  待结算 15.90"));
    }
}
