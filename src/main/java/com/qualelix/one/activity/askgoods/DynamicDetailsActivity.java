/*
 * Shows the detail page of one post, picked by the "goods_id" intent extra, in one of two layouts
 * chosen by the "from" extra. With "from" equal to 1 it reveals the ask-goods section and loads
 * through apiQiuHuo; otherwise it reveals the purchasing-ring section and loads through apiClub.
 * Both loaders parse the whole response into dynamicDetailsBean, which the click handlers then
 * read to chat with the seller, share, favorite, follow or delete. Most handlers return early
 * while the bean is null. The share popup helpers at the end keep the open popup in
 * mCustomPopWindow so that its buttons can dismiss it.
 */
package com.qualelix.one.activity.askgoods;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qualelix.one.R;
import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.ShowBuyVipPopupView;
import com.qualelix.one.activity.ShowSharePopupView;
import com.qualelix.one.adapter.PalaceFourAdapter;
import com.qualelix.one.adapter.PalaceOneAdapter;
import com.qualelix.one.adapter.PalaceOtherAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.DynamicDetailsBean;
import com.qualelix.one.bean.ImgBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.bean.chat.ChatGoodsBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.MyOnLoadPhotoBeforeShowBigImageListener;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.Utils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

import org.json.JSONObject;

public class DynamicDetailsActivity extends BaseActivity {

