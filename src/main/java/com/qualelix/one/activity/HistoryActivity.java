/*
 * Lists the user's browsing history page by page, grouped under day headings, with pull-to-refresh
 * and load-more. Refresh resets mPage to 1, and load-more advances it while it is below maxPage;
 * both then call getData. getData fetches one page, groups its goods by viewing day into
 * HistoryBean entries, and either replaces or appends the adapter's list. mPage, mPageSize and
 * maxPage come from the base activity and are shared by the listeners and the request callback. A
 * failed load-more steps mPage back so the same page is tried again.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.HistoryAdapter;
import com.qualelix.one.bean.HisBean;
import com.qualelix.one.bean.HistoryBean;
import com.qualelix.one.bean.RecommendBean;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HistoryActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private HistoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initData() {
        tvTitle.setText("我的足迹");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // The first load comes from autoRefresh, which reaches getData through onRefresh.
        srlSrl.autoRefresh();
        srlSrl.setOnRefreshLoadMoreListener(this);
        adapter = new HistoryAdapter(this, R.layout.item_history, null);
        rvData.setAdapter(adapter);

    }

    private void getData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "list");
        parameters.put("page", mPage + "");
        parameters.put("page_size", mPageSize + "");
        RequestManager.getInstance().mServiceStore.history(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                HisBean hisBean = new Gson().fromJson(data, HisBean.class);
                                HisBean.PagerBean pager = hisBean.getPager();
                                // The server's max page bounds how far onLoadMore may go.
                                maxPage = pager.getMax_page();
                                List<HistoryBean> beanList = new ArrayList<>();
                                List<RecommendBean.GoodsListBean> goods_list = hisBean.getGoods_list();
                                // group goods by the day they were viewed
                                for (RecommendBean.GoodsListBean goodsListBean : goods_list) {
                                    // history_time is in seconds, so it is multiplied by 1000
                                    // before formatting. Goods with the same day string share one
                                    // HistoryBean, matched by contains/indexOf through
                                    // HistoryBean's equality, and groups keep the order in which
                                    // each day first appears. Grouping is per response, so a day
                                    // split across two pages shows as two groups.
                                    Long history_time = goodsListBean.getHistory_time();
                                    String s = longFormatString(history_time * 1000L);
                                    HistoryBean historyBean = new HistoryBean(s);
                                    if (!beanList.contains(historyBean)) {
                                        beanList.add(historyBean);
                                        List<RecommendBean.GoodsListBean> goodsListBeans = historyBean.getGoodsListBeans();
                                        goodsListBeans.add(goodsListBean);
                                    } else {
                                        HistoryBean historyBean1 = beanList.get(beanList.indexOf(historyBean));
                                        historyBean1.getGoodsListBeans().add(goodsListBean);
                                    }
                                }
                                // Page 1 replaces the list after a refresh; later pages append.
                                if(mPage==1){
                                    adapter.setList(beanList);
                                }else {
                                    adapter.addData(beanList);
                                }
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                                if (beanList.size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_his);
                                    tvEmpty.setText("还没有足迹，去别处逛逛吧～");
                                } else llEmpty.setVisibility(View.GONE);
                            } else {
                                showToast(jsonObject.getString("message"));
                                // On a server error, a load-more page is rolled back so the next
                                // load-more requests it again; page 1 stays at 1.
                                if (mPage > 1) {
                                    mPage--;
                                }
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
                        if (mPage > 1) {
                            mPage--;
                        }
                        srlSrl.finishRefresh(false);
                        srlSrl.finishLoadMore(false);
                    }
                }));

    }

    private String longFormatString(long longTime) {
        // Formats as year/month/day in the device's default time zone, so day grouping follows
        // that zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String dateString = format.format(new Date(Long.parseLong(String.valueOf(longTime))));
        return dateString;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Fetches only while pages remain. For example, with maxPage 3 and mPage 2, page 3 is
        // loaded; at mPage 3 the footer shows that there is no more data.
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
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
