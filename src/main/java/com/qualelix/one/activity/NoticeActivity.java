/*
 * Shows one of three paged message lists, chosen by the "type" extra: "1" and "2" show notice
 * items through NoticeNoticeAdapter, and "3" shows order items through NoticeOrderAdapter.
 * initData picks the adapter and click routing, then starts an automatic refresh. onRefresh and
 * onLoadMore set mPage and call getData, which requests the "notice_list" action and appends the
 * parsed items to allNoticeList or allOrderList. Each adapter wraps one of those lists, so list
 * changes must be followed by an adapter refresh. A delete goes to the server through delNotice
 * first, and the row slides out and is removed only after the server reports success.
 */
package com.qualelix.one.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.NoticeNoticeBean;
import com.qualelix.one.bean.NoticeOrderBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.ScreenUtil;
import com.google.gson.Gson;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc  通知界面
 */
public class NoticeActivity extends BaseActivity implements OnRefreshLoadMoreListener {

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

    /**
     * Message category read from the "type" extra and sent as "typeid". When parsing responses and
     * handling deletes, "3" selects the order list and any other value selects the notice list.
     */
    private String type;

    /**
     * max_page comes from the pager of the last successful response. mPage is 1-based and goes
     * back to 1 on refresh. mPageSize is sent as page_size on every request.
     */
    private int max_page, mPage = 1, mPageSize = 20;

    /**
     * Rows gathered across pages, cleared on refresh and appended to by getData. Each list is
     * passed to its adapter's constructor as the adapter's data.
     */
    private List<NoticeNoticeBean.SKMessageDetailListInfo> allNoticeList = new ArrayList<>();
    private List<NoticeOrderBean.SKMessageDetailOrderInfo> allOrderList = new ArrayList<>();

    private NoticeNoticeAdapter noticeNoticeAdapter;
    private NoticeOrderAdapter noticeOrderAdapter;

