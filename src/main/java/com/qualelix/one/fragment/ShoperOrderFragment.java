/*
 * Shows one tab of a shop's order list, filtered by a status string, with pull-to-refresh and
 * paged loading. initDate sets up the list, its click handlers and the refresh layout, then starts
 * an automatic refresh. onRefresh resets mPage to 1 and onLoadMore advances it; both go through
 * getData, which replaces or appends adapter rows and toggles the empty view. Row buttons act on
 * the row's status: they open follow-up screens, confirm a cancel through a popup before calling
 * cancelOrder, or fetch chat details before opening CommunicationActivity. mPage and maxPage hold
 * the paging state, and the static isOrderRefre flag lets onResume reload page 1 while the tab is
 * visible.
 */
package com.qualelix.one.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.OrderDetailsNewActivity;
import com.qualelix.one.activity.ShoperInvoicListActivity;
import com.qualelix.one.activity.ShoperPrintSendOrderActivity;
import com.qualelix.one.activity.ShoperSureOrderActivity;
import com.qualelix.one.adapter.ShoperOrderAdapter;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.bean.ShoperInfo;
import com.qualelix.one.bean.ShoperOrderInfo;
import com.qualelix.one.bean.ShoperOrderModel;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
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

public class ShoperOrderFragment extends BaseFragment implements OnRefreshLoadMoreListener {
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
    private ShoperOrderAdapter mShoperOrderAdapter;
    /**
     * Default used when no arguments were set; it is sent to the server as the "status" filter.
     */
    private String orderStatus = "0";
    /**
     * One-based page number: onRefresh resets it to 1 and onLoadMore raises it before each getData
     * call.
     */
    private int mPage = 1;
    private boolean isFirst = false;
    /**
     * Static, so one value is shared by every instance of this fragment, whichever tab set it.
     */
    public static boolean isOrderRefre = false;
    /**
     * Starts false, so onResume does not reload until setUserVisibleHint has reported the tab as
     * visible.
     */
    private boolean toUserVisible;

    public ShoperOrderFragment() {

    }

