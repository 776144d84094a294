/*
 * Binds one goods post per row of a seller's purchasing feed, from image, description and action
 * buttons to a date header. The buttons depend on whether the logged-in user posted the item. The
 * date header is decided by comparing each item's day with the item before it in getData(). The
 * nested SharePopupView is a delete-confirmation dialog. When the server confirms a delete, it
 * removes its item from this adapter's data and refreshes the list.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.askgoods.PersonHomePageActivity;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.GoodsItemBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.OATimeUtils;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.lxj.xpopup.core.CenterPopupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class ShoperPurchasingRingAdapter extends BaseQuickAdapter<GoodsItemBean, BaseViewHolder> {

    public ShoperPurchasingRingAdapter() {
        super(R.layout.item_shoper_purchasing_ring);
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
        TextView tvCommon = helper.getView(R.id.tvTrans);

        // Only the first gallery image is loaded; with no gallery the recycled view is cleared.
        if (item.gallery != null && item.gallery.size() != 0) {
            Glide.with(getContext()).load(item.gallery.get(0).getThumb_url()).centerCrop().into(ivHead);
        } else {
            Glide.with(getContext()).clear(ivHead);
            ivHead.setImageDrawable(null);
        }

        // The stored login user_id, which is an empty string when absent, is compared with the
        // item's seller. A match gives the owner's delete and edit labels and shows tvTrans. Any
        // other user gets the favorite and forward labels and the want button.
        if (PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "").equals(item.sale_user_id)) {
            tvBtn1.setVisibility(View.VISIBLE);
            tvBtn1.setText("删除");
            tvBtn2.setText("编辑");
            tvWant.setVisibility(View.GONE);
            tvCommon.setVisibility(View.VISIBLE);
        } else {
            tvBtn1.setVisibility(View.VISIBLE);
            tvWant.setVisibility(View.VISIBLE);
            // app_check defaults to 1 when nothing is stored. On huawei or honor devices the want
            // button therefore stays hidden until the stored value is something other than 1.
            // Build.BRAND is lowercased, so any casing of the brand matches.
            int app_check = PrefDataUtils.getInt(getContext(), "app_check", 1);
            if ((TextUtils.equals(Build.BRAND.toLowerCase(), "huawei") || TextUtils.equals(Build.BRAND.toLowerCase(), "honor")) && app_check == 1) {
                tvWant.setVisibility(View.GONE);
            } else {
                tvWant.setVisibility(View.VISIBLE);
            }
            tvCommon.setVisibility(View.GONE);
            // is_favorite 1 shows the already-favorited label. Any other value shows the plain
            // favorite label.
            if (item.is_favorite == 1) {
                tvBtn1.setText("已收藏");
            } else {
                tvBtn1.setText("收藏");
            }
            tvBtn2.setText("转发");
        }
        // Line breaks are removed so the description reads as one run of text. goods_desc must not
        // be null here.
        helper.setText(R.id.tvContent, item.goods_desc.replace("\n", ""));
        // the date header is shown only where the day differs from the previous item
        if (helper.getPosition() == 0) {
            // The first row has no predecessor, so it is compared with today. A match shows only
            // the today label; otherwise day, month and year are shown.
            if ((OATimeUtils.getTime(item.add_time, "yyyy-MM-dd")).equals(OATimeUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd"))) {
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
                // The month is printed from the MM pattern with 月 appended, so it keeps a leading
                // zero, as in 03月.
                tvMonth.setText(OATimeUtils.getTime(item.add_time, "MM") + "月");
                tvYear.setText(OATimeUtils.getTime(item.add_time, "yyyy"));
            }
        } else {
            // Days are compared as yyyy-MM-dd strings, so times within the same day count as
            // equal. Rows at positions 0, 1 and 2 with days A, A and B show headers at 0 and 2
            // only. getData() is read at position - 1, so the holder position must index the data
            // list directly.
            if ((OATimeUtils.getTime(item.add_time, "yyyy-MM-dd")).equals(OATimeUtils.getTime(getData().get(helper.getPosition() - 1).add_time, "yyyy-MM-dd"))) {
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

    /**
     * Confirmation dialog for deleting one goods item. It shows a fixed prompt, and on confirm it
     * asks the server to delete the item, removing it from the enclosing adapter's list on
     * success.
     */
    class SharePopupView extends CenterPopupView {

        private TextView tv_description = null;
        private TextView tv_cancel = null;
        private TextView tv_sure = null;
        /**
         * The item to delete: its goods_id goes into the request, and this same reference is
         * removed from getData().
         */
        private GoodsItemBean item = null;


        public SharePopupView(Context context, GoodsItemBean item) {
            super(context);
            this.item = item;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_tips;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tv_description = findViewById(R.id.tv_description);
            tv_cancel = findViewById(R.id.tv_cancel);
            tv_sure = findViewById(R.id.tv_sure);

            tv_description.setText("是否确认删除");
            tv_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request parameters start from the shared Api set and add the goods_delete
                    // action with the item's goods_id.
                    Map<String, String> parameters = Api.getParameters();
                    parameters.put("action", "goods_delete");
                    parameters.put("goods_id", item.goods_id);
                    // The call runs on the io scheduler and the callback on the main thread, where
                    // adapter data may be changed. getContext() is cast to PersonHomePageActivity,
                    // so the popup must be built with that activity or the cast throws.
                    RequestManager.getInstance().mServiceStore.apiClub(parameters)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver((PersonHomePageActivity) getContext(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(final String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int error = jsonObject.getInt("error");
                                        // Only error 0 removes the item and refreshes the whole
                                        // list. Other codes, and JSON that fails to parse, leave
                                        // the list unchanged.
                                        if (error == 0) {
                                            getData().remove(item);
                                            notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(final String error) {
                                    LogUtils.e(error);
                                }
                            }));
                    // The dialog closes as soon as the request is sent, without waiting for the
                    // response.
                    dismiss();
                }
            });

            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }


    }

}
