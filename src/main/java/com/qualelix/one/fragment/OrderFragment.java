/*
 * Shows one filtered, paged list of the user's orders in a pull-to-refresh list and lets each row
 * be deleted, cancelled, paid or sent back to a chat screen. initDate restores orderType and type,
 * wires the adapter and starts an automatic refresh. onRefresh resets mPage to 1 and onLoadMore
 * advances it; both end in getData, which replaces or appends rows and posts the order count on
 * RxBus. Row buttons go through showPop and handleLogic to a confirmation popup whose confirm
 * button calls delOrder or cancelOrder. The static isOrderRefre flag is shared by every instance
 * and lets onResume reload a visible list.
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

import com.qualelix.one.R;
import com.qualelix.one.activity.CheckoutCounterActivity;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.adapter.AllOrderAdapter;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.MyOrderBean;
import com.qualelix.one.bean.chat.SendChatOrderBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.RxBus;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderFragment extends BaseFragment implements OnRefreshLoadMoreListener {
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
    private AllOrderAdapter mAdapter;
    /**
     * Sent to the server as view_type; stays "0" when the no-argument constructor is used and no
     * arguments are set.
     */
    private String orderType = "0";
    /**
     * Page being shown or fetched, starting at 1; after a failed load of a later page it is
     * stepped back by one, so the next load-more asks for the same page again.
     */
    private int mPage = 1;
    /**
     * Passed unchanged to AllOrderAdapter when the adapter is built.
     */
    private int type = 0;
    /**
     * Static, so a value set by one OrderFragment is seen by all of them; initDate sets it to true
     * and setUserVisibleHint clears it after its own reload.
     */
    public static boolean isOrderRefre = false;
    /**
     * Last value given to setUserVisibleHint, read by onResume to decide whether to reload.
     */
    private boolean toUserVisible;
    public OrderFragment() {
    }

    /**
     * Must be true, together with visibility, for setUserVisibleHint to reload the list.
     */
    private boolean  isFirst = false;




    /**
     * Records visibility for onResume and, when shown with isFirst set, reloads page 1 and clears
     * the shared isOrderRefre flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: " + isVisibleToUser);
        toUserVisible = isVisibleToUser;
        if (isVisibleToUser&&isFirst) {
            onRefresh(srlSrl);
            isOrderRefre = false;
        }
    }

    /**
     * Reloads page 1 only when the fragment was last reported visible and isOrderRefre is still
     * set. For example, after initDate sets the flag, returning to a visible tab refreshes the
     * list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (toUserVisible&&isOrderRefre) {
            onRefresh(srlSrl);

        }
    }

    /**
     * Keeps both values in fields for immediate use and also in the argument Bundle that initDate
     * reads back.
     */
    public OrderFragment(String orderType, int type) {
        this.orderType = orderType;
        this.type = type;
        Bundle args = new Bundle();
        args.putString("orderType", orderType);
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recycle2;
    }

    /**
     * One-time setup. The listener is attached before autoRefresh, so the automatic refresh
     * reaches onRefresh and loads page 1. The adapter starts with no data and is filled later by
     * getData.
     */
    @Override
    protected void initDate() {
        // A fragment the system recreates comes back through the empty constructor, with its
        // arguments.
        if (getArguments() != null) {
            orderType = getArguments().getString("orderType");
            type = getArguments().getInt("type");
        }
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();
        isOrderRefre = true;
        mAdapter = new AllOrderAdapter(getActivity(), R.layout.item_all_order, null, type);
        rvData.setAdapter(mAdapter);
        // Only clicks on these four child ids reach the listener below.
        mAdapter.addChildClickViewIds(R.id.tv_send,R.id.tv_del,R.id.tv_cancel,R.id.tv_fukuan);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes the adapter's current list, so the bean is the order in the clicked
            // row.
            MyOrderBean.OrderListBean bean = mAdapter.getData().get(position);
            // This bundle is used only by the payment branch, which passes the order id under
            // "id".
            Bundle bundle = new Bundle();
            String order_id = bean.getOrder_id();
            bundle.putString("id",order_id);
            switch (view.getId()) {
                case R.id.tv_del:
                    showPop(order_id,position,"del");
                    break;
                case R.id.tv_cancel:
                    showPop(order_id,position,"cancel");
                    break;
                case R.id.tv_fukuan:
                    //去付款
                    bundle.putInt("flag",1);
                    // The goods of this order go to the checkout screen as a JSON array under
                    // "list", with flag 1.
                    bundle.putString("list", new Gson().toJson(bean.getGoods_list()));
                    startActivity(CheckoutCounterActivity.class,bundle);
                    break;
                case R.id.tv_send:
                    //把订单发回聊天页
                    List<MyOrderBean.OrderListBean.GoodsListBean> goods_list = bean.getGoods_list();
                    // Only the first goods item is copied into the chat message; an order with an
                    // empty goods list does nothing on this click.
                    if (goods_list.size()>0){
                        MyOrderBean.OrderListBean.GoodsListBean goodsBean = goods_list.get(0);
                        SendChatOrderBean sendChatOrderBean = new SendChatOrderBean();
                        sendChatOrderBean.setOrder_id(bean.getOrder_id());
                        sendChatOrderBean.setOrder_sn(bean.getOrder_sn());

                        sendChatOrderBean.setGoods_id(goodsBean.getGoods_id());
                        sendChatOrderBean.setGoods_thumb(goodsBean.getGoods_thumb());
                        sendChatOrderBean.setGoods_name(goodsBean.getGoods_name());
                        sendChatOrderBean.setGoods_price(goodsBean.getGoods_price_format());

                        sendChatOrderBean.setFormated_total_fee(bean.getFormated_goods_amount());
                        sendChatOrderBean.setFormated_add_time(bean.getFormated_add_time());
                        String json = new Gson().toJson(sendChatOrderBean);
                        Intent intent = new Intent();
                        intent.putExtra("content",json);
                        // The JSON is handed back as the host activity's result under "content"
                        // with COMMUN_ORDERS_RESULTCODE, and the host activity itself is then
                        // closed, not just this fragment.
                        getActivity().setResult(CommunicationActivity.COMMUN_ORDERS_RESULTCODE,intent);
                        getActivity().finish();
                    }

                    break;
            }
        });

    }
    /**
     * Inflates the tips layout and wires its buttons before the popup exists; the buttons read the
     * inherited mCustomPopWindow field only when clicked, after it has been assigned here. The
     * popup is centred over the whole window with the background dimmed to half alpha.
     */
    private void showPop(String
                                 id, int position, String type) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_tips, null);
        handleLogic(inflate,id,position,type);

        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflate)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * pop 逻辑实现
     */
    private void handleLogic(View inflate, String id, int position, String type) {
        // Only "del" and "cancel" are handled; any other type leaves the layout's own text and
        // makes the confirm button only dismiss.
        TextView viewById = inflate.findViewById(R.id.tv_description);
        if (type.equals("del")){
            viewById.setText("确定删除?");
        } else if (type.equals("cancel")){
            viewById.setText("确定取消订单?");
        }


        // The popup is dismissed first, then the matching request is sent.
        inflate.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            mCustomPopWindow.dissmiss();
            if (type.equals("del")){
                delOrder(id,position);

            } else if (type.equals("cancel")){
                cancelOrder(id,position);
            }

        });
        // This is the popup layout's own tv_cancel, not the list row's cancel button with the same
        // id.
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            mCustomPopWindow.dissmiss();
        });

    }

    /**
     * 取消订单
     */
    private void cancelOrder(String id, int pos) {
        // Shares the "order" endpoint with delete and list, selected by the action parameter; pos
        // is not read here.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "order_cancel");
        parameters.put("order_id",id);
        RequestManager.getInstance().mServiceStore.order(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // error 0 means success; any other code shows the server's message
                            // instead.
                            if (jsonObject.getInt("error") == 0) {

                                showToast("取消成功");
                                // After a cancel the whole list is reloaded from page 1 rather
                                // than edited in place, so the row shows its new state.
                                onRefresh(srlSrl);
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }
                }));
    }

    /**
     * 删除订单
     */
    private void delOrder(String id, int pos) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "order_delete");
        parameters.put("order_id",id);
        RequestManager.getInstance().mServiceStore.order(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Same success rule as cancelOrder: error 0 succeeds, anything else
                            // shows the server message.
                            if (jsonObject.getInt("error") == 0) {
                                showToast("删除成功");
                                // Unlike cancel, the row is dropped locally at the position
                                // captured when the popup was opened, with no reload from the
                                // server.
                                mAdapter.getData().remove(pos);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }
                }));

    }


    /**
     * Requests page mPage of the list filtered by orderType, with the inherited mPageSize as page
     * size. This observer is built without the activity, unlike the delete and cancel requests.
     */
    private void getData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "order_list");
        parameters.put("view_type",orderType);
        parameters.put("page", "" + mPage);
        parameters.put("page_size", "" + mPageSize);
        RequestManager.getInstance().mServiceStore.order(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                MyOrderBean bean = new Gson().fromJson(result,MyOrderBean.class);
                                List<MyOrderBean.OrderListBean> data = bean.getOrder_list();
                                MyOrderBean.PagerBean pager = bean.getPager();
                                // Stored in the inherited maxPage field so onLoadMore can tell
                                // whether another page exists.
                                maxPage = pager.getMax_page();
                                // Page 1 replaces the whole list, covering both the first load and
                                // pull-to-refresh; later pages append.
                                if (mPage == 1) {
                                    mAdapter.setList(data);
                                } else {
                                    mAdapter.addData(data);
                                }
                                // The empty state is judged on the combined list, so an empty
                                // later page never hides rows already loaded. When it shows, it
                                // uses the order image and hides the text.
                                if (mAdapter.getData().size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.order_empty);
                                    tvEmpty.setVisibility(View.GONE);
                                } else{
                                    llEmpty.setVisibility(View.GONE);
                                }
                                    // Publishes the server's order count under the key
                                    // "odrderNum", spelled as written; subscribers must use the
                                    // same key.
                                    RxBus.getInstance().send(new EventEntity("odrderNum",bean.getOrder_count()));


                                // The inherited helper closes the refresh or load-more state using
                                // the current page and maxPage.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                showToast(jsonObject.getString("message"));
                                // Steps back so the next load-more retries this page; page 1 is
                                // never decremented.
                                if (mPage > 1) {
                                    mPage--;
                                }
                                // Both are closed as failed because either a refresh or a
                                // load-more may have started this request.
                                srlSrl.finishRefresh(false);
                                srlSrl.finishLoadMore(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // The inherited setError shows the message through the empty-state views
                        // and stops the refresh layout; the page rollback follows the same rule as
                        // a server error.
                        setError(message, llEmpty, ivEmpty, tvEmpty, srlSrl);
                        if (mPage > 1) {
                            mPage--;
                        }
                    }
                }));
    }




    /**
     * Fetches the next page only while pages remain. With maxPage 3: at mPage 2 it becomes 3 and
     * loads; at mPage 3 the footer switches to no-more-data.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (maxPage > mPage) {
            mPage++;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }
    /**
     * Resetting to page 1 makes getData replace the list instead of appending.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        getData();
    }

}