    /**
     * The status is kept in the fragment arguments too, so a fragment re-created by the system
     * through the empty constructor takes it back in initDate.
     */
    public ShoperOrderFragment(String orderStatus) {
        this.orderStatus = orderStatus;
        Bundle args = new Bundle();
        args.putString("orderStatus", orderStatus);
        setArguments(args);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: " + isVisibleToUser);
        // Stored for onResume, which reloads only when this is true.
        this.toUserVisible = isVisibleToUser;
        if (isVisibleToUser && isFirst) {
            onRefresh(srlSrl);
            isOrderRefre = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both must hold: a tab that is resumed but not shown has toUserVisible false and does not
        // reload.
        if (toUserVisible && isOrderRefre) {
            onRefresh(srlSrl);
        }
    }

    @Override
    protected void initDate() {
        // With the empty constructor the arguments are null and the "0" default stays. A bundle
        // without the key makes getString return null.
        if (getArguments() != null) orderStatus = getArguments().getString("orderStatus");
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listener must be attached before autoRefresh, or the automatic refresh would not
        // reach onRefresh and getData.
        srlSrl.setOnRefreshLoadMoreListener(this);
        // The adapter is created below, after this call. getData's result is observed on the main
        // thread, so it cannot arrive before initDate returns and the adapter exists.
        srlSrl.autoRefresh();
        // Turns on the onResume reload for later resumes while the tab is visible.
        isOrderRefre = true;
        mShoperOrderAdapter = new ShoperOrderAdapter();
        rvData.setAdapter(mShoperOrderAdapter);
        mShoperOrderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getActivity(), OrderDetailsNewActivity.class);
                // The clicked position indexes the adapter's current data; the details screen gets
                // the id under the "order_id" key.
                intent.putExtra("order_id", mShoperOrderAdapter.getData().get(position).order_id);
                startActivity(intent);
            }
        });

        // Only these three child views are routed to onItemChildClick below; taps elsewhere in a
        // row go to onItemClick.
        mShoperOrderAdapter.addChildClickViewIds(R.id.tvLeftBtn, R.id.tvRightBtn, R.id.tvLinkBuyer);
        mShoperOrderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                if (id == R.id.tvLeftBtn) {
                    // For status "1", the left button asks for confirmation before cancelling. The
                    // row position is passed along so the row can be removed after the server
                    // agrees.
                    if (mShoperOrderAdapter.getData().get(position).status.equals("1")) {
                        showPop(mShoperOrderAdapter.getData().get(position).order_id, position);
                    } else if (mShoperOrderAdapter.getData().get(position).status.equals("2")) {

                    }
                } else if (id == R.id.tvRightBtn) {
                    // The right button's target depends on status: "1" opens the confirm screen,
                    // "2" the print-and-send screen, "3" the invoice list. Other statuses do
                    // nothing.
                    if (mShoperOrderAdapter.getData().get(position).status.equals("1")) {
                        Intent intent = new Intent(getActivity(), ShoperSureOrderActivity.class);
                        intent.putExtra("orderId", mShoperOrderAdapter.getData().get(position).order_id);
                        startActivity(intent);
                    } else if (mShoperOrderAdapter.getData().get(position).status.equals("2")) {
                        Intent intent = new Intent(getActivity(), ShoperPrintSendOrderActivity.class);
                        intent.putExtra("orderId", mShoperOrderAdapter.getData().get(position).order_id);
                        startActivity(intent);
                    } else if (mShoperOrderAdapter.getData().get(position).status.equals("3")) {
                        Intent intent = new Intent(getActivity(), ShoperInvoicListActivity.class);
                        // This screen gets the id under "order_id", while the two above use
                        // "orderId". Each key must match what its receiving activity reads.
                        intent.putExtra("order_id", mShoperOrderAdapter.getData().get(position).order_id);
                        startActivity(intent);
                    }
                } else if (id == R.id.tvLinkBuyer) {
                    Map<String, String> param = Api.getParameters();
                    param.put("action", "store");
                    // The order's user_id is sent as sale_user_id for the "store" action.
                    param.put("sale_user_id", mShoperOrderAdapter.getData().get(position).user_id);
                    // The request runs on the IO scheduler and its result is observed on the main
                    // thread, so the callback can show toasts and start activities.
                    RequestManager.getInstance().mServiceStore.apiClub(param)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String json) {
                                    LogUtils.e(json);
                                    try {
                                        JSONObject object = new JSONObject(json);
                                        // An "error" of 0 marks success; any other value shows the
                                        // server's "message". A missing field throws and is only
                                        // printed.
                                        if (object.getInt("error") == 0) {
                                            ShoperInfo info = new Gson().fromJson(json, ShoperInfo.class);
                                            Intent intent = new Intent(getActivity(), CommunicationActivity.class);
                                            // The chat screen gets the sale's im id, name and face
                                            // from the parsed ShoperInfo.
                                            intent.putExtra("received_im_id", info.sale.sale_im_id);
                                            intent.putExtra("received_im_name", info.sale.sale_name);
                                            intent.putExtra("received_im_head", info.sale.sale_face);
                                            startActivity(intent);

                                        } else {
                                            showToast(object.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    LogUtils.e(error);
                                }
                            }));
                }
            }
        });

    }

    /**
     * The popup's buttons are wired before it is built. Their click handlers read mCustomPopWindow
     * only when clicked, and by then the field has been set below.
     */
    private void showPop(String orderId, int position) {
        //创建并显示popWindow
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_tips, null);
        handleLogic(contentView, orderId, position);

        // Shown centred over the activity's decor view, with the background dimmed to 0.5 alpha.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void handleLogic(View contentView, String orderId, int position) {
        TextView tvDescription = contentView.findViewById(R.id.tv_description);
        // The message reads "Confirm cancelling the order?".
        tvDescription.setText("确定取消订单?");
        contentView.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // The popup is dismissed before the request, so it closes whatever the server answers.
            mCustomPopWindow.dissmiss();
            cancelOrder(orderId, position);
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> mCustomPopWindow.dissmiss());
    }

    /**
     * Sends "order_cancel" with the order id through the sup endpoint. On success the row is
     * dropped locally instead of reloading the page.
     */
    private void cancelOrder(String orderId, int position) {
        Map<String, String> param = Api.getParameters();
        param.put("action", "order_cancel");
        param.put("order_id", orderId);
        RequestManager.getInstance().mServiceStore.sup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("error") == 0) {
                                showToast("取消成功");
                                // Uses the position captured when the popup was opened, then
                                // redraws the whole list.
                                mShoperOrderAdapter.getData().remove(position);
                                mShoperOrderAdapter.notifyDataSetChanged();
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                }));
    }

    private void delOrder(String orderId, int position) {
        Map<String, String> param = Api.getParameters();
        param.put("action", "order_delete");
        param.put("order_id", orderId);
        RequestManager.getInstance().mServiceStore.order(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("error") == 0) {
                                showToast("删除成功");
                                mShoperOrderAdapter.getData().remove(position);
                                mShoperOrderAdapter.notifyDataSetChanged();
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                }));
    }

    /**
     * Asks for one page of orders with the current status filter, page number and page size. On
     * success, page 1 replaces the list and later pages are appended.
     */
    private void getData() {
        Map<String, String> param = Api.getParameters();
        param.put("action", "order_list");
        param.put("status", orderStatus);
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
                                // Stored for onLoadMore, which compares it with mPage to decide
                                // whether another page exists.
                                maxPage = pager.max_page;
                                if (mPage == 1) {
                                    mShoperOrderAdapter.setList(itemList);
                                } else {
                                    mShoperOrderAdapter.addData(itemList);
                                }
                                // Empty means the whole list, not just this page. It shows the
                                // order_empty image and hides the text line.
                                if (mShoperOrderAdapter.getData().size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.order_empty);
                                    tvEmpty.setVisibility(View.GONE);
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                                // Runs only after a successful parse; if parsing throws, this
                                // callback does not finish the refresh or load indicator.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                showToast(object.getString("message"));
                                // On a server error, mPage keeps any increment made by onLoadMore.
                                finishRefreshLoadMore(srlSrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Network failures go to setError along with the empty-view widgets and
                        // the refresh layout.
                        setError(error, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With maxPage 3: at mPage 2, page 3 is requested; at mPage 3, the layout is told there is
        // no more data and no request is made.
        if (maxPage > mPage) {
            mPage += 1;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Every refresh, whether by pull, autoRefresh or onResume, restarts from page 1, so
        // getData replaces the list instead of appending.
        mPage = 1;
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recycle2;
    }
}
