/*
 * Binds favourited goods into swipeable rows. Each row shows an image, brand, name and formatted
 * price, a hint when the price has dropped, a marker for goods with no stock count, and a check
 * icon when selection mode is on. The caller sets the select flag, and convert reads it on every
 * bind, so a list refresh is needed before rows switch between swipe and check mode. Each row's
 * delete button posts a delete action for that goods id. If the response's error field is 0, the
 * item is taken out of the shared list and every row is rebound.
 */
package com.qualelix.one.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.FavoriteBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.Utils;
import com.hjq.toast.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends BaseQuickAdapter<FavoriteBean.GoodsListBean, BaseViewHolder> {

    /**
     * The activity used for image loading, and passed to ResultObserver when the delete request is
     * sent.
     */
    private FragmentActivity context;

    // 管理状态
    private boolean select;

    private boolean allSelect;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isAllSelect() {
        return allSelect;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    /**
     * The same list reference that is handed to super in the constructor, so the delete callback
     * removes items from the list this adapter binds from.
     */
    List<FavoriteBean.GoodsListBean> data;

    public FavoriteAdapter(FragmentActivity context, int layoutResId, List<FavoriteBean.GoodsListBean> data) {
        super(layoutResId, data);

        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoriteBean.GoodsListBean item) {
        ImageView imageView = helper.getView(R.id.iv_src);
        GlideUtils.loadImg4(context, item.getGoods_thumb(), imageView);
        helper.setText(R.id.tv_brand_name, item.getBrand_name());
        helper.setText(R.id.tv_goods_name, item.getGoods_name());
        helper.setText(R.id.tv_money, item.getShop_price_format());
        TextView tv_tips = helper.getView(R.id.tv_tips);
        SwipeMenuLayout sml_item = helper.getView(R.id.sml_item);
        // 降价提醒
        float down = item.getFavorite_price() - item.getShop_price();
        if (down > 0) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText("比收藏时降价" + down + "元");
        } else {
            tv_tips.setVisibility(View.GONE);
        }
        // An empty or null count, or exactly "0", shows the iv_vis marker. Any other string, such
        // as "3", hides it.
        String goods_number = item.getGoods_number(); //是否失效
        ImageView iv_vis = helper.getView(R.id.iv_vis);
        if (TextUtils.isEmpty(goods_number)) {
            iv_vis.setVisibility(View.VISIBLE);
        } else if (goods_number.equals("0")) {
            iv_vis.setVisibility(View.VISIBLE);
        } else {
            iv_vis.setVisibility(View.GONE);
        }

        ImageView iv_select = helper.getView(R.id.iv_select);
        // Both branches set swipe, visibility and icon, because recycled holders keep whatever the
        // previous row set. In selection mode swiping is off and the icon follows the item's own
        // isSelect flag.
        if (select) {
            sml_item.setSwipeEnable(false);
            iv_select.setVisibility(View.VISIBLE);
            if (item.isSelect()) {
                iv_select.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
            } else {
                iv_select.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
            }
        } else {
            iv_select.setVisibility(View.GONE);
            sml_item.setSwipeEnable(true);
        }

        // With an empty goods id the button only shows a toast and sends no request.
        helper.getView(R.id.tv_del).setOnClickListener(view -> {
            String goods_id = item.getGoods_id();
            if (TextUtils.isEmpty(goods_id)) {
                ToastUtils.show("商品信息错误");
                return;
            }
            // The shared base parameters, plus action=delete and goods_ids holding this single id.
            Map<String, Object> parameters = Api.getParameters();
            parameters.put("action", "delete");
            parameters.put("goods_ids", goods_id);
            // The call runs on the io scheduler, and results are observed on the main thread, so
            // the list and view changes in onSuccess happen on the UI thread.
            RequestManager.getInstance().mServiceStore.favorite(parameters)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(context, true,
                            new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String json) {
                                    LogUtils.e(json);
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        // Only an error value of 0 counts as success; otherwise
                                        // the server's message is shown. A malformed body or a
                                        // missing key throws, and the exception is only printed
                                        // below.
                                        if (jsonObject.getInt("error") == 0) {
                                            Toast.makeText(MyApplication.getApp(), "删除成功", Toast.LENGTH_SHORT).show();
                                            // The item is removed by object, using the item
                                            // captured when this row was bound. The open swipe
                                            // menu is closed and then the whole list is rebound.
                                            data.remove(item);
                                            sml_item.quickClose();
                                            notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(MyApplication.getApp(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(String json) {
                                    // A failed request is only logged here.
                                    LogUtils.e(json);
                                }
                            }
                            ));
        });
    }
}
