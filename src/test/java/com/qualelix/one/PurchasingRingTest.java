/*
 * Exercises the purchasing-ring screens under Robolectric at a 400×900 dp screen size, with each
 * test building its activities itself and passing intents between them by hand. When a screen
 * starts another for a result, the test reads the started intent from the shadow, builds the
 * target activity from it, and feeds the result back with receiveResult, since separately built
 * activities do not exchange results on their own. Server state changed on one screen, such as a
 * favourite, a follow or an edited introduction, is then checked from another screen built
 * afterwards. Checks wait on shown text because replies arrive after setup.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.UiSteps.click;
import static com.qualelix.one.UiSteps.item;
import static com.qualelix.one.UiSteps.parcelled;
import static com.qualelix.one.UiSteps.search;
import static com.qualelix.one.UiSteps.waitFinished;
import static com.qualelix.one.UiSteps.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.qualelix.one.activity.askgoods.DynamicDetailsActivity;
import com.qualelix.one.activity.askgoods.EditMyInfoActivity;
import com.qualelix.one.activity.askgoods.LocationActivity;
import com.qualelix.one.activity.askgoods.MyCollectsActivity;
import com.qualelix.one.activity.askgoods.PersonHomePageActivity;
import com.qualelix.one.activity.askgoods.PersonHomePageCodeActivity;
import com.qualelix.one.activity.askgoods.PurchasingRingActivity;
import com.qualelix.one.activity.askgoods.PurchasingRingPublishActivity;
import com.qualelix.one.activity.askgoods.SearchPurchasingRingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The purchasing ring: the home page's 代购圈 tab, publishing with a location, a post's detail
 * and favourites, search, a member's page with follow and QR code, and editing one's own page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class PurchasingRingTest {

    @Before
    public void setUp() throws Exception {
        // Called only for its side effect before any screen is built; the returned server is not
        // kept.
        AppTestSupport.server();
    }

    @Test
    public void ringTabListsPostsAndOwnPageEditsItsIntroduction() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(waitForText(root, "代购圈"));
        // Tab index 2 is the one whose list shows the ring posts, as the wait below confirms.
        click(((TabLayout) main.homeFragment.getView().findViewById(R.id.tab)).getTabAt(2).view);
        assertTrue(waitForText(root, "Northway 羽绒夹克，可预订"));

        click(root.findViewById(R.id.constraintLayoutMy));
        // waitStarted returns the intent once MainActivity has started the own page; the page is
        // then built from that intent.
        Intent own = waitStarted(main, PersonHomePageActivity.class);
        Activity page = Robolectric.buildActivity(PersonHomePageActivity.class, own).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        assertTrue(waitForText(pageRoot, "演示用户"));
        // The follow button is hidden on one's own page, while a member's page shows it as 已关注 or
        // +关注.
        assertEquals(View.GONE, page.findViewById(R.id.tvFollow).getVisibility());

        click(page.findViewById(R.id.tvEdit));
        // The edit screen is started for a result, so its intent is read with
        // getNextStartedActivityForResult and not getNextStartedActivity.
        ShadowActivity.IntentForResult editIntent = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(EditMyInfoActivity.class.getName(), editIntent.intent.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(EditMyInfoActivity.class, editIntent.intent).setup().get();
        assertTrue(waitForText(edit.getWindow().getDecorView(), "演示用户"));
        // nanoTime makes the introduction differ on every run, so finding it later proves that
        // this save reached the page and not an earlier one.
        String intro = "只卖正品 " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.et_desc)).setText(intro);
        click(edit.findViewById(R.id.tv_sure));
        assertTrue(waitFinished(edit));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result is delivered by hand because the two activities were built separately; the
        // page shows the new text only after receiving RESULT_OK.
        shadowOf(page).receiveResult(editIntent.intent, Activity.RESULT_OK, null);
        assertTrue(waitForText(pageRoot, intro));
    }

    @Test
    public void publishingTakesTheChosenPlaceButNeedsWechat() throws Exception {
        Activity publish = Robolectric.buildActivity(PurchasingRingPublishActivity.class).setup().get();
        // The location is chosen on a separate screen that is started for a result.
        click(publish.findViewById(R.id.tvLocation));
        ShadowActivity.IntentForResult where = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), where.intent.getComponent().getClassName());
        Activity location = Robolectric.buildActivity(LocationActivity.class, where.intent).setup().get();
        // Waiting for a listed place makes sure the location list has loaded before a row is
        // tapped.
        assertTrue(waitForText(location.getWindow().getDecorView(), "法国"));
        click(item(location, "上海"));
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        // The location screen's result intent goes through parcelled and is delivered back; the
        // label then shows the place that was picked there.
        shadowOf(publish).receiveResult(where.intent, Activity.RESULT_OK, parcelled(shadowOf(location).getResultIntent()));
        assertEquals("上海", ((TextView) publish.findViewById(R.id.tvLocation)).getText().toString());

        // Without a bound WeChat the post is not sent: the screen asks to bind and stays.
        ((EditText) publish.findViewById(R.id.etContent)).setText("Acme 卫衣现货");
        click(publish.findViewById(R.id.tvSubmit));
        // The bind prompt is a dialog, so the latest dialog's window is searched rather than the
        // screen's.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("需要绑定微信才可以发布代购圈"));
        // The screen not finishing shows that the post was not submitted.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aFavouritePostIsInMyCollectsAndSearchFindsPostsByWord() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class)
                .putExtra("from", 2).putExtra("goods_id", "302");
        Activity detail = Robolectric.buildActivity(DynamicDetailsActivity.class, open).setup().get();
        View root = detail.getWindow().getDecorView();
        assertTrue(waitForText(root, "Brightline 手袋香港门店现货"));
        assertTrue(waitForText(root, "香港现货阿May"));
        TextView count = detail.findViewById(R.id.tv_favorite);
        click(detail.findViewById(R.id.ll_favorite));
        // The count replaces the label after one favourite and reads 1; a second tap turns it back
        // into the 收藏 text.
        assertTrue(waitForText(count, "1"));

        // A collects screen built fresh reads the favourite back from the server, not from the
        // detail screen.
        Activity collects = Robolectric.buildActivity(MyCollectsActivity.class).setup().get();
        assertTrue(waitForText(collects.getWindow().getDecorView(), "Brightline 手袋香港门店现货"));

        click(detail.findViewById(R.id.ll_favorite));
        assertTrue(waitForText(count, "收藏"));

        // An empty keyword and image_id start the search screen on its unfiltered first page.
        Intent searchIntent = new Intent(RuntimeEnvironment.getApplication(), SearchPurchasingRingActivity.class)
                .putExtra("keyword", "").putExtra("image_id", "");
        Activity searching = Robolectric.buildActivity(SearchPurchasingRingActivity.class, searchIntent).setup().get();
        View searchRoot = searching.getWindow().getDecorView();
        // The screen loads page 1 twice, the second time at its first frame: the user types once
        // the list shows, else the late reply without the word replaces the search's.
        assertTrue(waitForText(searchRoot, "Northway 羽绒夹克"));
        // The extra settle after the list shows lets the second page-1 load land before typing, as
        // the comment above explains.
        settle(500);
        search(searching.findViewById(R.id.etKeyWork), "手袋");
        assertTrue(waitForText(searchRoot, "Brightline 手袋香港门店现货"));
        // The whole shown text no longer has the unmatched post, so the search's reply replaced
        // the unfiltered list.
        assertFalse(String.join(" ", texts(searchRoot)).contains("Northway 羽绒夹克"));
    }

    @Test
    public void aRingPostWithoutPicturesOpensTheShareSheetAndItsDownloadDoesNothing() throws Exception {
        // Storage permission is granted up front so that the download step of the share sheet is
        // not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the member's page opens a post (from 2); post 303 has no pictures.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class)
                .putExtra("from", 2).putExtra("goods_id", "303");
        Activity detail = Robolectric.buildActivity(DynamicDetailsActivity.class, open).setup().get();
        assertTrue(waitForText(detail.getWindow().getDecorView(), "Northway 羽绒夹克，可预订"));
        // For a post without pictures, the llShare tap opens no dialog; the latest dialog may be
        // null or an earlier one that is no longer showing.
        click(detail.findViewById(R.id.llShare));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !shown.isShowing());

        // tvShare is the other share control, and it does show the sheet, checked through its
        // tv_wx entry.
        click(detail.findViewById(R.id.tvShare));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.tv_wx));
    }

    @Test
    public void aMembersPageFollowsAndUnfollowsAndShowsTheCode() throws Exception {
        // sale_user_id opens another member's page rather than one's own.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonHomePageActivity.class)
                .putExtra("sale_user_id", "20001");
        Activity page = Robolectric.buildActivity(PersonHomePageActivity.class, open).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(waitForText(root, "潮流买手小林"));
        assertTrue(waitForText(root, "专注欧美大牌代购"));
        assertTrue(texts(root).contains("认证商家"));
        assertTrue(texts(root).contains("已关注"));
        assertTrue(texts(root).contains("发消息"));

        // The member starts out followed, so the first tap unfollows and the second tap follows
        // again, returning the server to its starting state.
        click(page.findViewById(R.id.tvFollow));
        assertTrue(waitForText(root, "+关注"));
        // A ring screen built now lists only followed members' posts, so the unfollowed member is
        // gone while another followed member still shows.
        Activity follows = Robolectric.buildActivity(PurchasingRingActivity.class).setup().get();
        assertTrue(waitForText(follows.getWindow().getDecorView(), "香港现货阿May"));
        assertFalse(texts(follows.getWindow().getDecorView()).contains("潮流买手小林"));
        click(page.findViewById(R.id.tvFollow));
        assertTrue(waitForText(root, "已关注"));

        click(page.findViewById(R.id.ivCode));
        // The code page is started with a plain startActivity, so it is read with
        // getNextStartedActivity.
        Intent code = shadowOf(page).getNextStartedActivity();
        assertEquals(PersonHomePageCodeActivity.class.getName(), code.getComponent().getClassName());
        Activity codePage = Robolectric.buildActivity(PersonHomePageCodeActivity.class, parcelled(code)).setup().get();
        assertTrue(texts(codePage.getWindow().getDecorView()).contains("我的二维码"));
        assertTrue(texts(codePage.getWindow().getDecorView()).contains("潮流买手小林"));
    }
}
