/*
 * Shows two switchable pages: a paged, pull-to-refresh list of invited users and a customer-order
 * fragment. Both pages are created once in initData, and showPage only flips their visibility and
 * the tab colours, so switching never reloads either. The paging state mPage, mPageSize and
 * maxPage comes from the base class. onRefresh resets mPage to 1, onLoadMore advances it while
 * pages remain, and getData sends the current value, then replaces or appends rows depending on
 * whether it is page 1.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.InvitedAdapter;
import com.qualelix.one.bean.InvitedBean;
import com.qualelix.one.fragment.CustomerOrderFragment;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.Utils;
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
 * 邀请好友：两页，邀请的好友（InvitedAdapter）和客户订单（CustomerOrderFragment）。
 */
public class InviteActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.fl_layout)
    FrameLayout flLayout;
    private InvitedAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initData() {
        tvTitle.setText("邀请好友");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvitedAdapter(R.layout.item_invited, null);
        rvData.setAdapter(adapter);
        srlSrl.setOnRefreshLoadMoreListener(this);
        // Starts the first load by triggering the refresh listener, which resets to page 1 and
        // calls getData; initData never calls getData itself.
        srlSrl.autoRefresh();
        // The fragment is added once and stays attached; after that, showPage shows or hides its
        // container instead of running more transactions.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_layout, new CustomerOrderFragment())
                .commit();
        showPage(0);
    }

    /**
     * 0 邀请的好友，1 客户订单。
     */
    private void showPage(int page) {
        // Page 0 or 1 shows exactly one of the two containers; any other value hides both and
        // greys both tabs.
        srlSrl.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        flLayout.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        tvUser.setTextColor(Utils.getColor(page == 0 ? R.color.color_333333 : R.color.color_999999));
        tvOrder.setTextColor(Utils.getColor(page == 1 ? R.color.color_333333 : R.color.color_999999));
    }

    private void getData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "user_list");
        parameters.put("page", mPage + "");
        parameters.put("page_size", mPageSize + "");
        // Unlike the other requests in these screens, this observer is built from the callback
        // alone.
        RequestManager.getInstance().mServiceStore.invite_v3(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("error") == 0) {
                                // max_page is read before the rows so that onLoadMore can compare
                                // against it; for example, max_page 3 allows loads up to mPage 3.
                                maxPage = jsonObject.getJSONObject("pager").getInt("max_page");
                                List<InvitedBean.UserListBean> list = new Gson().fromJson(jsonObject.getJSONArray("user_list").toString(), new TypeToken<List<InvitedBean.UserListBean>>() {
                                }.getType());
                                // Page 1 replaces all rows, which covers a pull-to-refresh after
                                // earlier pages were appended; later pages append.
                                if (mPage == 1) {
                                    adapter.setList(list);
                                } else {
                                    adapter.addData(list);
                                }
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                showToast(jsonObject.getString("message"));
                                // Every exit path, including the catch and onError, calls a
                                // finishRefreshLoadMore overload, so the refresh layout is
                                // released whether or not data arrived.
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
        // With maxPage 3, a load at mPage 2 moves to page 3 and fetches it; at mPage 3 it reports
        // no more data without sending a request.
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

    @OnClick({R.id.iv_back, R.id.tv_user, R.id.tv_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_user:
                showPage(0);
                break;
            case R.id.tv_order:
                showPage(1);
                break;
        }
    }
}
