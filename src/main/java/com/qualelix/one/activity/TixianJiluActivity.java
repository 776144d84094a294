/*
 * Shows the user's withdrawal records page by page in a pull-to-refresh list. autoRefresh in
 * initData triggers onRefresh, which resets mPage to 1 and calls getData; onLoadMore moves mPage
 * forward while it is below maxPage. getData sends "cashout_list" with mPage and mPageSize, and
 * its response updates maxPage and either replaces or extends the adapter's rows. mPage,
 * mPageSize, maxPage and finishRefreshLoadMore are not declared here but are inherited and shared
 * by these methods.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.TiXianJiluAdapter;
import com.qualelix.one.bean.TiXianHisBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提现记录，分页加载。
 */
public class TixianJiluActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    private TiXianJiluAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tixian_jilu;
    }

    @Override
    protected void initData() {
        tvTitle.setText("提现记录");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows; the first page arrives through the refresh started
        // below.
        adapter = new TiXianJiluAdapter(R.layout.item_tixian_jilu, null);
        rvData.setAdapter(adapter);
        srlSrl.setOnRefreshLoadMoreListener(this);
        // The first load goes through the refresh listener rather than a direct getData call, so
        // onRefresh resets mPage and the refresh header is shown.
        srlSrl.autoRefresh();
    }

    private void getData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "cashout_list");
        parameters.put("page", mPage + "");
        parameters.put("page_size", mPageSize + "");
        RequestManager.getInstance().mServiceStore.cashout(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("error") == 0) {
                                // onLoadMore compares against this maxPage: with max_page 3, the
                                // user can pull up twice after page 1 before no more pages are
                                // requested.
                                maxPage = jsonObject.getJSONObject("pager").getInt("max_page");
                                List<TiXianHisBean.ItemListBean> list = new Gson().fromJson(jsonObject.getJSONArray("item_list").toString(), new TypeToken<List<TiXianHisBean.ItemListBean>>() {
                                }.getType());
                                // Page 1 replaces the rows, which also clears older pages after a
                                // refresh; any later page is appended.
                                if (mPage == 1) {
                                    adapter.setList(list);
                                } else {
                                    adapter.addData(list);
                                }
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                showToast(jsonObject.getString("message"));
                                // Each failure path, including the catch and onError, still calls
                                // finishRefreshLoadMore so the header or footer stops spinning.
                                finishRefreshLoadMore(srlSrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishRefreshLoadMore(srlSrl);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e(msg);
                        finishRefreshLoadMore(srlSrl);
                    }
                }));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // mPage moves forward only when another page exists: with mPage 3 and maxPage 3, the
        // footer switches to no more data and no request is sent.
        if (maxPage > mPage) {
            mPage++;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        getData();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
