/*
 * Lists the user's favorite goods in pages of 20 with pull-to-refresh and load-more, and offers a
 * manage mode where items are ticked and deleted in one request. goodsListBeans is the same list
 * the adapter shows, so item positions index into it directly. getData fills it, setSelect
 * recounts its ticks and updates the select-all row and allSelect, and the delete handler removes
 * items from it. Loading starts from autoRefresh, which calls onRefresh; that resets the page to 1
 * and calls getData. onLoadMore advances mPage only while pager reports more pages.
 */
package com.qualelix.one.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.FavoriteAdapter;
import com.qualelix.one.bean.FavoriteBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.Utils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FavoriteActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Page of the latest request. onRefresh resets it to 1, and onLoadMore increments it before
     * fetching.
     */
    private int mPage = 1;
    /**
     * Paging info from the latest successful response. It is null until then, which makes
     * onLoadMore stop at once.
     */
    private FavoriteBean.PagerBean pager;
    private List<FavoriteBean.GoodsListBean> goodsListBeans = new ArrayList<>();
    private FavoriteAdapter favoriteAdapter;
    /**
     * True when every loaded item is ticked. It is written only by setSelect and onRefresh, and
     * getData reads it to tick a newly loaded page so select-all still covers that page.
     */
    private boolean allSelect = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void initData() {
        tvTitle.setText("我的收藏");
        tvRight.setText("管理");

        rvData.setLayoutManager(new LinearLayoutManager(this));
        srlSrl.setOnRefreshLoadMoreListener(this);
        // The refresh triggers the first getData. Its result is delivered through the main thread,
        // after this method has assigned favoriteAdapter below.
        srlSrl.autoRefresh();
        // The adapter receives goodsListBeans itself, so later changes to the list appear after a
        // notify call.
        favoriteAdapter = new FavoriteAdapter(this, R.layout.item_favorite, goodsListBeans);
        rvData.setAdapter(favoriteAdapter);
        favoriteAdapter.addChildClickViewIds(R.id.ll_item);
        favoriteAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ll_item:
                    FavoriteBean.GoodsListBean bean = goodsListBeans.get(position);
                    // In manage mode a tap toggles the item's tick; otherwise it opens
                    // SameParagraphActivity with the goods id.
                    if (favoriteAdapter.isSelect()) {
                        bean.setSelect(!bean.isSelect());
                        setSelect();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getGoods_id());
                        startActivity(SameParagraphActivity.class, bundle, false);
                    }
                    break;
            }
        });
    }

    /**
     * Recomputes the selected-count text, the select-all icon and allSelect from the items' ticks,
     * then redraws the list. With an empty list it resets to zero and returns before the redraw.
     * Example: 20 items with 20 ticked sets allSelect true and shows the selected icon; with 19
     * ticked, allSelect stays false.
     */
    private void setSelect() {
        if (goodsListBeans.size() == 0) {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
            tvSelect.setText("全选");
            allSelect = false;
            tvTips.setText("已选择0件");
            return;
        }
        int select = 0;
        for (int i = 0; i < goodsListBeans.size(); i++) {
            if (goodsListBeans.get(i).isSelect()) {
                select += 1;
            }
        }
        tvTips.setText("已选择" + select + "件");

        if (goodsListBeans.size() == select) {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
            // The label is the same in both branches; only the icon and allSelect differ.
            tvSelect.setText("全选");
            allSelect = true;
        } else {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
            tvSelect.setText("全选");
            allSelect = false;
        }
        favoriteAdapter.notifyDataSetChanged();
    }

    private void getData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "list");
        map.put("page", mPage + "");
        map.put("page_size", "20");
        RequestManager.getInstance().mServiceStore.favorite(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int error = object.getInt("error");
                            if (error == 0) {
                                Gson gson = new Gson();
                                // The list is cleared only after a successful first-page response,
                                // so a failed refresh leaves the old items on screen.
                                if (mPage == 1) {
                                    goodsListBeans.clear();
                                }
                                FavoriteBean bean = gson.fromJson(result, FavoriteBean.class);
                                pager = bean.getPager();
                                List<FavoriteBean.GoodsListBean> list = bean.getGoods_list();
                                // Example: with allSelect true after ticking all 20 items of page
                                // 1, the 20 items of page 2 arrive already ticked, and setSelect
                                // keeps allSelect true at 40 of 40.
                                if (allSelect) {
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).setSelect(true);
                                    }
                                }
                                goodsListBeans.addAll(list);
                                favoriteAdapter.setList(goodsListBeans);
                                setSelect();
                                if (goodsListBeans.size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_shoucang);
                                    tvEmpty.setText("还没有收藏，赶快去收藏一波吧～");
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                                finishRefreshLoadMore(srlSrl, mPage, pager.getMax_page());
                            } else {
                                // A server error stops both the refresh and load-more indicators
                                // and keeps the current list.
                                String message = object.getString("message");
                                showToast(message);
                                srlSrl.finishRefresh();
                                srlSrl.finishLoadMore();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures here and network errors in onError both go to
                            // setError, along with the empty-state views and the refresh layout.
                            setError("数据错误", llEmpty, ivEmpty, tvEmpty, srlSrl);
                        }
                    }

                    @Override
                    public void onError(String e) {
                        LogUtils.e(e);
                        setError(e, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    @OnClick({R.id.iv_back, R.id.tv_right, R.id.ll_select, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Leaving manage mode hides the bottom bar and clears every tick. Entering it
                // shows the bar and relabels the button.
                if (favoriteAdapter.isSelect()) {
                    favoriteAdapter.setSelect(false);
                    llBottom.setVisibility(View.GONE);
                    tvRight.setText("管理");
                    if (goodsListBeans.size() > 0) {
                        for (int i = 0; i < goodsListBeans.size(); i++) {
                            goodsListBeans.get(i).setSelect(false);
                        }
                        setSelect();
                    }
                } else {
                    favoriteAdapter.setSelect(true);
                    llBottom.setVisibility(View.VISIBLE);
                    tvRight.setText("完成");
                }
                favoriteAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_select:
                // Select-all sets every item to the opposite of allSelect, then setSelect
                // recounts. With no items, only a toast is shown.
                if (goodsListBeans.size() > 0) {
                    if (allSelect) {
                        for (int i = 0; i < goodsListBeans.size(); i++) {
                            goodsListBeans.get(i).setSelect(false);
                        }
                        setSelect();
                    } else {
                        for (int i = 0; i < goodsListBeans.size(); i++) {
                            goodsListBeans.get(i).setSelect(true);
                        }
                        setSelect();
                    }
                } else {
                    showToast("当前没有可以选中商品");
                }
                break;
            case R.id.tv_del:
                // Collects the ticked items and joins their goods ids with commas; for ticked ids
                // 12 and 35 the request sends "12,35".
                List<FavoriteBean.GoodsListBean> tempList = new ArrayList<>();
                String ids = "";
                for (int i = 0; i < goodsListBeans.size(); i++) {
                    FavoriteBean.GoodsListBean bean = goodsListBeans.get(i);
                    if (bean.isSelect()) {
                        tempList.add(bean);
                        String goods_id = bean.getGoods_id();
                        if (TextUtils.isEmpty(ids)) {
                            ids = goods_id;
                        } else {
                            ids = ids + "," + goods_id;
                        }
                    }
                }
                // Nothing ticked means no request is sent.
                if (tempList.size() <= 0) {
                    showToast("未选中");
                    return;
                }
                Map<String, String> map = Api.getParameters();
                map.put("action", "delete");
                map.put("goods_ids", ids);
                RequestManager.getInstance().mServiceStore.favorite(map)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    int error = object.getInt("error");
                                    if (error == 0) {
                                        showToast("删除成功");
                                        // The counter is reset directly; setSelect recounts it
                                        // after removal.
                                        tvTips.setText("已选择0件");
                                        // The list changes only after the server confirms, by
                                        // removing the objects gathered in tempList.
                                        goodsListBeans.removeAll(tempList);
                                        favoriteAdapter.notifyDataSetChanged();
                                        setSelect();
                                        if (goodsListBeans.size() == 0) {
                                            llEmpty.setVisibility(View.VISIBLE);
                                            ivEmpty.setImageResource(R.drawable.empty_shoucang);
                                            tvEmpty.setText("还没有收藏，赶快去收藏一波吧～");
                                        }
                                    } else {
                                        // On a server error the items stay and only the message is
                                        // shown; a failed request is only logged.
                                        String message = object.getString("message");
                                        showToast(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String e) {
                                LogUtils.e(e);
                            }
                        }));
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without a successful load there is no page count, so load-more is ended without a
        // request.
        if (pager == null) {
            srlSrl.finishLoadMore();
            return;
        }
        int max_page = pager.getMax_page();
        // Example: with max_page 3, mPage 2 becomes 3 and loads; at mPage 3 the footer switches to
        // no more data.
        if (max_page > mPage) {
            mPage = mPage + 1;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // allSelect is cleared first so the fresh first page loads unticked. The items from before
        // the refresh are dropped when that page arrives.
        allSelect = false;
        mPage = 1;
        getData();
    }
}
