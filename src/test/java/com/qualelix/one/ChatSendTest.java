/*
 * Tests how goods and orders are picked and sent into the chat under Robolectric. setUp signs in
 * through ChatTest.signIn, opens CommunicationActivity and waits for its greeting. Every screen
 * goes through ChatTest.open into the opened list, which tearDown ends newest first. sendsPicked
 * serves the three goods pickers: it taps a tile in the more panel, checks the started intent,
 * opens the picker with that intent and sends its first row. It then checks the result and passes
 * it to the chat with receiveResult. The order test follows the same path with its own code, while
 * the picture-search test needs no receiveResult.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.UiSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualelix.one.activity.ChatFavoriteActivity;
import com.qualelix.one.activity.ChatSendGoodsActivity;
import com.qualelix.one.activity.ChatSendPhotoGoodsActivity;
import com.qualelix.one.activity.ChatSendShoppingBagActivity;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.MyAllOrderActivity;
import com.qualelix.one.widget.xtablayout.XTabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Sending goods into the chat: the chat's "more" panel opens the goods, favourites and bag
 * pickers for result; each returns the chosen goods as a card (result code 102, "content"), which
 * the chat then sends; the orders picker returns an order card (103). The picture-search picker sends its card to the open chat itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {

    /**
     * Every controller built through ChatTest.open is added here, so tearDown can pause, stop and
     * destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Activity chat;
    private View chatRoot;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // Sign-in comes before the chat is opened, so the chat starts as the signed-in member.
        ChatTest.signIn(opened);
        chat = ChatTest.open(opened, CommunicationActivity.class, new Intent());
        chatRoot = chat.getWindow().getDecorView();
        // The greeting shows the history has loaded before any panel tile is tapped.
        assertTrue(ChatTest.showsGreeting(chat));
    }

    @After
    public void tearDown() {
        ChatTest.close(opened);
    }

    @Test
    public void goodsPickerReturnsCardThatChatSends() throws Exception {
        sendsPicked(ChatSendGoodsActivity.class, "商品", R.id.rv_data);
    }

    @Test
    public void favouritePickerReturnsCardThatChatSends() throws Exception {
        // Adds goods 106 to the favourites directly on the server, so the favourites picker has a
        // first row to send.
        ChatTest.post("favorite", "action", "add", "goods_ids", "106");
        String name = sendsPicked(ChatFavoriteActivity.class, "收藏", R.id.rv_data);
        assertEquals("Northway 羽绒夹克", name);
    }

    @Test
    public void bagPickerReturnsCardThatChatSends() throws Exception {
        // The first page is the Hong Kong bag; the leather bag is Hong Kong stock.
        ChatTest.post("cart", "action", "add_to_cart", "goods_id", "104",
                "pro_list[1041][product_id]", "1041", "pro_list[1041][product_number]", "1");
        String name = sendsPicked(ChatSendShoppingBagActivity.class, "购物车", R.id.rv_data);
        assertEquals("Brightline 皮革手袋", name);
    }

    @Test
    public void orderPickerReturnsOrderCardThatChatSends() throws Exception {
        click(chat.findViewById(R.id.iv_more));
        assertTrue(waitForText(chatRoot, "订单"));
        // The order tile must start the orders screen for result with COMMUN_ORDERS_RESULTCODE as
        // the request code and type 1.
        clickRow(chat.findViewById(R.id.rv_more), "订单");
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(CommunicationActivity.COMMUN_ORDERS_RESULTCODE, started.requestCode);
        assertEquals(1, started.intent.getIntExtra("type", 0));

        // Opens MyAllOrderActivity with the very intent the chat started, so it runs in its
        // picking mode.
        Activity orders = ChatTest.open(opened, MyAllOrderActivity.class, started.intent);
        // The 待收货 tab holds the store's order 2026060100001, which is on its way.
        click(((XTabLayout) ((View) findShownPager(orders.getWindow().getDecorView()).getParent()).findViewById(R.id.tab)).getTabAt(3).getView());
        View root = orders.getWindow().getDecorView();
        assertTrue(waitForText(root, "订单号: 2026060100001"));
        View row = ChatTest.find(root, "订单号: 2026060100001");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row.findViewById(R.id.tv_send));
        assertTrue(orders.isFinishing());
        // The same constant serves as both request code and result code for the order card.
        assertEquals(CommunicationActivity.COMMUN_ORDERS_RESULTCODE, shadowOf(orders).getResultCode());

        // Hands the picker's result to the chat, as the system would on return.
        shadowOf(chat).receiveResult(started.intent, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        assertTrue(waitForText(chatRoot, "订单号: 2026060100001"));
    }

    @Test
    public void pictureSearchPickerSendsCardToOpenChat() throws Exception {
        // The crop screen searches by the picture (black, like the black goods), then opens the
        // results with the image_id.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // The image is a 20×20 black PNG, base64-encoded with java.util.Base64 for the
        // image_search_v3 goods request; the JSON reply's image_id opens the picker.
        bitmap.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String imageId = new JSONObject(ChatTest.post("image_search_v3", "action", "goods",
                "base64_image", Base64.getEncoder().encodeToString(png.toByteArray()))).getString("image_id");
        Bundle bundle = new Bundle();
        // image_id goes in as a Bundle of extras, as the picker is started after a search.
        bundle.putString("image_id", imageId);
        Activity picker = ChatTest.open(opened, ChatSendPhotoGoodsActivity.class,
                new Intent().putExtras(bundle));
        View row = firstRow(picker, R.id.rv_data);
        String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        click(row.findViewById(R.id.tv_send));
        assertTrue(picker.isFinishing());
        // The card appears in the already open chat without any receiveResult call.
        assertTrue(waitForText(chatRoot, name));
    }

    /**
     * Opens the picker from the chat's "more" panel tile, sends its first row back, checks the
     * result and hands it to the chat, which must then show the card; returns the goods name.
     */
    private String sendsPicked(Class<? extends Activity> picker, String tile, int listId) throws Exception {
        click(chat.findViewById(R.id.iv_more));
        assertTrue(waitForText(chatRoot, tile));
        clickRow(chat.findViewById(R.id.rv_more), tile);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        // The tile must start the expected picker class with COMMUN_GOODS_RESULTCODE as the
        // request code.
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        assertEquals(CommunicationActivity.COMMUN_GOODS_RESULTCODE, started.requestCode);

        Activity shown = ChatTest.open(opened, picker, started.intent);
        View row = firstRow(shown, listId);
        String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        click(row.findViewById(R.id.tv_send));
        assertTrue(shown.isFinishing());
        assertEquals(CommunicationActivity.COMMUN_GOODS_RESULTCODE, shadowOf(shown).getResultCode());
        Intent result = shadowOf(shown).getResultIntent();
        // content is a JSON string whose goods_name must equal the name shown on the sent row.
        assertEquals(name, new JSONObject(result.getStringExtra("content")).getString("goods_name"));

        shadowOf(chat).receiveResult(started.intent, shadowOf(shown).getResultCode(), result);
        assertTrue(waitForText(chatRoot, name));
        return name;
    }

    private static View firstRow(Activity activity, int listId) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Polls up to 100 times at 100 ms until the shown list has a laid-out child, then returns
        // the child at index 0.
        for (int i = 0; i < 100; i++) {
            RecyclerView list = findShown(root, listId);
            if (list != null && list.getChildCount() > 0) {
                return list.getChildAt(0);
            }
            AppTestSupport.settle(100);
        }
        throw new AssertionError("no rows: " + texts(root));
    }

    /** The shown list with the id (a pager may hold one per page). */
    private static RecyclerView findShown(View view, int id) {
        // Invisible subtrees are skipped, and isShown() also checks ancestors, so where a pager
        // holds several lists with this id, the one on the current page is returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id && view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findShownPager(View view) {
        // Depth-first search that returns the first ViewPager that is on screen, or null.
        if (view instanceof ViewPager && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShownPager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickRow(RecyclerView list, String text) {
        // Only laid-out children are searched, so the tile must already be visible in the panel.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                click(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }
}
