/*
 * Serves the app's HTTP service calls from a JSON store held in memory, on a MockWebServer bound
 * to the loopback address. start() must run first: it installs the dispatcher, binds a free port
 * and loads the store, putting url() in place of each "{base}"; reset() reloads it. handle()
 * answers /img/ with a fixed picture, /files/ with uploaded bytes, /chat with a socket upgrade,
 * and any other path by merging query, form or multipart parameters and passing the path's method
 * and the action parameter to answer(), whose JSON reply carries error and message. Request
 * handling, chat frames and the test getters all lock this object.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the shop's HTTP server, which can't be had: it answers the app's service methods
 * on this machine's loopback, from the seeded store in store.json beside
 * this file. Each method is served at /<method> (and /<method>.php); parameters come as a
 * form-encoded POST body or query string (multipart for apiUp, up_chat_img, upload_file); every
 * reply is one JSON object with error/message. Lists filter and page the store by the request's
 * keys; writes change the store, so later lists show them. The user is the one whose user_id and
 * token the request carries, else the store's demo user. The chat socket (path /chat) takes
 * MessageManager's bind and receipts and pushes messages sent through sendMessage. Payment answers
 * unpaid unless a test calls setPaid(true). Uploaded files and the /img/ placeholder pictures are
 * served back by the same server.
 */
public class ShopServer {

    private static volatile boolean paid;

    /**
     * Only tests call this: true makes payment_check (and the balance and VIP payments) succeed.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** 1x1 PNG served for every /img/ placeholder picture. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");
    private static final Pattern PRO_LIST = Pattern.compile("pro_list\\[([^\\]]*)\\]\\[([^\\]]*)\\]");

    /** Kept so its level stays set: mockwebserver logs every request at INFO. */
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final File storeFile;
    private JsonObject store;
    private final Map<String, List<WebSocket>> sockets = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public ShopServer() {
        this(new File("stubs/standin/store.json"));
    }

    public ShopServer(File storeFile) {
        this.storeFile = storeFile;
    }

