/*
 * Lists orders for a chosen month with pull-to-refresh and paging, above a summary line of order
 * user count and settled and pending amounts. The month string time starts as the current
 * year-month and changes through a year-month picker. It is sent to the order_list action together
 * with the page and page size. A refresh clears orderListBeans and resets to page 1. Load-more
 * only advances while the page is below maxPage, and each response appends to the list the adapter
 * holds. mIsRefreshing blocks touch scrolling from the start of a refresh until its request ends
 * in any way.
 */
package com.qualelix.one.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.qualelix.one.R;
import com.qualelix.one.adapter.CustomerOrderAdapter;
import com.qualelix.one.bean.CustomerOrderBean;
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
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CustomerOrderFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_tips)
    TextView tvTips;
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

    /**
     * This page index starts at 1 and goes back to 1 on every refresh.
     */
    private int mPage = 1;
    private String invite_type = "0";
    private SimpleDateFormat sdf;
    /**
     * selectedDate sets where the picker opens and keeps the last pick. startDate and endDate
     * bound the picker's range.
     */
    private Calendar selectedDate;
    private Calendar startDate;
    private Calendar endDate;
    private String time;
    /**
     * This holds the current month as two digits, used to build the initial time string.
     */
    private String Mmonth;

    private CustomerOrderAdapter customerOrderAdapter;
    private List<CustomerOrderBean.OrderListBean> orderListBeans = new ArrayList<>();
    private boolean mIsRefreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_order;
    }

    @Override
    protected void initDate() {
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        customerOrderAdapter = new CustomerOrderAdapter(getActivity(), R.layout.item_customer_order, orderListBeans);
        rvData.setAdapter(customerOrderAdapter);
        sdf = new SimpleDateFormat("yyyy-MM");
        selectedDate = Calendar.getInstance();
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // Calendar months start at 0, so this sets January 1 of 2013 as the earliest date the
        // picker allows.
        startDate.set(2013, 0, 1);
        int year = endDate.get(Calendar.YEAR);
        // Because months start at 0, one is added. For March, 2 + 1 gives 3, padded to "03", so
        // time reads year + "-03", matching the yyyy-MM format the picker writes.
        int month = endDate.get(Calendar.MONTH) + 1;
        if (month < 10) {
            Mmonth = "0" + month;
        } else {
            Mmonth = "" + month;
        }
        time = year + "-" + Mmonth;
        tvTime.setText(time);
        // The listener is set before autoRefresh, so the first automatic refresh reaches onRefresh
        // and loads page 1.
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();
        // Returning true consumes the touch. The list therefore cannot be scrolled while a refresh
        // is clearing and refilling orderListBeans.
        rvData.setOnTouchListener((view, event) -> {
            if (mIsRefreshing) {
                //如果是刷新，禁止RecyclerView滚动
                return true;
            }
            //如果不是刷新，RecyclerView可以正常滚动
            return false;
        });
    }

    @OnClick({R.id.ll_time})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_time:
                showTime();
                break;
        }
    }

    private void showTime() {
        // Picking a month updates time and the label, then starts a refresh for that month.
        TimePickerView pvTime = new TimePickerBuilder(getActivity(), (date, v) -> {
            selectedDate.setTime(date);
            time = sdf.format(date);
            tvTime.setText(time);
            srlSrl.autoRefresh();
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .isCyclic(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
        pvTime.show();
    }

    private void getData() {
        // The request carries the selected month, the page number and the page size.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "order_list");
        parameters.put("month", time);
        parameters.put("page", mPage + "");
        parameters.put("page_size", mPageSize + "");
        RequestManager.getInstance().mServiceStore.invite_v3(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String response) {
                                LogUtils.e(response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int error = jsonObject.getInt("error");
                                    if (error == 0) {
                                        CustomerOrderBean bean = new Gson().fromJson(response, CustomerOrderBean.class);
                                        CustomerOrderBean.PagerBean pager = bean.getPager();
                                        // The summary line is rewritten from every response,
                                        // including load-more pages.
                                        tvTips.setText("下单人数 " + bean.getOrder_user_num() + "人" + "   已结算 " + bean.getInvite_money_2() + "  待结算 " + bean.getInvite_money_1());
                                        // This maxPage is what onLoadMore compares with mPage to
                                        // decide whether another page exists.
                                        maxPage = pager.getMax_page();
                                        List<CustomerOrderBean.OrderListBean> customerOrderBeanList = bean.getOrder_list();
                                        // Pages are appended to the list already shown. Since
                                        // onRefresh clears it first, page 1 replaces the list and
                                        // later pages extend it.
                                        orderListBeans.addAll(customerOrderBeanList);
                                        // The empty view depends only on the page just received
                                        // having no items.
                                        if (customerOrderBeanList.size() == 0) {
                                            llEmpty.setVisibility(View.VISIBLE);
                                            ivEmpty.setImageResource(R.drawable.order_empty);
                                            tvEmpty.setText("");
                                        } else {
                                            llEmpty.setVisibility(View.GONE);
                                        }
                                        customerOrderAdapter.setList(orderListBeans);

                                        // Finishing depends on the page numbers; a server error
                                        // code, a parse failure or a network error just ends the
                                        // refresh/load-more.
                                        finishRefreshLoadMore(srlSrl, mPage, maxPage);
                                        mIsRefreshing = false;
                                    } else {
                                        // A non-zero error code shows the server message and ends
                                        // both refresh and load-more as failed, which also
                                        // re-enables scrolling.
                                        showToast(jsonObject.getString("message"));
                                        srlSrl.finishRefresh(false);
                                        srlSrl.finishLoadMore(false);
                                        mIsRefreshing = false;
                                    }
                                } catch (Exception e) {
                                    // A parse failure is printed and ends loading the same way as
                                    // a server error.
                                    e.printStackTrace();
                                    srlSrl.finishRefresh(false);
                                    srlSrl.finishLoadMore(false);
                                    mIsRefreshing = false;
                                }
                            }

                            @Override
                            public void onError(String error) {
                                LogUtils.e(error);
                                // A network error also ends both states and releases the scroll
                                // block.
                                srlSrl.finishRefresh(false);
                                srlSrl.finishLoadMore(false);
                                mIsRefreshing = false;
                            }
                        })
                );
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with maxPage 3, load-more at pages 1 and 2 fetches pages 2 and 3. At page 3 the
        // footer is marked as having no more data, and no request is sent.
        if (maxPage > mPage) {
            mPage++;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The scroll block is set and the list is emptied before fetching. Page 1 then starts from
        // an empty list, and the list cannot be scrolled while it is empty.
        mIsRefreshing = true;
        orderListBeans.clear();
        mPage = 1;
        getData();
    }
}