    /**
     * Set when a refresh starts and cleared when the response or error arrives, so touch scrolling
     * is blocked only while a refresh is in progress.
     */
    private boolean mIsRefreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    /**
     * Sets up the list for the type extra, then starts the first load. getExtras() must return a
     * bundle here; a missing "type" becomes "" and matches none of the branches below.
     */
    @Override
    protected void initData() {
        //通知类型
        type = getIntent().getExtras().getString("type", "");
        rvData.setLayoutManager(new LinearLayoutManager(this));

        // Types "1" and "2" share the notice adapter and list. Only "1" also forwards the message
        // content to the web page and handles an iv_del case.
        if (type.equals("1")) {
            tvTitle.setText("通知消息");
            //通知Adapter
            noticeNoticeAdapter = new NoticeNoticeAdapter(this, R.layout.item_notice_notice, allNoticeList);
            rvData.setAdapter(noticeNoticeAdapter);
            // Registers the row container so that taps on it reach the item child click listener
            // below.
            noticeNoticeAdapter.addChildClickViewIds(R.id.ll_notice);

            //点击事件
            noticeNoticeAdapter.setOnItemChildClickListener((BaseQuickAdapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.ll_notice:
                        //通知详情
                        NoticeNoticeBean.SKMessageDetailListInfo info = allNoticeList.get(position);
                        //消息类型（2:外部Url,3:优惠券,5，6余额变动）
                        String notice_cat = info.getNotice_cat();
                        Bundle bundle = new Bundle();
                        // Routing by notice_cat: "2" opens WebActivity with the url and content,
                        // "3" the coupon page, and "5" or "6" the balance detail page. "4" and any
                        // other value do nothing.
                        switch (notice_cat) {
                            case "2":
                                bundle.putString("url", info.getUrl());
                                bundle.putString("msg", info.getContent());
                                startActivity(WebActivity.class, bundle, false);
                                break;
                            case "3":
                                startActivity(CouponActivity.class, false);
                                break;
                            case "4":
                                break;
                            case "5":
                            case "6":
                                startActivity(BalanceDetailActivity.class, false);
                                break;
                        }
                        break;
                    case R.id.iv_del:
                        // Closes the swipe menu, then drops the entry from allNoticeList and
                        // redraws. This path sends no delete request.
                        View sml = view.findViewById(R.id.sml);
                        ((SwipeMenuLayout) sml).quickClose();
                        //删除
                        allNoticeList.remove(position);
                        noticeNoticeAdapter.notifyDataSetChanged();
                        break;
                }
            });
        } else if (type.equals("2")) {
            tvTitle.setText("活动消息");
            //通知Adapter
            noticeNoticeAdapter = new NoticeNoticeAdapter(this, R.layout.item_notice_notice, allNoticeList);
            rvData.setAdapter(noticeNoticeAdapter);
            noticeNoticeAdapter.addChildClickViewIds(R.id.ll_notice);

            //点击事件
            noticeNoticeAdapter.setOnItemChildClickListener((BaseQuickAdapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.ll_notice:
                        //通知详情
                        NoticeNoticeBean.SKMessageDetailListInfo info = allNoticeList.get(position);
                        //消息类型（2:外部Url,3:优惠券,5，6余额变动）
                        String notice_cat = info.getNotice_cat();
                        Bundle bundle = new Bundle();
                        // Same routing as type "1", except that the web page receives only the
                        // url.
                        switch (notice_cat) {
                            case "2":
                                bundle.putString("url", info.getUrl());
                                startActivity(WebActivity.class, bundle, false);
                                break;
                            case "3":
                                startActivity(CouponActivity.class, false);
                                break;
                            case "4":
                                break;
                            case "5":
                            case "6":
                                startActivity(BalanceDetailActivity.class, false);
                                break;
                        }
                        break;
                }
            });
        } else if (type.equals("3")) {
            tvTitle.setText("订单消息");
            //订单Adapter
            noticeOrderAdapter = new NoticeOrderAdapter(this, R.layout.item_notice_order, allOrderList);
            rvData.setAdapter(noticeOrderAdapter);
            noticeOrderAdapter.addChildClickViewIds(R.id.ll_order);

            //点击事件
            noticeOrderAdapter.setOnItemChildClickListener((BaseQuickAdapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.ll_order:
                        //订单详情
                        NoticeOrderBean.SKMessageDetailOrderInfo info = allOrderList.get(position);
                        Bundle bundle = new Bundle();
                        // Opens order details with this message's order_id.
                        bundle.putString("order_id", info.getOrder_id());
                        startActivity(OrderDetailsActivity.class, bundle, false);
                        break;
                }
            });
        }

        //自动 刷新 加载
        srlSrl.setOnRefreshLoadMoreListener(this);
        // autoRefresh fires onRefresh through the listener set just above, so the listener must be
        // registered first or the first page never loads.
        srlSrl.autoRefresh();

        //刷新时禁止滚动
        rvData.setOnTouchListener((v, event) -> {
            // Consuming touch events while mIsRefreshing is true stops the user from scrolling the
            // list during a refresh. Returning false lets the RecyclerView handle touches
            // normally.
            if (mIsRefreshing) {
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * 请求消息列表list
     */
    private void getData() {
        // Builds the request from Api's base parameters plus action, typeid, page and page_size.
        // onRefresh or onLoadMore must already have set mPage.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "notice_list");
        parameters.put("typeid", type);
        parameters.put("page", mPage + "");
        parameters.put("page_size", mPageSize + "");

        // The call runs on the io scheduler and the callback runs on the main thread, because the
        // callback touches views and the shared lists.
        RequestManager.getInstance().mServiceStore
                .notice(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only error 0 counts as success. Any other value rolls back the page
                            // and shows the server's message.
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                Gson gson = new Gson();
                                // The same response text is parsed into a different bean depending
                                // on type.
                                if (type.equals("3")) {
                                    NoticeOrderBean noticeOrderBean = gson.fromJson(result, NoticeOrderBean.class);
                                    NoticeOrderBean.PagerBean pager = noticeOrderBean.getPager();
                                    max_page = pager.getMax_page();
                                    List<NoticeOrderBean.SKMessageDetailOrderInfo> orderList = noticeOrderBean.getNotice_list();
                                    // Pages are appended, so allOrderList holds pages 1 to mPage,
                                    // and a refresh clears it first. setList is then given that
                                    // same list so the adapter redraws from it.
                                    allOrderList.addAll(orderList);
                                    noticeOrderAdapter.setList(allOrderList);

                                    // The check runs after appending, so the empty view appears
                                    // only when no rows have loaded at all. For example, page 1
                                    // with zero rows shows it, but an empty page 3 does not.
                                    if (allOrderList.size() == 0) {
                                        llEmpty.setVisibility(View.VISIBLE);
                                        ivEmpty.setImageResource(R.drawable.empty_msg);
                                        tvEmpty.setText("还没有消息，去别处逛逛吧～");
                                    } else {
                                        llEmpty.setVisibility(View.GONE);
                                    }

                                    // Closes the refresh or load-more animation according to mPage
                                    // and max_page.
                                    finishRefreshLoadMore(srlSrl, mPage, max_page);
                                    // Cleared after the animation is closed, which re-enables
                                    // touch scrolling.
                                    mIsRefreshing = false;
                                } else {
                                    NoticeNoticeBean noticeNoticeBean = gson.fromJson(result, NoticeNoticeBean.class);
                                    NoticeNoticeBean.PagerBean pager = noticeNoticeBean.getPager();
                                    max_page = pager.getMax_page();
                                    List<NoticeNoticeBean.SKMessageDetailListInfo> noticeList = noticeNoticeBean.getNotice_list();
                                    allNoticeList.addAll(noticeList);
                                    noticeNoticeAdapter.setList(allNoticeList);

                                    if (allNoticeList.size() == 0) {
                                        llEmpty.setVisibility(View.VISIBLE);
                                        ivEmpty.setImageResource(R.drawable.empty_msg);
                                        tvEmpty.setText("还没有消息，去别处逛逛吧～");
                                    } else {
                                        llEmpty.setVisibility(View.GONE);
                                    }

                                    // Same closing logic as the order branch, using the max_page
                                    // from this response.
                                    finishRefreshLoadMore(srlSrl, mPage, max_page);
                                    mIsRefreshing = false;
                                }
                            } else {
                                // Undoes the page that failed, so the next load more asks for it
                                // again; for example, mPage 3 drops back to 2. Page 1 is never
                                // decremented.
                                if (mPage > 1) {
                                    mPage--;
                                }
                                // Both animations are closed because this request may have come
                                // from either a refresh or a load more.
                                srlSrl.finishRefresh();
                                srlSrl.finishLoadMore();
                                mIsRefreshing = false;
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure lands here, such as bad JSON or a missing "error"
                            // key or pager. It clears the refresh flag and closes the animations,
                            // and leaves mPage as it is.
                            e.printStackTrace();
                            mIsRefreshing = false;
                            finishRefreshLoadMore(srlSrl);
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // Transport failure: rolls back the page the same way as the error branch,
                        // then passes the message and the empty-view and refresh widgets to
                        // setError.
                        if (mPage > 1) {
                            mPage--;
                        }
                        mIsRefreshing = false;
                        setError(result, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Only the back arrow is routed here, through the binding in NoticeActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // mPage is advanced before the request and rolled back by getData if that request fails.
        // When max_page is less than or equal to mPage, no request is made.
        if (max_page > mPage) {
            mPage++;
            getData();
        } else {
            // Tells the layout that there is nothing more to load, so it stops offering load more.
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The order of these steps matters. The flag blocks scrolling, both lists are cleared so
        // the next response replaces rows instead of appending, and mPage returns to 1 before
        // getData reads it.
        mIsRefreshing = true;
        allNoticeList.clear();
        allOrderList.clear();
        mPage = 1;
        getData();
    }

    /**
     * 通知消息Adapter
     */
    public class NoticeNoticeAdapter extends BaseQuickAdapter<NoticeNoticeBean.SKMessageDetailListInfo, BaseViewHolder> {
        /**
         * Context that del uses to measure the screen width.
         */
        private Context context;

        public NoticeNoticeAdapter(Context context, int layoutResId, List<NoticeNoticeBean.SKMessageDetailListInfo> data) {
            super(layoutResId, data);
            this.context = context;
        }

        /**
         * Binds one notice row: time, title, content, the visibility of the "see" label, and a
         * delete handler on iv_del.
         */
        @Override
        protected void convert(BaseViewHolder helper, NoticeNoticeBean.SKMessageDetailListInfo item) {
            //设置需要点击事件的item Id
            addChildClickViewIds(R.id.ll_notice, R.id.iv_del);
            helper.setText(R.id.tv_time, item.getNotice_time_format());
            helper.setText(R.id.tv_name, item.getTitle());
            helper.setText(R.id.tv_description, item.getContent());

            TextView tv_see = helper.getView(R.id.tv_see);
            // Hidden first so that a recycled row never keeps a stale visible label. Only
            // notice_cat "2" through "5" show it again.
            tv_see.setVisibility(View.GONE);
            //消息类型为2、3、4、5时显示查看
            String notice_cat = item.getNotice_cat();
            switch (notice_cat) {
                case "2":
                case "3":
                case "4":
                case "5":
                    tv_see.setVisibility(View.VISIBLE);
                    break;
            }

            //删除
            SwipeMenuLayout sml = (SwipeMenuLayout) helper.itemView;
            // The position is captured when the row is bound. It passes through delNotice to del,
            // which removes that index from allNoticeList.
            int adapterPosition = helper.getAdapterPosition();
            // This direct listener on iv_del closes the swipe menu and asks the server to delete
            // the message. The row is removed only after the server reports success.
            helper.getView(R.id.iv_del).setOnClickListener(v -> {
                sml.quickClose();
                delNotice(item.getNotice_id(), helper.itemView, adapterPosition);
            });
        }

        /**
         * 删除动画
         */
        public void del(View itemView, int position) {
            // Saves the starting x so the view can be put back after sliding off screen and
            // reused.
            float itemViewX = itemView.getX();
            // Slides the row left by the full screen width over 500 ms.
            ObjectAnimator oa = ObjectAnimator.ofFloat(itemView, "translationX", 0, -ScreenUtil.getScreenWidth(context));
            oa.setDuration(500);
            oa.start();
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The entry is removed and the whole list redrawn only once the slide
                    // finishes; setX then restores the view for reuse.
                    allNoticeList.remove(position);
                    noticeNoticeAdapter.notifyDataSetChanged();
                    itemView.setX(itemViewX);
                }
            });
        }
    }

    /**
     * 订单消息Adapter
     */
    public class NoticeOrderAdapter extends BaseQuickAdapter<NoticeOrderBean.SKMessageDetailOrderInfo, BaseViewHolder> {
        /**
         * Context used to load the thumbnail and to measure the screen width in del.
         */
        private Context context;

        public NoticeOrderAdapter(Context context, int layoutResId, List<NoticeOrderBean.SKMessageDetailOrderInfo> data) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeOrderBean.SKMessageDetailOrderInfo item) {
            //设置需要点击事件的item Id
            addChildClickViewIds(R.id.ll_order);
            ImageView iv_img = helper.getView(R.id.iv_img);
            // Loads the order thumbnail through GlideUtils with the adapter's context.
            GlideUtils.loadImg(context, item.getOrder_thumb(), iv_img);
            // Shows the order status as the title, the goods as the description, and the order
            // number below them.
            helper.setText(R.id.tv_name, item.getOrder_status());
            helper.setText(R.id.tv_description, item.getOrder_goods());
            helper.setText(R.id.tv_num, "订单编号: " + item.getOrder_sn());

            //删除
            int adapterPosition = helper.getAdapterPosition();
            SwipeMenuLayout sml = (SwipeMenuLayout) helper.itemView;
            helper.getView(R.id.iv_del).setOnClickListener(v -> {
                sml.quickClose();
                delNotice(item.getNotice_id(), helper.itemView, adapterPosition);
            });

            //跳转
            helper.getView(R.id.ll_order).setOnClickListener(v -> {
                // Tapping the order row opens order details with its order_id.
                Bundle bundle = new Bundle();
                bundle.putString("order_id", item.getOrder_id());
                startActivity(OrderDetailsActivity.class, bundle, false);
            });
        }

        /**
         * 删除动画
         */
        public void del(View itemView, int position) {
            // Same slide-out as the notice adapter; when it ends, the entry is removed from
            // allOrderList.
            float itemViewX = itemView.getX();
            ObjectAnimator oa = ObjectAnimator.ofFloat(itemView, "translationX", 0, -ScreenUtil.getScreenWidth(context));
            oa.setDuration(500);
            oa.start();
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    allOrderList.remove(position);
                    noticeOrderAdapter.notifyDataSetChanged();
                    itemView.setX(itemViewX);
                }
            });
        }
    }

    /**
     * 删除消息
     */
    public void delNotice(String id, View itemView, int adapterPosition) {
        // Sends the "delete" action for a single notice_id. The local list stays untouched until
        // the server answers.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "delete");
        parameters.put("notice_id", id);
        RequestManager.getInstance().mServiceStore
                .notice(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                // For type "3" the rows belong to the order adapter; for any other
                                // type they belong to the notice adapter.
                                if (type.equals("3")) {
                                    noticeOrderAdapter.del(itemView, adapterPosition);
                                } else {
                                    noticeNoticeAdapter.del(itemView, adapterPosition);
                                }
                            } else {
                                // A server refusal leaves the row in place and shows the server's
                                // message.
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // Failures are reported through the same setError path as list loading,
                        // using the empty-view and refresh widgets.
                        setError(result, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }
}
