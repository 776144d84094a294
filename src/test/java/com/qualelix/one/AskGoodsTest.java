/*
 * Robolectric tests that drive the ask-goods screens against the server AppTestSupport.server()
 * brings up before each test. Each test builds an activity, taps its views and waits for text or
 * toasts. Started activities are taken from the shadow's recorded intents and built by hand. Their
 * results go back to the caller through receiveResult. Server state is also read directly through
 * OrderFlowSupport.call via rfqInfo, so a test can check both the screen and the stored request.
 * The ShopServer paid flag is shared with other tests and is reset in a finally block after use.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.UiSteps.click;
import static com.qualelix.one.UiSteps.findText;
import static com.qualelix.one.UiSteps.item;
import static com.qualelix.one.UiSteps.parcelled;
import static com.qualelix.one.UiSteps.search;
import static com.qualelix.one.UiSteps.waitFinished;
import static com.qualelix.one.UiSteps.waitForToast;
import static com.qualelix.one.UiSteps.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualelix.one.activity.MyAllOrderActivity;
import com.qualelix.one.activity.ShippingAddressActivity;
import com.qualelix.one.activity.ShoperGoodSpecActivity;
import com.qualelix.one.activity.askgoods.BuyGoodsActivity;
import com.qualelix.one.activity.askgoods.AskGoodsDetailActivity;
import com.qualelix.one.activity.askgoods.AskGoodsPublishActivity;
import com.qualelix.one.activity.askgoods.AskGoodsPublishNewActivity;
import com.qualelix.one.activity.askgoods.FilterAskGoodsActivity;
import com.qualelix.one.activity.askgoods.GoodsChangePriceActivity;
import com.qualelix.one.activity.askgoods.MyAskGoodsActivity;
import com.qualelix.one.activity.askgoods.OfferGoodsPriceActivity;
import com.qualelix.one.activity.askgoods.SearchAskGoodsActivity;
import com.qualelix.one.fragment.HomeAskGoodsNewFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import butterknife.internal.DebouncingOnClickListener;
import standin.ShopServer;

/**
 * Ask-goods requests: the home page's 求货 tab and publishing to it, the request detail with
 * price offers and the deposit, search and filter, the chat's change of price, buying, and the
 * member's own requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class AskGoodsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts with the server already up.
        AppTestSupport.server();
    }

    @Test
    public void askTabListsPostsAndAPublishedAskIsFoundThere() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(waitForText(root, "求货"));
        // Taps the fourth tab of the home fragment's TabLayout to open the ask-goods list. askTab
        // then finds that page by fragment type, not by index.
        click(((TabLayout) main.homeFragment.getView().findViewById(R.id.tab)).getTabAt(3).view);
        assertTrue(waitForText(root, "收 Cedar 童装 110 码"));
        View page = askTab(main).getView();

        click(page.findViewById(R.id.ibPublishAskGoods));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AskGoodsPublishNewActivity.class.getName(), next.getComponent().getClassName());
        Activity publish = Robolectric.buildActivity(AskGoodsPublishNewActivity.class, next).setup().get();
        click(publish.findViewById(R.id.tvSubmit));
        // With no description, submit only toasts and the screen stays open.
        assertEquals("请输入求货描述", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        // The nanoTime suffix makes the description unique, so the search below matches this post
        // and no earlier run's.
        String desc = "求 Northway 羽绒夹克 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.etContent)).setText(desc);
        click(publish.findViewById(R.id.tvSubmit));
        assertTrue(waitFinished(publish));

        // The tab's search finds the new ask; a word nothing holds empties the list.
        search(page.findViewById(R.id.etKeyWork), "羽绒夹克");
        assertTrue(waitForText(page, desc));
        // The keyword search must also drop the store's existing post, not only add the new one.
        assertFalse(texts(page).contains("收 Cedar 童装 110 码"));
        search(page.findViewById(R.id.etKeyWork), "无此求货" + System.nanoTime());
        assertTrue(waitForText(page, "没有搜索到商品 换个词试试～"));
        click(page.findViewById(R.id.ivClear));
        assertTrue(waitForText(page, "收 Cedar 童装 110 码"));

        // The filter opens with the store's brands; a chosen brand comes back under 10012 and
        // leaves only that brand's posts on the tab.
        click(page.findViewById(R.id.ibFilter));
        // Robolectric records started activities instead of launching them, so the filter screen
        // is built from the intent waitStarted returns.
        Intent filterIntent = waitStarted(main, FilterAskGoodsActivity.class);
        Activity filter = Robolectric.buildActivity(FilterAskGoodsActivity.class, filterIntent).setup().get();
        View filterRoot = filter.getWindow().getDecorView();
        assertTrue(waitForText(filterRoot, "Acme"));
        click(item(filter, "Acme"));
        click(filter.findViewById(R.id.tv_sure));
        // The filter answers with result code 10012 and the chosen brand's id as a string extra.
        assertEquals(10012, shadowOf(filter).getResultCode());
        assertEquals("1", shadowOf(filter).getResultIntent().getStringExtra("brandId"));
        // Delivers the filter's result to the main activity as the framework would on return,
        // which is what makes the tab reload.
        shadowOf(main).receiveResult(filterIntent, 10012, shadowOf(filter).getResultIntent());
        // Polls up to 50 times at 100 ms, about five seconds, until the other brand's post leaves
        // the list. The asserts after the loop decide the outcome.
        for (int i = 0; i < 50 && texts(page).contains("收 Cedar 童装 110 码"); i++) {
            settle(100);
        }
        assertFalse(texts(page).contains("收 Cedar 童装 110 码"));
        assertTrue(texts(page).contains("求 Acme 机能夹克 白色 L 码"));
    }

    @Test
    public void sharingAnAskPostWithoutPicturesFromTheAskTabOpensTheShareSheet() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(waitForText(root, "求货"));
        click(((TabLayout) main.homeFragment.getView().findViewById(R.id.tab)).getTabAt(3).view);
        // Post 402 has no pictures.
        assertTrue(waitForText(root, "收 Cedar 童装 110 码"));
        click(item(main, "收 Cedar 童装 110 码").findViewById(R.id.tvShare));
        // The share button's sheet is the most recent dialog, and it must hold both share targets.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.tv_wx));
        assertNotNull(sheet.findViewById(R.id.tv_wx_friend));
    }

    @Test
    public void anOfferNeedsTheDepositPaidAndThenShowsAsMyBid() throws Exception {
        // Opens request 501 straight from an intent, without going through the list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AskGoodsDetailActivity.class).putExtra("rfq_id", "501");
        Activity detail = Robolectric.buildActivity(AskGoodsDetailActivity.class, open).setup().get();
        View root = detail.getWindow().getDecorView();
        assertTrue(waitForText(root, "Acme 机能夹克"));
        // Before any offer, no text on the detail screen mentions a bid of this member.
        assertFalse(String.join(" ", texts(root)).contains("我的出价"));

        // The offer button of the first row starts OfferGoodsPriceActivity for a result, so the
        // detail can reload once the offer screen finishes.
        click(((RecyclerView) detail.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvOffer));
        ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(OfferGoodsPriceActivity.class.getName(), next.intent.getComponent().getClassName());
        Activity offer = Robolectric.buildActivity(OfferGoodsPriceActivity.class, next.intent).setup().get();
        View offerRoot = offer.getWindow().getDecorView();
        // The offer screen loads the deposit amount shown on its pay button before a price is
        // entered.
        assertTrue(waitForText(offerRoot, "支付保证金¥50.00"));
        ((EditText) offer.findViewById(R.id.etGoodsPrice)).setText("880");

        // A wrong password is refused; the right one sends the bid, which the unpaid deposit stops.
        payDeposit(offer, "111111", true);
        assertTrue(waitForToast("密码错误.重新输入"));
        // Closes the password popup left open by the refused password, so the next payDeposit
        // finds a fresh keyboard in the latest popup.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_close));
        // The balance is not tapped again here, because a second tap would deselect it. With the
        // right password the server still refuses while the deposit is unpaid.
        payDeposit(offer, "123456", false);
        assertTrue(waitForToast("请先缴纳保证金"));
        assertFalse(offer.isFinishing());

        // Marks the deposit as paid on the server so the bid goes through. The finally block
        // restores unpaid for the tests after this one.
        ShopServer.setPaid(true);
        try {
            payDeposit(offer, "123456", false);
            assertTrue(waitFinished(offer));
        } finally {
            ShopServer.setPaid(false);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(offer).getResultCode());
        // Only the result code matters to the detail screen, so no data intent is passed. It
        // reloads and shows the bid with two decimals, 880 as ¥880.00.
        shadowOf(detail).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(waitForText(root, "我的出价：¥880.00"));
    }

    @Test
    public void theRequestSearchFromADetailFindsRequestsByWord() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AskGoodsDetailActivity.class).putExtra("rfq_id", "501");
        Activity detail = Robolectric.buildActivity(AskGoodsDetailActivity.class, open).setup().get();
        // The search entry on a detail screen opens SearchAskGoodsActivity.
        click(detail.findViewById(R.id.tv_search));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SearchAskGoodsActivity.class.getName(), next.getComponent().getClassName());
        Activity searching = Robolectric.buildActivity(SearchAskGoodsActivity.class, next).setup().get();
        View root = searching.getWindow().getDecorView();
        search(searching.findViewById(R.id.et_search), "机能夹克");
        assertTrue(waitForText(root, "Acme 机能夹克"));
        // A unique word nothing holds must show the empty message and clear the earlier match, not
        // leave the old rows up.
        search(searching.findViewById(R.id.et_search), "无此求购" + System.nanoTime());
        assertTrue(waitForText(root, "没有搜索到商品 换个词试试～"));
        assertFalse(String.join(" ", texts(root)).contains("Acme 机能夹克"));
    }

    @Test
    public void aRequestPublishedWithSpecsIsListedInMyRequestsAndCancelledEditedRepublishedOrDeleted() throws Exception {
        Activity publish = Robolectric.buildActivity(AskGoodsPublishActivity.class).setup().get();
        // Lets the publish screen finish loading before the first submit, whose toast is read
        // straight after the click.
        settle(1000);
        click(publish.findViewById(R.id.tvSubmit));
        // The description is checked before the picture and the specs.
        assertEquals("请描述您所需求的商品", ShadowToast.getTextOfLatestToast());

        // The picture picked in the gallery is uploaded and matched to the store's goods.
        File picture = File.createTempFile("ask", ".png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        click(publish.findViewById(R.id.tvAddImg));
        // Answers the picker's request with a LocalMedia list in PictureSelector's result format,
        // as if the member had picked that file.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // After the upload, the brand the store matched appears on the screen.
        assertTrue(waitForText(publish.getWindow().getDecorView(), "Acme"));
        String name = "Acme 连帽卫衣 求购 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.etContent)).setText(name);
        click(publish.findViewById(R.id.tvSubmit));
        // With a description but no spec, submit is refused with the spec toast.
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());

        click(publish.findViewById(R.id.tvAddGoodSpec));
        ShadowActivity.IntentForResult specIntent = shadowOf(publish).getNextStartedActivityForResult();
        // The spec request intent and, below, its result both go through UiSteps.parcelled before
        // use.
        Activity spec = Robolectric.buildActivity(ShoperGoodSpecActivity.class, parcelled(specIntent.intent)).setup().get();
        click(spec.findViewById(R.id.tvSure));
        // The spec screen refuses to confirm until a size row is tapped. The first row of the size
        // list is taken.
        assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());
        click(((RecyclerView) spec.findViewById(R.id.sizeRecycleView)).getChildAt(0));
        click(spec.findViewById(R.id.tvSure));
        assertEquals(Activity.RESULT_OK, shadowOf(spec).getResultCode());
        shadowOf(publish).receiveResult(specIntent.intent, Activity.RESULT_OK, parcelled(shadowOf(spec).getResultIntent()));
        // After one size is chosen, the publish screen counts one spec.
        assertTrue(texts(publish.getWindow().getDecorView()).contains("1个规格"));
        click(publish.findViewById(R.id.tvSubmit));
        assertTrue(waitFinished(publish));

        // 求购中 lists it; cancelled, it stays there to be edited, republished or deleted.
        Activity mine = Robolectric.buildActivity(MyAskGoodsActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        View mineRoot = mine.getWindow().getDecorView();
        assertTrue(waitForText(mineRoot, name));
        // The tab loads its list twice on opening; a tap on a row the second load replaces is lost.
        settle(1000);
        click(item(mine, name).findViewById(R.id.tvCancel));
        // Cancel, republish and delete each ask for confirmation in a dialog, whose tv_sure is
        // tapped.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertTrue(rowShows(mine, name, "取消时间"));
        click(item(mine, name).findViewById(R.id.tvEdit));
        // Edit starts AskGoodsPublishActivity with the request's id. That id is used below to read
        // the stored request from the server.
        String rfqId = waitStarted(mine, AskGoodsPublishActivity.class).getStringExtra("rfq_id");
        // The server's stored status is read directly, and it changes from "7" when cancelled to
        // "2" when republished.
        assertEquals("7", rfqInfo(rfqId).getJSONObject("rfq").getString("status"));

        click(item(mine, name).findViewById(R.id.tvRepublish));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertTrue(rowShows(mine, name, "距求货结束时间"));
        assertEquals("2", rfqInfo(rfqId).getJSONObject("rfq").getString("status"));

        click(item(mine, name).findViewById(R.id.tvCancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // After a second cancel, the row offers 重新发布 again, next to delete.
        assertTrue(rowShows(mine, name, "重新发布"));
        click(item(mine, name).findViewById(R.id.tvDel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // Polls up to about five seconds until the deleted row leaves the screen.
        for (int i = 0; i < 50 && findText(mineRoot, name) != null; i++) {
            settle(100);
        }
        assertNull(findText(mineRoot, name));
        // After deletion the server answers rfq_info with a message instead of a request.
        assertEquals("求购不存在", rfqInfo(rfqId).getString("message"));
    }

    @Test
    public void recreatedAsksScreenKeepsTheOpenRequestOnItsTab() throws Exception {
        // The row's title is the brand's name, then the request's.
        String name = "连帽卫衣 求购 " + System.nanoTime();
        // Creates the request with brand 1 through the API, not the screen, so only the recreated
        // list is under test.
        OrderFlowSupport.call("apiRfq", OrderFlowSupport.params("action", "rfq_add", "brand_id", "1", "rfq_name", name));
        // As after a rotation: the tabs are made anew by the fragment manager.
        MyAskGoodsActivity mine = Robolectric.buildActivity(MyAskGoodsActivity.class,
                new Intent().putExtra("position", 0)).setup().recreate().get();
        assertTrue(waitForText(mine.getWindow().getDecorView(), name));
        // None of the tabs (求购中, 待付款, 采购完成) shows the sub types of the home page's list.
        for (Fragment tab : mine.getSupportFragmentManager().getFragments()) {
            if (tab.getView() != null) { // not the image loader's fragment, which has no view
                // Every tab with a view must hide its radioGroup. A tab that wrongly showed it
                // would fail here.
                assertEquals(View.GONE, tab.getView().findViewById(R.id.radioGroup).getVisibility());
            }
        }
    }

    private static JSONObject rfqInfo(String rfqId) throws Exception {
        // Returns the whole apiRfq response. Callers read either its "rfq" object or, for a
        // missing request, its "message".
        return OrderFlowSupport.call("apiRfq", OrderFlowSupport.params("action", "rfq_info", "rfq_id", rfqId));
    }

    /** Settles until the request's row shows the text, for at most ten seconds; returns whether it does. */
    private static boolean rowShows(Activity mine, String name, String text) throws InterruptedException {
        // findText is checked first, so item is only asked for a row that is present. The loop
        // runs 100 times with settle(100) between checks.
        for (int i = 0; i < 100; i++) {
            if (findText(mine.getWindow().getDecorView(), name) != null && texts(item(mine, name)).toString().contains(text)) {
                return true;
            }
            settle(100);
        }
        return false;
    }

    @Test
    public void buyingARingPostNeedsAnAddressAndItsPaymentStaysUnpaid() throws Exception {
        // Opens the buy screen for post 302 directly by its goods_id.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsActivity.class).putExtra("goods_id", "302");
        Activity buy = Robolectric.buildActivity(BuyGoodsActivity.class, open).setup().get();
        View root = buy.getWindow().getDecorView();
        assertTrue(waitForText(root, "Brightline 手袋香港门店现货"));
        click(buy.findViewById(R.id.tvSubmit));
        // Submit without an address is refused before any order is made.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        click(buy.findViewById(R.id.tvAddress));
        ShadowActivity.IntentForResult where = shadowOf(buy).getNextStartedActivityForResult();
        Activity addresses = Robolectric.buildActivity(ShippingAddressActivity.class, where.intent).setup().get();
        assertTrue(waitForText(addresses.getWindow().getDecorView(), "王小明"));
        click(item(addresses, "王小明"));
        // The address list's own result code and its parcelled result intent go back to the buy
        // screen, which shows the chosen street.
        shadowOf(buy).receiveResult(where.intent, shadowOf(addresses).getResultCode(), parcelled(shadowOf(addresses).getResultIntent()));
        assertTrue(waitForText(root, "南京东路1号"));

        // The order is made; Alipay, with the stand-in answering unpaid, leaves it on the unpaid tab.
        click(buy.findViewById(R.id.tvSubmit));
        // Polls up to about ten seconds until the latest dialog is the pay sheet holding
        // ll_alipay, since other dialogs may come first.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay) == null; i++) {
            settle(100);
        }
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.iv_alipay));
        click(sheet.findViewById(R.id.tvPay));
        assertTrue(waitForToast("支付失败"));
        Intent orders = waitStarted(buy, MyAllOrderActivity.class);
        // The orders screen opens on page 1, the unpaid tab.
        assertEquals(1, orders.getExtras().getInt("currentItem"));
    }

    @Test
    public void theChatsChangeOfPriceReturnsTheEnteredPrice() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoodsChangePriceActivity.class)
                .putExtra("goods_id", "301").putExtra("buy_user_id", "20001");
        Activity change = Robolectric.buildActivity(GoodsChangePriceActivity.class, open).setup().get();
        click(change.findViewById(R.id.tvSubmit));
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        ((EditText) change.findViewById(R.id.etPrice)).setText("399");
        click(change.findViewById(R.id.tvSubmit));
        // No wait is needed: the price screen finishes within the click, returning the price as
        // entered, "399".
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("399", shadowOf(change).getResultIntent().getStringExtra("price"));
    }

    /**
     * Base64 image bytes, written to a temp file for the gallery pick in the publish test.
     */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==";

    /**
     * Through the pay sheet with the balance, then the password keyboard. The screen keeps the
     * balance chosen on a first sheet for the sheets after it (a tap there would take it off).
     */
    private static void payDeposit(Activity offer, String password, boolean chooseBalance) throws InterruptedException {
        // Submit opens the pay sheet; tvPay then opens the password keyboard in a popup window.
        click(offer.findViewById(R.id.tvSubmit));
        Dialog sheet = ShadowDialog.getLatestDialog();
        if (chooseBalance) {
            click(sheet.findViewById(R.id.ll_balance_pay));
        }
        click(sheet.findViewById(R.id.tvPay));
        // The keyboard is found by kbd_key in the latest popup, and each of its children is a row
        // of key views.
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.kbd_key);
        // Each password character scans every row and taps each key whose label equals it. A
        // character with no key is skipped silently, and every key view must be a TextView or the
        // cast fails.
        for (char c : password.toCharArray()) {
            for (int row = 0; row < ((ViewGroup) keyboard).getChildCount(); row++) {
                ViewGroup keys = (ViewGroup) ((ViewGroup) keyboard).getChildAt(row);
                for (int k = 0; k < keys.getChildCount(); k++) {
                    if (((TextView) keys.getChildAt(k)).getText().toString().equals(String.valueOf(c))) {
                        click(keys.getChildAt(k));
                    }
                }
            }
        }
    }

    static Fragment askTab(MainActivity main) {
        // Searches the home fragment's child fragments by type. The AssertionError fails the
        // calling test when the ask tab is not among them.
        for (Fragment f : main.homeFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeAskGoodsNewFragment) {
                return f;
            }
        }
        throw new AssertionError("no 求货 tab");
    }

}