    /**
     * Starts on a free loopback port and loads the store; "{base}" in store.json becomes url().
     */
    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        LOG.setLevel(java.util.logging.Level.WARNING);
        server.start(InetAddress.getLoopbackAddress(), 0);
        reset();
    }

    /** Loads the seeded store again, dropping what earlier requests wrote. */
    public void reset() throws IOException {
        String text = new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8);
        synchronized (this) {
            store = JsonParser.parseString(text.replace("{base}", url())).getAsJsonObject();
        }
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Base address for the app's requests, ending in "/". */
    public String url() {
        return "http://" + server.getHostName() + ":" + server.getPort() + "/";
    }

    /** Address of the chat socket. */
    public String chatUrl() {
        return "ws://" + server.getHostName() + ":" + server.getPort() + "/chat";
    }

    // ---------------------------------------------------------------- transport

    private MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.startsWith("/img/")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
        }
        if (path.startsWith("/files/")) {
            byte[] data;
            synchronized (this) {
                data = files.get(path.substring("/files/".length()));
            }
            return data == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setBody(new Buffer().write(data));
        }
        if (path.equals("/chat")) {
            return new MockResponse().withWebSocketUpgrade(new ChatListener());
        }
        String method = path.substring(1);
        if (method.endsWith(".php")) {
            method = method.substring(0, method.length() - 4);
        }
        Map<String, String> p = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        byte[] body = request.getBody().readByteArray();
        String type = request.getHeader("Content-Type");
        JsonObject reply;
        synchronized (this) {
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(type, body, p);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            for (String key : new String[]{"file", "base64_image"}) {
                if (p.containsKey(key) && !p.get(key).startsWith("http")) {
                    p.put(key, p.get(key).replace("%2B", "+").replaceAll("\\s", ""));
                }
            }
            reply = answer(method, p);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(reply.toString());
    }

    private static void parseForm(String text, Map<String, String> p) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                // an undecodable pair is ignored, like any unknown key
            }
        }
    }

    /** Text parts become parameters; a file part is kept and its parameter is the file's URL. */
    private void parseMultipart(String type, byte[] body, Map<String, String> p) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!m.find()) return;
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + Pattern.quote(m.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName.find()) {
                String key = newId() + "_" + fileName.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(key, bytes);
                p.put(name.group(1), url() + "files/" + key);
            } else {
                p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- services

    private JsonObject answer(String method, Map<String, String> p) {
        JsonObject me = user(p);
        if (me == null) {
            return fail(1, "登录已失效，请重新登录");
        }
        String uid = s(me, "user_id");
        String action = p.containsKey("action") ? p.get("action") : "";
        switch (method + "/" + action) {
            // ---- start-up and tabs
            case "activity/start": {
                JsonObject r = ok();
                r.add("banner", store.getAsJsonObject("ad").deepCopy());
                return r;
            }
            case "activity/new_like":
                return newLike(me);
            case "promote/coupon_reg": {
                JsonObject c = store.getAsJsonObject("coupon");
                JsonObject r = ok();
                r.addProperty("coupon_receive", contains(me.getAsJsonArray("coupons"), s(c, "coupon_id")) ? 1 : 0);
                r.addProperty("coupon_amount", s(c, "coupon_amount"));
                r.addProperty("coupon_id", s(c, "coupon_id"));
                return r;
            }
            case "promote/coupon_list": {
                JsonObject c = store.getAsJsonObject("coupon");
                JsonArray rows = new JsonArray();
                if (contains(me.getAsJsonArray("coupons"), s(c, "coupon_id"))) {
                    JsonObject b = new JsonObject();
                    b.addProperty("status", 1);
                    b.addProperty("bonus_amount", s(c, "bonus_amount"));
                    b.addProperty("bonus_name", s(c, "bonus_name"));
                    b.addProperty("formated_end_time", s(c, "formated_end_time"));
                    rows.add(b);
                }
                JsonObject r = ok();
                r.add("item_list", rows);
                return r;
            }
            case "promote/coupon_get": {
                String id = p("coupon_id", p);
                if (!id.equals(s(store.getAsJsonObject("coupon"), "coupon_id"))) return fail(1, "优惠券不存在");
                if (contains(me.getAsJsonArray("coupons"), id)) return fail(1, "已经领取过了");
                me.getAsJsonArray("coupons").add(id);
                return ok();
            }
            case "system/country_list": {
                JsonObject r = ok();
                r.add("country_list", store.getAsJsonArray("countries").deepCopy());
                return r;
            }
            case "system/version": {
                JsonObject r = ok();
                r.add("version_info", store.getAsJsonObject("version_info").deepCopy());
                return r;
            }
            case "notice/count": {
                JsonObject r = ok();
                r.addProperty("notice_count", String.valueOf(unreadNotices(uid, null)));
                return r;
            }
            case "apiClub/fans_new": {
                JsonObject r = ok();
                r.addProperty("fans_new_num", where("follows", "sale_user_id", uid).stream().filter(f -> i(f, "notified") == 0).count());
                r.addProperty("follow_count", where("follows", "user_id", uid).size());
                r.addProperty("fans_count", where("follows", "sale_user_id", uid).size());
                r.addProperty("im_user_id", "");
                return r;
            }
            case "apiClub/im_userid": {
                JsonObject u = find("users", "im_id", p("im_id", p));
                JsonObject r = ok();
                r.addProperty("im_user_id", u == null ? "" : s(u, "user_id"));
                return r;
            }
            case "search3/filter": {
                JsonObject r = ok();
                r.add("filter", filterEntries(list("goods"), uid, true));
                return r;
            }
            case "search3/home_tabs":
            case "search3/club_tabs": {
                String key = action.substring(0, action.indexOf('_')) + "_tabs";
                JsonObject r = ok();
                JsonArray tabs = new JsonArray();
                for (JsonObject t : list(key)) {
                    JsonObject o = t.deepCopy();
                    o.addProperty("check", false);
                    tabs.add(o);
                }
                r.add(key, tabs);
                return r;
            }
            case "home/block_1": {
                JsonObject r = ok();
                r.add("block_list", store.getAsJsonArray("blocks_1").deepCopy());
                return r;
            }
            case "home/block": {
                JsonObject r = ok();
                JsonArray blocks = store.getAsJsonArray("blocks").deepCopy();
                for (JsonElement b : blocks) {
                    for (JsonElement it : b.getAsJsonObject().getAsJsonArray("item_list")) {
                        JsonObject item = it.getAsJsonObject();
                        if ("goods".equals(s(item, "model_key"))) {
                            item.addProperty("is_favorite", isFavorite(uid, s(item, "model_param")));
                        }
                    }
                }
                r.add("block_list", blocks);
                return r;
            }

            // ---- goods, search, filters
            case "goods_v4/goods_list": {
                String keyword = p("keyword", p);
                if (!keyword.isEmpty()) {
                    JsonArray history = me.getAsJsonArray("search_history");
                    history.remove(new com.google.gson.JsonPrimitive(keyword));
                    JsonArray h = new JsonArray();
                    h.add(keyword);
                    h.addAll(history);
                    me.add("search_history", h);
                }
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject g : filterGoods(p)) items.add(goodsItem(g, uid));
                JsonObject r = paged(items, p, "goods_list");
                JsonObject topic = find("topics", "topic_id", p("topicId", p));
                r.addProperty("subject", topic == null ? "" : s(topic, "subject"));
                return r;
            }
            case "search/filter": {
                JsonObject r = ok();
                r.add("filter", filterEntries(filterGoods(p), uid, false));
                return r;
            }
            case "search/filter_number": {
                JsonObject r = ok();
                r.addProperty("count", String.valueOf(filterGoods(p).size()));
                return r;
            }
            case "search/brand": {
                JsonObject r = ok();
                JsonObject filter = new JsonObject();
                JsonArray best = new JsonArray();
                for (JsonObject b : list("brands")) {
                    if (i(b, "is_best") == 1) best.add(brandData(b));
                }
                filter.add("best", best);
                JsonObject all = new JsonObject();
                JsonArray attrs = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> e : byLetter(list("brands")).entrySet()) {
                    JsonObject group = new JsonObject();
                    group.addProperty("letter", e.getKey());
                    JsonArray l = new JsonArray();
                    for (JsonObject b : e.getValue()) l.add(brandData(b));
                    group.add("list", l);
                    attrs.add(group);
                }
                all.add("attrs", attrs);
                filter.add("all", all);
                r.add("filter", filter);
                return r;
            }
            case "search/keyword":
            case "search/keyword_club": {
                JsonObject r = ok();
                JsonArray hot = new JsonArray();
                for (JsonElement k : store.getAsJsonArray(action.equals("keyword") ? "hot_keywords" : "club_keys")) {
                    hot.add(keywordObject(k.getAsString()));
                }
                r.add("hot_keywords", hot);
                JsonArray history = new JsonArray();
                for (JsonElement k : me.getAsJsonArray("search_history")) history.add(keywordObject(k.getAsString()));
                r.add("history_keywords", history);
                r.addProperty("isOpen", 1);
                return r;
            }
            case "search/clear_history":
                me.add("search_history", new JsonArray());
                return ok();
            case "search_keywords/like": {
                JsonObject r = ok();
                JsonArray words = new JsonArray();
                String typed = p("keywords", p).toLowerCase();
                for (JsonObject g : list("goods")) {
                    String name = s(g, "goods_name");
                    if (!typed.isEmpty() && name.toLowerCase().contains(typed)) words.add(name);
                }
                r.add("keywrod_list", words);
                return r;
            }
            case "goods/goods_info":
            case "brand_info/goods_info":
                return goodsInfo(me, p("goods_id", p));
            case "goods/more_brand": {
                JsonObject r = ok();
                JsonArray brands = new JsonArray();
                for (JsonObject b : list("brands")) {
                    if (!brandLiked(uid, s(b, "brand_id"))) brands.add(brandListItem(b));
                }
                r.add("brand_list", brands);
                return r;
            }
            case "brand_info/brand_info": {
                JsonObject b = find("brands", "brand_id", p("brand_id", p));
                if (b == null) return fail(1, "品牌不存在");
                JsonObject brand = brandListItem(b);
                brand.addProperty("is_like", brandLiked(uid, s(b, "brand_id")) ? 1 : 0);
                JsonObject r = ok();
                r.add("brand", brand);
                return r;
            }
            case "favorite/add":
                for (String id : p("goods_ids", p).split(",")) {
                    if (!id.isEmpty() && isFavorite(uid, id) == 0) {
                        JsonObject f = new JsonObject();
                        f.addProperty("user_id", uid);
                        f.addProperty("goods_id", id);
                        f.addProperty("add_time", now());
                        store.getAsJsonArray("favorites").add(f);
                    }
                }
                return ok();
            case "favorite/delete":
                for (String id : p("goods_ids", p).split(",")) {
                    removeWhere("favorites", f -> s(f, "user_id").equals(uid) && s(f, "goods_id").equals(id));
                }
                return ok();
            case "favorite/list": {
                List<JsonObject> items = new ArrayList<>();
                List<JsonObject> favs = where("favorites", "user_id", uid);
                favs.sort(Comparator.comparingLong((JsonObject f) -> l(f, "add_time")).reversed());
                for (JsonObject f : favs) {
                    JsonObject g = find("goods", "goods_id", s(f, "goods_id"));
                    if (g == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("goods_id", s(g, "goods_id"));
                    o.addProperty("goods_name", s(g, "goods_name"));
                    o.addProperty("goods_thumb", s(g, "goods_thumb"));
                    o.addProperty("brand_name", brandName(s(g, "brand_id")));
                    o.addProperty("shop_price", i(g, "shop_price"));
                    o.addProperty("shop_price_format", price(i(g, "shop_price")));
                    o.addProperty("favorite_price", i(g, "shop_price"));
                    o.addProperty("goods_number", String.valueOf(stock(g)));
                    items.add(o);
                }
                return paged(items, p, "goods_list");
            }
            case "like/like_add":
                for (String id : p("brand_ids", p).split(",")) {
                    if (!id.isEmpty() && !brandLiked(uid, id)) {
                        JsonObject f = new JsonObject();
                        f.addProperty("user_id", uid);
                        f.addProperty("brand_id", id);
                        store.getAsJsonArray("brand_likes").add(f);
                    }
                }
                return ok();
            case "like/like_delete": {
                String id = p("brand_id", p);
                removeWhere("brand_likes", f -> s(f, "user_id").equals(uid) && s(f, "brand_id").equals(id));
                return ok();
            }
            case "like/like_list": {
                JsonObject r = ok();
                JsonArray likes = new JsonArray();
                for (JsonObject f : where("brand_likes", "user_id", uid)) {
                    JsonObject b = find("brands", "brand_id", s(f, "brand_id"));
                    if (b == null) continue;
                    JsonObject o = brandListItem(b);
                    long week = now() - 7 * 86400;
                    o.addProperty("goods_new", String.valueOf(goodsOfBrand(s(b, "brand_id")).stream().filter(g -> l(g, "add_time") >= week).count()));
                    likes.add(o);
                }
                r.add("like_list", likes);
                return r;
            }
            case "history/list": {
                List<JsonObject> rows = where("history", "user_id", uid);
                rows.sort(Comparator.comparingLong((JsonObject h) -> l(h, "history_time")).reversed());
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject h : rows) {
                    JsonObject g = find("goods", "goods_id", s(h, "goods_id"));
                    if (g == null) continue;
                    JsonObject o = goodsItem(g, uid);
                    o.addProperty("history_time", l(h, "history_time"));
                    items.add(o);
                }
                return paged(items, p, "goods_list");
            }
            case "down/down_add": {
                if (find("goods", "goods_id", p("goods_id", p)) == null) return fail(1, "商品不存在");
                JsonObject d = new JsonObject();
                d.addProperty("user_id", uid);
                d.addProperty("goods_id", p("goods_id", p));
                d.addProperty("down_time", now());
                array("downs").add(d);
                return ok();
            }

            // ---- cart and buying
            case "cart/cart_number": {
                JsonObject r = ok();
                r.addProperty("cart_number", cartNumber(uid));
                return r;
            }
            case "cart/cart_list": {
                JsonObject r = ok();
                JsonArray rows = new JsonArray();
                String area = p("stock_area", p);
                List<JsonObject> invalid = new ArrayList<>();
                for (JsonObject c : where("cart", "user_id", uid)) {
                    JsonObject row = cartRow(c, uid);
                    if (row == null || (!area.isEmpty() && !area.equals(s(row, "stock_area")))) continue;
                    if (i(row, "rec_type") == 1) rows.add(row);
                    else invalid.add(row);
                }
                for (JsonObject row : invalid) rows.add(row);
                r.add("product_list", rows);
                return r;
            }
            case "cart/add_to_cart": {
                String goodsId = p("goods_id", p);
                if (find("goods", "goods_id", goodsId) == null) return fail(1, "商品不存在");
                for (Map<String, String> pro : proList(p).values()) {
                    String productId = pro.getOrDefault("product_id", "");
                    int n = num(pro.get("product_number"), 1);
                    if (product(goodsId, productId) == null) return fail(1, "请选择尺码");
                    JsonObject row = null;
                    for (JsonObject c : where("cart", "user_id", uid)) {
                        if (s(c, "product_id").equals(productId)) row = c;
                    }
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("rec_id", newId());
                        row.addProperty("user_id", uid);
                        row.addProperty("goods_id", goodsId);
                        row.addProperty("product_id", productId);
                        row.addProperty("goods_number", 0);
                        store.getAsJsonArray("cart").add(row);
                    }
                    row.addProperty("goods_number", i(row, "goods_number") + n);
                }
                return ok();
            }
            case "cart/change_cart_number": {
                JsonObject c = find("cart", "rec_id", p("rec_id", p));
                if (c == null || !s(c, "user_id").equals(uid)) return fail(1, "购物车商品不存在");
                JsonObject product = product(s(c, "goods_id"), s(c, "product_id"));
                int want = num(p.get("goods_number"), i(c, "goods_number"));
                int stock = product == null ? 0 : i(product, "product_number");
                if (want > 0 && want <= stock) c.addProperty("goods_number", want);
                JsonObject r = ok();
                // The number kept; beyond the stock the wanted one, which the bag reads as 库存不足.
                r.addProperty("goods_number", want > stock ? want : i(c, "goods_number"));
                r.addProperty("product_number", stock);
                return r;
            }
            case "cart/delete_cart_batch":
                for (Map<String, String> pro : proList(p).values()) {
                    String rec = pro.getOrDefault("rec_id", "");
                    removeWhere("cart", c -> s(c, "user_id").equals(uid) && s(c, "rec_id").equals(rec));
                }
                return ok();
            case "cart/buy_one":
            case "cart/cart_address":
                return buyBean(me, p, action.equals("cart_address"));
            case "cart/get_shipping_fee": {
                JsonObject r = ok();
                r.addProperty("goods_shipping_fee", shippingFee(p("stock_area", p), p("region", p)));
                return r;
            }
            case "cart/buy_one_checkout_15":
            case "cart/buy_one_checkout_new_15":
                return checkout(me, p, action.equals("buy_one_checkout_new_15"));
            case "cart/payment": {
                JsonObject o = order(uid, p("order_id", p));
                if (o == null) return fail(1, "订单不存在");
                JsonObject r = ok();
                JsonObject info = new JsonObject();
                info.addProperty("total_fee", money(orderTotal(o)));
                info.addProperty("formated_total_fee", price(orderTotal(o)));
                r.add("order_info", info);
                r.addProperty("user_money", s(me.getAsJsonObject("member_info"), "user_money"));
                r.addProperty("notes", "");
                r.add("notes_arr_1", new JsonArray());
                r.add("notes_arr_2", new JsonArray());
                return r;
            }
            case "cart/payment_check":
                return paymentCheck(me, p);
            case "account/check_pay_pass": {
                JsonObject r = ok();
                r.addProperty("status", !s(me, "pay_pass").isEmpty() && s(me, "pay_pass").equals(p("pay_pass", p)) ? 1 : 0);
                return r;
            }
            case "account/set_pay_pass": {
                if (!p("pay_pass", p).matches("\\d{6}")) return fail(1, "请输入6位数字支付密码");
                me.addProperty("pay_pass", p("pay_pass", p));
                me.getAsJsonObject("member_info").addProperty("pay_pass_status", 1);
                return ok();
            }
            case "account/account_log": {
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject row : where("account_logs", "user_id", uid)) {
                    JsonObject o = row.deepCopy();
                    o.addProperty("formated_change_time", time(l(row, "change_time")));
                    items.add(0, o);
                }
                return paged(items, p, "item_list");
            }

            // ---- member
            case "member/member_info":
                return memberInfo(me);
            case "member/address_list": {
                JsonObject r = ok();
                JsonArray rows = new JsonArray();
                // area_type 3 香港/澳门, 4 中国大陆, 5 海外 (SubmitOrder2Activity's picker flags); no other value is evidenced
                String area = p("area_type", p);
                for (JsonObject a : where("addresses", "user_id", uid)) {
                    String type = s(a, "region").equals("海外") ? "5" : s(a, "province").matches("中国(香港|澳门)") ? "3" : "4";
                    if (!area.matches("[345]") || area.equals(type)) rows.add(a.deepCopy());
                }
                r.add("address_list", rows);
                return r;
            }
            case "member/address_add":
            case "member/address_edit":
            case "sup/address_add":
            case "sup/address_edit": {
                String coll = method.equals("sup") ? "sup_addresses" : "addresses";
                JsonObject a = action.endsWith("edit") ? find(coll, "address_id", p("address_id", p)) : null;
                if (action.endsWith("edit") && (a == null || !s(a, "user_id").equals(uid))) return fail(1, "地址不存在");
                if (a == null) {
                    a = new JsonObject();
                    a.addProperty("address_id", newId());
                    a.addProperty("user_id", uid);
                    array(coll).add(a);
                }
                for (String k : new String[]{"country_code", "mobile", "consignee", "cardno", "address", "region", "province", "city", "district", "is_default"}) {
                    if (p.containsKey(k)) a.addProperty(k, p.get(k));
                }
                if ("1".equals(s(a, "is_default"))) {
                    for (JsonObject other : where(coll, "user_id", uid)) {
                        if (other != a) other.addProperty("is_default", "0");
                    }
                }
                return ok();
            }
            case "member/address_delete":
            case "sup/address_delete": {
                String id = p("address_id", p);
                removeWhere(method.equals("sup") ? "sup_addresses" : "addresses", a -> s(a, "user_id").equals(uid) && s(a, "address_id").equals(id));
                return ok();
            }
            case "member_v3/update_img":
            case "member_v3/update_face": {
                String data = p("file", p);
                if (data.isEmpty()) return fail(1, "请选择图片");
                String key = newId() + ".jpg";
                try {
                    files.put(key, Base64.getMimeDecoder().decode(data));
                } catch (IllegalArgumentException e) {
                    return fail(1, "图片格式错误");
                }
                JsonObject r = ok();
                r.addProperty("img_url", url() + "files/" + key);
                if (action.equals("update_face")) me.getAsJsonObject("member_info").addProperty("face", url() + "files/" + key);
                return r;
            }
            case "service/get_one": {
                JsonObject r = ok();
                r.add("service", store.getAsJsonObject("service").deepCopy());
                return r;
            }
            case "cashout/cashout_money": {
                JsonObject r = ok();
                // whole yuan: the app reads it with Long.valueOf and withdraws whole amounts
                r.addProperty("cashout_money", String.valueOf((long) dbl(s(me.getAsJsonObject("member_info"), "user_money"))));
                return r;
            }
            case "cashout/set_number": {
                JsonObject m = me.getAsJsonObject("member_info");
                for (String k : new String[]{"cashout_number", "cashout_name", "cashout_image"}) m.addProperty(k, p(k, p));
                return ok();
            }
            case "cashout/apply": {
                JsonObject m = me.getAsJsonObject("member_info");
                double amount = dbl(p("amount", p));
                double money = dbl(s(m, "user_money"));
                if (amount <= 0) return fail(1, "请输入提现金额");
                if (amount < i(m, "cashout_min")) return fail(1, "提现金额不能少于" + i(m, "cashout_min") + "元");
                if (amount > money) return fail(1, "余额不足");
                m.addProperty("user_money", money(money - amount));
                JsonObject c = new JsonObject();
                c.addProperty("user_id", uid);
                c.addProperty("account_sn", "TX" + newId());
                c.addProperty("amount", money(amount));
                c.addProperty("status_name", "审核中");
                c.addProperty("status_note", "提现到支付宝 " + s(m, "cashout_number"));
                c.addProperty("add_time", now());
                array("cashouts").add(c);
                accountLog(uid, "提现", -amount, s(m, "user_money"));
                return ok();
            }
            case "cashout/cashout_list": {
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject row : where("cashouts", "user_id", uid)) {
                    JsonObject o = row.deepCopy();
                    o.addProperty("formated_add_time", time(l(row, "add_time")));
                    items.add(0, o);
                }
                return paged(items, p, "item_list");
            }

            // ---- orders
            case "order/order_list": {
                String view = p("view_type", p);
                List<JsonObject> mine = orders(uid);
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject o : mine) {
                    if (view.isEmpty() || view.equals("0") || onTab(o, Math.floorMod(num(view, 0), VIEW_ORDER_TYPE.length))) items.add(orderListItem(o));
                }
                JsonObject r = paged(items, p, "order_list");
                JsonObject count = new JsonObject();
                for (int t = 1; t <= 8; t++) {
                    int tab = COUNT_TAB[t];
                    count.addProperty("type_" + t, String.valueOf(mine.stream().filter(o -> onTab(o, tab)).count()));
                }
                r.add("order_count", count);
                return r;
            }
            case "order/order_numbers": {
                JsonObject r = ok();
                JsonObject rfq = new JsonObject();
                for (String st : new String[]{"2", "5", "6"}) {
                    rfq.addProperty("status_" + st, String.valueOf(where("rfqs", "user_id", uid).stream().filter(q -> s(q, "status").equals(st)).count()));
                }
                r.add("rfq_count", rfq);
                JsonObject sale = new JsonObject();
                sale.addProperty("type_2", String.valueOf(where("orders", "sale_user_id", uid).stream().filter(o -> s(o, "order_type").equals("2")).count()));
                r.add("sale_count", sale);
                return r;
            }
            case "order/order_info": {
                JsonObject o = order(uid, p("order_id", p));
                return o == null ? fail(1, "订单不存在") : orderDetail(o);
            }
            case "order/logistics": {
                // one package per order here, so the package id, when given, is the order id
                JsonObject o = order(uid, p("order_id", p));
                if (o == null || "0".equals(s(o, "shipping_status"))) return fail(1, "暂无物流信息");
                if (!p("picking_id", p).isEmpty() && !p("picking_id", p).equals(s(o, "order_id"))) return fail(1, "暂无物流信息");
                JsonObject info = new JsonObject();
                info.addProperty("order_id", s(o, "order_id"));
                info.addProperty("shipping_name", s(o, "shipping_name"));
                info.addProperty("shipping_number", s(o, "shipping_number"));
                JsonObject r = ok();
                r.add("order_info", info);
                JsonObject picking = new JsonObject();
                picking.addProperty("picking_id", s(o, "order_id"));
                picking.addProperty("order_id", s(o, "order_id"));
                picking.addProperty("order_sn", s(o, "order_sn"));
                r.add("picking_info", picking);
                JsonArray steps = new JsonArray();
                String[][] stamps = {{"finish_time", "已签收", "包裹已签收"}, {"shipping_time", "已发货", s(o, "shipping_name") + " " + s(o, "shipping_number")},
                        {"pay_time", "已付款", "商家正在备货"}, {"add_time", "已下单", "订单已提交"}};
                for (String[] st : stamps) {
                    if (!o.has(st[0])) continue;
                    JsonObject step = new JsonObject();
                    step.addProperty("order_id", s(o, "order_id"));
                    step.addProperty("picking_id", s(o, "order_id"));
                    step.addProperty("shipp_number", s(o, "shipping_number"));
                    step.addProperty("shipp_date", l(o, st[0]));
                    step.addProperty("shipp_time", time(l(o, st[0])));
                    step.addProperty("shipp_title", st[1]);
                    step.addProperty("shipp_status", st[2]);
                    steps.add(step);
                }
                r.add("shipping_info", steps);
                return r;
            }
            case "order/order_cancel":
                return orderStep(uid, p, "1", "6", "cancel_time");
            case "order/order_confirm":
                return orderStep(uid, p, "3", "4", "finish_time");
            case "order/order_delete":
                return orderStep(uid, p, null, "7", "delete_time");
            case "order/remind": {
                JsonObject o = order(uid, p("order_id", p));
                if (o == null) return fail(1, "订单不存在");
                return "2".equals(s(o, "order_type")) ? ok() : fail(1, "订单当前状态无需提醒发货");
            }

            // ---- notices
            case "notice/notice_index": {
                JsonObject r = ok();
                JsonArray rows = new JsonArray();
                for (int t = 1; t <= 3; t++) {
                    String type = String.valueOf(t);
                    List<JsonObject> ns = notices(uid, type);
                    JsonObject o = new JsonObject();
                    o.addProperty("notice_id", t);
                    o.addProperty("new_num", unreadNotices(uid, type));
                    o.addProperty("last_msg", ns.isEmpty() ? "" : s(ns.get(0), "title"));
                    o.addProperty("notice_time_format", ns.isEmpty() ? "" : time(l(ns.get(0), "add_time")));
                    rows.add(o);
                }
                r.add("notice_list", rows);
                return r;
            }
            case "notice/notice_list": {
                String type = p("typeid", p);
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject n : notices(uid, type)) {
                    n.addProperty("read", 1);
                    JsonObject o = new JsonObject();
                    o.addProperty("notice_id", s(n, "notice_id"));
                    if (type.equals("3")) {
                        JsonObject order = order(uid, s(n, "order_id"));
                        o.addProperty("order_id", s(n, "order_id"));
                        o.addProperty("order_sn", order == null ? "" : s(order, "order_sn"));
                        o.addProperty("order_status", s(n, "title"));
                        o.addProperty("order_goods", s(n, "content"));
                        JsonObject g = order == null || order.getAsJsonArray("goods").size() == 0 ? null
                                : find("goods", "goods_id", s(order.getAsJsonArray("goods").get(0).getAsJsonObject(), "goods_id"));
                        o.addProperty("order_thumb", g == null ? "" : s(g, "goods_thumb"));
                    } else {
                        for (String k : new String[]{"notice_cat", "title", "content", "url"}) o.addProperty(k, s(n, k));
                        o.addProperty("notice_time_format", time(l(n, "add_time")));
                    }
                    items.add(o);
                }
                return paged(items, p, "notice_list");
            }
            case "notice/delete": {
                String id = p("notice_id", p);
                removeWhere("notices", n -> s(n, "notice_id").equals(id) && s(n, "user_id").equals(uid));
                return ok();
            }

            // ---- club (代购圈) and ask-goods (求货) posts, follows
            case "apiClub/list":
            case "apiQiuHuo/list":
                return posts(method.equals("apiClub") ? "club_posts" : "ask_posts", uid, p);
            case "apiClub/info":
            case "apiQiuHuo/info": {
                JsonObject post = find(method.equals("apiClub") ? "club_posts" : "ask_posts", "goods_id", p("goods_id", p));
                if (post == null) return fail(1, "动态不存在");
                JsonObject r = ok();
                r.add("goods", postItem(post, uid));
                return r;
            }
            case "apiClub/goods_info": {
                JsonObject post = find("club_posts", "goods_id", p("goods_id", p));
                if (post == null) return fail(1, "动态不存在");
                JsonObject r = ok();
                JsonObject goods = new JsonObject();
                goods.addProperty("goods_desc", s(post, "goods_desc"));
                goods.addProperty("price", s(post, "shop_price"));
                goods.addProperty("city", s(post, "city"));
                r.add("goods", goods);
                JsonArray imgs = new JsonArray();
                for (JsonElement src : post.getAsJsonArray("images")) {
                    JsonObject img = new JsonObject();
                    img.addProperty("src", src.getAsString());
                    img.addProperty("thumb", src.getAsString());
                    imgs.add(img);
                }
                r.add("imgs", imgs);
                return r;
            }
            case "apiClub/goods_add":
            case "apiClub/goods_edit": {
                JsonObject post = action.equals("goods_edit") ? find("club_posts", "goods_id", p("goods_id", p)) : null;
                if (action.equals("goods_edit") && (post == null || !s(post, "sale_user_id").equals(uid))) return fail(1, "动态不存在");
                if (post == null) {
                    post = new JsonObject();
                    post.addProperty("goods_id", newId());
                    post.addProperty("sale_user_id", uid);
                    post.addProperty("add_time", now());
                    post.add("favorite_users", new JsonArray());
                    store.getAsJsonArray("club_posts").add(post);
                }
                post.addProperty("goods_desc", p("goods_desc", p));
                post.addProperty("shop_price", p("price", p).isEmpty() ? "0" : p("price", p));
                post.addProperty("city", p("city", p));
                JsonArray images = new JsonArray();
                for (String src : p("imgs", p).split(",")) {
                    if (!src.isEmpty()) images.add(src);
                }
                post.add("images", images);
                return ok();
            }
            case "apiQiuHuo/goods_add":
            case "apiQiuHuo/goods_edit": {
                JsonObject post = action.equals("goods_edit") ? find("ask_posts", "goods_id", p("goods_id", p)) : null;
                if (action.equals("goods_edit") && (post == null || !s(post, "sale_user_id").equals(uid))) return fail(1, "求货不存在");
                if (p("goods_desc", p).isEmpty()) return fail(1, "请输入求货描述");
                if (post == null) {
                    post = new JsonObject();
                    post.addProperty("goods_id", newId());
                    post.addProperty("sale_user_id", uid);
                    post.addProperty("add_time", now());
                    post.addProperty("shop_price", "0");
                    post.addProperty("city", "");
                    post.add("images", new JsonArray());
                    post.add("favorite_users", new JsonArray());
                    store.getAsJsonArray("ask_posts").add(post);
                }
                post.addProperty("goods_desc", p("goods_desc", p));
                return ok();
            }
            case "apiClub/goods_copy": {
                JsonObject post = find("club_posts", "goods_id", p("goods_id", p));
                if (post == null) return fail(1, "动态不存在");
                JsonObject copy = post.deepCopy();
                copy.addProperty("goods_id", newId());
                copy.addProperty("sale_user_id", uid);
                copy.addProperty("add_time", now());
                copy.add("favorite_users", new JsonArray());
                store.getAsJsonArray("club_posts").add(copy);
                return ok();
            }
            case "apiClub/goods_delete":
            case "apiQiuHuo/goods_delete": {
                String coll = method.equals("apiClub") ? "club_posts" : "ask_posts";
                JsonObject post = find(coll, "goods_id", p("goods_id", p));
                if (post == null || !s(post, "sale_user_id").equals(uid)) return fail(1, "只能删除自己发布的动态");
                store.getAsJsonArray(coll).remove(post);
                return ok();
            }
            case "apiClub/favorite": {
                JsonObject post = find("club_posts", "goods_id", p("goods_id", p));
                if (post == null) return fail(1, "动态不存在");
                JsonArray users = post.getAsJsonArray("favorite_users");
                if (!users.remove(new com.google.gson.JsonPrimitive(uid))) users.add(uid);
                return ok();
            }
            case "apiClub/favorite_list": {
                Map<String, String> q = new HashMap<>(p);
                q.put("favorite_of", uid);
                return posts("club_posts", uid, q);
            }
            case "apiClub/favorite_delete":
                for (String id : p("goods_ids", p).split(",")) {
                    JsonObject post = find("club_posts", "goods_id", id);
                    if (post != null) post.getAsJsonArray("favorite_users").remove(new com.google.gson.JsonPrimitive(uid));
                }
                return ok();
            case "apiClub/like": {
                String sale = p("sale_user_id", p);
                if (find("users", "user_id", sale) == null || sale.equals(uid)) return fail(1, "用户不存在");
                if (follows(uid, sale)) {
                    removeWhere("follows", f -> s(f, "user_id").equals(uid) && s(f, "sale_user_id").equals(sale));
                } else {
                    JsonObject f = new JsonObject();
                    f.addProperty("user_id", uid);
                    f.addProperty("sale_user_id", sale);
                    f.addProperty("add_time", now());
                    f.addProperty("notified", 0);
                    store.getAsJsonArray("follows").add(f);
                }
                return ok();
            }
            case "apiClub/like_list":
            case "apiClub/fans_list":
            case "apiClub/friend_list": {
                List<JsonObject> items = new ArrayList<>();
                String keyword = p("keyword", p);
                for (JsonObject u : list("users")) {
                    String other = s(u, "user_id");
                    if (other.equals(uid)) continue;
                    boolean iFollow = follows(uid, other);
                    boolean followsMe = follows(other, uid);
                    boolean take = action.equals("like_list") ? iFollow : action.equals("fans_list") ? followsMe : iFollow && followsMe;
                    if (!take || (!keyword.isEmpty() && !s(u, "sale_name").contains(keyword))) continue;
                    JsonObject sale = sale(u, uid);
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"sale_user_id", "sale_face", "sale_name", "sale_im_id", "goods_num", "today_num"}) {
                        o.addProperty(k, s(sale, k));
                    }
                    o.addProperty("store_verify", i(sale, "store_verify"));
                    o.addProperty("like_status", iFollow && followsMe ? 2 : iFollow ? 1 : 0);
                    items.add(o);
                }
                if (action.equals("fans_list")) {
                    for (JsonObject f : where("follows", "sale_user_id", uid)) f.addProperty("notified", 1);
                }
                return paged(items, p, "item_list");
            }
            case "apiClub/store": {
                // no sale_user_id (the demo user has no stored user_id): the requester's own page
                JsonObject u = p("sale_user_id", p).isEmpty() ? me : find("users", "user_id", p("sale_user_id", p));
                if (u == null) return fail(1, "用户不存在");
                JsonObject r = ok();
                r.add("sale", sale(u, uid));
                return r;
            }
            case "apiClub/trends": {
                JsonObject r = ok();
                JsonArray rows = new JsonArray();
                for (JsonObject f : where("follows", "user_id", uid)) {
                    JsonObject u = find("users", "user_id", s(f, "sale_user_id"));
                    if (u == null) continue;
                    JsonObject sale = sale(u, uid);
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"sale_user_id", "sale_im_id", "sale_face", "sale_name", "goods_num"}) o.addProperty(k, s(sale, k));
                    o.addProperty("store_verify", String.valueOf(i(sale, "store_verify")));
                    o.addProperty("weixin_nickname", s(u.getAsJsonObject("weixin_info"), "weixin_nickname"));
                    o.addProperty("store_vip", String.valueOf(i(u.getAsJsonObject("member_info"), "club_vip")));
                    rows.add(o);
                }
                r.add("item_list", rows);
                return r;
            }
            case "apiClub/region_list": {
                JsonObject r = ok();
                for (String k : new String[]{"region_hot", "region_list", "country_hot", "country_list"}) {
                    r.add(k, store.getAsJsonObject("regions").get(k).deepCopy());
                }
                return r;
            }
            case "apiClub/edit_info": {
                JsonObject r = ok();
                r.addProperty("sale_name", s(me, "sale_name"));
                r.addProperty("sale_desc", s(me, "sale_desc"));
                r.addProperty("allow_edit", 1);
                return r;
            }
            case "apiClub/save_info": {
                if (p("sale_name", p).isEmpty()) return fail(1, "请输入昵称");
                me.addProperty("sale_name", p("sale_name", p));
                me.addProperty("sale_desc", p("sale_desc", p));
                me.getAsJsonObject("member_info").addProperty("sale_name", p("sale_name", p));
                return ok();
            }
            case "apiClub/search_keys": {
                JsonObject r = ok();
                r.add("works", store.getAsJsonArray("club_keys").deepCopy());
                return r;
            }
            case "apiClub/im_send": {
                JsonObject to = find("users", "user_id", p("to_user_id", p));
                if (to == null) return fail(2, "用户不存在");
                if (i(me.getAsJsonObject("member_info"), "club_vip") != 1) {
                    return fail(1, "开通会员后才能私信");
                }
                return ok();
            }
            case "apiClub/buy_vip":
            case "apiClub/buy":
            case "apiClub/checkout":
                return action.equals("buy_vip") ? buyVip(me, p) : clubBuy(me, p, action);
            case "apiRfq/list_filter": {
                JsonObject r = ok();
                JsonObject filter = new JsonObject();
                JsonArray cats = new JsonArray();
                for (JsonElement e : filterEntries(list("goods"), uid, false)) {
                    if ("cat".equals(s(e.getAsJsonObject(), "input_name"))) cats.add(e);
                }
                filter.add("cat_list", cats);
                JsonArray brands = new JsonArray();
                for (JsonObject b : list("brands")) brands.add(brandData(b));
                filter.add("brand_list", brands);
                r.add("filter", filter);
                return r;
            }
            case "apiRfq/list": {
                List<JsonObject> items = new ArrayList<>();
                String keyword = p("keyword", p);
                for (JsonObject q : list("rfqs")) {
                    if (!"2".equals(s(q, "status"))) continue;
                    if (!keyword.isEmpty() && !s(q, "rfq_name").contains(keyword)) continue;
                    if (!inList(p("brand", p), s(q, "brand_id")) || !inList(p("cat", p), s(q, "cat_id"))) continue;
                    items.add(rfqItem(q));
                }
                return paged(items, p, "item_list");
            }
            case "apiRfq/info": {
                JsonObject q = find("rfqs", "rfq_id", p("rfq_id", p));
                if (q == null) return fail(1, "求购不存在");
                JsonObject r = ok();
                r.add("rfq", rfqItem(q));
                JsonArray sizes = new JsonArray();
                for (JsonElement e : q.getAsJsonArray("sizes")) sizes.add(sizeInfo(q, e.getAsJsonObject(), uid));
                r.add("size_list", sizes);
                JsonArray like = new JsonArray();
                for (JsonObject other : list("rfqs")) {
                    if (other != q && s(other, "brand_id").equals(s(q, "brand_id"))) like.add(rfqItem(other));
                }
                r.add("like_list", like);
                return r;
            }

            // ---- chat
            case "sync_log/": {
                long cid = (long) dbl(p.getOrDefault("cid", "-1"));
                // the records of the identified user, whatever to_id says
                String mine = s(me, "im_id");
                String peer = p("go_id", p);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : list("chat")) {
                    boolean involves = s(c, "to_id").equals(mine) || s(c, "go_id").equals(mine);
                    boolean withPeer = peer.isEmpty() || s(c, "to_id").equals(peer) || s(c, "go_id").equals(peer);
                    if (!mine.isEmpty() && involves && withPeer && l(c, "cid") > cid) rows.add(chatRecord(c));
                }
                rows.sort(Comparator.comparingLong((JsonObject c) -> l(c, "cid")).reversed());
                JsonObject r = ok();
                JsonArray data = new JsonArray();
                for (JsonObject c : rows) data.add(c);
                r.add("data", data);
                return r;
            }
            case "sendMessage/": {
                String content = p("content", p);
                String to = p("take_id", p);
                if (content.isEmpty() || to.isEmpty()) return fail(1, "消息不能为空");
                JsonObject c = new JsonObject();
                long cid = nextChatId();
                c.addProperty("cid", cid);
                c.addProperty("go_id", s(me, "im_id"));
                c.addProperty("to_id", to);
                c.addProperty("content", content);
                c.addProperty("cate", num(p.get("cate"), 1));
                c.addProperty("add_time", now());
                c.addProperty("status", 0);
                store.getAsJsonArray("chat").add(c);
                push(to, frame(c, false));
                JsonObject r = ok();
                r.addProperty("data", cid);
                return r;
            }
            case "recall/": {
                JsonObject c = find("chat", "cid", p("cid", p));
                if (c == null || !s(c, "go_id").equals(s(me, "im_id"))) return fail(1, "消息不存在");
                c.addProperty("cate", 100);
                JsonObject data = chatRecord(c);
                data.addProperty("mine", false);
                JsonObject f = new JsonObject();
                f.addProperty("emit", "recall");
                f.add("data", data);
                push(s(c, "to_id"), f.toString());
                return ok();
            }
            case "up_chat_img/":
            case "upload_file/":
            case "apiUp/": {
                String src = p("file", p);
                if (!src.startsWith(url())) {
                    JsonObject r = fail(1, "请选择文件");
                    r.addProperty("code", 1);
                    return r;
                }
                JsonObject r = ok();
                r.addProperty("code", 0);
                JsonObject data = new JsonObject();
                if (method.equals("up_chat_img")) {
                    data.addProperty("img_url", src);
                } else {
                    data.addProperty("src", src);
                    data.addProperty("thumb", src);
                }
                r.add("data", data);
                return r;
            }
            // ---- sign-in (the code "sent" by SMS is kept here; tests read it with smsCode)
            case "sms/send_sms": {
                if (p("mobile", p).isEmpty()) return fail(1, "请输入手机号");
                String code = String.format("%06d", new java.util.Random().nextInt(1000000));
                smsCodes.put(p("country_code", p) + p("mobile", p), code);
                return fail(0, "验证码已发送");
            }
            case "member/member_reg":
            case "member/member_reg_test":
            case "member/bind":
            case "member_v3/member_reg": {
                if (!smsOk(p)) return fail(1, "验证码错误");
                JsonObject u = null;
                for (JsonObject other : list("users")) {
                    JsonObject m = other.getAsJsonObject("member_info");
                    if (s(m, "mobile_phone").equals(p("mobile", p)) && s(m, "country_code").equals(p("country_code", p))) u = other;
                }
                if (u == null && action.equals("bind")) u = findWeixin(p("unionid", p));
                if (u == null) u = newUser(p);
                if (!p("unionid", p).isEmpty()) u.getAsJsonObject("weixin_info").addProperty("weixin_unionid", p("unionid", p));
                if (method.equals("member_v3")) {
                    for (String k : new String[]{"img_profile", "img_share", "img_other"}) u.addProperty(k, p(k, p));
                    u.addProperty("review", "0");
                    return ok();
                }
                JsonObject r = memberInfo(u);
                r.getAsJsonObject("member_info").addProperty("token", s(u, "token"));
                return r;
            }
            case "member_v3/check_code": {
                JsonObject r = ok();
                r.addProperty("reg_type", contains(store.getAsJsonArray("reg_codes"), p("reg_code", p)) ? 1 : 2);
                return r;
            }
            case "member_v3/update_info":
                for (String k : new String[]{"img_profile", "img_share", "img_other"}) me.addProperty(k, p(k, p));
                me.addProperty("review", "0");
                return ok();
            case "weixin/bind": {
                JsonObject w = me.getAsJsonObject("weixin_info");
                w.addProperty("weixin_unionid", p("unionid", p));
                w.addProperty("weixin_nickname", p("nickname", p));
                w.addProperty("weixin_avatarurl", p("headimgurl", p));
                for (String k : new String[]{"sex", "province", "city", "country"}) w.addProperty("weixin_" + k, p(k, p));
                JsonObject r = ok();
                r.add("weixin_info", w.deepCopy());
                return r;
            }
            case "face/cert": {
                if (p("cert_name", p).isEmpty() || p("cert_no", p).isEmpty()) return fail(1, "请填写姓名和身份证号");
                JsonObject result = new JsonObject();
                result.addProperty("CertifyId", "cert" + newId());
                JsonObject data = new JsonObject();
                data.add("ResultObject", result);
                JsonObject r = ok();
                r.add("data", data);
                return r;
            }
            case "deposit/deposit_desc": {
                JsonObject r = ok();
                r.addProperty("is_deposit", i(me, "deposit"));
                r.addProperty("payment_per_desc", s(store, "deposit_desc"));
                JsonArray ways = new JsonArray();
                for (JsonElement way : store.getAsJsonArray("deposit_payments")) {
                    JsonObject o = new JsonObject();
                    o.add("payment_type", way);
                    ways.add(o);
                }
                r.add("payment_list", ways);
                return r;
            }
            case "deposit/deposit_pay": {
                JsonObject r = ok();
                JsonObject payment = new JsonObject();
                if (paid) {
                    me.addProperty("deposit", 1);
                    r.addProperty("is_payment", 0);
                    payment.addProperty("pay_info", "");
                } else {
                    r.addProperty("is_payment", 1);
                    payment.addProperty("pay_info", payInfo(p("pay_name", p), "BZJ" + uid));
                }
                r.add("payment", payment);
                return r;
            }
            case "invite_v3/order_list": {
                List<JsonObject> items = new ArrayList<>();
                double settled = 0;
                double pending = 0;
                java.util.Set<String> buyers = new java.util.HashSet<>();
                for (JsonObject row : where("invite_orders", "user_id", uid)) {
                    if (!p("month", p).isEmpty() && !s(row, "finish_time").startsWith(p("month", p))) continue;
                    JsonObject o = row.deepCopy();
                    o.remove("user_id");
                    items.add(o);
                    buyers.add(s(row, "weixin_nickname"));
                    if ("待结算".equals(s(row, "status"))) pending += dbl(s(row, "invite_money"));
                    else settled += dbl(s(row, "invite_money"));
                }
                JsonObject r = paged(items, p, "order_list");
                r.addProperty("order_user_num", String.valueOf(buyers.size()));
                // the app shows invite_money_2 as 已结算 and invite_money_1 as 待结算
                r.addProperty("invite_money_1", money(pending));
                r.addProperty("invite_money_2", money(settled));
                return r;
            }
            case "invite_v3/user_list": {
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject u : where("users", "inviter", uid)) {
                    JsonObject o = new JsonObject();
                    JsonObject w = u.getAsJsonObject("weixin_info");
                    o.addProperty("face", s(u.getAsJsonObject("member_info"), "face"));
                    o.addProperty("weixin_avatarurl", s(w, "weixin_avatarurl"));
                    o.addProperty("nickname", s(w, "weixin_nickname").isEmpty() ? s(u.getAsJsonObject("member_info"), "user_name") : s(w, "weixin_nickname"));
                    o.addProperty("reg_time_format", time(l(u, "reg_time")));
                    items.add(0, o);
                }
                return paged(items, p, "user_list");
            }

            // ---- requests for quotation and bids
            case "apiRfq/rfq_info": {
                JsonObject q = find("rfqs", "rfq_id", p("rfq_id", p));
                if (q == null) return fail(1, "求购不存在");
                JsonObject r = ok();
                r.add("rfq", rfqItem(q));
                return r;
            }
            case "apiRfq/rfq_add":
            case "apiRfq/rfq_edit": {
                JsonObject q = action.equals("rfq_edit") ? find("rfqs", "rfq_id", p("rfq_id", p)) : null;
                if (action.equals("rfq_edit") && (q == null || !s(q, "user_id").equals(uid))) return fail(1, "求购不存在");
                if (q == null) {
                    q = new JsonObject();
                    q.addProperty("rfq_id", newId());
                    q.addProperty("user_id", uid);
                    q.addProperty("add_time", now());
                    q.addProperty("expire_time", now() + 3 * 86400);
                    store.getAsJsonArray("rfqs").add(q);
                }
                for (String k : new String[]{"size_type", "rfq_name", "brand_id", "cat_id", "rfq_image", "color"}) q.addProperty(k, p(k, p));
                q.addProperty("status", "2");
                JsonArray sizes = new JsonArray();
                for (Map<String, String> a : attrs(p).values()) {
                    JsonObject sz = new JsonObject();
                    sz.addProperty("rfq_number_id", newId());
                    sz.addProperty("size", a.getOrDefault("size", ""));
                    sz.addProperty("qty", a.getOrDefault("qty", "1"));
                    sizes.add(sz);
                }
                q.add("sizes", sizes);
                return ok();
            }
            case "apiRfq/rfq_list": {
                String view = p("view_type", p);
                List<JsonObject> items = new ArrayList<>();
                List<JsonObject> mine = where("rfqs", "user_id", uid);
                mine.sort(Comparator.comparingLong((JsonObject q) -> l(q, "add_time")).reversed());
                for (JsonObject q : mine) {
                    // 求购中 (view_type 2) also keeps the requests neither awaiting payment nor bought.
                    boolean open = view.equals("2") && Arrays.asList("1", "2", "7", "8", "9").contains(s(q, "status"));
                    if (!open && !view.isEmpty() && !view.equals("0") && !view.equals(s(q, "status"))) continue;
                    JsonObject o = rfqItem(q);
                    JsonArray prices = new JsonArray();
                    for (JsonObject b : bidsOf(q)) {
                        JsonObject row = new JsonObject();
                        JsonObject sz = rfqSize(s(b, "rfq_number_id"));
                        row.addProperty("size", s(sz, "size"));
                        row.addProperty("qty", s(sz, "qty"));
                        row.addProperty("order_sn", s(b, "order_sn"));
                        row.addProperty("head", s(q, "rfq_image"));
                        row.addProperty("title", s(q, "rfq_name"));
                        row.addProperty("rfq_attrs", s(sz, "size") + "×" + s(sz, "qty"));
                        row.addProperty("status_label", bidStatusLabel(s(b, "status")));
                        JsonObject price = new JsonObject();
                        price.addProperty("price", s(b, "price"));
                        price.addProperty("price_type", s(b, "price_type"));
                        price.addProperty("rfq_price_id", s(b, "rfq_price_id"));
                        row.add("price_" + ("2".equals(s(b, "price_type")) ? "2" : "1"), price);
                        prices.add(row);
                    }
                    o.add("price_list", prices);
                    items.add(o);
                }
                return paged(items, p, "item_list");
            }
            case "apiRfq/rfq_status":
            case "apiRfq/rfq_reset": {
                JsonObject q = find("rfqs", "rfq_id", p("rfq_id", p));
                if (q == null || !s(q, "user_id").equals(uid)) return fail(1, "求购不存在");
                if (action.equals("rfq_reset")) {
                    q.addProperty("status", "2");
                    q.addProperty("expire_time", now() + 3 * 86400);
                } else if (p("status", p).equals("10")) {
                    store.getAsJsonArray("rfqs").remove(q);
                } else {
                    q.addProperty("status", p("status", p));
                    q.addProperty("cancel_time", now());
                }
                return ok();
            }
            case "apiRfq/info_number": {
                JsonObject sz = rfqSize(p("rfq_number_id", p));
                if (sz == null) return fail(1, "求购不存在");
                JsonObject q = rfqOfSize(s(sz, "rfq_number_id"));
                JsonObject r = ok();
                r.add("rfq", rfqItem(q));
                r.add("size", sizeInfo(q, sz, uid));
                return r;
            }
            case "apiRfq/price_add":
            case "apiRfq/price_edit": {
                JsonObject sz = rfqSize(p("rfq_number_id", p));
                if (sz == null) return fail(1, "求购不存在");
                JsonObject q = rfqOfSize(s(sz, "rfq_number_id"));
                if (s(q, "user_id").equals(uid)) return fail(1, "不能给自己的求购报价");
                if (!"2".equals(s(q, "status"))) return fail(1, "求购已结束");
                if (dbl(p("price", p)) <= 0) return fail(1, "请输入报价");
                JsonObject b = action.equals("price_edit") ? find("bids", "rfq_price_id", p("rfq_price_id", p)) : null;
                if (action.equals("price_edit") && (b == null || !s(b, "user_id").equals(uid))) return fail(1, "报价不存在");
                if (b == null) {
                    if (i(me, "deposit") == 0 && !paid) return fail(1, "请先缴纳保证金");
                    me.addProperty("deposit", 1);
                    b = new JsonObject();
                    b.addProperty("rfq_price_id", newId());
                    b.addProperty("rfq_number_id", s(sz, "rfq_number_id"));
                    b.addProperty("user_id", uid);
                    b.addProperty("status", "1");
                    b.addProperty("order_sn", "");
                    b.addProperty("price_desc", p("price_desc", p));
                    array("bids").add(b);
                }
                b.addProperty("price", money(dbl(p("price", p))));
                b.addProperty("price_type", p("price_type", p).isEmpty() ? "1" : p("price_type", p));
                return ok();
            }
            case "apiRfq/price_list": {
                String view = p("view_type", p);
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject b : where("bids", "user_id", uid)) {
                    if (!view.isEmpty() && !view.equals("0") && !view.equals(s(b, "status"))) continue;
                    JsonObject sz = rfqSize(s(b, "rfq_number_id"));
                    JsonObject q = rfqOfSize(s(b, "rfq_number_id"));
                    if (q == null) continue;
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"rfq_price_id", "rfq_number_id", "price", "price_type", "price_desc", "status", "order_sn"}) o.addProperty(k, s(b, k));
                    o.addProperty("price_type_label", "2".equals(s(b, "price_type")) ? "期货" : "现货");
                    o.addProperty("status_label", bidStatusLabel(s(b, "status")));
                    o.addProperty("brand_name", brandName(s(q, "brand_id")));
                    o.addProperty("rfq_name", s(q, "rfq_name"));
                    o.addProperty("rfq_image_thumb", s(q, "rfq_image"));
                    o.addProperty("size", s(sz, "size"));
                    o.addProperty("expire_time", l(q, "expire_time"));
                    o.addProperty("cancel_time_format", time(l(b, "cancel_time")));
                    items.add(o);
                }
                return paged(items, p, "item_list");
            }
            case "apiRfq/price_cancel":
            case "apiRfq/price_del": {
                JsonObject b = find("bids", "rfq_price_id", p("rfq_price_id", p));
                if (b == null || !s(b, "user_id").equals(uid)) return fail(1, "报价不存在");
                if (action.equals("price_del")) {
                    store.getAsJsonArray("bids").remove(b);
                } else {
                    b.addProperty("status", "6");
                    b.addProperty("cancel_time", now());
                }
                return ok();
            }
            case "apiRfq/rfq_pay": {
                JsonObject b = find("bids", "rfq_price_id", p("rfq_price_id", p));
                JsonObject q = b == null ? null : rfqOfSize(s(b, "rfq_number_id"));
                if (q == null || !s(q, "user_id").equals(uid)) return fail(1, "报价不存在");
                if (!"1".equals(s(b, "status"))) return fail(1, "报价已失效");
                JsonObject sz = rfqSize(s(b, "rfq_number_id"));
                JsonObject row = new JsonObject();
                row.addProperty("rec_id", "");
                row.addProperty("product_id", s(b, "rfq_price_id"));
                row.addProperty("product_number", s(sz, "qty"));
                row.addProperty("product_color", s(q, "color"));
                row.addProperty("product_size", s(sz, "size"));
                row.addProperty("brand_name", brandName(s(q, "brand_id")));
                row.addProperty("goods_name", s(q, "rfq_name"));
                row.addProperty("goods_thumb", s(q, "rfq_image"));
                row.addProperty("goods_amount_format", price(bidAmount(b)));
                row.addProperty("stock_area_name", "2".equals(s(b, "price_type")) ? "期货" : "现货");
                row.addProperty("stock_area_icon", "");
                row.addProperty("tags", s(b, "price_desc"));
                JsonArray rows = new JsonArray();
                rows.add(row);
                return buyReply(me, "rfq" + s(b, "rfq_price_id"), rows, (float) bidAmount(b), "1");
            }
            case "image_search_v3/club":
            case "image_search_v3/goods": {
                byte[] query;
                try {
                    query = Base64.getMimeDecoder().decode(p("base64_image", p));
                } catch (IllegalArgumentException e) {
                    return fail(1, "图片格式错误");
                }
                if (query.length == 0) return fail(1, "请选择图片");
                JsonArray ids = new JsonArray();
                if (action.equals("club")) {
                    for (JsonObject post : list("club_posts")) {
                        for (JsonElement src : post.getAsJsonArray("images")) {
                            if (java.util.Arrays.equals(query, bytesOf(src.getAsString())) && !contains(ids, s(post, "goods_id"))) ids.add(s(post, "goods_id"));
                        }
                    }
                } else {
                    int[] rgb = meanColour(query);
                    for (JsonObject g : list("goods")) {
                        if (rgb != null && nearColour(rgb, find("colors", "attr_name", s(g, "color")))) ids.add(s(g, "goods_id"));
                    }
                }
                String imageId = "img" + newId();
                store.getAsJsonObject("image_searches").add(imageId, ids);
                JsonObject r = ok();
                r.addProperty("image_id", imageId);
                return r;
            }
            case "rfq_image/pipei": {
                byte[] query = bytesOf(p("image", p));
                for (JsonObject g : list("goods")) {
                    if (query != null && java.util.Arrays.equals(query, bytesOf(s(g, "goods_thumb")))) {
                        JsonObject goods = new JsonObject();
                        for (String k : new String[]{"brand_id", "cat_id", "goods_name"}) goods.addProperty(k, s(g, k));
                        goods.addProperty("brand_name", brandName(s(g, "brand_id")));
                        goods.addProperty("cat_hree", catName(s(g, "cat_id")));
                        JsonObject r = ok();
                        r.add("goods", goods);
                        return r;
                    }
                }
                return fail(1, "未识别到商品");
            }

            // ---- shop owner (sup)
            case "sup/filter": {
                JsonObject filter = new JsonObject();
                JsonArray cats = new JsonArray();
                JsonArray brands = new JsonArray();
                for (JsonElement e : filterEntries(list("goods"), uid, false)) {
                    String input = s(e.getAsJsonObject(), "input_name");
                    if (input.equals("cat")) cats.add(e);
                    if (input.equals("brand")) brands = e.getAsJsonObject().getAsJsonArray("attrs");
                }
                filter.add("cat_list", cats);
                filter.add("brand_list", brands);
                filter.add("size_list", store.getAsJsonArray("size_types").deepCopy());
                JsonArray areas = new JsonArray();
                for (JsonObject a : list("stock_areas")) {
                    JsonObject o = a.deepCopy();
                    o.addProperty("attr_value", s(a, "attr_value"));
                    areas.add(o);
                }
                filter.add("stock_area", areas);
                JsonObject r = ok();
                r.add("filter", filter);
                return r;
            }
            case "sup/filter_sup": {
                JsonObject filter = new JsonObject();
                filter.add("shipping_list", store.getAsJsonArray("shipping_list").deepCopy());
                filter.add("futures_time", store.getAsJsonArray("futures_time").deepCopy());
                JsonObject r = ok();
                r.add("filter", filter);
                return r;
            }
            case "sup/goods_search": {
                JsonArray rows = new JsonArray();
                for (JsonObject g : list("goods")) {
                    if (p("goods_code", p).isEmpty() || !s(g, "goods_code").equalsIgnoreCase(p("goods_code", p))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("goods_id", "");
                    for (String k : new String[]{"goods_name", "goods_code", "brand_id", "cat_id", "color", "goods_thumb", "stock_area"}) o.addProperty(k, s(g, k));
                    o.addProperty("brand_name", brandName(s(g, "brand_id")));
                    o.addProperty("cat_hree", catName(s(g, "cat_id")));
                    o.addProperty("price", money(i(g, "shop_price")));
                    o.addProperty("min_price", money(i(g, "shop_price")));
                    JsonArray imgs = new JsonArray();
                    imgs.add(imgModel(s(g, "goods_thumb")));
                    o.add("imgs", imgs);
                    JsonArray attrs = new JsonArray();
                    for (JsonElement e : g.getAsJsonArray("products")) {
                        JsonObject spec = new JsonObject();
                        spec.addProperty("id", "");
                        spec.addProperty("size", s(e.getAsJsonObject(), "product_size"));
                        spec.addProperty("qty", "");
                        attrs.add(spec);
                    }
                    o.add("attrs", attrs);
                    rows.add(o);
                }
                JsonObject r = ok();
                r.add("goods_list", rows);
                return r;
            }
            case "sup/goods_add":
            case "sup/goods_edit": {
                JsonObject g = action.equals("goods_edit") ? find("sup_goods", "goods_id", p("goods_id", p)) : null;
                if (action.equals("goods_edit") && (g == null || !s(g, "user_id").equals(uid))) return fail(1, "商品不存在");
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("goods_id", newId());
                    g.addProperty("user_id", uid);
                    g.addProperty("add_time", now());
                    array("sup_goods").add(g);
                }
                for (String k : new String[]{"goods_code", "goods_name", "size_type", "brand_id", "cat_id", "stock_area", "color"}) g.addProperty(k, p(k, p));
                g.addProperty("price", money(dbl(p("price", p))));
                g.addProperty("status", "2".equals(p("status", p)) ? "2" : "1");
                JsonArray imgs = new JsonArray();
                for (String src : p("imgs", p).split(",")) {
                    if (!src.isEmpty()) imgs.add(src);
                }
                g.add("imgs", imgs);
                g.add("attrs", specs(p, new JsonArray()));
                return ok();
            }
            case "sup/goods_list": {
                String status = p("status", p);
                List<JsonObject> items = new ArrayList<>();
                List<JsonObject> mine = where("sup_goods", "user_id", uid);
                mine.sort(Comparator.comparingLong((JsonObject g) -> l(g, "add_time")).thenComparingLong(g -> l(g, "goods_id")).reversed());
                if ("1".equals(p("price_type", p))) mine.sort(Comparator.comparingDouble((JsonObject g) -> dbl(s(g, "price"))));
                for (JsonObject g : mine) {
                    if (status.isEmpty() || status.equals("0") || status.equals(s(g, "status"))) items.add(supGoods(g));
                }
                return paged(items, p, "item_list");
            }
            case "sup/goods_status":
            case "sup/goods_price":
            case "sup/goods_qty":
            case "sup/goods_delete": {
                JsonObject g = find("sup_goods", "goods_id", p("goods_id", p));
                if (g == null || !s(g, "user_id").equals(uid)) return fail(1, "商品不存在");
                if (action.equals("goods_delete")) {
                    store.getAsJsonArray("sup_goods").remove(g);
                } else if (action.equals("goods_status")) {
                    g.addProperty("status", "82".equals(p("goods_status", p)) ? "2" : "5");
                } else if (action.equals("goods_price")) {
                    if (dbl(p("price", p)) <= 0) return fail(1, "请输入价格");
                    g.addProperty("price", money(dbl(p("price", p))));
                } else {
                    g.add("attrs", specs(p, g.getAsJsonArray("attrs")));
                }
                return ok();
            }
            case "sup/order_list":
            case "sup/finance_order": {
                String tab = action.equals("order_list") ? p("status", p) : p("fund_status", p);
                List<JsonObject> items = new ArrayList<>();
                List<JsonObject> sold = where("orders", "sale_user_id", uid);
                sold.sort(Comparator.comparingLong((JsonObject o) -> l(o, "add_time")).thenComparingLong(o -> l(o, "order_id")).reversed());
                for (JsonObject o : sold) {
                    JsonObject row = supOrder(o);
                    if (row == null) continue;
                    String value = action.equals("order_list") ? s(row, "status") : s(row, "fund_status");
                    if (tab.isEmpty() || (action.equals("order_list") && tab.equals("0")) || tab.equals(value)) items.add(row);
                }
                return paged(items, p, "item_list");
            }
            case "sup/order_info": {
                JsonObject o = order(uid, p("order_id", p));
                JsonObject row = o == null ? null : supOrder(o);
                if (row == null) return fail(1, "订单不存在");
                JsonObject address = new JsonObject();
                address.addProperty("name", s(o, "consignee"));
                address.addProperty("mobile", s(o, "mobile"));
                address.addProperty("address", s(o, "address"));
                JsonObject r = ok();
                r.add("order", row);
                r.add("address", address);
                return r;
            }
            case "sup/order_cancel": {
                JsonObject o = find("orders", "order_id", p("order_id", p));
                if (o == null || !s(o, "sale_user_id").equals(uid)) return fail(1, "订单不存在");
                if (!"2".equals(s(o, "order_type"))) return fail(1, "订单当前状态不能取消");
                o.addProperty("order_type", "5");
                o.addProperty("refund_time", now());
                JsonObject buyer = find("users", "user_id", s(o, "user_id"));
                JsonObject m = buyer.getAsJsonObject("member_info");
                m.addProperty("user_money", money(dbl(s(m, "user_money")) + orderTotal(o)));
                return ok();
            }
            case "sup/order_numbers": {
                JsonObject counts = new JsonObject();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject o : where("orders", "sale_user_id", uid)) {
                    if (supOrder(o) != null) rows.add(supOrder(o));
                }
                for (int st = 0; st <= 6; st++) {
                    String value = String.valueOf(st);
                    counts.addProperty("status_" + st, String.valueOf(st == 0 ? rows.size() : rows.stream().filter(r -> s(r, "status").equals(value)).count()));
                }
                JsonObject r = ok();
                r.add("counts", counts);
                return r;
            }
            case "sup/address_list": {
                JsonObject r = ok();
                JsonArray rows = new JsonArray();
                for (JsonObject a : where("sup_addresses", "user_id", uid)) rows.add(a.deepCopy());
                r.add("address_list", rows);
                return r;
            }
            case "sup/rule": {
                JsonObject r = ok();
                r.add("article", store.getAsJsonObject("sup_rule").deepCopy());
                return r;
            }
            case "sup/order_confirm":
            case "sup/order_picking_list":
            case "sup/order_picking_add": {
                JsonObject o = find("orders", "order_id", p("order_id", p));
                JsonObject row = o == null || !s(o, "sale_user_id").equals(uid) ? null : supOrder(o);
                if (row == null) return fail(1, "订单不存在");
                if (action.equals("order_confirm")) {
                    if (!"1".equals(s(row, "status"))) return fail(1, "订单当前状态不能确认");
                    JsonObject stock = new JsonObject();
                    for (Map<String, String> line : attrs(p, "goods_list").values()) {
                        int qty = num(line.get("stock_num"), 0);
                        JsonObject g = supLine(row, line.getOrDefault("rec_id", ""));
                        if (g == null || qty < 1 || qty > i(g, "goods_number")) return fail(1, "可发数量有误");
                        stock.addProperty(s(g, "rec_id"), String.valueOf(qty));
                    }
                    o.add("sup_stock", stock);
                    o.addProperty("sup_confirmed", "1");
                    return ok();
                }
                if (action.equals("order_picking_add")) {
                    if (!"2".equals(s(row, "status"))) return fail(1, "订单当前状态不能分拣");
                    JsonArray moves = new JsonArray();
                    for (Map<String, String> line : attrs(p, "move_list").values()) {
                        int qty = num(line.get("product_qty"), 0);
                        JsonObject g = supLine(row, line.getOrDefault("rec_id", ""));
                        if (g == null || qty < 1 || qty > i(g, "stock_num") - picked(o, s(g, "rec_id"))) return fail(1, "分拣数量有误");
                        JsonObject mv = new JsonObject();
                        mv.addProperty("rec_id", s(g, "rec_id"));
                        mv.addProperty("product_qty", String.valueOf(qty));
                        moves.add(mv);
                    }
                    if (moves.size() == 0) return fail(1, "请选择商品");
                    JsonObject picking = new JsonObject();
                    picking.addProperty("picking_id", newId());
                    picking.addProperty("order_id", s(o, "order_id"));
                    picking.addProperty("picking_status", "0");
                    picking.add("moves", moves);
                    array("pickings").add(picking);
                    return ok();
                }
                JsonArray goods = new JsonArray();
                for (JsonElement e : row.getAsJsonArray("goods_list")) {
                    JsonObject g = e.getAsJsonObject();
                    int left = i(g, "stock_num") - picked(o, s(g, "rec_id"));
                    if (!"2".equals(s(row, "status")) || left <= 0) continue;
                    g.addProperty("goods_number", String.valueOf(left));
                    g.addProperty("stock_num", String.valueOf(left));
                    goods.add(g);
                }
                JsonArray pickings = new JsonArray();
                for (JsonObject pk : where("pickings", "order_id", s(o, "order_id"))) pickings.add(picking(o, pk));
                JsonObject r = ok();
                r.add("order_goods", goods);
                r.add("picking_list", pickings);
                return r;
            }
            case "sup/order_picking_delete": {
                JsonObject pk = find("pickings", "picking_id", p("picking_id", p));
                JsonObject o = pk == null ? null : find("orders", "order_id", s(pk, "order_id"));
                if (o == null || !s(o, "sale_user_id").equals(uid)) return fail(1, "发货单不存在");
                if (!"0".equals(s(pk, "picking_status"))) return fail(1, "已发货的发货单不能删除");
                store.getAsJsonArray("pickings").remove(pk);
                return ok();
            }
            case "sup/order_picking_info":
            case "sup/order_picking_save":
                if (find("pickings", "picking_id", p("picking_id", p)) != null) {
                    JsonObject pk = find("pickings", "picking_id", p("picking_id", p));
                    JsonObject o = find("orders", "order_id", s(pk, "order_id"));
                    if (o == null || !s(o, "sale_user_id").equals(uid)) return fail(1, "发货单不存在");
                    if (action.equals("order_picking_info")) {
                        JsonObject r = ok();
                        r.add("picking", picking(o, pk));
                        return r;
                    }
                    if (p("shipping_number", p).isEmpty() || p("shipping_code", p).isEmpty()) return fail(1, "请填写快递信息");
                    if (!"0".equals(s(pk, "picking_status"))) return fail(1, "该发货单已发货");
                    JsonObject ship = find("shipping_list", "shipping_code", p("shipping_code", p));
                    for (JsonObject target : new JsonObject[]{pk, o}) {
                        target.addProperty("shipping_code", p("shipping_code", p));
                        target.addProperty("shipping_name", ship == null ? "" : s(ship, "shipping_name"));
                        for (String k : new String[]{"shipping_number", "goods_img", "shipping_img"}) target.addProperty(k, p(k, p));
                        target.addProperty("shipping_time", now());
                    }
                    pk.addProperty("picking_status", "1");
                    boolean all = true;
                    for (JsonElement e : supOrder(o).getAsJsonArray("goods_list")) {
                        JsonObject g = e.getAsJsonObject();
                        if (picked(o, s(g, "rec_id")) < i(g, "stock_num")) all = false;
                    }
                    for (JsonObject other : where("pickings", "order_id", s(o, "order_id"))) {
                        if (!"1".equals(s(other, "picking_status"))) all = false;
                    }
                    if (all) {
                        o.addProperty("shipping_status", "11");
                        o.addProperty("order_type", "3");
                    }
                    return ok();
                }
                // No stored picking: the picking is the whole order (the chat's club order), as below.
            case "sup/club_picking_info": {
                JsonObject o = find("orders", "order_id", action.equals("club_picking_info") ? p("order_id", p) : p("picking_id", p));
                if (o == null || !s(o, "sale_user_id").equals(uid)) return fail(1, "发货单不存在");
                if (action.equals("order_picking_save")) {
                    if (p("shipping_number", p).isEmpty() || p("shipping_code", p).isEmpty()) return fail(1, "请填写快递信息");
                    if (!"2".equals(s(o, "order_type"))) return fail(1, "订单当前状态不能发货");
                    JsonObject ship = find("shipping_list", "shipping_code", p("shipping_code", p));
                    o.addProperty("shipping_code", p("shipping_code", p));
                    o.addProperty("shipping_name", ship == null ? "" : s(ship, "shipping_name"));
                    o.addProperty("shipping_number", p("shipping_number", p));
                    o.addProperty("goods_img", p("goods_img", p));
                    o.addProperty("shipping_img", p("shipping_img", p));
                    o.addProperty("shipping_status", "11");
                    o.addProperty("order_type", "3");
                    o.addProperty("shipping_time", now());
                    return ok();
                }
                JsonObject picking = new JsonObject();
                picking.addProperty("picking_id", s(o, "order_id"));
                picking.addProperty("picking_name", "");
                picking.addProperty("order_id", s(o, "order_id"));
                picking.addProperty("order_sn", s(o, "order_sn"));
                for (String k : new String[]{"shipping_code", "shipping_name", "shipping_number", "consignee", "mobile", "address"}) picking.addProperty(k, s(o, k));
                for (String k : new String[]{"shipping_img", "goods_img"}) {
                    picking.addProperty(k, s(o, k));
                    picking.addProperty(k + "_thumb", s(o, k));
                    picking.addProperty(k + "_big", s(o, k));
                }
                picking.addProperty("shipping_time", o.has("shipping_time") ? time(l(o, "shipping_time")) : "");
                picking.addProperty("picking_status", "0".equals(s(o, "shipping_status")) ? "0" : "1");
                JsonArray moves = new JsonArray();
                for (JsonElement e : orderGoods(o, false)) {
                    JsonObject g = e.getAsJsonObject();
                    JsonObject mv = new JsonObject();
                    mv.addProperty("move_id", s(g, "goods_id"));
                    mv.addProperty("goods_code", s(g, "goods_sn"));
                    mv.addProperty("goods_name", s(g, "goods_name"));
                    mv.addProperty("brand_name", s(g, "brand_name"));
                    mv.addProperty("goods_price", s(g, "goods_price_format"));
                    mv.addProperty("goods_thumb", s(g, "goods_thumb"));
                    mv.addProperty("product_qty", s(g, "goods_number"));
                    mv.addProperty("goods_attr", s(g, "goods_attr_size"));
                    moves.add(mv);
                }
                picking.add("move_list", moves);
                JsonObject r = ok();
                r.add("picking", picking);
                return r;
            }
            default:
                return fail(1, "暂不支持的请求：" + method + "/" + action);
        }
    }

    // ---------------------------------------------------------------- users and sellers

    /** The request's user by user_id + token; the demo user when neither is given; null on a bad pair. */
    private JsonObject user(Map<String, String> p) {
        String id = p("user_id", p);
        if (id.isEmpty() && p("token", p).isEmpty()) {
            return find("users", "user_id", s(store, "demo_user_id"));
        }
        JsonObject u = find("users", "user_id", id);
        return u != null && s(u, "token").equals(p("token", p)) ? u : null;
    }

    private JsonObject memberInfo(JsonObject me) {
        String uid = s(me, "user_id");
        JsonObject m = me.getAsJsonObject("member_info").deepCopy();
        m.addProperty("like_brand_count", String.valueOf(where("brand_likes", "user_id", uid).size()));
        m.addProperty("favorite_count", String.valueOf(where("favorites", "user_id", uid).size()));
        m.addProperty("history_goods_count", String.valueOf(where("history", "user_id", uid).size()));
        m.addProperty("cart_number", String.valueOf(cartNumber(uid)));
        m.addProperty("kefu_name", s(m, "kefu_name"));
        m.addProperty("im_id", s(me, "im_id"));
        m.addProperty("im_avatar", s(me, "sale_face"));
        m.addProperty("im_username", s(me, "sale_name"));
        m.addProperty("kefu_im_id", s(store, "kefu_im_id"));
        m.add("service", store.getAsJsonObject("service").deepCopy());
        JsonObject r = ok();
        r.add("member_info", m);
        r.add("weixin_info", me.getAsJsonObject("weixin_info").deepCopy());
        return r;
    }

    /** A follower not yet announced is shown once in the new-follower popup. */
    private JsonObject newLike(JsonObject me) {
        for (JsonObject f : where("follows", "sale_user_id", s(me, "user_id"))) {
            if (i(f, "notified") == 0) {
                f.addProperty("notified", 1);
                JsonObject fan = find("users", "user_id", s(f, "user_id"));
                if (fan == null) continue;
                JsonObject r = ok();
                r.add("sale", sale(fan, s(me, "user_id")));
                return r;
            }
        }
        return fail(1, "暂无新关注");
    }

    private JsonObject sale(JsonObject u, String viewer) {
        String id = s(u, "user_id");
        List<JsonObject> posts = where("club_posts", "sale_user_id", id);
        long midnight = midnight();
        JsonObject o = new JsonObject();
        o.addProperty("sale_user_id", id);
        o.addProperty("suppliers_id", "");
        o.addProperty("sale_im_id", s(u, "im_id"));
        o.addProperty("sale_name", s(u, "sale_name"));
        o.addProperty("sale_face", s(u, "sale_face"));
        o.addProperty("sale_desc", s(u, "sale_desc"));
        o.addProperty("qrcode", s(u, "qrcode_image"));
        o.addProperty("qrcode_image", s(u, "qrcode_image"));
        o.addProperty("mobile_phone", "");
        o.addProperty("store_verify", i(u, "store_verify"));
        o.addProperty("store_verify_label", s(u, "store_verify_label"));
        o.addProperty("is_like", follows(viewer, id) ? 1 : 0);
        o.addProperty("goods_num", String.valueOf(posts.size()));
        o.addProperty("today_num", String.valueOf(posts.stream().filter(q -> l(q, "add_time") >= midnight).count()));
        return o;
    }

    private boolean follows(String who, String whom) {
        for (JsonObject f : where("follows", "user_id", who)) {
            if (s(f, "sale_user_id").equals(whom)) return true;
        }
        return false;
    }

    private final Map<String, String> smsCodes = new HashMap<>();

    /** The last code sent by sms/send_sms to that number (country code digits + mobile), for tests. */
    public synchronized String smsCode(String countryCodeAndMobile) {
        return smsCodes.get(countryCodeAndMobile);
    }

    /** How many downloads (down/down_add) of the goods the store holds, for tests. */
    public synchronized int downloads(String goodsId) {
        return where("downs", "goods_id", goodsId).size();
    }

    private boolean smsOk(Map<String, String> p) {
        String code = smsCodes.get(p("country_code", p) + p("mobile", p));
        return code != null && code.equals(p("verify_code", p));
    }

    private void accountLog(String uid, String desc, double amount, String balance) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", uid);
        row.addProperty("change_desc", desc);
        row.addProperty("change_amount", (amount < 0 ? "-" : "+") + money(Math.abs(amount)));
        row.addProperty("user_money_log", "余额: " + balance);
        row.addProperty("change_time", now());
        array("account_logs").add(row);
    }

    private JsonObject findWeixin(String unionid) {
        if (unionid.isEmpty()) return null;
        for (JsonObject u : list("users")) {
            if (s(u.getAsJsonObject("weixin_info"), "weixin_unionid").equals(unionid)) return u;
        }
        return null;
    }

    private JsonObject newUser(Map<String, String> p) {
        String id = newId();
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("token", java.util.UUID.randomUUID().toString());
        u.addProperty("im_id", "im" + id);
        u.addProperty("client_id", "");
        u.addProperty("password", p("password", p));
        u.addProperty("pay_pass", "");
        u.add("coupons", new JsonArray());
        u.add("search_history", new JsonArray());
        u.addProperty("sale_name", p("mobile", p));
        u.addProperty("sale_face", "");
        u.addProperty("sale_desc", "");
        u.addProperty("store_verify", 0);
        u.addProperty("store_verify_label", "");
        u.addProperty("qrcode_image", "");
        u.addProperty("reg_time", now());
        JsonObject inviter = find("users", "reg_code", p("reg_code", p));
        u.addProperty("inviter", p("reg_code", p).isEmpty() || inviter == null ? "" : s(inviter, "user_id"));
        JsonObject m = new JsonObject();
        m.addProperty("user_id", id);
        m.addProperty("user_name", p("mobile", p));
        m.addProperty("mobile_phone", p("mobile", p));
        m.addProperty("country_code", p("country_code", p));
        m.addProperty("kefu_name", "kefu" + id);
        m.addProperty("kefu_pass", "");
        m.addProperty("face", "");
        m.addProperty("user_money", "0.00");
        m.addProperty("pay_pass_status", 0);
        m.addProperty("face_verify", 0);
        m.addProperty("club_vip", 0);
        m.addProperty("allow_invite", 0);
        m.addProperty("cashout_min", 100);
        m.addProperty("cashout_name", "");
        m.addProperty("cashout_image", "");
        m.addProperty("cashout_number", "");
        m.addProperty("buyer_hk_stock", "1");
        m.addProperty("sale_name", p("mobile", p));
        m.add("share_info", store.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("member_info").get("share_info").deepCopy());
        u.add("member_info", m);
        JsonObject w = new JsonObject();
        w.addProperty("weixin_nickname", "");
        w.addProperty("weixin_avatarurl", "");
        w.addProperty("weixin_unionid", "");
        u.add("weixin_info", w);
        store.getAsJsonArray("users").add(u);
        return u;
    }

    /** attrs[<i>][<field>] = value, grouped by i. */
    private static Map<String, Map<String, String>> attrs(Map<String, String> p) {
        return attrs(p, "attrs");
    }

    /** <name>[<i>][<field>] = value, grouped by i. */
    private static Map<String, Map<String, String>> attrs(Map<String, String> p, String name) {
        Map<String, Map<String, String>> groups = new TreeMap<>();
        Pattern attr = Pattern.compile(name + "\\[([^\\]]*)\\]\\[([^\\]]*)\\]");
        for (Map.Entry<String, String> e : p.entrySet()) {
            Matcher m = attr.matcher(e.getKey());
            if (m.matches()) groups.computeIfAbsent(m.group(1), k -> new HashMap<>()).put(m.group(2), e.getValue());
        }
        return groups;
    }

    private JsonObject rfqSize(String numberId) {
        JsonObject q = rfqOfSize(numberId);
        if (q == null) return null;
        for (JsonElement e : q.getAsJsonArray("sizes")) {
            if (s(e.getAsJsonObject(), "rfq_number_id").equals(numberId)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject rfqOfSize(String numberId) {
        for (JsonObject q : list("rfqs")) {
            for (JsonElement e : q.getAsJsonArray("sizes")) {
                if (!numberId.isEmpty() && s(e.getAsJsonObject(), "rfq_number_id").equals(numberId)) return q;
            }
        }
        return null;
    }

    private List<JsonObject> bidsOf(JsonObject q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : list("bids")) {
            if (rfqOfSize(s(b, "rfq_number_id")) == q && !"6".equals(s(b, "status"))) rows.add(b);
        }
        return rows;
    }

    /** A size row of AskGoodsSizeInfo: lowest spot (1) and futures (2) bids, overall ("" when none) and the viewer's own ("0.00" when none). */
    private JsonObject sizeInfo(JsonObject q, JsonObject sz, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("rfq_number_id", s(sz, "rfq_number_id"));
        o.addProperty("size", s(sz, "size"));
        String orderSn = "";
        for (String type : new String[]{"1", "2"}) {
            double min = 0;
            double mine = 0;
            for (JsonObject b : bidsOf(q)) {
                if (!s(b, "rfq_number_id").equals(s(sz, "rfq_number_id")) || !type.equals(s(b, "price_type"))) continue;
                double v = dbl(s(b, "price"));
                if (min == 0 || v < min) min = v;
                if (s(b, "user_id").equals(uid) && (mine == 0 || v < mine)) mine = v;
                if (!s(b, "order_sn").isEmpty()) orderSn = s(b, "order_sn");
            }
            o.addProperty("min_price_" + type, min == 0 ? "" : money(min));
            o.addProperty("my_min_price_" + type, money(mine));
        }
        o.addProperty("order_sn", orderSn);
        JsonObject me = find("users", "user_id", uid);
        o.addProperty("deposit_status", me != null && i(me, "deposit") == 1 ? "1" : "0");
        return o;
    }

    private static String bidStatusLabel(String status) {
        switch (status) {
            case "1":
                return "报价中";
            case "4":
                return "已成交";
            case "5":
                return "未中标";
            case "6":
                return "已取消";
            default:
                return "";
        }
    }

    private String catName(String catId) {
        for (JsonObject c : list("cats")) {
            for (JsonElement e : c.getAsJsonArray("sub_list")) {
                if (s(e.getAsJsonObject(), "cat_id").equals(catId)) return s(c, "cat_name") + "/" + s(e.getAsJsonObject(), "cat_name");
            }
        }
        return "";
    }

    private static JsonObject imgModel(String src) {
        JsonObject o = new JsonObject();
        o.addProperty("src", src);
        o.addProperty("thumb", src);
        return o;
    }

    /** attrs[i][id|size|qty] of the request over the old specs: a known id is updated, a new size added. */
    private JsonArray specs(Map<String, String> p, JsonArray old) {
        JsonArray specs = old.deepCopy();
        for (Map<String, String> a : attrs(p).values()) {
            JsonObject spec = null;
            for (JsonElement e : specs) {
                if (!a.getOrDefault("id", "").isEmpty() && s(e.getAsJsonObject(), "id").equals(a.get("id"))) spec = e.getAsJsonObject();
            }
            if (spec == null) {
                spec = new JsonObject();
                spec.addProperty("id", newId());
                specs.add(spec);
            }
            if (a.containsKey("size")) spec.addProperty("size", a.get("size"));
            spec.addProperty("qty", String.valueOf(num(a.get("qty"), 0)));
        }
        return specs;
    }

    private static final Map<String, String> SUP_STATUS = new HashMap<>();

    static {
        SUP_STATUS.put("1", "草稿");
        SUP_STATUS.put("2", "审核中");
        SUP_STATUS.put("3", "出售中");
        SUP_STATUS.put("5", "已下架");
    }

    private JsonObject supGoods(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"goods_id", "goods_name", "goods_code", "price", "status", "size_type", "brand_id", "cat_id", "stock_area", "color"}) o.addProperty(k, s(g, k));
        o.addProperty("min_price", s(g, "price"));
        o.addProperty("goods_status", s(g, "status"));
        o.addProperty("goods_status_label", SUP_STATUS.getOrDefault(s(g, "status"), ""));
        o.addProperty("brand_name", brandName(s(g, "brand_id")));
        o.addProperty("cat_hree", catName(s(g, "cat_id")));
        JsonArray imgs = new JsonArray();
        for (JsonElement src : g.getAsJsonArray("imgs")) imgs.add(imgModel(src.getAsString()));
        o.add("imgs", imgs);
        o.addProperty("goods_thumb", imgs.size() == 0 ? "" : s(imgs.get(0).getAsJsonObject(), "thumb"));
        o.add("attrs", g.getAsJsonArray("attrs").deepCopy());
        return o;
    }

    /** A paid order of the owner's goods as ShoperOrderInfo; status 1 to ship, 2 shipped, 3 done. */
    private JsonObject supOrder(JsonObject o) {
        String status;
        switch (s(o, "order_type")) {
            case "2":
                status = "1".equals(s(o, "sup_confirmed")) ? "2" : "1";
                break;
            case "3":
            case "4":
                status = "3";
                break;
            default:
                return null;
        }
        JsonObject r = new JsonObject();
        r.addProperty("order_id", s(o, "order_id"));
        r.addProperty("order_sn", s(o, "order_sn"));
        r.addProperty("user_id", s(o, "user_id"));
        r.addProperty("status", status);
        r.addProperty("order_status_label", status.equals("1") ? "待审核" : status.equals("2") ? "待发货" : "4".equals(s(o, "order_type")) ? "已完成" : "已发货");
        r.addProperty("pay_time", s(o, "pay_time"));
        r.addProperty("pay_time_format", time(l(o, "pay_time")));
        double total = orderTotal(o);
        double fee = Math.round(total * 5) / 100.0;
        r.addProperty("total_fee", money(total));
        r.addProperty("fund_fee", money(fee));
        r.addProperty("fund_total", money(total - fee));
        r.addProperty("fund_status", "4".equals(s(o, "order_type")) ? "1" : "0");
        JsonObject buyer = find("users", "user_id", s(o, "user_id"));
        r.addProperty("remarks", s(o, "remarks"));
        r.addProperty("service_fee", s(r, "fund_fee"));
        r.addProperty("payment_fee", money(0));
        r.addProperty("appraisal_fee", money(dbl(s(o, "appraisal_fee"))));
        r.addProperty("user_nickname", buyer == null ? "" : s(buyer, "sale_name"));
        JsonArray goods = new JsonArray();
        JsonObject stock = o.has("sup_stock") ? o.getAsJsonObject("sup_stock") : new JsonObject();
        int index = 0;
        for (JsonElement e : orderGoods(o, false)) {
            JsonObject g = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            String recId = s(o, "order_id") + "_" + index++;
            row.addProperty("rec_id", recId);
            row.addProperty("order_id", s(o, "order_id"));
            row.addProperty("goods_id", s(g, "goods_id"));
            row.addProperty("goods_code", s(g, "goods_sn"));
            row.addProperty("goods_name", s(g, "goods_name"));
            row.addProperty("brand_name", s(g, "brand_name"));
            row.addProperty("goods_thumb", s(g, "goods_thumb"));
            row.addProperty("goods_attr", s(g, "goods_attr_size"));
            row.addProperty("goods_number", s(g, "goods_number"));
            row.addProperty("price", money(dbl(s(g, "goods_price_format").replace("¥", ""))));
            row.addProperty("stock_num", stock.has(recId) ? s(stock, recId) : s(g, "goods_number"));
            goods.add(row);
        }
        r.add("goods_list", goods);
        return r;
    }

    private static JsonObject supLine(JsonObject row, String recId) {
        for (JsonElement e : row.getAsJsonArray("goods_list")) {
            if (s(e.getAsJsonObject(), "rec_id").equals(recId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** How many of the order line are already in a picking. */
    private int picked(JsonObject o, String recId) {
        int qty = 0;
        for (JsonObject pk : where("pickings", "order_id", s(o, "order_id"))) {
            for (JsonElement e : pk.getAsJsonArray("moves")) {
                if (s(e.getAsJsonObject(), "rec_id").equals(recId)) qty += i(e.getAsJsonObject(), "product_qty");
            }
        }
        return qty;
    }

    /** A stored picking of the order as ShoperPickingInfo. */
    private JsonObject picking(JsonObject o, JsonObject pk) {
        JsonObject r = new JsonObject();
        r.addProperty("picking_id", s(pk, "picking_id"));
        r.addProperty("picking_name", "");
        r.addProperty("order_id", s(o, "order_id"));
        r.addProperty("order_sn", s(o, "order_sn"));
        for (String k : new String[]{"consignee", "mobile", "address"}) r.addProperty(k, s(o, k));
        for (String k : new String[]{"shipping_code", "shipping_name", "shipping_number"}) r.addProperty(k, s(pk, k));
        for (String k : new String[]{"shipping_img", "goods_img"}) {
            r.addProperty(k, s(pk, k));
            r.addProperty(k + "_thumb", s(pk, k));
            r.addProperty(k + "_big", s(pk, k));
        }
        r.addProperty("shipping_time", pk.has("shipping_time") ? time(l(pk, "shipping_time")) : "");
        r.addProperty("picking_status", s(pk, "picking_status"));
        JsonObject row = supOrder(o);
        JsonArray moves = new JsonArray();
        for (JsonElement e : pk.getAsJsonArray("moves")) {
            JsonObject g = row == null ? null : supLine(row, s(e.getAsJsonObject(), "rec_id"));
            if (g == null) continue;
            JsonObject mv = new JsonObject();
            mv.addProperty("move_id", s(e.getAsJsonObject(), "rec_id"));
            for (String k : new String[]{"goods_code", "goods_name", "brand_name", "goods_thumb", "goods_attr"}) mv.addProperty(k, s(g, k));
            mv.addProperty("goods_price", s(g, "price"));
            mv.addProperty("product_qty", s(e.getAsJsonObject(), "product_qty"));
            moves.add(mv);
        }
        r.add("move_list", moves);
        return r;
    }

    // ---------------------------------------------------------------- posts

    private JsonObject posts(String coll, String uid, Map<String, String> p) {
        String keyword = p("keyword", p);
        String seller = p("sale_user_id", p);
        String favoriteOf = p("favorite_of", p);
        List<String> matches = imageMatches(p("image_id", p));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : list(coll)) {
            JsonObject u = find("users", "user_id", s(post, "sale_user_id"));
            if (u == null) continue;
            if (!keyword.isEmpty() && !s(post, "goods_desc").contains(keyword) && !s(u, "sale_name").contains(keyword)) continue;
            if (!seller.isEmpty() && !seller.equals(s(post, "sale_user_id"))) continue;
            if ("1".equals(p("sub_type", p)) && !follows(uid, s(post, "sale_user_id"))) continue;
            if (!favoriteOf.isEmpty() && !contains(post.getAsJsonArray("favorite_users"), favoriteOf)) continue;
            if (matches != null && !matches.contains(s(post, "goods_id"))) continue;
            if (!inList(p("brand", p), s(post, "brand_id")) || !inList(p("cat", p), s(post, "cat_id"))) continue;
            rows.add(post);
        }
        rows.sort(Comparator.comparingLong((JsonObject q) -> l(q, "add_time")).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject post : rows) items.add(postItem(post, uid));
        return paged(items, p, "item_list");
    }

    private JsonObject postItem(JsonObject post, String uid) {
        JsonObject u = find("users", "user_id", s(post, "sale_user_id"));
        JsonObject sale = sale(u, uid);
        JsonObject o = new JsonObject();
        String id = s(post, "goods_id");
        double shopPrice = dbl(s(post, "shop_price"));
        o.addProperty("goods_id", id);
        o.addProperty("goods_desc", s(post, "goods_desc"));
        o.addProperty("shop_price", money(shopPrice));
        o.addProperty("shop_price_format", price(shopPrice));
        o.addProperty("city", s(post, "city"));
        o.addProperty("add_time", s(post, "add_time"));
        o.addProperty("add_time_format", time(l(post, "add_time")));
        JsonArray gallery = new JsonArray();
        for (JsonElement src : post.getAsJsonArray("images")) gallery.add(img(src.getAsString()));
        o.add("gallery", gallery);
        o.addProperty("goods_thumb", gallery.size() == 0 ? "" : s(gallery.get(0).getAsJsonObject(), "thumb_url"));
        for (String k : new String[]{"sale_user_id", "sale_im_id", "sale_name", "sale_face", "suppliers_id"}) o.addProperty(k, s(sale, k));
        o.addProperty("store_verify", i(sale, "store_verify"));
        o.addProperty("is_like", i(sale, "is_like"));
        JsonArray fans = post.getAsJsonArray("favorite_users");
        o.addProperty("is_favorite", contains(fans, uid) ? 1 : 0);
        o.addProperty("favorite_num", fans.size());
        o.addProperty("share_num", 0);
        o.addProperty("is_share", 0);
        o.addProperty("share_url", url() + "club.php?id=" + id);
        JsonObject pro = new JsonObject();
        pro.addProperty("product_id", id);
        pro.addProperty("product_number", "1");
        o.add("pro_list", pro);
        return o;
    }

    private JsonObject rfqItem(JsonObject q) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"rfq_id", "rfq_name", "brand_id", "cat_id", "cat_hree", "color", "rfq_image", "status"}) o.addProperty(k, s(q, k));
        o.addProperty("brand_name", brandName(s(q, "brand_id")));
        if (s(q, "cat_hree").isEmpty()) o.addProperty("cat_hree", catName(s(q, "cat_id")));
        o.addProperty("rfq_image_thumb", s(q, "rfq_image"));
        o.addProperty("expire_time", l(q, "expire_time"));
        o.addProperty("add_time", l(q, "add_time"));
        o.addProperty("cancel_time", l(q, "cancel_time"));
        o.addProperty("check_msg", "");
        double min = 0;
        for (JsonObject b : bidsOf(q)) {
            if (min == 0 || dbl(s(b, "price")) < min) min = dbl(s(b, "price"));
        }
        o.addProperty("min_price", min == 0 ? "" : money(min));
        o.addProperty("order_sn", "");
        o.addProperty("status_label", "2".equals(s(q, "status")) ? "求购中" : "已结束");
        o.addProperty("share_title", s(q, "rfq_name"));
        StringBuilder attrs = new StringBuilder();
        for (JsonElement e : q.getAsJsonArray("sizes")) {
            JsonObject sz = e.getAsJsonObject();
            attrs.append(attrs.length() == 0 ? "" : " ").append(s(sz, "size")).append("×").append(s(sz, "qty"));
        }
        o.addProperty("rfq_attrs", attrs.toString());
        o.add("price_list", new JsonArray());
        return o;
    }

    private List<String> imageMatches(String imageId) {
        if (imageId.isEmpty()) return null;
        List<String> ids = new ArrayList<>();
        JsonElement e = store.getAsJsonObject("image_searches").get(imageId);
        if (e != null) {
            for (JsonElement id : e.getAsJsonArray()) ids.add(id.getAsString());
        }
        return ids;
    }

    // ---------------------------------------------------------------- goods

    private static final List<String> NOT_FILTERS = java.util.Arrays.asList("action", "page", "page_size", "size", "user_id",
            "token", "sort_order", "keyword", "image_id", "topicId", "topic_id", "brand", "brand_id", "cat", "cat_id",
            "min_price", "max_price", "stock_area", "hide_like", "view_num");

    /** Goods matching the request's filters, in the requested order. */
    private List<JsonObject> filterGoods(Map<String, String> p) {
        String keyword = p("keyword", p).toLowerCase();
        String brand = p.containsKey("brand_id") && !p("brand_id", p).isEmpty() ? p("brand_id", p) : p("brand", p);
        String cat = p.containsKey("cat_id") && !p("cat_id", p).isEmpty() ? p("cat_id", p) : p("cat", p);
        String topic = p.containsKey("topicId") ? p("topicId", p) : p("topic_id", p);
        List<String> matches = imageMatches(p("image_id", p));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : list("goods")) {
            String text = (s(g, "goods_name") + " " + brandName(s(g, "brand_id")) + " " + s(g, "goods_code")).toLowerCase();
            if (!keyword.isEmpty() && !text.contains(keyword)) continue;
            if (!inList(brand, s(g, "brand_id")) || !inList(cat, s(g, "cat_id")) || !inList(p("stock_area", p), s(g, "stock_area"))) continue;
            if (!topic.isEmpty() && !topic.equals(s(g, "topic_id"))) continue;
            if (matches != null && !matches.contains(s(g, "goods_id"))) continue;
            if (!p("min_price", p).isEmpty() && i(g, "shop_price") < dbl(p("min_price", p))) continue;
            if (!p("max_price", p).isEmpty() && i(g, "shop_price") > dbl(p("max_price", p))) continue;
            boolean keep = true;
            for (Map.Entry<String, String> e : p.entrySet()) {
                // any other key naming a goods field (is_best, is_new, a home tab's key...) filters on it
                if (!NOT_FILTERS.contains(e.getKey()) && g.has(e.getKey()) && !e.getValue().isEmpty()
                        && !inList(e.getValue(), s(g, e.getKey()))) keep = false;
            }
            if (keep) rows.add(g);
        }
        // The app's sort buttons send "11" for 新品, "1" and "2" for price up and down, "12" for
        // 折扣 (the store has no discounts, so it keeps the store's order like "0").
        switch (p("sort_order", p)) {
            case "11":
                rows.sort(Comparator.comparingLong((JsonObject g) -> l(g, "add_time")).reversed());
                break;
            case "1":
                rows.sort(Comparator.comparingInt((JsonObject g) -> i(g, "shop_price")));
                break;
            case "2":
                rows.sort(Comparator.comparingInt((JsonObject g) -> i(g, "shop_price")).reversed());
                break;
            default:
                break;
        }
        return rows;
    }

    /** A goods row as RecommendBean.GoodsListBean. */
    private JsonObject goodsItem(JsonObject g, String uid) {
        JsonObject o = g.deepCopy();
        o.remove("products");
        JsonObject b = find("brands", "brand_id", s(g, "brand_id"));
        o.addProperty("brand_name", b == null ? "" : s(b, "brand_name"));
        o.addProperty("brand_logo", b == null ? "" : s(b, "brand_logo"));
        o.addProperty("shop_price_format", price(i(g, "shop_price")));
        o.addProperty("original_price_format", price(i(g, "shop_price")));
        o.addProperty("goods_number", String.valueOf(stock(g)));
        JsonObject area = stockArea(s(g, "stock_area"));
        o.addProperty("stock_area_name", area == null ? "" : s(area, "attr_name"));
        o.addProperty("stock_area_icon", area == null ? "" : s(area, "attr_icon"));
        JsonArray gallery = new JsonArray();
        gallery.add(img(s(g, "goods_thumb")));
        o.add("gallery", gallery);
        JsonArray sizes = new JsonArray();
        JsonArray sizeNames = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("products")) {
            JsonObject pr = e.getAsJsonObject();
            JsonObject sz = new JsonObject();
            sz.addProperty("product_id", s(pr, "product_id"));
            sz.addProperty("product_size", s(pr, "product_size"));
            sz.addProperty("product_number", s(pr, "product_number"));
            sizes.add(sz);
            sizeNames.add(s(pr, "product_size"));
        }
        o.add("size_list", sizes);
        o.add("goods_sizes", sizeNames);
        JsonArray attrArr = g.has("goods_attr_arr") ? g.getAsJsonArray("goods_attr_arr") : new JsonArray();
        StringBuilder attr = new StringBuilder();
        for (JsonElement e : attrArr) attr.append(attr.length() == 0 ? "" : " ").append(e.getAsString());
        o.addProperty("goods_attr", attr.toString());
        o.add("goods_attr_arr", attrArr.deepCopy());
        o.addProperty("copy_str", s(g, "goods_name") + " " + price(i(g, "shop_price")));
        o.addProperty("last_time", time(l(g, "add_time")));
        o.addProperty("is_favorite", isFavorite(uid, s(g, "goods_id")));
        o.addProperty("is_like", brandLiked(uid, s(g, "brand_id")) ? 1 : 0);
        o.addProperty("is_topic", 0);
        o.addProperty("is_down", 0);
        o.addProperty("is_lowest", 0);
        o.addProperty("activity_status", 0);
        o.addProperty("type", 1);
        return o;
    }

    private JsonObject goodsInfo(JsonObject me, String goodsId) {
        String uid = s(me, "user_id");
        JsonObject g = find("goods", "goods_id", goodsId);
        if (g == null) return fail(1, "商品不存在");
        JsonObject seen = null;
        for (JsonObject h : where("history", "user_id", uid)) {
            if (s(h, "goods_id").equals(goodsId)) seen = h;
        }
        if (seen == null) {
            seen = new JsonObject();
            seen.addProperty("user_id", uid);
            seen.addProperty("goods_id", goodsId);
            store.getAsJsonArray("history").add(seen);
        }
        seen.addProperty("history_time", now());
        JsonObject item = goodsItem(g, uid);
        JsonObject r = ok();
        r.add("goods", item);
        r.add("gallery", item.get("gallery").deepCopy());
        r.add("goods_sizes", item.get("goods_sizes").deepCopy());
        JsonArray products = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("products")) {
            JsonObject pr = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("product_id", s(pr, "product_id"));
            o.addProperty("goods_attr_value", s(g, "color") + "," + s(pr, "product_size"));
            o.addProperty("product_desc", s(g, "stock_desc"));
            o.addProperty("product_number", s(pr, "product_number"));
            o.addProperty("product_price", i(pr, "product_price"));
            o.addProperty("qihuo", "0");
            products.add(o);
        }
        r.add("products", products);
        r.addProperty("qihuo_shuoming", "");
        JsonArray like = new JsonArray();
        JsonArray series = new JsonArray();
        for (JsonObject other : list("goods")) {
            if (other == g) continue;
            if (s(other, "cat_id").equals(s(g, "cat_id"))) like.add(goodsItem(other, uid));
            if (s(other, "brand_id").equals(s(g, "brand_id"))) series.add(goodsItem(other, uid));
        }
        r.add("like_list", like);
        r.add("series_list", series);
        return r;
    }

    /** FilterEntry list of 4.1 for the given goods; "sort_order" comes last. */
    private JsonArray filterEntries(List<JsonObject> goods, String uid, boolean withBest) {
        JsonArray filter = new JsonArray();
        List<JsonObject> brands = new ArrayList<>();
        for (JsonObject b : list("brands")) {
            if (goods.stream().anyMatch(g -> s(g, "brand_id").equals(s(b, "brand_id")))) brands.add(b);
        }
        JsonArray brandAttrs = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byLetter(brands).entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("letter", e.getKey());
            JsonArray l = new JsonArray();
            for (JsonObject b : e.getValue()) {
                JsonObject o = brandData(b);
                o.addProperty("is_like", brandLiked(uid, s(b, "brand_id")) ? 1 : 0);
                l.add(o);
            }
            group.add("list", l);
            brandAttrs.add(group);
        }
        JsonObject brandEntry = entry("品牌", "brand", brandAttrs);
        JsonArray best = new JsonArray();
        for (JsonObject b : brands) {
            if (i(b, "is_best") != 1) continue;
            JsonObject o = brandData(b);
            o.addProperty("brandId", s(b, "brand_id"));
            o.addProperty("brandName", s(b, "brand_name"));
            o.addProperty("brand_logo", s(b, "brand_logo"));
            best.add(o);
        }
        brandEntry.add("best_brand", best);
        filter.add(brandEntry);
        for (JsonObject c : list("cats")) {
            JsonObject attr = new JsonObject();
            attr.addProperty("cat_name", s(c, "cat_name"));
            JsonArray subs = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("sub_list")) {
                JsonObject sub = e.getAsJsonObject().deepCopy();
                sub.addProperty("goods_num", String.valueOf(goods.stream().filter(g -> s(g, "cat_id").equals(s(sub, "cat_id"))).count()));
                subs.add(sub);
            }
            attr.add("sub_list", subs);
            JsonArray attrs = new JsonArray();
            attrs.add(attr);
            filter.add(entry(s(c, "label"), "cat", attrs));
        }
        filter.add(entry("颜色", "color", store.getAsJsonArray("colors").deepCopy()));
        filter.add(entry("价格", "price", new JsonArray()));
        JsonArray areas = new JsonArray();
        for (JsonObject a : list("stock_areas")) {
            JsonObject o = new JsonObject();
            o.addProperty("attr_name", s(a, "attr_name"));
            o.addProperty("attr_value", i(a, "attr_value"));
            areas.add(o);
        }
        filter.add(entry("发货地", "stock_area", areas));
        filter.add(entry("排序", "sort_order", store.getAsJsonArray("sort_orders").deepCopy()));
        return filter;
    }

    private static JsonObject entry(String label, String inputName, JsonArray attrs) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("input_name", inputName);
        o.add("attrs", attrs);
        return o;
    }

    private Map<String, List<JsonObject>> byLetter(List<JsonObject> brands) {
        Map<String, List<JsonObject>> groups = new TreeMap<>();
        for (JsonObject b : brands) groups.computeIfAbsent(s(b, "letter"), k -> new ArrayList<>()).add(b);
        return groups;
    }

    private JsonObject brandData(JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("brand_id", s(b, "brand_id"));
        o.addProperty("brand_name", s(b, "brand_name"));
        o.addProperty("goods_num", String.valueOf(goodsOfBrand(s(b, "brand_id")).size()));
        return o;
    }

    private JsonObject brandListItem(JsonObject b) {
        JsonObject o = brandData(b);
        o.addProperty("brand_logo", s(b, "brand_logo"));
        return o;
    }

    private List<JsonObject> goodsOfBrand(String brandId) {
        return where("goods", "brand_id", brandId);
    }

    private String brandName(String brandId) {
        JsonObject b = find("brands", "brand_id", brandId);
        return b == null ? "" : s(b, "brand_name");
    }

    private boolean brandLiked(String uid, String brandId) {
        for (JsonObject f : where("brand_likes", "user_id", uid)) {
            if (s(f, "brand_id").equals(brandId)) return true;
        }
        return false;
    }

    private int isFavorite(String uid, String goodsId) {
        for (JsonObject f : where("favorites", "user_id", uid)) {
            if (s(f, "goods_id").equals(goodsId)) return 1;
        }
        return 0;
    }

    private JsonObject product(String goodsId, String productId) {
        JsonObject g = find("goods", "goods_id", goodsId);
        if (g == null) return null;
        for (JsonElement e : g.getAsJsonArray("products")) {
            if (s(e.getAsJsonObject(), "product_id").equals(productId)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject productById(String productId) {
        for (JsonObject g : list("goods")) {
            JsonObject pr = product(s(g, "goods_id"), productId);
            if (pr != null) return pr;
        }
        return null;
    }

    private JsonObject goodsOfProduct(String productId) {
        for (JsonObject g : list("goods")) {
            if (product(s(g, "goods_id"), productId) != null) return g;
        }
        return null;
    }

    private int stock(JsonObject g) {
        int n = 0;
        for (JsonElement e : g.getAsJsonArray("products")) n += i(e.getAsJsonObject(), "product_number");
        return n;
    }

    private JsonObject stockArea(String value) {
        return find("stock_areas", "attr_value", value);
    }

    private static JsonObject img(String src) {
        JsonObject o = new JsonObject();
        o.addProperty("img_original", src);
        o.addProperty("thumb_url", src);
        o.addProperty("up_original", src);
        return o;
    }

    private static JsonObject keywordObject(String keyword) {
        JsonObject o = new JsonObject();
        o.addProperty("keyword", keyword);
        return o;
    }

    // ---------------------------------------------------------------- cart, checkout, orders

    private int cartNumber(String uid) {
        int n = 0;
        for (JsonObject c : where("cart", "user_id", uid)) n += i(c, "goods_number");
        return n;
    }

    /** A cart row as HKCartBean.ProductListBean; rec_type 1 while the size is in stock. */
    private JsonObject cartRow(JsonObject c, String uid) {
        JsonObject g = find("goods", "goods_id", s(c, "goods_id"));
        JsonObject pr = product(s(c, "goods_id"), s(c, "product_id"));
        if (g == null || pr == null) return null;
        JsonObject b = find("brands", "brand_id", s(g, "brand_id"));
        JsonObject area = stockArea(s(g, "stock_area"));
        int n = i(c, "goods_number");
        int unit = i(pr, "product_price");
        JsonObject o = new JsonObject();
        o.addProperty("rec_id", s(c, "rec_id"));
        o.addProperty("rec_type", i(pr, "product_number") > 0 ? 1 : 2);
        o.addProperty("goods_id", s(g, "goods_id"));
        o.addProperty("goods_name", s(g, "goods_name"));
        o.addProperty("goods_thumb", s(g, "goods_thumb"));
        o.addProperty("brand_id", s(g, "brand_id"));
        o.addProperty("brand_name", b == null ? "" : s(b, "brand_name"));
        o.addProperty("brand_logo", b == null ? "" : s(b, "brand_logo"));
        o.addProperty("product_id", s(pr, "product_id"));
        o.addProperty("product_color", s(g, "color"));
        o.addProperty("product_size", s(pr, "product_size"));
        o.addProperty("product_number", s(pr, "product_number"));
        o.addProperty("goods_number", n);
        o.addProperty("goods_price", unit);
        o.addProperty("goods_price_format", price(unit));
        o.addProperty("goods_amount_format", price(unit * n));
        o.addProperty("is_favorite", isFavorite(uid, s(g, "goods_id")));
        o.addProperty("stock_area", s(g, "stock_area"));
        o.addProperty("stock_area_name", area == null ? "" : s(area, "attr_name"));
        o.addProperty("stock_area_icon", area == null ? "" : s(area, "attr_icon"));
        o.addProperty("tags", s(g, "stock_desc"));
        return o;
    }

    /** pro_list[<key>][<field>] = value, grouped by key. */
    private static Map<String, Map<String, String>> proList(Map<String, String> p) {
        Map<String, Map<String, String>> groups = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            Matcher m = PRO_LIST.matcher(e.getKey());
            if (m.matches()) groups.computeIfAbsent(m.group(1), k -> new HashMap<>()).put(m.group(2), e.getValue());
        }
        return groups;
    }

    /** The lines a buy_one / cart_address / checkout request names: product, number and, from the cart, rec_id. */
    private List<JsonObject> lines(JsonObject me, Map<String, String> p, boolean fromCart) {
        List<JsonObject> lines = new ArrayList<>();
        String goodsId = p("goods_id", p);
        for (Map.Entry<String, Map<String, String>> e : proList(p).entrySet()) {
            Map<String, String> pro = e.getValue();
            JsonObject line = new JsonObject();
            if (fromCart) {
                JsonObject c = find("cart", "rec_id", pro.getOrDefault("rec_id", ""));
                if (c == null || !s(c, "user_id").equals(s(me, "user_id"))) continue;
                line.addProperty("rec_id", s(c, "rec_id"));
                line.addProperty("goods_id", s(c, "goods_id"));
                line.addProperty("product_id", s(c, "product_id"));
                line.addProperty("goods_number", num(pro.get("product_number"), i(c, "goods_number")));
            } else {
                String productId = pro.containsKey("product_id") ? pro.get("product_id") : e.getKey();
                JsonObject g = product(goodsId, productId) != null ? find("goods", "goods_id", goodsId) : goodsOfProduct(productId);
                if (g == null) continue;
                line.addProperty("rec_id", "");
                line.addProperty("goods_id", s(g, "goods_id"));
                line.addProperty("product_id", productId);
                line.addProperty("goods_number", num(pro.get("product_number"), 1));
            }
            lines.add(line);
        }
        return lines;
    }

    private JsonObject buyBean(JsonObject me, Map<String, String> p, boolean fromCart) {
        List<JsonObject> lines = lines(me, p, fromCart);
        if (lines.isEmpty()) return fail(1, "请选择商品");
        JsonArray products = new JsonArray();
        float amount = 0;
        String area = "1";
        for (JsonObject line : lines) {
            JsonObject g = find("goods", "goods_id", s(line, "goods_id"));
            JsonObject pr = product(s(g, "goods_id"), s(line, "product_id"));
            JsonObject row = cartRowFor(line, g, pr, s(me, "user_id"));
            amount += i(pr, "product_price") * i(line, "goods_number");
            area = s(g, "stock_area");
            products.add(row);
        }
        return buyReply(me, fromCart ? "" : s(lines.get(0), "goods_id"), products, amount, area);
    }

    /** BuyBean for the given product rows: the default address, totals, claimed coupons, balance. */
    private JsonObject buyReply(JsonObject me, String goodsId, JsonArray products, float amount, String area) {
        JsonObject r = ok();
        JsonObject goods = new JsonObject();
        goods.addProperty("goods_id", goodsId);
        r.add("goods", goods);
        r.add("product_list", products);
        JsonObject address = null;
        for (JsonObject a : where("addresses", "user_id", s(me, "user_id"))) {
            if (address == null || "1".equals(s(a, "is_default"))) address = a;
        }
        JsonObject addr = new JsonObject();
        for (String k : new String[]{"consignee", "mobile", "province", "city", "district", "address"}) {
            addr.addProperty(k, address == null ? "" : s(address, k));
        }
        r.add("address", addr);
        JsonObject total = new JsonObject();
        total.addProperty("goods_amount", amount);
        total.addProperty("formated_goods_amount", price(amount));
        float fee = shippingFee(area, address == null ? "" : s(address, "region"));
        total.addProperty("shipping_fee", fee);
        total.addProperty("shipping_fee_1", shippingFee(area, "中国大陆"));
        total.addProperty("shipping_fee_2", 0);
        total.addProperty("shipping_fee_3", shippingFee(area, "海外"));
        r.add("total", total);
        JsonArray bonus = new JsonArray();
        JsonObject c = store.getAsJsonObject("coupon");
        if (contains(me.getAsJsonArray("coupons"), s(c, "coupon_id"))) {
            JsonObject b = new JsonObject();
            b.addProperty("bonus_id", s(c, "coupon_id"));
            b.addProperty("bonus_name", s(c, "bonus_name"));
            b.addProperty("bonus_amount", s(c, "bonus_amount"));
            bonus.add(b);
        }
        r.add("bonus_list", bonus);
        r.add("cash_list", new JsonArray());
        JsonObject points = new JsonObject();
        points.addProperty("pay_points_use", 0);
        points.addProperty("pay_points_money", 0);
        points.addProperty("pay_points_des", "");
        r.add("pay_points", points);
        JsonObject alert = new JsonObject();
        alert.addProperty("is_view", 0);
        alert.addProperty("title", "");
        alert.addProperty("model_key", "");
        alert.addProperty("model_param", "");
        r.add("order_alert", alert);
        r.addProperty("user_money", s(me.getAsJsonObject("member_info"), "user_money"));
        r.addProperty("notes", "");
        r.add("notes_arr_1", new JsonArray());
        r.add("notes_arr_2", new JsonArray());
        return r;
    }

    private JsonObject cartRowFor(JsonObject line, JsonObject g, JsonObject pr, String uid) {
        JsonObject c = new JsonObject();
        c.addProperty("rec_id", s(line, "rec_id"));
        c.addProperty("goods_id", s(g, "goods_id"));
        c.addProperty("product_id", s(pr, "product_id"));
        c.addProperty("goods_number", i(line, "goods_number"));
        JsonObject row = cartRow(c, uid);
        row.addProperty("product_number", String.valueOf(i(line, "goods_number")));
        return row;
    }

    /** Mainland China ships free; Hong Kong stock and overseas addresses pay a flat fee. */
    private static int shippingFee(String stockArea, String region) {
        return "2".equals(stockArea) || "海外".equals(region) ? 30 : 0;
    }

    private JsonObject checkout(JsonObject me, Map<String, String> p, boolean fromCart) {
        String uid = s(me, "user_id");
        if (!fromCart && p("goods_id", p).startsWith("rfq")) {
            JsonObject b = find("bids", "rfq_price_id", p("goods_id", p).substring(3));
            JsonObject q = b == null ? null : rfqOfSize(s(b, "rfq_number_id"));
            if (q == null || !s(q, "user_id").equals(uid) || !"1".equals(s(b, "status"))) return fail(1, "报价已失效");
            if (p("consignee", p).isEmpty() || p("address", p).isEmpty()) return fail(1, "请填写收货地址");
            JsonObject o = newOrder(me, p, s(b, "user_id"));
            o.addProperty("rfq_price_id", s(b, "rfq_price_id"));
            o.addProperty("rfq_price", bidAmount(b));
            b.addProperty("status", "4");
            b.addProperty("order_sn", s(o, "order_sn"));
            q.addProperty("status", "6");
            JsonObject r = ok();
            r.addProperty("order_id", s(o, "order_id"));
            return r;
        }
        List<JsonObject> lines = lines(me, p, fromCart);
        if (lines.isEmpty()) return fail(1, "请选择商品");
        // shipping_type 2 is pickup (HKActivity's 自提 page): no delivery address
        if (p("consignee", p).isEmpty() || p("mobile", p).isEmpty() || (p("address", p).isEmpty() && !"2".equals(p("shipping_type", p)))) {
            return fail(1, "请填写收货地址");
        }
        JsonArray goods = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject pr = productById(s(line, "product_id"));
            if (pr == null || i(pr, "product_number") < i(line, "goods_number")) return fail(1, "库存不足");
            JsonObject og = new JsonObject();
            og.addProperty("goods_id", s(line, "goods_id"));
            og.addProperty("product_id", s(line, "product_id"));
            og.addProperty("goods_number", i(line, "goods_number"));
            og.addProperty("goods_price", i(pr, "product_price"));
            goods.add(og);
        }
        for (JsonObject line : lines) {
            JsonObject pr = productById(s(line, "product_id"));
            pr.addProperty("product_number", String.valueOf(i(pr, "product_number") - i(line, "goods_number")));
            if (fromCart) removeWhere("cart", c -> s(c, "rec_id").equals(s(line, "rec_id")));
        }
        double bonus = 0;
        String bonusId = p("bonus_id", p);
        JsonArray coupons = me.getAsJsonArray("coupons");
        if (!bonusId.isEmpty() && contains(coupons, bonusId)) {
            bonus = dbl(s(store.getAsJsonObject("coupon"), "bonus_amount"));
            coupons.remove(new com.google.gson.JsonPrimitive(bonusId));
        }
        JsonObject o = newOrder(me, p, "");
        o.addProperty("bonus", bonus);
        o.add("goods", goods);
        JsonObject r = ok();
        r.addProperty("order_id", s(o, "order_id"));
        return r;
    }

    /** A new unpaid order of the user to the given seller ("" = the shop), address from the request. */
    private JsonObject newOrder(JsonObject me, Map<String, String> p, String saleUserId) {
        JsonObject o = new JsonObject();
        String id = newId();
        o.addProperty("order_id", id);
        o.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.addProperty("user_id", s(me, "user_id"));
        o.addProperty("sale_user_id", saleUserId);
        o.addProperty("order_type", "1");
        o.addProperty("shipping_status", "0");
        o.addProperty("add_time", now());
        o.addProperty("shipping_fee", dbl(p("shipping_fee", p)));
        o.addProperty("surplus", 0);
        o.addProperty("bonus", 0);
        o.addProperty("pay_name", p("pay_name", p));
        o.addProperty("consignee", p("consignee", p));
        o.addProperty("mobile", p("mobile", p));
        o.addProperty("address", p("province", p) + p("city", p) + p("district", p) + p("address", p));
        o.add("goods", new JsonArray());
        store.getAsJsonArray("orders").add(o);
        return o;
    }

    private double bidAmount(JsonObject b) {
        return dbl(s(b, "price")) * Math.max(1, i(rfqSize(s(b, "rfq_number_id")), "qty"));
    }

    /** Mean colour (r, g, b) of a picture's pixels; null when the bytes are no picture. */
    private static int[] meanColour(byte[] picture) {
        java.awt.image.BufferedImage image;
        try {
            image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
        } catch (IOException e) {
            return null;
        }
        if (image == null) return null;
        long[] sum = new long[3];
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int c = image.getRGB(x, y);
                sum[0] += c >> 16 & 0xff;
                sum[1] += c >> 8 & 0xff;
                sum[2] += c & 0xff;
            }
        }
        long n = (long) image.getWidth() * image.getHeight();
        return new int[]{(int) (sum[0] / n), (int) (sum[1] / n), (int) (sum[2] / n)};
    }

    /** Whether the colour is close to a store colour's attr_color ("#RRGGBB"). */
    private static boolean nearColour(int[] rgb, JsonObject colour) {
        if (colour == null) return false;
        int hex = Integer.parseInt(s(colour, "attr_color").substring(1), 16);
        int dr = rgb[0] - (hex >> 16 & 0xff), dg = rgb[1] - (hex >> 8 & 0xff), db = rgb[2] - (hex & 0xff);
        return dr * dr + dg * dg + db * db < 40 * 40;
    }

    /** Bytes of a picture this server serves (placeholder or upload); null for any other address. */
    private byte[] bytesOf(String url) {
        if (url.startsWith(url() + "img/")) return PNG;
        if (url.startsWith(url() + "files/")) return files.get(url.substring((url() + "files/").length()));
        return null;
    }

    /** Balance pays with use_surplus=1 when it covers the total; Alipay/WeChat only when a test set paid. */
    private JsonObject paymentCheck(JsonObject me, Map<String, String> p) {
        JsonObject o = order(s(me, "user_id"), p("order_id", p));
        if (o == null) return fail(1, "订单不存在");
        if (!"1".equals(s(o, "order_type"))) return fail(1, "订单已支付或已关闭");
        JsonObject m = me.getAsJsonObject("member_info");
        double total = orderTotal(o);
        boolean surplus = "1".equals(p("use_surplus", p)) && dbl(s(m, "user_money")) >= total;
        JsonObject r = ok();
        JsonObject payment = new JsonObject();
        if (paid) {
            if (surplus) {
                m.addProperty("user_money", money(dbl(s(m, "user_money")) - total));
                o.addProperty("surplus", total);
            }
            o.addProperty("order_type", "2");
            o.addProperty("pay_time", now());
            r.addProperty("is_payment", 0);
            payment.addProperty("pay_info", "");
        } else {
            if (surplus) return fail(1, "支付未完成");
            r.addProperty("is_payment", 1);
            payment.addProperty("pay_info", payInfo(p("pay_name", p), s(o, "order_sn")));
        }
        r.add("payment", payment);
        return r;
    }

    /** Payment order for the SDK stand-ins: WxPayBean JSON for weixin, an order string for alipay. */
    private static String payInfo(String payName, String orderSn) {
        if ("weixin".equals(payName)) {
            JsonObject w = new JsonObject();
            w.addProperty("appid", "");
            w.addProperty("partnerid", "");
            w.addProperty("prepayid", "prepay_" + orderSn);
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("noncestr", orderSn);
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("sign", "");
            return w.toString();
        }
        return "out_trade_no=" + orderSn;
    }

    private JsonObject buyVip(JsonObject me, Map<String, String> p) {
        JsonObject r = ok();
        JsonObject payment = new JsonObject();
        payment.addProperty("pay_info", payInfo(p("pay_name", p), "vip" + s(me, "user_id")));
        r.add("payment", payment);
        if (paid) me.getAsJsonObject("member_info").addProperty("club_vip", 1);
        return r;
    }

    private JsonObject clubBuy(JsonObject me, Map<String, String> p, String action) {
        JsonObject post = find("club_posts", "goods_id", p("goods_id", p));
        if (post == null) return fail(1, "动态不存在");
        if (action.equals("buy")) {
            JsonObject r = ok();
            JsonArray fees = new JsonArray();
            JsonObject service = new JsonObject();
            service.addProperty("type", "service");
            service.addProperty("label", "平台服务费");
            service.addProperty("fee", "0.00");
            service.addProperty("desc", "担保交易，确认收货后放款");
            fees.add(service);
            JsonObject fee = new JsonObject();
            fee.addProperty("type", "identify");
            fee.addProperty("label", "鉴定费");
            fee.addProperty("fee", "50.00");
            fee.addProperty("desc", "");
            fees.add(fee);
            r.add("fee_list", fees);
            r.add("goods", postItem(post, s(me, "user_id")));
            return r;
        }
        if (p("consignee", p).isEmpty() || p("address", p).isEmpty()) return fail(1, "请填写收货地址");
        JsonObject o = newOrder(me, p, s(post, "sale_user_id"));
        o.addProperty("club_price", dbl(s(post, "shop_price")) + ("1".equals(p("identify", p)) ? 50 : 0));
        o.addProperty("club_goods_id", s(post, "goods_id"));
        JsonObject r = ok();
        r.addProperty("order_id", s(o, "order_id"));
        return r;
    }

    private List<JsonObject> orders(String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : where("orders", "user_id", uid)) {
            if (!"7".equals(s(o, "order_type"))) rows.add(o);
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> l(o, "add_time")).reversed());
        return rows;
    }

    private JsonObject order(String uid, String orderId) {
        JsonObject o = find("orders", "order_id", orderId);
        return o != null && (s(o, "user_id").equals(uid) || s(o, "sale_user_id").equals(uid)) ? o : null;
    }

    private double goodsAmount(JsonObject o) {
        double amount = dbl(s(o, "club_price")) + dbl(s(o, "rfq_price"));
        for (JsonElement e : o.getAsJsonArray("goods")) {
            amount += i(e.getAsJsonObject(), "goods_price") * i(e.getAsJsonObject(), "goods_number");
        }
        return amount;
    }

    private double orderTotal(JsonObject o) {
        return Math.max(0, goodsAmount(o) + dbl(s(o, "shipping_fee")) - dbl(s(o, "bonus")));
    }

    /** Moves an order from state `from` (any when null) to `to`, stamping `stamp`. */
    private JsonObject orderStep(String uid, Map<String, String> p, String from, String to, String stamp) {
        JsonObject o = order(uid, p("order_id", p));
        if (o == null) return fail(1, "订单不存在");
        if (from != null && !from.equals(s(o, "order_type"))) return fail(1, "订单当前状态不能这样操作");
        if (to.equals("6")) {
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject pr = productById(s(e.getAsJsonObject(), "product_id"));
                if (pr != null) pr.addProperty("product_number", String.valueOf(i(pr, "product_number") + i(e.getAsJsonObject(), "goods_number")));
            }
        }
        o.addProperty("order_type", to);
        o.addProperty(stamp, now());
        return ok();
    }

    private JsonArray orderGoods(JsonObject o, boolean detail) {
        JsonArray rows = new JsonArray();
        JsonObject bid = find("bids", "rfq_price_id", s(o, "rfq_price_id"));
        if (bid != null) {
            JsonObject q = rfqOfSize(s(bid, "rfq_number_id"));
            JsonObject sz = rfqSize(s(bid, "rfq_number_id"));
            JsonObject row = new JsonObject();
            row.addProperty("goods_id", "");
            row.addProperty("goods_name", q == null ? "" : s(q, "rfq_name"));
            row.addProperty("goods_thumb", q == null ? "" : s(q, "rfq_image"));
            row.addProperty("goods_number", sz == null ? "1" : s(sz, "qty"));
            row.addProperty("goods_price_format", price(dbl(s(bid, "price"))));
            row.addProperty("goods_attr_size", sz == null ? "" : s(sz, "size"));
            row.addProperty(detail ? "tags" : "goods_sn", "");
            if (!detail) row.addProperty("stock_area", q == null ? "" : s(q, "stock_area"));
            rows.add(row);
        }
        JsonObject post = find("club_posts", "goods_id", s(o, "club_goods_id"));
        if (post != null) {
            JsonObject item = postItem(post, s(o, "user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("goods_id", s(post, "goods_id"));
            row.addProperty("goods_name", s(post, "goods_desc"));
            row.addProperty("goods_thumb", s(item, "goods_thumb"));
            row.addProperty("goods_number", "1");
            row.addProperty("goods_price_format", price(dbl(s(o, "club_price"))));
            row.addProperty("goods_attr_size", "");
            row.addProperty(detail ? "tags" : "goods_sn", "");
            if (!detail) row.addProperty("stock_area", s(post, "stock_area"));
            rows.add(row);
        }
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject og = e.getAsJsonObject();
            JsonObject g = find("goods", "goods_id", s(og, "goods_id"));
            JsonObject pr = product(s(og, "goods_id"), s(og, "product_id"));
            JsonObject row = new JsonObject();
            row.addProperty("goods_id", s(og, "goods_id"));
            row.addProperty("goods_name", g == null ? "" : s(g, "goods_name"));
            row.addProperty("goods_thumb", g == null ? "" : s(g, "goods_thumb"));
            row.addProperty("goods_number", s(og, "goods_number"));
            row.addProperty("goods_price_format", price(i(og, "goods_price")));
            row.addProperty("goods_attr_size", pr == null ? "" : s(pr, "product_size"));
            if (detail) {
                row.addProperty("goods_attr_color", g == null ? "" : s(g, "color"));
                row.addProperty("tags", g == null ? "" : s(g, "stock_desc"));
            } else {
                row.addProperty("goods_sn", g == null ? "" : s(g, "goods_code"));
                row.addProperty("brand_name", g == null ? "" : brandName(s(g, "brand_id")));
                row.addProperty("stock_area", g == null ? "" : s(g, "stock_area"));
            }
            rows.add(row);
        }
        return rows;
    }

    private JsonObject orderListItem(JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("order_id", s(o, "order_id"));
        row.addProperty("order_sn", s(o, "order_sn"));
        row.addProperty("order_type", s(o, "order_type"));
        row.addProperty("formated_add_time", time(l(o, "add_time")));
        row.addProperty("formated_goods_amount", price(goodsAmount(o)));
        row.addProperty("formated_total_fee", price(orderTotal(o)));
        row.add("goods_list", orderGoods(o, false));
        return row;
    }

    /**
     * The order tabs' view_type (1 待付款, 2 商家确认中, 3 待发货, 4 待收货, 5 已取消, 6 已收货, 7 已退款,
     * 8 已过期, as MyAllUnderwayOrderFragment and MyAllCompleteOrderFragment send them) to the order_type
     * they list; a paid order waits on 商家确认中 until its seller confirms it (sup/order_confirm), then on 待发货.
     */
    private static final String[] VIEW_ORDER_TYPE = {"", "1", "2", "2", "3", "6", "4", "5", "8"};

    /**
     * The tab whose orders order_count's type_N counts, as the tabs read them: type_4 on 待发货, type_3 on 待收货
     * (MyFragment's 待收货 badge reads type_6, the 已收货 tab's count).
     */
    private static final int[] COUNT_TAB = {0, 1, 2, 4, 3, 5, 6, 7, 8};

    private static boolean onTab(JsonObject o, int tab) {
        return VIEW_ORDER_TYPE[tab].equals(s(o, "order_type")) && (tab != 2 && tab != 3 || "1".equals(s(o, "sup_confirmed")) == (tab == 3));
    }

    private static final String[] STATUS_TITLES = {"", "待付款", "待发货", "待收货", "已完成", "已退款", "已取消", "已删除", "已关闭"};

    private JsonObject orderDetail(JsonObject o) {
        JsonObject info = new JsonObject();
        int type = num(s(o, "order_type"), 1);
        info.addProperty("status_title", type < STATUS_TITLES.length ? STATUS_TITLES[type] : "");
        info.addProperty("status_desc", "");
        for (String k : new String[]{"consignee", "mobile", "address", "order_sn", "order_type", "shipping_status"}) info.addProperty(k, s(o, k));
        info.addProperty("formated_goods_amount", price(goodsAmount(o)));
        info.addProperty("formated_shipping_fee", price(dbl(s(o, "shipping_fee"))));
        info.addProperty("formated_total_fee", price(orderTotal(o)));
        info.addProperty("formated_surplus", price(dbl(s(o, "surplus"))));
        info.addProperty("formated_bonus", price(dbl(s(o, "bonus"))));
        info.addProperty("formated_cash", price(0));
        info.addProperty("formated_integral_money", price(0));
        info.addProperty("formated_payment_total", price(orderTotal(o) - dbl(s(o, "surplus"))));
        for (String k : new String[]{"add_time", "pay_time", "shipping_time", "finish_time", "cancel_time", "close_time", "refund_time", "delete_time"}) {
            info.addProperty("formated_" + k, o.has(k) ? time(l(o, k)) : "");
        }
        info.add("goods_list", orderGoods(o, true));
        JsonObject r = ok();
        r.add("order_info", info);
        JsonArray pickings = new JsonArray();
        if (!"0".equals(s(o, "shipping_status"))) {
            JsonObject picking = new JsonObject();
            picking.addProperty("picking_id", s(o, "order_id"));
            picking.addProperty("picking_status", "1");
            picking.addProperty("picking_type", "1");
            JsonArray moves = new JsonArray();
            for (JsonElement e : orderGoods(o, false)) {
                JsonObject g = e.getAsJsonObject();
                JsonObject mv = new JsonObject();
                mv.addProperty("goods_thumb", s(g, "goods_thumb"));
                mv.addProperty("goods_attr", s(g, "goods_attr_size"));
                mv.addProperty("goods_number", s(g, "goods_number"));
                moves.add(mv);
            }
            picking.add("move_list", moves);
            pickings.add(picking);
        }
        r.add("picking_list", pickings);
        return r;
    }

    // ---------------------------------------------------------------- notices

    /** The user's own notices plus those for everyone (empty user_id), newest first; typeid null = all. */
    private List<JsonObject> notices(String uid, String typeid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : list("notices")) {
            if ((s(n, "user_id").equals(uid) || s(n, "user_id").isEmpty()) && (typeid == null || typeid.equals(s(n, "typeid")))) rows.add(n);
        }
        rows.sort(Comparator.comparingLong((JsonObject n) -> l(n, "add_time")).reversed());
        return rows;
    }

    private int unreadNotices(String uid, String typeid) {
        int n = 0;
        for (JsonObject row : notices(uid, typeid)) {
            if (i(row, "read") == 0) n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- chat

    private long nextChatId() {
        long max = 0;
        for (JsonObject c : list("chat")) max = Math.max(max, l(c, "cid"));
        return max + 1;
    }

    /** A stored message as ChatRecordBean, with both sides' names and avatars. */
    private JsonObject chatRecord(JsonObject c) {
        JsonObject o = c.deepCopy();
        String[] from = party(s(c, "go_id"));
        String[] to = party(s(c, "to_id"));
        o.addProperty("username", from[0]);
        o.addProperty("avatar", from[1]);
        o.addProperty("to_username", to[0]);
        o.addProperty("to_avatar", to[1]);
        return o;
    }

    private String[] party(String imId) {
        if (imId.equals(s(store, "kefu_im_id"))) {
            JsonObject service = store.getAsJsonObject("service");
            return new String[]{s(service, "nickname"), s(service, "face")};
        }
        JsonObject u = find("users", "im_id", imId);
        return u == null ? new String[]{"", ""} : new String[]{s(u, "sale_name"), s(u, "sale_face")};
    }

    private static final String[] EMITS = {"", "say", "images", "goods", "coupon", "order", "audio"};

    private String frame(JsonObject c, boolean mine) {
        JsonObject data = chatRecord(c);
        data.addProperty("mine", mine);
        int cate = i(c, "cate");
        JsonObject f = new JsonObject();
        f.addProperty("emit", cate > 0 && cate < EMITS.length ? EMITS[cate] : "say");
        f.add("data", data);
        return f.toString();
    }

    private void push(String imId, String text) {
        List<WebSocket> list = sockets.get(imId);
        if (list != null) {
            for (WebSocket ws : list) ws.send(text);
        }
    }

    /** Chat socket: bind registers the socket under the user's im id; msg_type marks messages read and tells the sender. */
    private class ChatListener extends WebSocketListener {
        private String imId;

        @Override
        public void onMessage(WebSocket ws, String text) {
            synchronized (ShopServer.this) {
                JsonObject frame;
                try {
                    frame = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    return;
                }
                JsonObject data = frame.has("data") && frame.get("data").isJsonObject() ? frame.getAsJsonObject("data") : new JsonObject();
                String emit = s(frame, "emit");
                if (emit.equals("bind")) {
                    if (imId != null) sockets.getOrDefault(imId, new ArrayList<>()).remove(ws);
                    imId = s(data, "im_id");
                    JsonObject u = find("users", "im_id", imId);
                    if (u != null) u.addProperty("client_id", s(data, "client_id"));
                    sockets.computeIfAbsent(imId, k -> new ArrayList<>()).add(ws);
                    // acknowledged as a receipt for nothing (cid -1 from nobody), which every listener ignores
                    JsonObject ack = new JsonObject();
                    ack.addProperty("type", 0);
                    ack.addProperty("cid", -1);
                    ack.addProperty("go_id", "");
                    ack.addProperty("to_id", imId);
                    JsonObject reply = new JsonObject();
                    reply.addProperty("emit", "msg_type");
                    reply.add("data", ack);
                    ws.send(reply.toString());
                } else if (emit.equals("msg_type")) {
                    long cid = l(data, "cid");
                    for (JsonObject c : list("chat")) {
                        if (s(c, "go_id").equals(s(data, "go_id")) && s(c, "to_id").equals(s(data, "to_id")) && (cid == -1 || l(c, "cid") == cid)) {
                            c.addProperty("status", 1);
                        }
                    }
                    push(s(data, "go_id"), frame.toString());
                }
            }
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            drop(ws);
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            drop(ws);
        }

        private void drop(WebSocket ws) {
            synchronized (ShopServer.this) {
                if (imId != null && sockets.containsKey(imId)) sockets.get(imId).remove(ws);
            }
        }
    }

    // ---------------------------------------------------------------- store helpers

    private JsonArray array(String coll) {
        if (!store.has(coll)) store.add(coll, new JsonArray());
        return store.getAsJsonArray(coll);
    }

    private List<JsonObject> list(String coll) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array(coll)) rows.add(e.getAsJsonObject());
        return rows;
    }

    private List<JsonObject> where(String coll, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : list(coll)) {
            if (s(o, key).equals(value)) rows.add(o);
        }
        return rows;
    }

    private JsonObject find(String coll, String key, String value) {
        List<JsonObject> rows = where(coll, key, value);
        return rows.isEmpty() || value.isEmpty() ? null : rows.get(0);
    }

    private void removeWhere(String coll, java.util.function.Predicate<JsonObject> test) {
        for (Iterator<JsonElement> it = array(coll).iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) it.remove();
        }
    }

    private String newId() {
        int n = store.get("next_id").getAsInt() + 1;
        store.addProperty("next_id", n);
        return String.valueOf(n);
    }

    /** One page of items with the contract's pager: max_page = max(1, ceil(total / page_size)). */
    private static JsonObject paged(List<JsonObject> items, Map<String, String> p, String listKey) {
        int page = Math.max(1, num(p.get("page"), 1));
        int size = Math.max(1, num(p.containsKey("page_size") ? p.get("page_size") : p.get("size"), 10));
        int maxPage = Math.max(1, (items.size() + size - 1) / size);
        JsonArray rows = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(items.size(), page * size); k++) rows.add(items.get(k));
        JsonObject pager = new JsonObject();
        pager.addProperty("count", String.valueOf(items.size()));
        pager.addProperty("size", size);
        pager.addProperty("page", page);
        pager.addProperty("max_page", maxPage);
        pager.addProperty("next_page", Math.min(page + 1, maxPage));
        JsonObject r = ok();
        r.add("pager", pager);
        r.add(listKey, rows);
        return r;
    }

    private static JsonObject ok() {
        return fail(0, "ok");
    }

    private static JsonObject fail(int error, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("error", error);
        r.addProperty("message", message);
        r.addProperty("msg", message);
        return r;
    }

    private static String p(String key, Map<String, String> p) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        return (int) dbl(s(o, key));
    }

    private static long l(JsonObject o, String key) {
        try {
            return Long.parseLong(s(o, key));
        } catch (NumberFormatException e) {
            return (long) dbl(s(o, key));
        }
    }

    private static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** True when `list` (comma-separated ids) is empty or holds `value`. */
    private static boolean inList(String list, String value) {
        if (list.isEmpty()) return true;
        for (String v : list.split(",")) {
            if (v.trim().equals(value)) return true;
        }
        return false;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    private static String price(double v) {
        return "¥" + money(v);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static String time(long seconds) {
        return seconds <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
