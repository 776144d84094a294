/*
 * Opens the goods detail screen by goods id and checks its effects through other screens built
 * afresh afterwards. FavoriteActivity shows the favourite toggle, HistoryActivity shows the visit,
 * and the server's download counter records the download button. Brand navigation and the buy
 * popup are checked through the Intents they start. Favourite state stays on the server between
 * tests, so the favourite checks compare with the state read before the click or set it up first,
 * not with a fixed value.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.OrderFlowSupport.click;
import static com.qualelix.one.OrderFlowSupport.popup;
import static com.qualelix.one.OrderFlowSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.one.activity.Brand2Activity;
import com.qualelix.one.activity.FavoriteActivity;
import com.qualelix.one.activity.HistoryActivity;
import com.qualelix.one.activity.SameParagraphActivity;
import com.qualelix.one.activity.SubmitOrder2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Goods detail (SameParagraphActivity): the goods from the store, its favourite button whose
 * state FavoriteActivity then lists, the visit that HistoryActivity then shows, and the brand
 * name that opens the brand page.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /** Opened the way the goods lists open it: a bundle with the goods id under "id". */
    private static Activity detail(String goodsId) {
        // Only the goods id goes under "id". setup() resumes the screen so it loads the goods.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SameParagraphActivity.class);
        intent.putExtra("id", goodsId);
        return Robolectric.buildActivity(SameParagraphActivity.class, intent).setup().get();
    }

    private static String shown(Activity activity) {
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    /**
     * A fresh FavoriteActivity each time reloads the list from the server. The title can appear
     * before the rows, so the wait's result is ignored and a settle follows.
     */
    private static boolean favoritesShow(String goodsName) throws Exception {
        Activity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        waitForText(favorites.getWindow().getDecorView(), "我的收藏");
        settle(1500);
        return shown(favorites).contains(goodsName);
    }

    @Test
    public void detailShowsTheGoodsAndItsFavouriteButtonAddsAndRemovesItFromFavorites() throws Exception {
        Activity activity = detail("105");
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "Cedar 童装短袖T恤"));
        String text = shown(activity);
        assertTrue(text, text.contains("Cedar"));
        assertTrue(text, text.contains("国际公码 :  CD-3001"));
        assertTrue(text, text.contains("现货"));
        // Records whether Cedar is already a favourite, because an earlier test may have left it
        // so.
        boolean before = favoritesShow("Cedar 童装短袖T恤");

        // tv_shoucang toggles the favourite. One click flips the listing, and the second click
        // below restores it.
        click(activity.findViewById(R.id.tv_shoucang));
        settle(1500);
        assertEquals(!before, favoritesShow("Cedar 童装短袖T恤"));

        click(activity.findViewById(R.id.tv_shoucang));
        settle(1500);
        assertEquals(before, favoritesShow("Cedar 童装短袖T恤"));
    }

    @Test
    public void favouritesManagedAreDeletedFromTheList() throws Exception {
        // Makes Acme a favourite first if it is not one already, so the deletion works whatever
        // earlier tests left.
        if (!favoritesShow("Acme 机能夹克")) {
            Activity detail = detail("102");
            assertTrue(waitForText(detail.getWindow().getDecorView(), "Acme 机能夹克"));
            click(detail.findViewById(R.id.tv_shoucang));
            settle(1500);
        }
        Activity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertTrue(waitForText(favorites.getWindow().getDecorView(), "Acme 机能夹克"));
        // tv_right enters edit mode, and the right-hand button then reads 完成.
        click(favorites.findViewById(R.id.tv_right));
        settle(200);
        assertTrue(shown(favorites).contains("完成"));

        RecyclerView list = favorites.findViewById(R.id.rv_data);
        // Only bound rows are scanned. Tapping the Acme row's ll_item selects it, giving 已选择1件.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString().equals("Acme 机能夹克")) {
                click(row.findViewById(R.id.ll_item));
            }
        }
        assertTrue(shown(favorites).contains("已选择1件"));
        click(favorites.findViewById(R.id.tv_del));
        settle(1500);
        assertFalse(shown(favorites).contains("Acme 机能夹克"));
        // A fresh list confirms the deletion reached the server, not just the shown rows.
        assertFalse(favoritesShow("Acme 机能夹克"));
    }

    @Test
    public void openedGoodsShowsInHistoryUnderToday() throws Exception {
        Activity activity = detail("106");
        assertTrue(waitForText(activity.getWindow().getDecorView(), "Northway 羽绒夹克"));

        Activity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Today's date, formatted yyyy/MM/dd in the default time zone, must appear in the history
        // screen.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        assertTrue(waitForText(history.getWindow().getDecorView(), today));
        String text = shown(history);
        assertTrue(text, text.contains("Northway"));
        assertTrue(text, text.contains("¥1899.00"));
        assertFalse(text, text.contains("还没有足迹"));
    }

    @Test
    public void unfollowingTheBrandInTheBubbleResetsTheFollowIcon() throws Exception {
        Activity activity = detail("104");
        assertTrue(waitForText(activity.getWindow().getDecorView(), "Brightline 皮革手袋"));
        ImageView tips = activity.findViewById(R.id.iv_tips);
        // getCreatedFromResId reports which drawable resource the icon was built from. It starts
        // as detail_more.
        assertEquals(R.drawable.detail_more, shadowOf(tips.getDrawable()).getCreatedFromResId());

        click(activity.findViewById(R.id.ll_attention));
        settle(300);
        // ll_attention opens a dialog, and its tv is tapped. After the request the icon becomes
        // detail_guanzhu.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv));
        settle(1500);
        assertEquals(R.drawable.detail_guanzhu, shadowOf(tips.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadButtonRecordsTheDownload() throws Exception {
        // Storage write permission is granted before the screen is built and the download tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = detail("105");
        assertTrue(waitForText(activity.getWindow().getDecorView(), "Cedar 童装短袖T恤"));
        click(activity.findViewById(R.id.tv_sure));
        settle(1500);
        // The server's count of downloads recorded for goods 105 after the one tap.
        assertEquals(1, AppTestSupport.server().downloads("105"));
    }

    @Test
    public void brandNameOpensTheBrandPage() throws Exception {
        Activity activity = detail("104");
        assertTrue(waitForText(activity.getWindow().getDecorView(), "Brightline 皮革手袋"));

        click(activity.findViewById(R.id.tv_brand_name));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Brand2Activity.class.getName(), next.getComponent().getClassName());
        // Brightline's brand id 2 and its name go as string extras.
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("Brightline", next.getStringExtra("name"));
    }

    @Test
    public void buyPopupListsTheSizesAndBuyNowOpensTheOrderScreen() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        assertTrue(waitForText(home, "Acme 经典连帽卫衣"));
        click(row(home, R.id.rv_data, "Acme 经典连帽卫衣").findViewById(R.id.ll_buy));
        settle(1500);
        View pop = popup();
        // popup() gives the open buy popup. One tap on the add button of the 库存:10 size row brings
        // the total to 共1件.
        click(row(pop, R.id.rv_data, "库存:10").findViewById(R.id.iv_add));
        assertTrue(waitForText(pop, "共1件"));
        click(pop.findViewById(R.id.tv_buy));
        // Buy now starts SubmitOrder2Activity, and its msg reply names the goods.
        assertTrue(UiSteps.waitStarted(main, SubmitOrder2Activity.class).getStringExtra("msg").contains("Acme 经典连帽卫衣"));
    }
}
