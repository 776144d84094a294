package com.qualelix.one;


import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.one.tool.PrefLoginUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.ShopServer;

/** The seller tests' setup: a seller's login as the app stores it, and a buyer's paid order of a seller's post. */
final class SellerSupport {

    private SellerSupport() {
    }

    /** Stores the login the way the app's sign-in does. */
    static void login(String userId, String token) throws IOException {
        AppTestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        PrefLoginUtils.putString(app, "user_id", userId);
        PrefLoginUtils.putString(app, "token", token);
    }

    /** The demo buyer orders seller 20001's post 301 and pays for it; returns the order's order_sn. */
    static String paidOrder() throws Exception {
        return orderSn(payOrder());
    }

    /** A paid order that seller 20001 has shipped and the buyer has received; returns its order_sn. */
    static String finishedOrder() throws Exception {
        String orderId = payOrder();
        send("20001", "seller-token-1", "sup", "action", "order_picking_save", "picking_id", orderId,
                "shipping_number", "SF" + orderId, "shipping_code", "sf", "goods_img", "", "shipping_img", "");
        post("order", "action", "order_confirm", "order_id", orderId);
        return orderSn(orderId);
    }

    private static String payOrder() throws Exception {
        JSONObject order = post("apiClub", "action", "checkout", "goods_id", "301", "consignee", "王小明",
                "mobile", "13800001111", "province", "上海市", "city", "上海市", "district", "黄浦区", "address", "南京东路1号");
        ShopServer.setPaid(true);
        try {
            post("cart", "action", "payment_check", "order_id", order.getString("order_id"), "pay_name", "alipay");
        } finally {
            ShopServer.setPaid(false);
        }
        return order.getString("order_id");
    }

    private static String orderSn(String orderId) throws Exception {
        return post("order", "action", "order_info", "order_id", orderId).getJSONObject("order_info").getString("order_sn");
    }

    /** The view under root holding the text, then its nearest ancestor that holds the view with that id. */
    static View inRowOf(View root, String text, int id) {
        View view = withText(root, text);
        while (view != null && view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view == null ? null : view.findViewById(id);
    }

    /** The intent as the receiving screen gets it on a device: its extras copied through a Parcel. */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(SellerSupport.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** Taps the view as a finger does (UiSteps.click). */
    static void click(View view) {
        UiSteps.click(view);
    }

    /** Settles until the row showing the text holds the view with that id (at most ten seconds). */
    static View waitForInRow(View root, String text, int id) throws InterruptedException {
        for (int i = 0; i < 100 && inRowOf(root, text, id) == null; i++) {
            AppTestSupport.settle(100);
        }
        return inRowOf(root, text, id);
    }

    /** The list row (the RecyclerView's child) that shows the text. */
    static View row(View root, String text) {
        View view = withText(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Seller 20001 adds goods of the name, price and status, one size M with two in stock. */
    static void addGoods(String name, String price, String status) throws Exception {
        addGoods(name, price, status, AppTestSupport.server().url() + "img/g101.png");
    }

    /** As addGoods, with the pictures' addresses, comma-separated, as the goods' imgs. */
    static void addGoods(String name, String price, String status, String imgs) throws Exception {
        send("20001", "seller-token-1", "sup", "action", "goods_add", "goods_code", "T-" + name.hashCode(), "goods_name", name,
                "price", price, "status", status, "size_type", "1", "brand_id", "1", "cat_id", "11", "stock_area", "1",
                "color", "黑色", "imgs", imgs, "attrs[0][size]", "M", "attrs[0][qty]", "2");
    }

    /** The pictures (src) of seller 20001's goods of the name, in the server's order, comma-separated. */
    static String goodsImgs(String name) throws Exception {
        JSONArray goods = send("20001", "seller-token-1", "sup", "action", "goods_list", "status", "0", "page_size", "100")
                .getJSONArray("item_list");
        for (int i = 0; i < goods.length(); i++) {
            if (name.equals(goods.getJSONObject(i).getString("goods_name"))) {
                JSONArray imgs = goods.getJSONObject(i).getJSONArray("imgs");
                StringBuilder srcs = new StringBuilder();
                for (int k = 0; k < imgs.length(); k++) {
                    srcs.append(k == 0 ? "" : ",").append(imgs.getJSONObject(k).getString("src"));
                }
                return srcs.toString();
            }
        }
        return null;
    }

    /** Seller 20001 adds a return address for the consignee. */
    static void addReturnAddress(String consignee) throws Exception {
        send("20001", "seller-token-1", "sup", "action", "address_add", "consignee", consignee, "country_code", "86",
                "mobile", "13900009999", "cardno", "", "region", "中国大陆", "province", "上海市", "city", "上海市",
                "district", "浦东新区", "address", "张江路1号", "is_default", "1");
    }

    /** Seller 20001 offers the price for size L of the store's ask 501, paying the deposit first. */
    static void bid(String price) throws Exception {
        ShopServer.setPaid(true);
        try {
            send("20001", "seller-token-1", "apiRfq", "action", "price_add", "rfq_number_id", "5011", "price", price,
                    "price_type", "1", "price_desc", "", "use_surplus", "0", "pay_name", "alipay");
        } finally {
            ShopServer.setPaid(false);
        }
    }

    private static JSONObject post(String method, String... pairs) throws Exception {
        return send("10001", "demo-token", method, pairs);
    }

    private static JSONObject send(String userId, String token, String method, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("user_id", userId).add("token", token);
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        Request request = new Request.Builder().url(AppTestSupport.server().url() + method).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            if (reply.getInt("error") != 0) {
                throw new IllegalStateException(reply.toString());
            }
            return reply;
        }
    }
}
