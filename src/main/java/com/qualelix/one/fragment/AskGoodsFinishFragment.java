/*
 * Lists completed purchase-request entries, paged from the rfq service's "rfq_list" action, in a
 * refresh and load-more list. Each request's price_list entries that carry an order_sn become
 * rows, and every row gets a copy of the parent request's thumbnail, name, status label and
 * attributes. view_type comes from the constructor through the arguments Bundle. When it is "1", a
 * radio group chooses sub_type and reloads. Refresh resets mPage to 1 and replaces the rows, while
 * load-more appends pages up to maxPage. Cancel, delete and republish requests, confirmed through
 * ShowPopupView, reload from page 1 on success, and a share popup sends a request to the WEIXIN or
 * WEIXIN_CIRCLE platform.
 */
package com.qualelix.one.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qualelix.one.R;
import com.qualelix.one.adapter.AskGoodsFinishAdapter;
import com.qualelix.one.bean.AskGoodsInfo;
import com.qualelix.one.bean.AskGoodsModel;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.CenterPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 采购完成
 */
public class AskGoodsFinishFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    /**
     * Defaults to "1", which also turns on the sub_type radio group and the sub_type request
     * parameter.
     */
    private String view_type = "1";
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    private AskGoodsFinishAdapter mAskGoodsAdapter;
    /**
     * 1-based page number; refresh and every successful status change reset it to 1.
     */
    private int mPage = 1;
    /**
     * Static, so one flag is shared by every instance. initDate sets it, and it lets onResume
     * reload while the fragment is visible.
     */
    public static boolean isOrderRefre;
    /**
     * Mirrors the latest setUserVisibleHint value; onResume reloads only when it is true.
     */
    private boolean toUserVisible;
    private int type = 0;
    /**
     * Sent only while view_type is "1"; the radio buttons switch it between "1" and "2".
     */
    private String sub_type = "1";
    private boolean isFirst = false;

    public AskGoodsFinishFragment() {
    }
    /**
     * Keeps view_type both in the field and in the arguments, so a copy rebuilt through the empty
     * constructor ends up with the same value in initDate.
     */
    public AskGoodsFinishFragment(String view_type) {
        this.view_type = view_type;
        Bundle args = new Bundle();
        args.putString("view_type", view_type);
        setArguments(args);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ask_goods;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: "+isVisibleToUser);
        toUserVisible = isVisibleToUser;
        // Reloads on becoming visible only after isFirst is set, and then clears the shared
        // isOrderRefre so onResume does not reload a second time.
        if (toUserVisible && isFirst) {
            onRefresh(srlSrl);
            isOrderRefre = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (toUserVisible && isOrderRefre) {
            onRefresh(srlSrl);
        }
    }

    @Override
    protected void initDate() {
        // A fragment the system recreates comes back through the empty constructor, with its
        // arguments.
        if (getArguments() != null) view_type = getArguments().getString("view_type");
        // The sub_type filter applies only to view_type "1", matching getData, which sends
        // sub_type only in that case.
        if (view_type.equals("1")) {
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.GONE);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the checked id from the group; an id other than the two buttons changes
                // nothing and does not reload.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radioButton1:
                        sub_type = "1";
                        onRefresh(srlSrl);
                        break;
                    case R.id.radioButton2:
                        sub_type = "2";
                        onRefresh(srlSrl);
                        break;
                    default:
                        break;
                }
            }
        });
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listener is set before autoRefresh so the automatic refresh reaches onRefresh. The
        // network result arrives later on the main thread, after the adapter below has been
        // assigned.
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();
        // Lets a later onResume reload while this page is visible.
        isOrderRefre = true;
        mAskGoodsAdapter = new AskGoodsFinishAdapter();
        rvData.setAdapter(mAskGoodsAdapter);

    }

    /**
     * 求购订单取消求购
     */
    private void cancelAskGoods(String rfq_id) {
        // Sends status "7" for the given rfq_id, then on success reloads from page 1 so the
        // changed entry is fetched again.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "rfq_status");
        parameters.put("status", "7");
        parameters.put("rfq_id", rfq_id);
        RequestManager.getInstance().mServiceStore.apiRfq(parameters)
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
                                mPage = 1;
                                getData();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String data) {
                        // On failure the shared error handler gets the empty-state views and the
                        // refresh layout.
                        setError(data, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    /**
     * 求购订单删除
     */
    private void delAskGoods(String rfq_id) {
        // Same flow as cancelAskGoods but with status "10"; on success it reloads from page 1.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "rfq_status");
        parameters.put("status", "10");
        parameters.put("rfq_id", rfq_id);
        RequestManager.getInstance().mServiceStore.apiRfq(parameters)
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
                                mPage = 1;
                                getData();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String data) {
                        setError(data, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    /**
     * 重新发布
     */
    private void republish(String rfq_id) {
        // Uses the "rfq_reset" action with no status field; on success it reloads from page 1.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "rfq_reset");
        parameters.put("rfq_id", rfq_id);
        RequestManager.getInstance().mServiceStore.apiRfq(parameters)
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
                                mPage = 1;
                                getData();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String data) {
                        setError(data, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    private void getData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "rfq_list");
        parameters.put("view_type", view_type);
        if (view_type.equals("1")) {
            parameters.put("sub_type", sub_type);
        }

        parameters.put("page", mPage + "");
        // mPage and mPageSize together pick the slice, e.g. page 2 of size 10 asks for the second
        // ten requests.
        parameters.put("page_size", mPageSize + "");
        RequestManager.getInstance().mServiceStore.apiRfq(parameters)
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
                                Gson gson = new Gson();
                                List<AskGoodsInfo> item_list;
                                List<AskGoodsInfo.PriceListData> info_list = new ArrayList<>();
                                AskGoodsModel askGoodsModel = gson.fromJson(data, AskGoodsModel.class);
                                item_list = askGoodsModel.item_list;
                                // Flattens requests into rows. For example, a request with three
                                // price_list entries, two of which have an order_sn, gives two
                                // rows, each carrying that request's thumbnail, name, status label
                                // and attributes.
                                for (int i = 0; i < item_list.size(); i++) {
                                    // A request with no price_list has no priced entry, so it
                                    // gives no row.
                                    for (int j = 0; item_list.get(i).price_list != null && j < item_list.get(i).price_list.size(); j++) {
                                        if (!TextUtils.isEmpty(item_list.get(i).price_list.get(j).order_sn)) {
                                            item_list.get(i).price_list.get(j).head = item_list.get(i).rfq_image_thumb;
                                            item_list.get(i).price_list.get(j).title = item_list.get(i).rfq_name;
                                            item_list.get(i).price_list.get(j).status_label = item_list.get(i).status_label;
                                            item_list.get(i).price_list.get(j).rfq_attrs = item_list.get(i).rfq_attrs;
                                            info_list.add(item_list.get(i).price_list.get(j));
                                        }
                                    }
                                }
                                PagerModel pager = askGoodsModel.pager;
                                // maxPage is taken from every successful response, so onLoadMore
                                // always compares against the latest page count.
                                maxPage = pager.max_page;
                                // Page 1 replaces the rows, which covers refresh and reloads after
                                // status changes; later pages append.
                                if (mPage == 1) {
                                    mAskGoodsAdapter.setList(info_list);
                                } else {
                                    mAskGoodsAdapter.addData(info_list);
                                }
                                // Checks the adapter's total rows, not just this page, so an empty
                                // later page does not show the empty state.
                                if (mAskGoodsAdapter.getData().size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_msg);
                                    tvEmpty.setText("暂无数据");
                                    tvEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                showToast(jsonObject.getString("message"));
                                // Both the error-code path and a parse failure stop the refresh or
                                // load animation without changing the rows.
                                finishRefreshLoadMore(srlSrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishRefreshLoadMore(srlSrl);
                        }

                    }

                    @Override
                    public void onError(String data) {
                        setError(data, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Loads the next page only while pages remain. For example, with maxPage 3, mPage 2 goes
        // to 3 and fetches it, and at mPage 3 the layout is marked as having no more data.
        if (maxPage > mPage) {
            mPage += 1;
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Confirmation dialog whose from code picks the action: 1 cancels, 2 republishes and 3 deletes
     * the request's rfq_id.
     */
    class ShowPopupView extends CenterPopupView {
        private TextView tv_description = null;
        private TextView tv_sure = null;
        private TextView tv_cancel = null;
        private AskGoodsInfo good = null;
        private int from = 0;

        public ShowPopupView(Context context, AskGoodsInfo good, int type) {
            super(context);
            this.good = good;
            this.from = type;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tv_description = findViewById(R.id.tv_description);
            tv_sure = findViewById(R.id.tv_sure);
            tv_cancel = findViewById(R.id.tv_cancel);
            // Any other from value leaves the description unset, and the confirm button then only
            // dismisses.
            if (from == 1) {
                tv_description.setText("是否取消求货？");
            } else if (from == 2) {
                tv_description.setText("是否重新发布该商品？");
            } else if (from == 3) {
                tv_description.setText("是否要删除订单？");
            }
            tv_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (from == 1) {
                        // 求购订单取消/订单
                        cancelAskGoods(good.rfq_id);
                    } else if (from == 2) {
                        // 重新发布
                        republish(good.rfq_id);
                    } else if (from == 3) {
                        // 求购订单删除
                        delAskGoods(good.rfq_id);
                    }
                    // Dismisses right after issuing the request; the result arrives later through
                    // that request's callback.
                    dismiss();
                }
            });
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_tips;
        }
    }

    /**
     * handleLogic wires the popup's buttons before the window is built. Their handlers reach
     * mCustomPopWindow only on click, by which time it has been assigned here.
     */
    private void showPop(final AskGoodsInfo askGoodsInfo) {
        //设置contentView
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_share, null);
        handleLogic(contentView, askGoodsInfo);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .setClippingEnable(false)//不可超出泊靠
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f)// 控制亮度
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    private void handleLogic(View contentView, final AskGoodsInfo askGoodsInfo) {
        TextView tvWx = contentView.findViewById(R.id.tv_wx);
        View ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> {
            mCustomPopWindow.dissmiss();
        });
        TextView tvWxFriend = contentView.findViewById(R.id.tv_wx_friend);
        tvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thirdShare(SHARE_MEDIA.WEIXIN, askGoodsInfo);
            }
        });

        tvWxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE, askGoodsInfo);
            }
        });
    }

    private void thirdShare(SHARE_MEDIA share_media, AskGoodsInfo askGoodsInfo) {
        // The share card uses the request name as title, share_title as description, the thumbnail
        // image, and a page link built from rfq_id.
        String title = askGoodsInfo.rfq_name;
        String desc = askGoodsInfo.share_title;
        String linkUrl = "http://web.shop.example/rfq.php?id=" + askGoodsInfo.rfq_id;
        UMImage thumb = new UMImage(getActivity(), askGoodsInfo.rfq_image_thumb);
        UMWeb web = new UMWeb(linkUrl, title, desc, thumb);
        // Results are reported through shareListener as toasts.
        new ShareAction(getActivity()).setPlatform(share_media).withText(title).withMedia(web).setCallback(shareListener).share();
        // Closes the share popup as soon as the share starts, without waiting for the result.
        mCustomPopWindow.dissmiss();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功"); //分享结果的回调
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败"); //分享错误的回调
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消"); //分享取消的回调
        }
    };
}