    /**
     * ButterKnife-bound views; those ending in _ask, plus tvTime and tvHas, are filled by
     * getAskGoods, while tv_name, tv_mode, tv_money, tv_goods_name, rvData, civ_avatar,
     * tvShoperAuth, tvFollow and tvWant are filled by getClupDetail.
     */
    @BindView(R.id.tv_name_ask)
    TextView tv_name_ask;
    @BindView(R.id.tv_goods_name_ask)
    TextView tv_goods_name_ask;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_mode)
    TextView tv_mode;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.iv_del)
    ImageView iv_del;
    @BindView(R.id.rv_ask_data)
    RecyclerView rv_ask_data;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.civ_avatar)
    CircleImageView civ_avatar;
    @BindView(R.id.civ_avatar_ask)
    CircleImageView civ_avatar_ask;
    @BindView(R.id.tvHas)
    TextView tvHas;
    @BindView(R.id.tvWant)
    TextView tvWant;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.tvShoperAuth)
    TextView tvShoperAuth;
    @BindView(R.id.includeAskGoods)
    LinearLayout includeAskGoods;
    @BindView(R.id.includePurchasingRing)
    LinearLayout includePurchasingRing;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.llShare)
    LinearLayout llShare;
    @BindView(R.id.iv_favorite)
    ImageView ivFavorite;
    @BindView(R.id.ll_favorite)
    LinearLayout ll_favorite;
    @BindView(R.id.tv_favorite)
    TextView tv_favorite;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    /**
     * Post id read from the intent; it is sent unchanged as the "goods_id" parameter of the info,
     * favorite and goods_delete requests.
     */
    private String goods_id = "";
    /**
     * Stays null until a detail request answers with error 0; every handler that reads seller data
     * must tolerate that window.
     */
    private DynamicDetailsBean dynamicDetailsBean = null;

    /**
     * Reads the intent extras, starts one of the two detail requests and attaches all click
     * listeners at once. The listeners run later, so they see whatever dynamicDetailsBean holds at
     * click time, not at setup time.
     */
    @Override
    protected void initData() {
        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle; a missing "from" key reads as 0 and selects the purchasing-ring branch.
        int from = getIntent().getExtras().getInt("from", 0);
        goods_id = getIntent().getExtras().getString("goods_id", "");
        // Only the exact value 1 selects the ask-goods section; 0, 2 or any other value shows the
        // purchasing-ring section and its request.
        if (from == 1) {
            includeAskGoods.setVisibility(View.VISIBLE);
            includePurchasingRing.setVisibility(View.GONE);
            getAskGoods();
        } else {
            includeAskGoods.setVisibility(View.GONE);
            includePurchasingRing.setVisibility(View.VISIBLE);
            getClupDetail();
        }

        tvTitle.setText("动态详情");

        // Packs the loaded description, gallery and id into a RecommendBean.GoodsListBean so that
        // the existing downFile routine can handle this post like a list item.
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicDetailsBean==null) return;
                if (dynamicDetailsBean.goods==null) return;
                RecommendBean.GoodsListBean itemData = new RecommendBean.GoodsListBean();
                itemData.setCopy_str(dynamicDetailsBean.goods.goods_desc);
                itemData.setGallery(dynamicDetailsBean.goods.gallery);
                itemData.setGoods_id(dynamicDetailsBean.goods.goods_id);
                downFile(itemData);
            }
        });

        // Opens the XPopup share view with the post's share_url, a fixed title, the description
        // and the first gallery thumbnail.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicDetailsBean==null) return;
                if (dynamicDetailsBean.goods==null) return;
                // The thumbnail is taken from the first gallery entry; a post without images is
                // shared without one.
                String thumbUrl = dynamicDetailsBean.goods.gallery != null && dynamicDetailsBean.goods.gallery.size() != 0
                        ? dynamicDetailsBean.goods.gallery.get(0).getThumb_url() : "";
                // The description doubles as the share text, so an empty goods_desc gives a share
                // card with no body.
                new XPopup.Builder(DynamicDetailsActivity.this).asCustom(new ShowSharePopupView(DynamicDetailsActivity.this,dynamicDetailsBean.goods.share_url,"DaiGo 求货区",dynamicDetailsBean.goods.goods_desc,thumbUrl)).show();
            }
        });

        // First asks the server, through the "im_send" action, whether a chat with the seller may
        // start. The reply's error code decides the outcome: 0 opens CommunicationActivity, 1
        // shows the VIP purchase popup, and any other value shows the server message.
        tvHas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicDetailsBean==null) return;
                if (dynamicDetailsBean.goods==null) return;

                Map<String, String> map = Api.getParameters();
                map.put("action", "im_send");
                map.put("to_user_id", dynamicDetailsBean.goods.sale_user_id);
                RequestManager.getInstance()
                        .mServiceStore
                        .apiClub(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<String>(new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // getInt throws when "error" is absent or not numeric; the
                                    // catch below only prints the trace, so the tap then does
                                    // nothing visible.
                                    int error = jsonObject.getInt("error");
                                    if (error == 0) {
                                        Intent intent = new Intent(DynamicDetailsActivity.this, CommunicationActivity.class);
                                        // The chat screen receives the seller's IM id, name and
                                        // avatar, plus a JSON ChatGoodsBean describing this post
                                        // for the "purchasingContent" extra.
                                        intent.putExtra("received_im_id", dynamicDetailsBean.goods.sale_im_id);
                                        intent.putExtra("received_im_name", dynamicDetailsBean.goods.sale_name);
                                        intent.putExtra("received_im_head", dynamicDetailsBean.goods.sale_face);
                                        ChatGoodsBean chatGoodsBean = new ChatGoodsBean();
                                        chatGoodsBean.setGoods_id(dynamicDetailsBean.goods.goods_id);
                                        // The thumbnail is set only for a non-empty gallery, so a
                                        // text-only post reaches the chat with no goods_thumb.
                                        if (dynamicDetailsBean.goods.gallery!=null&&dynamicDetailsBean.goods.gallery.size()!=0){
                                            chatGoodsBean.setGoods_thumb(dynamicDetailsBean.goods.gallery.get(0).getThumb_url());
                                        }
                                        chatGoodsBean.setGoods_name(dynamicDetailsBean.goods.goods_desc);
                                        chatGoodsBean.setGoods_price(dynamicDetailsBean.goods.shop_price_format);
                                        // Goods type 2 marks a chat started from the "have it"
                                        // button; the tvWant handler below builds the same bean
                                        // with type 1.
                                        chatGoodsBean.setGoods_type(2);
                                        intent.putExtra("purchasingContent",new Gson().toJson(chatGoodsBean));
                                        startActivity(intent);
                                    } else if (error == 1) {
                                        XPopup.Builder builder = new XPopup.Builder(DynamicDetailsActivity.this);
                                        ShowBuyVipPopupView showBuyVipPopupView = new ShowBuyVipPopupView(DynamicDetailsActivity.this);
                                        BasePopupView basePopupView = builder.asCustom(showBuyVipPopupView);
                                        basePopupView.show();
                                    } else {
                                        showToast(jsonObject.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String result) {
                                LogUtils.e(result);
                            }
                        }));
            }
        });

        // Sends the "favorite" action; the reply carries only an error code, so on error 0 the
        // client flips is_favorite itself and adjusts the count locally. This handler reads
        // dynamicDetailsBean.goods without the null checks the other handlers use.
        ll_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = Api.getParameters();
                map.put("action", "favorite");
                map.put("goods_id", goods_id);
                RequestManager.getInstance()
                        .mServiceStore
                        .apiClub(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<String>(DynamicDetailsActivity.this, true, new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int error = jsonObject.getInt("error");
                                    if (error == 0) {
                                        // Example: with is_favorite 0 and favorite_num 3, success
                                        // gives is_favorite 1 and favorite_num 4; tapping again
                                        // returns to 0 and 3.
                                        if (dynamicDetailsBean.goods.is_favorite == 0) {
                                            dynamicDetailsBean.goods.is_favorite = 1;
                                            dynamicDetailsBean.goods.favorite_num = dynamicDetailsBean.goods.favorite_num + 1;
                                        } else {
                                            dynamicDetailsBean.goods.is_favorite = 0;
                                            // When un-favoriting, the count is clamped at zero, so
                                            // a stale count of 0 stays 0 instead of going to -1.
                                            if (dynamicDetailsBean.goods.favorite_num <= 0) {
                                                dynamicDetailsBean.goods.favorite_num = 0;
                                            } else {
                                                dynamicDetailsBean.goods.favorite_num = dynamicDetailsBean.goods.favorite_num - 1;
                                            }
                                        }
                                        // Redraws the icon and counter from the bean's new values,
                                        // keeping the screen consistent with the local toggle.
                                        showFavorite();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String result) {
                                LogUtils.e(result);
                            }
                        }));
            }
        });

        // Sends "goods_delete" for this id to the ask-goods endpoint; the button is shown only
        // when the logged-in user is the seller (see getAskGoods).
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = Api.getParameters();
                map.put("action", "goods_delete");
                map.put("goods_id", goods_id);
                RequestManager.getInstance()
                        .mServiceStore
                        .apiQiuHuo(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<String>(new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.getInt("error");
                                    // On success the activity closes right after the toast; any
                                    // other code shows the server's message and keeps the page
                                    // open.
                                    if (code == 0) {
                                        ToastUtils.show("删除成功");
                                        finish();
                                    } else {
                                        showToast(jsonObject.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String result) {

                            }
                        }));
            }
        });

        // Same chat flow as tvHas (im_send, then chat, VIP popup or message), but the goods bean
        // is tagged with type 1.
        tvWant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicDetailsBean==null) return;
                if (dynamicDetailsBean.goods==null) return;
                Map<String, String> map = Api.getParameters();
                map.put("action", "im_send");
                map.put("to_user_id", dynamicDetailsBean.goods.sale_user_id);
                RequestManager.getInstance()
                        .mServiceStore
                        .apiClub(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<String>(new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int error = jsonObject.getInt("error");
                                    if (error == 0) {
                                        Intent intent = new Intent(DynamicDetailsActivity.this, CommunicationActivity.class);
                                        intent.putExtra("received_im_id", dynamicDetailsBean.goods.sale_im_id);
                                        intent.putExtra("received_im_name", dynamicDetailsBean.goods.sale_name);
                                        intent.putExtra("received_im_head", dynamicDetailsBean.goods.sale_face);
                                        ChatGoodsBean chatGoodsBean = new ChatGoodsBean();
                                        chatGoodsBean.setGoods_id(dynamicDetailsBean.goods.goods_id);
                                        if (dynamicDetailsBean.goods.gallery!=null&&dynamicDetailsBean.goods.gallery.size()!=0){
                                            chatGoodsBean.setGoods_thumb(dynamicDetailsBean.goods.gallery.get(0).getThumb_url());
                                        }
                                        chatGoodsBean.setGoods_name(dynamicDetailsBean.goods.goods_desc);
                                        chatGoodsBean.setGoods_price(dynamicDetailsBean.goods.shop_price_format);
                                        chatGoodsBean.setGoods_type(1);
                                        intent.putExtra("purchasingContent",new Gson().toJson(chatGoodsBean));
                                        startActivity(intent);
                                    } else if (error == 1) {
                                        XPopup.Builder builder = new XPopup.Builder(DynamicDetailsActivity.this);
                                        ShowBuyVipPopupView showBuyVipPopupView = new ShowBuyVipPopupView(DynamicDetailsActivity.this);
                                        BasePopupView basePopupView = builder.asCustom(showBuyVipPopupView);
                                        basePopupView.show();
                                    } else {
                                        showToast(jsonObject.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String result) {
                                LogUtils.e(result);
                            }
                        }));
            }
        });

        // Sends the "like" action for the seller. On error 0 it flips is_like locally and restyles
        // the button, because the reply carries no new state.
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicDetailsBean==null) return;
                if (dynamicDetailsBean.goods==null) return;
                Map<String, String> map = Api.getParameters();
                map.put("action", "like");
                map.put("sale_user_id", dynamicDetailsBean.goods.sale_user_id);
                RequestManager.getInstance()
                        .mServiceStore
                        .apiClub(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<String>(DynamicDetailsActivity.this, true, new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int error = jsonObject.getInt("error");
                                    if (error == 0) {
                                        if (dynamicDetailsBean.goods.is_like == 0) {
                                            dynamicDetailsBean.goods.is_like = 1;
                                        } else {
                                            dynamicDetailsBean.goods.is_like = 0;
                                        }
                                        // This follow-button styling duplicates the one in
                                        // getClupDetail; both must change together, or the first
                                        // render and the post-toggle render will differ.
                                        if (dynamicDetailsBean.goods.is_like == 0) {
                                            tvFollow.setText("+关注");
                                            tvFollow.setTextColor(ContextCompat.getColor(DynamicDetailsActivity.this, R.color.white));
                                            tvFollow.setBackgroundResource(R.drawable.follow);
                                        } else {
                                            tvFollow.setText("已关注");
                                            tvFollow.setTextColor(ContextCompat.getColor(DynamicDetailsActivity.this, R.color.color_333333));
                                            tvFollow.setBackgroundResource(R.drawable.followed);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String result) {
                                LogUtils.e(result);
                            }
                        }));
            }
        });

    }


    /**
     * Loads the ask-goods detail via apiQiuHuo. On error 0 it fills the avatar, time, seller name
     * and description, sets the favorite state, chooses between the delete and "have it" buttons,
     * and lays out the gallery.
     */
    private void getAskGoods() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "info");
        map.put("goods_id", goods_id);
        RequestManager.getInstance()
                .mServiceStore
                .apiQiuHuo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("wfx", "求货详情 = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                Gson gson = new Gson();
                                // Gson parses the whole response body, so the bean mirrors the
                                // JSON root; its goods object is assumed present, and a missing
                                // one throws inside the try and stops the rest of the rendering.
                                dynamicDetailsBean = gson.fromJson(result, DynamicDetailsBean.class);
                                Glide.with(DynamicDetailsActivity.this)
                                        .load(dynamicDetailsBean.goods.sale_face)
                                        .centerCrop()
                                        .into(civ_avatar_ask);
                                tvTime.setText(dynamicDetailsBean.goods.add_time_format);
                                tv_name_ask.setText(dynamicDetailsBean.goods.sale_name);
                                tv_goods_name_ask.setText(dynamicDetailsBean.goods.goods_desc);
                                showFavorite();
                                // The stored login user id is compared with the seller id; a
                                // missing preference yields "", which shows the non-owner buttons
                                // unless sale_user_id is also "".
                                String user_id = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");
                                // The owner sees the delete icon and no "have it" button; anyone
                                // else sees the reverse, subject to the brand check below.
                                if (user_id.equals(dynamicDetailsBean.goods.sale_user_id)) {
                                    iv_del.setVisibility(View.VISIBLE);
                                    tvHas.setVisibility(View.GONE);
                                } else {
                                    iv_del.setVisibility(View.GONE);
                                    tvHas.setVisibility(View.VISIBLE);
                                    int appCheck = PrefDataUtils.getInt(DynamicDetailsActivity.this, "app_check", 1);
                                    // On devices whose lower-cased Build.BRAND is exactly "huawei"
                                    // or "honor", the button is hidden while the "app_check"
                                    // preference is 1. Because that preference defaults to 1 when
                                    // unset, these brands hide it until the value is stored as
                                    // something else.
                                    if ((TextUtils.equals(Build.BRAND.toLowerCase(), "huawei") || TextUtils.equals(Build.BRAND.toLowerCase(), "honor")) && appCheck == 1) {
                                        tvHas.setVisibility(View.GONE);
                                    } else {
                                        tvHas.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The gallery layout is picked by image count. One image uses a
                                // vertical list with item_palace_one. Exactly four use a 2-column
                                // grid 600 px wide. Every other count, including 0, uses a
                                // 3-column grid 840 px wide. A null gallery leaves the
                                // RecyclerView untouched.
                                ViewGroup.LayoutParams layoutParams = rv_ask_data.getLayoutParams();
                                List<ImgBean> gallery = dynamicDetailsBean.goods.gallery;
                                if (gallery != null) {
                                    int size = gallery.size();
                                    if (size == 1) {
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DynamicDetailsActivity.this);
                                        rv_ask_data.setLayoutManager(linearLayoutManager);
                                        PalaceOneAdapter palaceOneAdapter = new PalaceOneAdapter(DynamicDetailsActivity.this, R.layout.item_palace_one, gallery);
                                        rv_ask_data.setAdapter(palaceOneAdapter);
                                        // Clicking an image opens Diooto with the original-size
                                        // URLs of every gallery image, starting at the tapped
                                        // position and using each item's R.id.iv_img view inside
                                        // rv_ask_data as its source view.
                                        palaceOneAdapter.setOnItemClickListener((adapter, view, position) -> {
                                            List<String> stringList = new ArrayList<>();
                                            for (int i = 0; i < gallery.size(); i++) {
                                                stringList.add(gallery.get(i).getImg_original());
                                            }
                                            final String[] imageArray = stringList.toArray(new String[stringList.size()]);
                                            new Diooto(DynamicDetailsActivity.this)
                                                    .indicatorVisibility(View.VISIBLE)
                                                    .urls(imageArray)//传入图片集合
                                                    .type(DiootoConfig.PHOTO)//指定图片格式
                                                    .immersive(false)
                                                    .position(position, 0)//初始化指示器的位置
                                                    .views(rv_ask_data, R.id.iv_img)
                                                    .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(DynamicDetailsActivity.this))
                                                    .start();//开始应用
                                        });
                                    } else if (size == 4) {
                                        // LayoutParams width is in raw pixels, so 600 px is not
                                        // scaled for screen density; two columns of two images fit
                                        // within it.
                                        layoutParams.width = 600;
                                        rv_ask_data.setLayoutParams(layoutParams);
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(DynamicDetailsActivity.this, 2);
                                        rv_ask_data.setLayoutManager(gridLayoutManager);
                                        PalaceFourAdapter palaceFourAdapter = new PalaceFourAdapter(DynamicDetailsActivity.this, R.layout.item_palace_other, gallery);
                                        rv_ask_data.setAdapter(palaceFourAdapter);
                                        palaceFourAdapter.setOnItemClickListener((adapter, view, position) -> {
                                            List<String> stringList = new ArrayList<>();
                                            for (int i = 0; i < gallery.size(); i++) {
                                                stringList.add(gallery.get(i).getImg_original());
                                            }
                                            final String[] imageArray = stringList.toArray(new String[stringList.size()]);
                                            new Diooto(DynamicDetailsActivity.this)
                                                    .indicatorVisibility(View.VISIBLE)
                                                    .urls(imageArray)//传入图片集合
                                                    .type(DiootoConfig.PHOTO)//指定图片格式
                                                    .immersive(false)
                                                    .position(position, 0)//初始化指示器的位置
                                                    .views(rv_ask_data, R.id.iv_img)
                                                    .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(DynamicDetailsActivity.this))
                                                    .start();//开始应用
                                        });
                                    } else {
                                        // Example: five images give a 3-column grid of two rows, 3
                                        // then 2, inside 840 px; seven images give three rows.
                                        layoutParams.width = 840;
                                        rv_ask_data.setLayoutParams(layoutParams);
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(DynamicDetailsActivity.this, 3);
                                        rv_ask_data.setLayoutManager(gridLayoutManager);
                                        PalaceOtherAdapter palaceOtherAdapter = new PalaceOtherAdapter(DynamicDetailsActivity.this, R.layout.item_palace_other, gallery);
                                        rv_ask_data.setAdapter(palaceOtherAdapter);
                                        palaceOtherAdapter.setOnItemClickListener((adapter, view, position) -> {
                                            List<String> stringList = new ArrayList<>();
                                            for (int i = 0; i < gallery.size(); i++) {
                                                stringList.add(gallery.get(i).getImg_original());
                                            }
                                            final String[] imageArray = stringList.toArray(new String[stringList.size()]);
                                            new Diooto(DynamicDetailsActivity.this)
                                                    .indicatorVisibility(View.VISIBLE)
                                                    .urls(imageArray)//传入图片集合
                                                    .type(DiootoConfig.PHOTO)//指定图片格式
                                                    .immersive(false)
                                                    .position(position, 0)//初始化指示器的位置
                                                    .views(rv_ask_data, R.id.iv_img)
                                                    .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(DynamicDetailsActivity.this))
                                                    .start();//开始应用
                                        });
                                    }
                                }
                            } else {
                                // A non-zero error code leaves the views unfilled and
                                // dynamicDetailsBean unchanged (still null on first load), so the
                                // guarded handlers keep returning early.
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        LogUtils.e(result);
                    }
                }));
    }

    /**
     * Loads the purchasing-ring detail via apiClub. It fills the same kinds of views as
     * getAskGoods and also sets city, price, shop verification and follow state, then shows or
     * hides the follow and "want" buttons for the owner.
     */
    private void getClupDetail() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "info");
        map.put("goods_id", goods_id);
        RequestManager.getInstance()
                .mServiceStore
                .apiClub(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("wfx", "代购圈详情 = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                Gson gson = new Gson();
                                // As in getAskGoods, the bean replaces any earlier one and becomes
                                // the state every click handler reads.
                                dynamicDetailsBean = gson.fromJson(result, DynamicDetailsBean.class);
                                Glide.with(DynamicDetailsActivity.this)
                                        .load(dynamicDetailsBean.goods.sale_face)
                                        .centerCrop()
                                        .into(civ_avatar);
                                tv_name.setText(dynamicDetailsBean.goods.sale_name);
                                // Example: with add_time_format "10:00" and city "X" the line
                                // reads "10:00    |    X"; a null or empty city shows the time
                                // alone.
                                if (TextUtils.isEmpty(dynamicDetailsBean.goods.city)) {
                                    tv_mode.setText(dynamicDetailsBean.goods.add_time_format);
                                } else {
                                    tv_mode.setText(dynamicDetailsBean.goods.add_time_format + "    |    " + dynamicDetailsBean.goods.city);
                                }
                                tv_goods_name.setText(dynamicDetailsBean.goods.goods_desc);
                                showFavorite();
                                // The price is hidden only when the formatted string is exactly
                                // "¥0.00"; a null shop_price_format throws here and aborts the
                                // remaining rendering inside the try.
                                if (dynamicDetailsBean.goods.shop_price_format.equals("¥0.00")) {
                                    tv_money.setVisibility(View.GONE);
                                } else {
                                    tv_money.setVisibility(View.VISIBLE);
                                    tv_money.setText(dynamicDetailsBean.goods.shop_price_format);
                                }
                                // store_verify 0 makes the badge INVISIBLE rather than GONE, so
                                // its space is still reserved in the row; any non-zero value shows
                                // it.
                                if (dynamicDetailsBean.goods.store_verify == 0){
                                    tvShoperAuth.setVisibility(View.INVISIBLE);
                                }else {
                                    tvShoperAuth.setVisibility(View.VISIBLE);
                                }
                                // The initial follow styling comes from the server's is_like; 0
                                // means not followed, and any other value shows the followed
                                // style.
                                if (dynamicDetailsBean.goods.is_like == 0) {
                                    tvFollow.setText("+关注");
                                    tvFollow.setTextColor(ContextCompat.getColor(DynamicDetailsActivity.this, R.color.white));
                                    tvFollow.setBackgroundResource(R.drawable.follow);
                                } else {
                                    tvFollow.setText("已关注");
                                    tvFollow.setTextColor(ContextCompat.getColor(DynamicDetailsActivity.this, R.color.color_333333));
                                    tvFollow.setBackgroundResource(R.drawable.followed);
                                }
                                String user_id = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");
                                // The owner cannot follow or message themself, so both buttons are
                                // removed; non-owners get the same Huawei/Honor and app_check rule
                                // as tvHas.
                                if (user_id.equals(dynamicDetailsBean.goods.sale_user_id)) {
                                    tvFollow.setVisibility(View.GONE);
                                    tvWant.setVisibility(View.GONE);
                                } else {
                                    tvFollow.setVisibility(View.VISIBLE);
                                    tvWant.setVisibility(View.VISIBLE);
                                    int appCheck = PrefDataUtils.getInt(DynamicDetailsActivity.this, "app_check", 1);
                                    if ((TextUtils.equals(Build.BRAND.toLowerCase(), "huawei") || TextUtils.equals(Build.BRAND.toLowerCase(), "honor")) && appCheck == 1) {
                                        tvWant.setVisibility(View.GONE);
                                    } else {
                                        tvWant.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The same count-based gallery layout as getAskGoods, applied to
                                // rvData: one image in a list, four in a 600 px 2-column grid, any
                                // other count in an 840 px 3-column grid.
                                ViewGroup.LayoutParams layoutParams = rvData.getLayoutParams();
                                List<ImgBean> gallery = dynamicDetailsBean.goods.gallery;
                                if (gallery != null) {
                                    int size = gallery.size();
                                    if (size == 1) {
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DynamicDetailsActivity.this);
                                        rvData.setLayoutManager(linearLayoutManager);
                                        PalaceOneAdapter palaceOneAdapter = new PalaceOneAdapter(DynamicDetailsActivity.this, R.layout.item_palace_one, gallery);
                                        rvData.setAdapter(palaceOneAdapter);
                                        // Each click builds the URL array afresh from gallery, the
                                        // list captured when the adapter was set, so the viewer
                                        // shows the images of that load.
                                        palaceOneAdapter.setOnItemClickListener((adapter, view, position) -> {
                                            List<String> stringList = new ArrayList<>();
                                            for (int i = 0; i < gallery.size(); i++) {
                                                stringList.add(gallery.get(i).getImg_original());
                                            }
                                            final String[] imageArray = stringList.toArray(new String[stringList.size()]);
                                            new Diooto(DynamicDetailsActivity.this)
                                                    .indicatorVisibility(View.VISIBLE)
                                                    .urls(imageArray)//传入图片集合
                                                    .type(DiootoConfig.PHOTO)//指定图片格式
                                                    .immersive(false)
                                                    .position(position, 0)//初始化指示器的位置
                                                    .views(rvData, R.id.iv_img)
                                                    .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(DynamicDetailsActivity.this))
                                                    .start();//开始应用
                                        });
                                    } else if (size == 4) {
                                        layoutParams.width = 600;
                                        rvData.setLayoutParams(layoutParams);
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(DynamicDetailsActivity.this, 2);
                                        rvData.setLayoutManager(gridLayoutManager);
                                        PalaceFourAdapter palaceFourAdapter = new PalaceFourAdapter(DynamicDetailsActivity.this, R.layout.item_palace_other, gallery);
                                        rvData.setAdapter(palaceFourAdapter);
                                        palaceFourAdapter.setOnItemClickListener((adapter, view, position) -> {
                                            List<String> stringList = new ArrayList<>();
                                            for (int i = 0; i < gallery.size(); i++) {
                                                stringList.add(gallery.get(i).getImg_original());
                                            }
                                            final String[] imageArray = stringList.toArray(new String[stringList.size()]);
                                            new Diooto(DynamicDetailsActivity.this)
                                                    .indicatorVisibility(View.VISIBLE)
                                                    .urls(imageArray)//传入图片集合
                                                    .type(DiootoConfig.PHOTO)//指定图片格式
                                                    .immersive(false)
                                                    .position(position, 0)//初始化指示器的位置
                                                    .views(rvData, R.id.iv_img)
                                                    .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(DynamicDetailsActivity.this))
                                                    .start();//开始应用
                                        });
                                    } else {
                                        layoutParams.width = 840;
                                        rvData.setLayoutParams(layoutParams);
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(DynamicDetailsActivity.this, 3);
                                        rvData.setLayoutManager(gridLayoutManager);
                                        PalaceOtherAdapter palaceOtherAdapter = new PalaceOtherAdapter(DynamicDetailsActivity.this, R.layout.item_palace_other, gallery);
                                        rvData.setAdapter(palaceOtherAdapter);
                                        palaceOtherAdapter.setOnItemClickListener((adapter, view, position) -> {
                                            List<String> stringList = new ArrayList<>();
                                            for (int i = 0; i < gallery.size(); i++) {
                                                stringList.add(gallery.get(i).getImg_original());
                                            }
                                            final String[] imageArray = stringList.toArray(new String[stringList.size()]);
                                            new Diooto(DynamicDetailsActivity.this)
                                                    .indicatorVisibility(View.VISIBLE)
                                                    .urls(imageArray)//传入图片集合
                                                    .type(DiootoConfig.PHOTO)//指定图片格式
                                                    .immersive(false)
                                                    .position(position, 0)//初始化指示器的位置
                                                    .views(rvData, R.id.iv_img)
                                                    .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(DynamicDetailsActivity.this))
                                                    .start();//开始应用
                                        });
                                    }
                                }
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        LogUtils.e(result);
                    }
                }));
    }


    /**
     * Back closes the page; tapping either description copies its currently displayed text to the
     * clipboard.
     */
    @OnClick({R.id.iv_back, R.id.tv_goods_name, R.id.tv_goods_name_ask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_goods_name:
                copy(tv_goods_name.getText().toString());
                break;
            case R.id.tv_goods_name_ask:
                copy(tv_goods_name_ask.getText().toString());
                break;
        }
    }

    /**
     * Replaces the primary clip with a plain-text clip labelled "Label"; null or empty text is
     * stored as "", and the success toast appears either way.
     */
    private void copy(final String text) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cmb.setPrimaryClip(ClipData.newPlainText("Label", TextUtils.isEmpty(text) ? "" : text));
        showToast("复制成功");
    }

    /**
     * Renders the favorite icon and counter from dynamicDetailsBean, so it must run only after the
     * bean is loaded. It is called by both loaders and after each successful toggle.
     */
    private void showFavorite() {
        if (dynamicDetailsBean.goods.is_favorite == 0) {
            ivFavorite.setImageDrawable(Utils.getDrawable(R.drawable.ic_shoucang_1));
        } else {
            ivFavorite.setImageDrawable(Utils.getDrawable(R.drawable.ic_shoucang_2));
        }
        // A count of 0 shows the label text instead of the digit; any other count, e.g. 4, is
        // shown as the number "4".
        if (dynamicDetailsBean.goods.favorite_num == 0) {
            tv_favorite.setText("收藏");
        } else {
            tv_favorite.setText("" + dynamicDetailsBean.goods.favorite_num);
        }
    }


    /**
     * Inflates pop_share, wires its buttons through handleLogic and shows it full-width at the
     * bottom of the window, with the background dimmed to alpha 0.5.
     */
    private void showPop(String url, String title, String description, String thumbUrl) {
        View contentView = LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.pop_share, null);
        handleLogic(contentView, url, title, description, thumbUrl);
        // The built window is stored in mCustomPopWindow, which the close button and thirdShare
        // dismiss later; handleLogic runs first but its lambdas read the field only when clicked,
        // after this assignment.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(DynamicDetailsActivity.this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .setClippingEnable(false)//是否需要剪裁
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f)//控制亮度
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Connects the close button and the two WeChat targets, friend chat and moments, to thirdShare
     * with the same url, title, description and thumbnail.
     */
    private void handleLogic(View contentView, String url, String title, String description, String thumbUrl) {
        TextView tv_wx = contentView.findViewById(R.id.tv_wx);
        View iv_close = contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> mCustomPopWindow.dissmiss());
        TextView tv_wx_friend = contentView.findViewById(R.id.tv_wx_friend);
        tv_wx.setOnClickListener(v -> {
            //微信好友
            thirdShare(SHARE_MEDIA.WEIXIN, url, title, description, thumbUrl);
        });
        tv_wx_friend.setOnClickListener(v -> {
            //微信朋友圈
            thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE, url, title, description, thumbUrl);
        });
    }


    /**
     * 分享网页到指定平台
     */
    private void thirdShare(SHARE_MEDIA share_media, String url, String title, String description, String thumbUrl) {
        // Wraps the thumbnail URL as a UMImage and the page as a UMWeb card, then starts a
        // ShareAction for the chosen platform, reporting through shareListener.
        UMImage thumb = new UMImage(this, thumbUrl);
        UMWeb web = new UMWeb(url, title, description, thumb);
        new ShareAction(this)
                .setPlatform(share_media)
                .withText(title)
                .withMedia(web).setCallback(shareListener).share();
        // The popup is dismissed as soon as the share is started; the outcome arrives later
        // through shareListener's toasts.
        mCustomPopWindow.dissmiss();
    }


    /**
     * Reports the share outcome with a toast: success, failure and cancel each show their own
     * message, and onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消");
        }
    };

}
