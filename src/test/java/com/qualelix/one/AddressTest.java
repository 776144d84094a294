/*
 * Robolectric tests that drive the address screens through their views against the test server:
 * adding an address via the area picker and finding it in the list, editing a seeded address whose
 * picker opens on its saved region, saving an overseas address without taking the default, and
 * listing after the activity is recreated. Activities are built one at a time; the intent each one
 * starts is read from its shadow and used to build the next, and waitForText runs the main looper
 * until replies show.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.OrderFlowSupport.call;
import static com.qualelix.one.OrderFlowSupport.click;
import static com.qualelix.one.OrderFlowSupport.params;
import static com.qualelix.one.OrderFlowSupport.popup;
import static com.qualelix.one.OrderFlowSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualelix.one.activity.AddAddressActivity;
import com.qualelix.one.activity.ShippingAllAddressActivity;
import com.qualelix.one.widget.xtablayout.XTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Addresses: ShippingAllAddressActivity (MyFragment's tile), adding one through AddAddressActivity
 * with the area pickers read from the assets, and editing one, whose picker opens on the saved
 * place. Picking on ShippingAddressActivity is in CheckoutTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Each test starts from the seeded store, with clicks accepted again.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void addThroughAreaPickerShowsInTheList() throws Exception {
        Activity all = Robolectric.buildActivity(ShippingAllAddressActivity.class).setup().get();
        click(all.findViewById(R.id.tv_right));
        // Robolectric does not launch the started activity; the intent is taken from the shadow
        // and built by hand below.
        Intent add = shadowOf(all).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("新地址测试");
        ((EditText) form.findViewById(R.id.et_address)).setText("皇后大道中1号");
        // Saving with a name and a street but no phone is refused with a toast before any request.
        click(form.findViewById(R.id.tv_right));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // The first page of the picker is Hong Kong and Macau, from city2.json.
        click(form.findViewById(R.id.tv_area));
        // Finishing without scrolling takes the first entry of each wheel.
        click(popup().findViewById(R.id.tv_finish));
        assertEquals("中国香港\n香港岛\n中西区", ((TextView) form.findViewById(R.id.tv_area)).getText().toString());
        // The country code follows the picked region.
        assertEquals("+852", ((TextView) form.findViewById(R.id.tv_country_code)).getText().toString());
        ((EditText) form.findViewById(R.id.et_phone)).setText("61234567");
        click(form.findViewById(R.id.tv_right));
        // Lets the save request come back and the form finish.
        settle(1500);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // A fresh list activity loads from the server, so it shows the address only if the add
        // reached the server.
        Activity again = Robolectric.buildActivity(ShippingAllAddressActivity.class).setup().get();
        View root = again.getWindow().getDecorView();
        assertTrue(waitForText(root, "新地址测试"));
        assertTrue(waitForText(root, "中国香港"));
    }

    @Test
    public void editOpensPickerOnTheSavedPlace() throws Exception {
        // Seeds a mainland address through the member API directly, not through the form.
        call("member", params("action", "address_add", "consignee", "编辑地址测试", "mobile", "13900003333",
                "country_code", "86", "region", "中国大陆", "province", "广东省", "city", "深圳市", "district", "南山区",
                "address", "科技园2号", "is_default", "0"));
        Activity all = Robolectric.buildActivity(ShippingAllAddressActivity.class).setup().get();
        // Tab 1 lists mainland addresses; its tab view is clicked as a user would.
        click(((XTabLayout) all.findViewById(R.id.tab)).getTabAt(1).getView());
        View root = all.getWindow().getDecorView();
        assertTrue(waitForText(root, "编辑地址测试"));
        // Finds the list row that holds the name and taps its edit icon.
        click(row(root, R.id.rv_data, "编辑地址测试").findViewById(R.id.iv_edit));
        Intent edit = shadowOf(all).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), edit.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        assertEquals("编辑收货地址", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        click(form.findViewById(R.id.tv_area));
        click(popup().findViewById(R.id.tv_finish));
        // The picker opens on the saved province, city and district, so finishing it untouched
        // returns them rather than the first entries.
        assertEquals("广东省\n深圳市\n南山区", ((TextView) form.findViewById(R.id.tv_area)).getText().toString());
        assertEquals("13900003333", ((EditText) form.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void overseasAddressSavedWithTheSwitchOffKeepsTheDefaultAndListsOnItsTabOnly() throws Exception {
        Activity all = Robolectric.buildActivity(ShippingAllAddressActivity.class).setup().get();
        click(all.findViewById(R.id.tv_right));
        Activity form = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("海外地址测试");
        ((EditText) form.findViewById(R.id.et_address)).setText("Main Street 1");
        click(form.findViewById(R.id.tv_area));
        // Switches the picker to its overseas option before finishing.
        click(popup().findViewById(R.id.ll_haiwai));
        click(popup().findViewById(R.id.tv_finish));
        ((EditText) form.findViewById(R.id.et_phone)).setText("2125550100");
        // Toggles the default switch; the checks below expect the new address to be saved as not
        // default.
        click(form.findViewById(R.id.s_def));
        click(form.findViewById(R.id.tv_right));
        assertTrue(UiSteps.waitFinished(form));
        // 王小明's address stays the default.
        assertEquals("1", call("member", params("action", "address_list", "area_type", "4"))
                .getJSONArray("address_list").getJSONObject(0).getString("is_default"));

        Activity again = Robolectric.buildActivity(ShippingAllAddressActivity.class).setup().get();
        // Tab 2 lists overseas addresses, so the seeded mainland name must be absent there.
        click(((XTabLayout) again.findViewById(R.id.tab)).getTabAt(2).getView());
        View root = again.getWindow().getDecorView();
        assertTrue(waitForText(root, "海外地址测试"));
        assertFalse(String.join("\n", texts(root)).contains("王小明"));
    }

    @Test
    public void addressBookRecreatedStillListsTheMainlandAddressOnItsTab() throws Exception {
        // As after a rotation: the pages are made anew by the fragment manager.
        Activity all = Robolectric.buildActivity(ShippingAllAddressActivity.class).setup().recreate().get();
        click(((XTabLayout) all.findViewById(R.id.tab)).getTabAt(1).getView());
        View root = all.getWindow().getDecorView();
        assertTrue(waitForText(root, "王小明"));
        assertTrue(waitForText(root, "南京东路1号"));
    }
}
