/*
 * Declares the server endpoints for Retrofit, all POST, each returning the response body as one
 * String. Common login parameters come from getParameters, and callers add endpoint fields to that
 * map before passing it as the body. Three multipart endpoints take a file part instead of a form
 * map. The permission arrays group runtime permission names for storage, audio recording and
 * camera.
 */
package com.qualelix.one.http.api;

import android.Manifest;

import com.qualelix.one.app.MyApplication;
import com.qualelix.one.tool.PrefLoginUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 接口：每个方法对应服务端路径 /方法名，返回原始 JSON 文本。
 * 参数 map 由 RequestManager 的转换器编码成 application/x-www-form-urlencoded 表单 POST；
 * 用原始类型 Map 是因为调用方传 Map<String, String> 也传 Map<String, Object>，而 Retrofit 的 @FieldMap 不接受通配符或原始类型。
 */
public interface Api {

    String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] PERMISSIONS_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    /**
     * 公共参数：登录后保存的 user_id 和 token。每次返回一个新的可修改的 map。
     */
    static HashMap getParameters() {
        // A new map is made on each call, so fields added for one request never appear in another.
        // The raw return type lets callers assign it to either map type.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", ""));
        map.put("token", PrefLoginUtils.getString(MyApplication.getAppContext(), "token", ""));
        return map;
    }

    /**
     * 购物车接口用的公共参数，内容同 getParameters()
     */
    static Map getParameterss() {
        // Returns a fresh map from getParameters, so the same per-call rules hold.
        return getParameters();
    }

    /**
     * Paths carry no leading slash, so Retrofit resolves them under the base URL's own path; a
     * base ending in /app/ turns this into /app/account. A non-2xx reply arrives as an error, not
     * as onNext text.
     */
    @POST("account")
    Observable<String> account(@Body Map params);

    @POST("activity")
    Observable<String> activity(@Body Map params);

    @POST("apiClub")
    Observable<String> apiClub(@Body Map params);

    @POST("apiQiuHuo")
    Observable<String> apiQiuHuo(@Body Map params);

    @POST("apiRfq")
    Observable<String> apiRfq(@Body Map params);

    @POST("brand_info")
    Observable<String> brand_info(@Body Map params);

    @POST("cart")
    Observable<String> cart(@Body Map params);

    @POST("cashout")
    Observable<String> cashout(@Body Map params);

    @POST("deposit")
    Observable<String> deposit(@Body Map params);

    @POST("down")
    Observable<String> down(@Body Map params);

    @POST("face")
    Observable<String> face(@Body Map params);

    @POST("favorite")
    Observable<String> favorite(@Body Map params);

    @POST("goods")
    Observable<String> goods(@Body Map params);

    @POST("goods_v4")
    Observable<String> goods_v4(@Body Map params);

    @POST("history")
    Observable<String> history(@Body Map params);

    @POST("home")
    Observable<String> home(@Body Map params);

    @POST("image_search_v3")
    Observable<String> image_search_v3(@Body Map params);

    @POST("invite_v3")
    Observable<String> invite_v3(@Body Map params);

    @POST("like")
    Observable<String> like(@Body Map params);

    @POST("member")
    Observable<String> member(@Body Map params);

    @POST("member_v3")
    Observable<String> member_v3(@Body Map params);

    @POST("notice")
    Observable<String> notice(@Body Map params);

    @POST("order")
    Observable<String> order(@Body Map params);

    @POST("promote")
    Observable<String> promote(@Body Map params);

    @POST("recall")
    Observable<String> recall(@Body Map params);

    @POST("rfq_image")
    Observable<String> rfq_image(@Body Map params);

    @POST("search")
    Observable<String> search(@Body Map params);

    @POST("search3")
    Observable<String> search3(@Body Map params);

    @POST("search_keywords")
    Observable<String> search_keywords(@Body Map params);

    @POST("sendMessage")
    Observable<String> sendMessage(@Body Map params);

    @POST("service")
    Observable<String> service(@Body Map params);

    @POST("sms")
    Observable<String> sms(@Body Map params);

    @POST("sup")
    Observable<String> sup(@Body Map params);

    @POST("sync_log")
    Observable<String> sync_log(@Body Map params);

    @POST("system")
    Observable<String> system(@Body Map params);

    @POST("weixin")
    Observable<String> weixin(@Body Map params);

    /**
     * The file part must carry its own part name and file name in its headers. Type, user_id and
     * token travel as separate text parts, because multipart requests here do not go through the
     * form converter.
     */
    @Multipart
    @POST("apiUp")
    Observable<String> apiUp(@Part MultipartBody.Part file, @Part("type") String type, @Part("user_id") String user_id, @Part("token") String token);

    /**
     * Only the file part is sent here, with no user_id or token.
     */
    @Multipart
    @POST("up_chat_img")
    Observable<String> up_chat_img(@Part MultipartBody.Part file);

    @Multipart
    @POST("upload_file")
    Observable<String> upload_file(@Part MultipartBody.Part file);
}
