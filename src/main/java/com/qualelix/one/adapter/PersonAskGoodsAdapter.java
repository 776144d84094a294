/*
 * Binds one goods post per row in a personal list: the first gallery thumbnail, the description,
 * action labels that depend on whether the logged-in user posted it, and a date header. The header
 * for each row is worked out by comparing its add_time with the row above, read back through
 * getData(). A row shows a day, month and year block only where its date differs from that
 * neighbour, so consecutive posts from the same day share one header.
 */
package com.qualelix.one.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.GoodsItemBean;
import com.qualelix.one.tool.OATimeUtils;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.PrefLoginUtils;

public class PersonAskGoodsAdapter extends BaseQuickAdapter<GoodsItemBean, BaseViewHolder> {

    /**
     * Every row inflates item_person_ask_goods; the items come in later through the base adapter's
     * list methods.
     */
    public PersonAskGoodsAdapter() {
        super(R.layout.item_person_ask_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsItemBean item) {
        ImageView ivHead = helper.getView(R.id.ivHead);
        TextView tvToDay = helper.getView(R.id.tvToDay);
        TextView tvDay = helper.getView(R.id.tvDay);
        TextView tvMonth = helper.getView(R.id.tvMonth);
        TextView tvYear = helper.getView(R.id.tvYear);

        TextView tvBtn1 = helper.getView(R.id.tvBtn1);
        TextView tvBtn2 = helper.getView(R.id.tvBtn2);
        TextView tvWant = helper.getView(R.id.tvWant);
        TextView tvTrans = helper.getView(R.id.tvTrans);

        // Only the first gallery image is loaded. With a null or empty gallery no load starts and
        // ivHead keeps whatever it last showed.
        if (item.gallery != null && item.gallery.size() != 0) {
            Glide.with(getContext()).load(item.gallery.get(0).getThumb_url()).centerCrop()
                    .into(ivHead);
        }
        // Owner branch: the stored login user_id matching sale_user_id shows the 删除 and 编辑 labels
        // and tvTrans, and hides tvWant. Because equals is called on the stored id, a null
        // sale_user_id simply counts as another user's post.
        if (PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "")
                .equals(item.sale_user_id)) {
            tvBtn1.setVisibility(View.VISIBLE);
            tvBtn2.setVisibility(View.VISIBLE);
            tvBtn1.setText("删除");
            tvBtn2.setText("编辑");
            tvWant.setVisibility(View.GONE);
            tvTrans.setVisibility(View.VISIBLE);
        } else {
            tvBtn1.setVisibility(View.VISIBLE);
            tvBtn1.setText("分享");
            tvBtn2.setVisibility(View.GONE);
            tvWant.setVisibility(View.VISIBLE);

            // app_check defaults to 1 when not stored. On devices whose brand lowercases to huawei
            // or honor, tvWant is hidden while app_check is 1 and shown for any other value; on
            // every other brand it is shown.
            int app_check = PrefDataUtils.getInt(getContext(), "app_check", 1);
            if (TextUtils.equals(android.os.Build.BRAND.toLowerCase(), "huawei") || TextUtils.equals(android.os.Build.BRAND.toLowerCase(), "honor")) {
                if (app_check == 1) {
                    tvWant.setVisibility(View.GONE);
                } else tvWant.setVisibility(View.VISIBLE);
            } else tvWant.setVisibility(View.VISIBLE);

            tvTrans.setVisibility(View.GONE);
            tvBtn2.setText("分享");
        }
        helper.setText(R.id.tvContent, item.goods_desc);
        // The first row has no row above, so it compares its date with today's, both formatted as
        // yyyy-MM-dd. The same day shows only tvToDay; any other day shows the day, month and year
        // views instead.
        if (helper.getPosition() == 0) {
            String date = OATimeUtils.getTime(item.add_time, "yyyy-MM-dd");
            String date1 = OATimeUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd");
            if (date.equals(date1)) {
                tvToDay.setVisibility(View.VISIBLE);
                tvDay.setVisibility(View.GONE);
                tvMonth.setVisibility(View.GONE);
                tvYear.setVisibility(View.GONE);
            } else {
                tvToDay.setVisibility(View.GONE);
                tvDay.setVisibility(View.VISIBLE);
                tvMonth.setVisibility(View.VISIBLE);
                tvYear.setVisibility(View.VISIBLE);
                tvDay.setText(OATimeUtils.getTime(item.add_time, "dd"));
                // The month shows as its two-digit number followed by 月, so an MM of 03 gives 03月.
                tvMonth.setText(OATimeUtils.getTime(item.add_time, "MM") + "月");
                tvYear.setText(OATimeUtils.getTime(item.add_time, "yyyy"));
            }
        } else {
            // Later rows compare with the previous item's add_time in the same format. For
            // example, if rows 2 and 3 fall on the same day, row 3 hides all four date views and
            // reads as part of row 2's group. tvToDay is never shown after row 0.
            String date = OATimeUtils.getTime(item.add_time, "yyyy-MM-dd");
            String date1 = OATimeUtils.getTime(getData().get((helper.getPosition() - 1)).add_time, "yyyy-MM-dd");
            if (date.equals(date1)) {
                tvToDay.setVisibility(View.GONE);
                tvDay.setVisibility(View.GONE);
                tvMonth.setVisibility(View.GONE);
                tvYear.setVisibility(View.GONE);
            } else {
                tvToDay.setVisibility(View.GONE);
                tvDay.setVisibility(View.VISIBLE);
                tvMonth.setVisibility(View.VISIBLE);
                tvYear.setVisibility(View.VISIBLE);
                tvDay.setText(OATimeUtils.getTime(item.add_time, "dd"));
                tvMonth.setText(OATimeUtils.getTime(item.add_time, "MM") + "月");
                tvYear.setText(OATimeUtils.getTime(item.add_time, "yyyy"));
            }
        }

    }
}
