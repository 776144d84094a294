/*
 * Shows a paged, pull-to-refresh list of settlement orders filtered by a fund status string,
 * parsing the response as ShoperOrderModel. initDate sets up the list and refresh layout and
 * starts an automatic refresh. onRefresh and onLoadMore set mPage and call getData, which replaces
 * or appends rows and toggles the empty view. A failed request steps mPage back, so the same page
 * is asked for again. Rows have no click handling.
 */
package com.qualelix.one.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qualelix.one.R;
import com.qualelix.one.adapter.ShoperSettlementCenterAdapter;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.bean.ShoperOrderInfo;
import com.qualelix.one.bean.ShoperOrderModel;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShoperSettlementCenterFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    private ShoperSettlementCenterAdapter mShoperSettlementCenterAdapter;
    private String orderStatus = "0";
    private int mPage = 1;
    private boolean isFirst = false;
    /**
     * Static, so one value is shared by every instance of this class, separate from the order
     * list's field of the same name.
     */
    public static boolean isOrderRefre = false;
    /**
     * Starts false, so onResume does not reload before the tab has been reported visible.
     */
    private boolean toUserVisible;

    public ShoperSettlementCenterFragment() {

    }

    /**
     * Also puts the status into the arguments, which initDate reads back.
     */
    public ShoperSettlementCenterFragment(String orderStatus) {
        this.orderStatus = orderStatus;
        Bundle args = new Bundle();
        args.putString("orderStatus", orderStatus);
        setArguments(args);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: " + isVisibleToUser);
        this.toUserVisible = isVisibleToUser;
        if (isVisibleToUser && isFirst) {
            onRefresh(srlSrl);
            isOrderRefre = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on resume only while the tab is visible and the shared flag is set.
        if (toUserVisible && isOrderRefre) {
            onRefresh(srlSrl);
        }
    }

    @Override
    protected void initDate() {
        // A fragment the system recreates comes back through the empty constructor, with its
        // arguments.
        if (getArguments() != null) orderStatus = getArguments().getString("orderStatus");
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Set before autoRefresh so the automatic refresh reaches onRefresh.
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();
        isOrderRefre = true;
        mShoperSettlementCenterAdapter = new ShoperSettlementCenterAdapter();
        rvData.setAdapter(mShoperSettlementCenterAdapter);

    }

    private void getData() {
        Map<String, String> param = Api.getParameters();
        param.put("action", "finance_order");
        // The status is sent as "fund_status" for the "finance_order" action.
        param.put("fund_status", orderStatus);
        param.put("page", mPage + "");
        param.put("page_size", mPageSize + "");
        RequestManager.getInstance().mServiceStore.sup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("error") == 0) {
                                ShoperOrderModel shoperOrderModel = new Gson().fromJson(json, ShoperOrderModel.class);
                                List<ShoperOrderInfo> itemList = shoperOrderModel.item_list;
                                PagerModel pager = shoperOrderModel.pager;
                                maxPage = pager.max_page;
                                // Page 1 replaces the rows; later pages are appended.
                                if (mPage == 1) {
                                    mShoperSettlementCenterAdapter.setList(itemList);
                                } else {
                                    mShoperSettlementCenterAdapter.addData(itemList);
                                }
                                // When the combined list is empty, the empty_msg image and the "No
                                // data yet" text are shown.
                                if (mShoperSettlementCenterAdapter.getData().size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_msg);
                                    tvEmpty.setText("暂无数据");
                                    tvEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                                // Skipped when the parse fails, so the indicator stays as it
                                // is.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                showToast(object.getString("message"));
                                // Undoes onLoadMore's increment: if page 3 fails, mPage returns to
                                // 2, so the next load-more asks for page 3 again. Page 1 is never
                                // lowered.
                                if (mPage > 1) {
                                    mPage -= 1;
                                }
                                // Both indicators are stopped, since the failed call may have come
                                // from either a refresh or a load-more.
                                srlSrl.finishRefresh();
                                srlSrl.finishLoadMore();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Network failures roll back the page the same way before handing the
                        // empty-view widgets to setError.
                        if (mPage > 1) {
                            mPage -= 1;
                        }
                        setError(error, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more requests the next page only while maxPage from the last response is above
        // mPage; otherwise no request is made and the layout is told no more data exists.
        if (maxPage > mPage) {
            mPage += 1;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Every refresh restarts from page 1, so getData replaces the list instead of appending.
        mPage = 1;
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recycle2;
    }
}
