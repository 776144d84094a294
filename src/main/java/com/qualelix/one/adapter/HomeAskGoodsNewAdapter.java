/*
 * Binds one posted-goods card: seller avatar, name, time, description, owner-only controls and an
 * image gallery shown in a nested RecyclerView. The gallery's size picks a one-column list, a 2×2
 * grid or a 3-column grid, each with its own width. Tapping any image fills the shared URL list
 * from that card's gallery and opens a Diooto full-screen viewer at the tapped index. The first
 * bind of each RecyclerView stores its layout width in a view tag so that later binds can restore
 * it after the grid cases have overwritten it.
 */
package com.qualelix.one.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.GoodsItemBean;
import com.qualelix.one.bean.ImgBean;
import com.qualelix.one.tool.MyOnLoadPhotoBeforeShowBigImageListener;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

public class HomeAskGoodsNewAdapter extends BaseQuickAdapter<GoodsItemBean, BaseViewHolder> {
    /**
     * Shared by every row's click listener; each click clears and refills it, so it only ever
     * holds the gallery of the last card tapped.
     */
    private List<String> arrayList = new ArrayList<>();
    private Diooto diooto;

    public HomeAskGoodsNewAdapter() {
        super(R.layout.item_home_ask_goods_new);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsItemBean item) {
        ImageView image = holder.getView(R.id.civ_avatar_ask);
        ImageView ivDel = holder.getView(R.id.iv_del);
        TextView tvHas = holder.getView(R.id.tvHas);
        Glide.with(getContext()).load(item.sale_face).centerCrop().into(image);
        holder.setText(R.id.tv_name_ask, item.sale_name).setText(R.id.tvTime, item.add_time_format);
        TextView goodsDesc = holder.getView(R.id.tv_goods_name_ask);
        goodsDesc.setText(item.goods_desc);
        goodsDesc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is always consumed (returns true), even when there is no
                // description to copy, so no click handling follows it.
                if (!TextUtils.isEmpty(item.goods_desc)) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", item.goods_desc);
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.show("复制成功");
                }
                return true;
            }
        });
        // The stored id defaults to "" and is the receiver of equals, so a missing login or a null
        // sale_user_id both simply fall into the non-owner branch.
        String userId = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");
        if (userId.equals(item.sale_user_id)) {
            ivDel.setVisibility(View.VISIBLE);
            tvHas.setVisibility(View.GONE);

        } else {
            ivDel.setVisibility(View.GONE);
            tvHas.setVisibility(View.VISIBLE);

            String brand = Build.BRAND;
            int app_check = PrefDataUtils.getInt(getContext(), "app_check", 1);
            // For non-owners, tvHas is hidden only when the lower-cased device brand is exactly
            // "huawei" or "honor" and the app_check preference, defaulting to 1, equals 1; every
            // other combination shows it.
            if ((TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) && app_check == 1) {
                tvHas.setVisibility(View.GONE);
            } else {
                tvHas.setVisibility(View.VISIBLE);
            }


        }
        RecyclerView rvData = holder.getView(R.id.rv_ask_data);
        ViewGroup.LayoutParams layoutParams = rvData.getLayoutParams();
        // The width is recorded only on the first bind of this view, before any case below changes
        // it; for example, a holder first bound with 4 images changes to 600, and a later rebind
        // with 1 image restores the stored original.
        if (rvData.getTag(R.id.rv_ask_data) == null) {
            rvData.setTag(R.id.rv_ask_data, layoutParams.width);
        }
        List<ImgBean> gallery = item.gallery;
        // A null gallery clears the recycled RecyclerView's old adapter.
        if (gallery != null) {
            // Size 1 uses the stored width and a vertical list, 4 uses a 2-column grid, and every
            // other size, including 0, 2, 3 and 5 or more, uses a 3-column grid.
            switch (gallery.size()) {
                case 1:
                    layoutParams.width = (Integer) rvData.getTag(R.id.rv_ask_data);
                    rvData.setLayoutParams(layoutParams);
                    rvData.setLayoutManager(new LinearLayoutManager(getContext()));
                    PalaceOneAdapter adapter1 = new PalaceOneAdapter(getContext(), R.layout.item_palace_one, gallery);
                    rvData.setAdapter(adapter1);
                    adapter1.setOnItemClickListener((adapter, view, position) -> {
                        // The lambda captures this row's gallery, so the viewer always shows the
                        // tapped card's images even though arrayList is shared across rows.
                        arrayList.clear();
                        for (int i = 0; i < gallery.size(); i++) {
                            arrayList.add(gallery.get(i).getImg_original());
                        }
                        String[] strings = arrayList.toArray(new String[arrayList.size()]);
                        // position(position, 0) opens the viewer at the tapped cell, and the
                        // RecyclerView with child id iv_img is passed as the source views.
                        diooto = new Diooto(getContext())
                                .indicatorVisibility(View.VISIBLE)
                                .urls(strings)
                                .type(DiootoConfig.PHOTO).immersive(false)
                                .position(position, 0)
                                .views(rvData, R.id.iv_img)
                                .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(getContext()))
                                .start();
                    });
                    break;
                case 4:
                    // Fixed layout width in pixels for the 2×2 grid.
                    layoutParams.width = 600;
                    rvData.setLayoutParams(layoutParams);
                    rvData.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    PalaceFourAdapter adapter = new PalaceFourAdapter(getContext(), R.layout.item_palace_other, gallery);
                    rvData.setAdapter(adapter);
                    adapter.setOnItemClickListener((adapter2, view, position) -> {
                        arrayList.clear();
                        for (int i = 0; i < gallery.size(); i++) {
                            arrayList.add(gallery.get(i).getImg_original());
                        }
                        String[] strings = arrayList.toArray(new String[arrayList.size()]);
                        diooto = new Diooto(getContext())
                                .indicatorVisibility(View.VISIBLE)
                                .urls(strings)
                                .type(DiootoConfig.PHOTO).immersive(false)
                                .position(position, 0)
                                .views(rvData, R.id.iv_img)
                                .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(getContext()))
                                .start();
                    });
                    break;
                default:
                    // Fixed layout width in pixels for the three-column grid used by every size
                    // other than 1 and 4.
                    layoutParams.width = 840;
                    rvData.setLayoutParams(layoutParams);
                    rvData.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    PalaceOtherAdapter adapter2 = new PalaceOtherAdapter(getContext(), R.layout.item_palace_other, gallery);
                    rvData.setAdapter(adapter2);
                    adapter2.setOnItemClickListener((adapter3, view, position) -> {
                        arrayList.clear();
                        for (int i = 0; i < gallery.size(); i++) {
                            arrayList.add(gallery.get(i).getImg_original());
                        }
                        String[] strings = arrayList.toArray(new String[arrayList.size()]);
                        diooto = new Diooto(getContext())
                                .indicatorVisibility(View.VISIBLE)
                                .urls(strings)
                                .type(DiootoConfig.PHOTO).immersive(false)
                                .position(position, 0)
                                .views(rvData, R.id.iv_img)
                                .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(getContext()))
                                .start();
                    });
                    break;
            }
        } else {
            rvData.setAdapter(null);
        }

    }
}
