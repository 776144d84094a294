/*
 * Binds one post in the purchasing feed: seller avatar, name and verification badge, follow and
 * want controls, favorite state, time and city, a copyable description, the price, and an image
 * grid laid out by picture count. Taps on favorite and follow call apiClub with an action
 * parameter. Only when the reply's error is 0 do they flip the item's local flag and repaint that
 * row's views in place, without a rebind. Image taps refill the shared arrayList with original
 * URLs and open a Diooto viewer held in the diooto field.
 */
package com.qualelix.one.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.MainActivity;
import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.GoodsItemBean;
import com.qualelix.one.bean.ImgBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.MyOnLoadPhotoBeforeShowBigImageListener;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.Utils;
import com.hjq.toast.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

import org.json.JSONObject;

public class PurchasingRingAdapter extends BaseQuickAdapter<GoodsItemBean, BaseViewHolder> {

    /**
     * Used for Glide, colours, starting CommunicationActivity and building ResultObserver and
     * Diooto. The favorite and follow handlers cast it to MainActivity, so the adapter must be
     * created with one for those taps to work.
     */
    private Context context;

    public PurchasingRingAdapter(Context context, List<GoodsItemBean> data) {
        super(R.layout.item_purchasing_ring, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodsItemBean item) {
        /**
         * 采购圈数据填充
         */
        CircleImageView civAvatar = helper.getView(R.id.civ_avatar);
        final LinearLayout llShare = helper.getView(R.id.llShare);
        final LinearLayout llFavorite = helper.getView(R.id.ll_favorite);
        LinearLayout llKefu = helper.getView(R.id.ll_kefu);
        LinearLayout llBuy = helper.getView(R.id.ll_buy);

        final ImageView ivFavorite = helper.getView(R.id.iv_favorite);
        final TextView tv_favorite = helper.getView(R.id.tv_favorite);
        final TextView tvTrans = helper.getView(R.id.tvTrans);
        final ImageView ivShouqin = helper.getView(R.id.iv_shouqin);
        final TextView tvFollow = helper.getView(R.id.tvFollow);
        final TextView tvWant = helper.getView(R.id.tvWant);

        TextView tvMoney = helper.getView(R.id.tv_money);

        TextView tvShoperAuth = helper.getView(R.id.tvShoperAuth);
        // A store_verify of 0 uses INVISIBLE rather than GONE, so the badge's space stays reserved
        // either way.
        if (item.store_verify == 0) {
            tvShoperAuth.setVisibility(View.INVISIBLE);
        } else {
            tvShoperAuth.setVisibility(View.VISIBLE);
        }

        //这是我自己发的商品
        if (PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "").equals(item.sale_user_id)) {
            tvFollow.setVisibility(View.GONE);
            tvWant.setVisibility(View.GONE);
        } else {
            //不是自己的商品

            //判断是不是审核模式
            tvFollow.setVisibility(View.VISIBLE);
            tvWant.setVisibility(View.VISIBLE);

            // app_check defaults to 1 when not stored. On brands lowercasing to huawei or honor,
            // tvWant is hidden while it is 1 and shown otherwise; on every other brand it is
            // shown.
            int app_check = PrefDataUtils.getInt(context, "app_check", 1);
            if (TextUtils.equals(android.os.Build.BRAND.toLowerCase(), "huawei") || TextUtils.equals(android.os.Build.BRAND.toLowerCase(), "honor")) {
                if (app_check == 1) {
                    tvWant.setVisibility(View.GONE);
                } else tvWant.setVisibility(View.VISIBLE);
            } else tvWant.setVisibility(View.VISIBLE);

        }

        // The initial follow look comes from is_like. The follow callback below sets the same
        // text, colour and background, so the two blocks must change together.
        if (item.is_like == 0) {
            tvFollow.setText("+关注");
            tvFollow.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvFollow.setBackgroundResource(R.drawable.follow);
        } else {
            tvFollow.setText("已关注");
            tvFollow.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            tvFollow.setBackgroundResource(R.drawable.followed);
        }

        // Listeners are reassigned on every bind, so after recycling a tap always refers to the
        // item now shown; the anonymous classes capture both item and the final views.
        llFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parameters start from Api.getParameters() and add action favorite plus this
                // post's goods_id.
                Map parameter = Api.getParameters();
                parameter.put("action", "favorite");
                parameter.put("goods_id", item.goods_id);
                // The request runs on an io thread and the callback on the main thread, which the
                // view updates in onSuccess need.
                RequestManager.getInstance().mServiceStore.apiClub(parameter)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver((MainActivity) context, true,
                                new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String success) {
                                        LogUtils.e(success);
                                        try {
                                            JSONObject jsonObject = new JSONObject(success);
                                            // Local state changes only when the JSON error field
                                            // is 0. A non-zero error, or a reply that fails to
                                            // parse (the exception is just printed), leaves both
                                            // item and views untouched.
                                            if (jsonObject.getInt("error") == 0) {
                                                //1收藏了  0未收藏
                                                if (item.is_favorite == 0) {
                                                    item.is_favorite = 1;
                                                    item.favorite_num = item.favorite_num + 1;
                                                } else {
                                                    item.is_favorite = 0;
                                                    if (item.favorite_num <= 0)
                                                        item.favorite_num = 0;
                                                    else item.favorite_num = item.favorite_num - 1;
                                                }

                                                if (item.is_favorite == 0)
                                                    ivFavorite.setImageDrawable(Utils.getDrawable(R.drawable.ic_shoucang_1));
                                                else
                                                    ivFavorite.setImageDrawable(Utils.getDrawable(R.drawable.ic_shoucang_2));
                                                // A count of 0 shows the 收藏 label instead of a
                                                // number, the same rule the bind code applies below.
                                                if (item.favorite_num == 0)
                                                    tv_favorite.setText("收藏");
                                                else
                                                    tv_favorite.setText(item.favorite_num + "");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        LogUtils.e(msg);
                                    }
                                }));
            }
        });

        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow request sends action like with the seller's sale_user_id rather than
                // the goods id.
                Map parameter = Api.getParameters();
                parameter.put("action", "like");
                parameter.put("sale_user_id", item.sale_user_id);
                RequestManager.getInstance().mServiceStore.apiClub(parameter)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver((MainActivity) context, true,
                                new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String success) {
                                        LogUtils.e(success);
                                        try {
                                            JSONObject jsonObject = new JSONObject(success);
                                            if (jsonObject.getInt("error") == 0) {
                                                //0 未关注，1 已关注
                                                if (item.is_like == 0) {
                                                    item.is_like = 1;
                                                } else {
                                                    item.is_like = 0;
                                                }
                                                if (item.is_like == 0) {
                                                    tvFollow.setText("+关注");
                                                    tvFollow.setTextColor(ContextCompat.getColor(context, R.color.white));
                                                    tvFollow.setBackgroundResource(R.drawable.follow);
                                                } else {
                                                    tvFollow.setText("已关注");
                                                    tvFollow.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                                                    tvFollow.setBackgroundResource(R.drawable.followed);
                                                }

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        LogUtils.e(msg);
                                    }
                                }));
            }
        });

        llKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chat screen for the seller, passing sale_im_id, sale_name and
                // sale_face under the received_im_id, received_im_name and received_im_head
                // extras.
                Intent intent = new Intent(context, CommunicationActivity.class);
                intent.putExtra("received_im_id", item.sale_im_id);
                intent.putExtra("received_im_name", item.sale_name);
                intent.putExtra("received_im_head", item.sale_face);
                context.startActivity(intent);
            }
        });

        // tv_mode shows add_time_format alone when city is null or empty; otherwise it joins the
        // time and the city with a spaced vertical bar.
        if (TextUtils.isEmpty(item.city))
            helper.setText(R.id.tv_mode, item.add_time_format);
        else
            helper.setText(R.id.tv_mode, item.add_time_format + "    |    " + item.city);

        //1收藏了 0未收藏
        if (item.favorite_num == 0)
            tv_favorite.setText("收藏");
        else tv_favorite.setText(item.favorite_num + "");
        // The bind-time icon follows is_favorite: 0 gives ic_shoucang_1, anything else
        // ic_shoucang_2, matching the favorite callback.
        if (item.is_favorite == 0) {
            ivFavorite.setImageDrawable(Utils.getDrawable(R.drawable.ic_shoucang_1));
        } else {
            ivFavorite.setImageDrawable(Utils.getDrawable(R.drawable.ic_shoucang_2));
        }

        Glide.with(context).load(item.sale_face).into(civAvatar);
        helper.setText(R.id.tv_name, item.sale_name);

        TextView tvGoodsName = helper.getView(R.id.tv_goods_name);
        tvGoodsName.setText(item.goods_desc);
        tvGoodsName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press copies goods_desc to the system clipboard as plain text and shows a
                // toast. It returns true even when the description is empty, so the press is
                // always consumed.
                if (!TextUtils.isEmpty(item.goods_desc)) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", item.goods_desc);
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.show("复制成功");
                }
                return true;
            }
        });

        // The price is hidden only for the exact string ¥0.00; any other value is shown as given.
        // The comparison calls equals on shop_price_format, so that field must be non-null.
        if (item.shop_price_format.equals("¥0.00")) {
            tvMoney.setVisibility(View.GONE);
        } else {
            tvMoney.setVisibility(View.VISIBLE);
            tvMoney.setText(item.shop_price_format);
        }

        RecyclerView rvData = helper.getView(R.id.rv_data);
        final ViewGroup.LayoutParams lp = rvData.getLayoutParams();
        // The tag, keyed by R.id.rv_data, records the layout width the first time this view is
        // bound, before any branch changes it. The one-image branch restores that width, because a
        // recycled rvData may still carry 600 or 840 from an earlier post.
        if (rvData.getTag(R.id.rv_data) == null) {
            rvData.setTag(R.id.rv_data, lp.width);
        }
        final List<ImgBean> gallery = item.gallery;
        // Null gallery clears rvData's adapter; its width stays as the recycled view had it.
        if (gallery != null) {
            int size = gallery.size();
            // Exactly one image uses a single-column linear list at the recorded original width,
            // drawn by PalaceOneAdapter.
            if (size == 1) {//1张时
                lp.width = (Integer) rvData.getTag(R.id.rv_data);
                rvData.setLayoutParams(lp);
                rvData.setLayoutManager(new LinearLayoutManager(context));
                PalaceOneAdapter rvDataAdapter = new PalaceOneAdapter(context, R.layout.item_palace_one, gallery);
                rvData.setAdapter(rvDataAdapter);
                rvDataAdapter.setOnItemClickListener(((adapter, view, position) -> {
                    // arrayList is a field shared by every row, so it is cleared before being
                    // refilled with this post's original-image URLs, which the tapped position
                    // then indexes.
                    arrayList.clear();
                    for (int i = 0; i < gallery.size(); i++) {
                        arrayList.add(gallery.get(i).getImg_original());
                    }
                    String[] urls = arrayList.toArray(new String[arrayList.size()]);
                    // The viewer opens at the tapped index, with rvData and its iv_img children
                    // passed as the source views; the instance is kept in diooto.
                    diooto = new Diooto(context)
                            .indicatorVisibility(View.VISIBLE)
                            .urls(urls)
                            .type(DiootoConfig.PHOTO)
                            .immersive(false)
                            .position(position, 0)
                            .views(rvData, R.id.iv_img)
                            .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(context))
                            .start();
                }));
            } else if (size == 4) {//4张时
                // Four images use a 2-column grid 600 pixels wide, which lays them out two by two.
                lp.width = 600;
                rvData.setLayoutParams(lp);
                rvData.setLayoutManager(new GridLayoutManager(context, 2));
                PalaceFourAdapter rvDataAdapter = new PalaceFourAdapter(context, R.layout.item_palace_other, gallery);
                rvData.setAdapter(rvDataAdapter);
                rvDataAdapter.setOnItemClickListener(((adapter, view, position) -> {
                    arrayList.clear();
                    for (int i = 0; i < gallery.size(); i++) {
                        arrayList.add(gallery.get(i).getImg_original());
                    }
                    String[] urls = arrayList.toArray(new String[arrayList.size()]);
                    diooto = new Diooto(context)
                            .indicatorVisibility(View.VISIBLE)
                            .urls(urls)
                            .type(DiootoConfig.PHOTO)
                            .immersive(false)
                            .position(position, 0)
                            .views(rvData, R.id.iv_img)
                            .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(context))
                            .start();
                }));
            } else {//2、3、5、6……
                // Every other count, including 0, uses a 3-column grid 840 pixels wide. For
                // example, 5 images fill one row of 3 and one of 2, and 9 fill three rows.
                lp.width = 840;
                rvData.setLayoutParams(lp);
                rvData.setLayoutManager(new GridLayoutManager(context, 3));
                PalaceOtherAdapter rvDataAdapter = new PalaceOtherAdapter(context, R.layout.item_palace_other, gallery);
                rvData.setAdapter(rvDataAdapter);
                rvDataAdapter.setOnItemClickListener(((adapter, view, position) -> {
                    arrayList.clear();
                    for (int i = 0; i < gallery.size(); i++) {
                        arrayList.add(gallery.get(i).getImg_original());
                    }
                    String[] urls = arrayList.toArray(new String[arrayList.size()]);
                    diooto = new Diooto(context)
                            .indicatorVisibility(View.VISIBLE)
                            .urls(urls)
                            .type(DiootoConfig.PHOTO)
                            .immersive(false)
                            .position(position, 0)
                            .views(rvData, R.id.iv_img)
                            .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(context))
                            .start();
                }));
            }
        } else {
            rvData.setAdapter(null);
        }

    }

    /**
     * The viewer opened by the latest image tap; each tap replaces it.
     */
    private Diooto diooto;
    /**
     * A scratch list of URLs shared by the image taps of every row; it is rebuilt from scratch on
     * each tap.
     */
    private List<String> arrayList = new ArrayList<>();

    private int pos = 0;

    private void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Returns an empty string for null or empty input. Every other string, including the literal
     * "null", comes back unchanged.
     */
    private String getString(String s) {
        if (TextUtils.isEmpty(s)) return "";
        if (s.equals("null")) {

        }
        return s;
    }
}
