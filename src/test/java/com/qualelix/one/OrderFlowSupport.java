package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.texts;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the bag, checkout, order and address tests share: setting up the store through the stand-in
 * server the way another screen would (add to cart, place an order), and finding a list row or the
 * open popup on a screen.
 */
final class OrderFlowSupport {

    /**
     * One client is shared by every call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OrderFlowSupport() {
    }

    /**
     * LinkedHashMap keeps the pairs in the given order for the form body. A repeated key keeps its
     * first position and its last value. An odd count throws.
     */
    static Map<String, String> params(String... keyValues) {
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        return p;
    }

    /** Sends one request to the stand-in server as the demo user and returns its reply. */
    static JSONObject call(String method, Map<String, String> params) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(AppTestSupport.server().url() + method).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** Puts `number` of the size in the demo user's cart, as the goods page does. */
    static void addToCart(String goodsId, String productId, int number) throws Exception {
        // Bracketed keys send pro_list as a nested form array keyed by productId; the id is both
        // in the key and the value.
        call("cart", params("action", "add_to_cart", "goods_id", goodsId,
                "pro_list[" + productId + "][product_id]", productId,
                "pro_list[" + productId + "][product_number]", String.valueOf(number)));
    }

    /** Places an unpaid order for one of the size, as a direct buy does; returns its order_id. */
    static String placeOrder(String goodsId, String productId) throws Exception {
        // The consignee and address fields let the order be placed without the address screen.
        // getString throws if the reply has no order_id.
        JSONObject r = call("cart", params("action", "buy_one_checkout_15", "goods_id", goodsId,
                "pro_list[" + productId + "][product_id]", productId,
                "pro_list[" + productId + "][product_number]", "1",
                "consignee", "王小明", "mobile", "13800001111", "province", "上海市", "address", "南京东路1号"));
        return r.getString("order_id");
    }

    /** The order screen's extras for a direct buy of one of the size: the buy_one reply and flag 0. */
    static Bundle directBuy(String goodsId, String productId) throws Exception {
        // The whole buy_one reply goes in "msg" as JSON text; flag 0 marks a direct buy.
        JSONObject reply = call("cart", params("action", "buy_one", "goods_id", goodsId,
                "pro_list[" + productId + "][product_id]", productId, "pro_list[" + productId + "][product_number]", "1"));
        Bundle b = new Bundle();
        b.putString("msg", reply.toString());
        b.putInt("flag", 0);
        return b;
    }

    /** The shown row of the list whose texts contain the text (and the other texts), or null. */
    static View row(View root, int listId, String text, String... others) {
        // Several lists may share listId. The one whose texts hold the text is taken.
        RecyclerView list = find(root, listId, text);
        if (list == null) {
            return null;
        }
        // Only rows the RecyclerView has laid out are searched, so a row below the screen is not
        // found. That is why the order tests use an 8000dp tall screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            // The "\n" join keeps a match from spanning two views' texts.
            String shown = String.join("\n", texts(list.getChildAt(i)));
            boolean all = shown.contains(text);
            for (String other : others) {
                all &= shown.contains(other);
            }
            if (all) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static RecyclerView find(View view, int listId, String text) {
        // A hidden view and everything under it are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == listId && view instanceof RecyclerView && String.join("\n", texts(view)).contains(text)) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i), listId, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view as a finger does (UiSteps.click). */
    static void click(View view) {
        UiSteps.click(view);
    }

    /** The content of the popup window opened last. */
    static View popup() {
        // The popup opened last, even if it has since been dismissed; null when none was opened.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }
}
